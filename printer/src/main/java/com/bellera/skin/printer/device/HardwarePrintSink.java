package com.bellera.skin.printer.device;

import com.bellera.skin.printer.domain.DeviceType;
import com.bellera.skin.printer.domain.PrintLine;

import java.util.List;

/**
 * Low-level print target used by the drivers.
 */
public interface HardwarePrintSink {
    /**
     * Submit lines to the device.
     * @return number of lines accepted
     */
    int print(DeviceType deviceType, List<PrintLine> lines) throws DevicePrintException;
}
