/*
 * Immutable, and built only through the two factories because the constructor is private.
 * success() fixes code 0 and a null message, while failure keeps whatever code and message it
 * gets, including 0, so isSuccess, not the code, tells the outcome.
 */
package com.bellera.app.invokekozen.secondarydisplay.models;

/**
 * Outcome of a display call: success, or a failure code with a message.
 */
public class DisplayResult {

    private final boolean success;
    private final int code;
    private final String message;

    private DisplayResult(boolean success, int code, String message) {
        this.success = success;
        this.code = code;
        this.message = message;
    }

    public static DisplayResult success() {
        return new DisplayResult(true, 0, null);
    }

    public static DisplayResult failure(int code, String message) {
        return new DisplayResult(false, code, message);
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
