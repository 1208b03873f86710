package com.bellera.skin.printer.device;

import com.bellera.skin.printer.domain.DeviceType;
import com.bellera.skin.printer.domain.PrintLine;

import java.util.List;

/**
 * Printer driver for a single device type.
 */
public interface DevicePrinterDriver {
    DeviceType getDeviceType();
    /**
     * The shown drivers check this first in printLines and fail with code 312 when it is false.
     */
    boolean isAvailable();

    /**
     * @return number of lines accepted by the device
     * @throws DevicePrintException when device is offline or rejects the job
     */
    int printLines(List<PrintLine> lines) throws DevicePrintException;
}
