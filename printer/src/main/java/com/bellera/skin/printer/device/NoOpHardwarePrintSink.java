/*
 * Accepts every batch by copying it into a list and returning its size, ignoring the device type
 * passed to print; the type given at construction is only reported back.
 */
package com.bellera.skin.printer.device;

import com.bellera.skin.printer.domain.DeviceType;
import com.bellera.skin.printer.domain.PrintLine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Placeholder sink that records the last submitted lines and always reports success.
 */
public class NoOpHardwarePrintSink implements HardwarePrintSink {

    private final DeviceType deviceType;
    private final List<PrintLine> lastPrinted = new ArrayList<>();

    public NoOpHardwarePrintSink(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    /**
     * Read-only view of the live list, so a later print changes what an earlier caller sees.
     */
    public List<PrintLine> getLastPrinted() {
        return Collections.unmodifiableList(lastPrinted);
    }

    @Override
    public int print(DeviceType type, List<PrintLine> lines) {
        // Cleared first so only the latest batch is held; a null batch leaves it empty and returns
        // 0.
        lastPrinted.clear();
        if (lines != null) {
            lastPrinted.addAll(lines);
            return lines.size();
        }
        return 0;
    }
}
