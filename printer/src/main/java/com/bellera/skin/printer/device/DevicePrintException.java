/*
 * Carries an int code next to the message, so a device rejection can be turned into a result code
 * without parsing the text.
 */
package com.bellera.skin.printer.device;

/**
 * Thrown by a driver or a hardware sink when the device rejects a job; the code is one of
 * PrinterErrorCodes.
 */
public class DevicePrintException extends Exception {

    private final int errorCode;

    public DevicePrintException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
