/*
 * Drives the P8_DUAL device type by checking availability, a non-null list and the row limit, in
 * that order, then forwards the lines to its sink tagged P8_DUAL and returns the sink's count. The
 * no-argument constructor uses a no-op sink and reports available.
 */
package com.bellera.skin.printer.device;

import com.bellera.skin.printer.common.PrinterErrorCodes;
import com.bellera.skin.printer.domain.DeviceType;
import com.bellera.skin.printer.domain.PrintLine;

import java.util.List;

/**
 * P8 Dual printing via a hardware sink.
 */
public class P8DualPrinterDriver implements DevicePrinterDriver {

    private final HardwarePrintSink sink;
    private final boolean available;

    public P8DualPrinterDriver(HardwarePrintSink sink, boolean available) {
        this.sink = sink;
        this.available = available;
    }

    public P8DualPrinterDriver() {
        this(new NoOpHardwarePrintSink(DeviceType.P8_DUAL), true);
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.P8_DUAL;
    }

    @Override
    public boolean isAvailable() {
        // Unavailable when the flag is false or the sink is null; either way printLines throws
        // PRINTER_NA.
        return available && sink != null;
    }

    @Override
    public int printLines(List<PrintLine> lines) throws DevicePrintException {
        if (!isAvailable()) {
            throw new DevicePrintException(PrinterErrorCodes.PRINTER_NA,
                    PrinterErrorCodes.messageFor(PrinterErrorCodes.PRINTER_NA));
        }
        if (lines == null) {
            throw new DevicePrintException(PrinterErrorCodes.INVALID_PRINT_DATA,
                    PrinterErrorCodes.messageFor(PrinterErrorCodes.INVALID_PRINT_DATA));
        }
        // Only counts above PRINT_MAX_ROWS are rejected, so an empty list reaches the sink.
        if (lines.size() > PrinterErrorCodes.PRINT_MAX_ROWS) {
            throw new DevicePrintException(PrinterErrorCodes.DATA_LIMIT_EXCEEDED,
                    PrinterErrorCodes.messageFor(PrinterErrorCodes.DATA_LIMIT_EXCEEDED));
        }
        return sink.print(DeviceType.P8_DUAL, lines);
    }
}
