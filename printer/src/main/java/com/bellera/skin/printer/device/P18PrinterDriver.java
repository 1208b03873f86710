/*
 * Drives the P18 device type: validate checks availability, a non-null list and the row limit
 * before any line reaches the sink, which is called with P18 and whose count is returned. The
 * no-argument constructor pairs the driver with a no-op sink and marks it available.
 */
package com.bellera.skin.printer.device;

import com.bellera.skin.printer.common.PrinterErrorCodes;
import com.bellera.skin.printer.domain.DeviceType;
import com.bellera.skin.printer.domain.PrintLine;

import java.util.List;

/**
 * P18 printer driver.
 */
public class P18PrinterDriver implements DevicePrinterDriver {

    private final HardwarePrintSink sink;
    private final boolean available;

    public P18PrinterDriver(HardwarePrintSink sink, boolean available) {
        this.sink = sink;
        this.available = available;
    }

    public P18PrinterDriver() {
        this(new NoOpHardwarePrintSink(DeviceType.P18), true);
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.P18;
    }

    @Override
    public boolean isAvailable() {
        // A null sink makes the driver unavailable, so a print fails with PRINTER_NA rather than
        // reaching the sink.
        return available && sink != null;
    }

    @Override
    public int printLines(List<PrintLine> lines) throws DevicePrintException {
        // Validation throws before the sink is touched, so a rejected job leaves the sink
        // unchanged.
        validate(lines);
        return sink.print(DeviceType.P18, lines);
    }

    private void validate(List<PrintLine> lines) throws DevicePrintException {
        if (!isAvailable()) {
            throw new DevicePrintException(PrinterErrorCodes.PRINTER_NA,
                    PrinterErrorCodes.messageFor(PrinterErrorCodes.PRINTER_NA));
        }
        if (lines == null) {
            throw new DevicePrintException(PrinterErrorCodes.INVALID_PRINT_DATA,
                    PrinterErrorCodes.messageFor(PrinterErrorCodes.INVALID_PRINT_DATA));
        }
        // A list of exactly PRINT_MAX_ROWS lines is accepted; empty lists pass.
        if (lines.size() > PrinterErrorCodes.PRINT_MAX_ROWS) {
            throw new DevicePrintException(PrinterErrorCodes.DATA_LIMIT_EXCEEDED,
                    PrinterErrorCodes.messageFor(PrinterErrorCodes.DATA_LIMIT_EXCEEDED));
        }
    }
}
