/*
 * Keeps each accepted batch in memory in place of hardware and can fail one later call with a
 * chosen error code. Availability is fixed at construction, failNextWith arms a single failure,
 * and clear resets both the recorded lines and any armed failure.
 */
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
     * Null means no failure is pending; a value is consumed by the next call that passes the other
     * checks.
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

    public void failNextWith(int errorCode) {
        this.failWithCode = errorCode;
    }

    public List<PrintLine> getPrintedLines() {
        // Read-only view of the live list, so it reflects later prints and clears.
        return Collections.unmodifiableList(printed);
    }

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
        return available;
    }

    @Override
    public int printLines(List<PrintLine> lines) throws DevicePrintException {
        if (!available) {
            throw new DevicePrintException(PrinterErrorCodes.PRINTER_NA,
                    PrinterErrorCodes.messageFor(PrinterErrorCodes.PRINTER_NA));
        }
        if (lines == null) {
            throw new DevicePrintException(PrinterErrorCodes.INVALID_PRINT_DATA,
                    PrinterErrorCodes.messageFor(PrinterErrorCodes.INVALID_PRINT_DATA));
        }
        if (lines.size() > PrinterErrorCodes.PRINT_MAX_ROWS) {
            throw new DevicePrintException(PrinterErrorCodes.DATA_LIMIT_EXCEEDED,
                    PrinterErrorCodes.messageFor(PrinterErrorCodes.DATA_LIMIT_EXCEEDED));
        }
        // Checked after availability, null and row-limit checks, so a call rejected by those
        // leaves the failure armed; it is reset before throwing, so only one call fails.
        if (failWithCode != null) {
            int code = failWithCode;
            failWithCode = null;
            throw new DevicePrintException(code, PrinterErrorCodes.messageFor(code));
        }
        // Replaces rather than appends, so only the most recent successful batch is held.
        printed.clear();
        printed.addAll(lines);
        return lines.size();
    }
}
