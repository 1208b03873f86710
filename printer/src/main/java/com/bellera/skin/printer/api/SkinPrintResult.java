/*
 * Immutable outcome of a print job, created only through the static factories. A success carries
 * the number of lines printed, and every failure records zero lines. The message comes from
 * PrinterErrorCodes.messageFor unless a failure is given its own text.
 */
package com.bellera.skin.printer.api;

import com.bellera.skin.printer.common.PrinterErrorCodes;
import com.bellera.skin.printer.domain.DeviceType;

public final class SkinPrintResult {
    private final boolean success;
    private final int errorCode;
    private final String message;
    private final DeviceType deviceType;
    private final int linesPrinted;

    private SkinPrintResult(boolean success, int errorCode, String message, DeviceType deviceType, int linesPrinted) {
        this.success = success;
        this.errorCode = errorCode;
        this.message = message;
        this.deviceType = deviceType;
        this.linesPrinted = linesPrinted;
    }

    /**
     * A success always records code SUCCESS (0) and its standard message.
     */
    public static SkinPrintResult success(DeviceType deviceType, int linesPrinted) {
        return new SkinPrintResult(true, PrinterErrorCodes.SUCCESS, PrinterErrorCodes.messageFor(PrinterErrorCodes.SUCCESS), deviceType, linesPrinted);
    }

    /**
     * A code that messageFor does not list, for example 42, gets the generic "Printing failed"
     * text.
     */
    public static SkinPrintResult failure(int errorCode, DeviceType deviceType) {
        return new SkinPrintResult(false, errorCode, PrinterErrorCodes.messageFor(errorCode), deviceType, 0);
    }

    /**
     * A null message falls back to the code's standard text, so no factory ever leaves getMessage
     * null.
     */
    public static SkinPrintResult failure(int errorCode, String message, DeviceType deviceType) {
        return new SkinPrintResult(false, errorCode, message == null ? PrinterErrorCodes.messageFor(errorCode) : message, deviceType, 0);
    }

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public int getLinesPrinted() {
        return linesPrinted;
    }
}
