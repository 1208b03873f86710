package com.bellera.skin.printer.device;

import com.bellera.skin.printer.common.PrinterErrorCodes;
import com.bellera.skin.printer.domain.DeviceType;
import com.bellera.skin.printer.domain.PrintLine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Test and lab driver that records print output and can simulate hardware errors.
 */
public class RecordingPrinterDriver implements DevicePrinterDriver {

    private final DeviceType deviceType;
    private final boolean available;
    /**
     * One-shot failure code; null means the next print succeeds.
     */
    private Integer failWithCode;
    private final List<PrintLine> printed = new ArrayList<>();

    public RecordingPrinterDriver(DeviceType deviceType) {
        this(deviceType, true);
    }

    public RecordingPrinterDriver(DeviceType deviceType, boolean available) {
        this.deviceType = deviceType;
        this.available = available;
    }

    /**
     * The queued code is thrown only after the availability, null and size checks pass, and it is
     * consumed by that one call.
     */
    public void failNextWith(int errorCode) {
        this.failWithCode = errorCode;
    }

    public List<PrintLine> getPrintedLines() {
        return Collections.unmodifiableList(printed);
    }

    /**
     * Resets both the recorded lines and any queued failure.
     */
    public void clear() {
        printed.clear();
        failWithCode = null;
    }

    @Override
    public DeviceType getDeviceType() {
        return deviceType;
    }

    @Override
    public boolean isAvailable() {
        // Fixed at construction; there is no sink to check.
        return available;
    }

    @Override
    public int printLines(List<PrintLine> lines) throws DevicePrintException {
        if (!available) {
            throw new DevicePrintException(312,
                    PrinterErrorCodes.messageFor(312));
        }
        if (lines == null) {
            throw new DevicePrintException(-1,
                    PrinterErrorCodes.messageFor(-1));
        }
        if (lines.size() > 1000) {
            throw new DevicePrintException(-5,
                    PrinterErrorCodes.messageFor(-5));
        }
        // Reset before throwing, so only one job fails. Lines recorded by an earlier successful
        // job are kept.
        if (failWithCode != null) {
            int code = failWithCode;
            failWithCode = null;
            throw new DevicePrintException(code, PrinterErrorCodes.messageFor(code));
        }
        // Only the last successful job is kept.
        printed.clear();
        printed.addAll(lines);
        return lines.size();
    }
}
