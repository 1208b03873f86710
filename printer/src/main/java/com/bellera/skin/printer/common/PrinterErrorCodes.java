/*
 * Holds the integer result codes carried by SkinPrintResult and maps each one to a readable
 * message. Zero means success. Failures use both negative codes and positive codes (105, 312,
 * 313). The class cannot be instantiated and only exposes constants and a static lookup.
 */
package com.bellera.skin.printer.common;

public final class PrinterErrorCodes {
    public static final int SUCCESS = 0;
    public static final int INVALID_PRINT_DATA = -1;
    public static final int UNKNOWN_EXCEPTION = -2;
    public static final int INVALID_BODY = -3;
    public static final int NO_PAPER = -4;
    public static final int DATA_LIMIT_EXCEEDED = -5;
    public static final int PRINTER_BUSY_STATE = -6;

    public static final int INPUT_OBJ_NULL = 105;
    public static final int PRINTER_NA = 312;
    public static final int PRINTER_FAILURE = 313;

    /**
     * messageFor has no case for this value, so passing 1000 as a code yields the default text.
     */
    public static final int PRINT_MAX_ROWS = 1000;

    private PrinterErrorCodes() {
    }

    /**
     * Every listed code has a fixed text, and any other value falls to the default, so the result
     * is never null.
     */
    public static String messageFor(int code) {
        switch (code) {
            case SUCCESS:
                return "Print successful";
            case INVALID_PRINT_DATA:
                return "Invalid printer data";
            case UNKNOWN_EXCEPTION:
                return "Unknown exception while printing";
            case INVALID_BODY:
                return "Invalid printer data body";
            case NO_PAPER:
                return "No paper roll";
            case DATA_LIMIT_EXCEEDED:
                return "Printer data limit exceeded.";
            case PRINTER_BUSY_STATE:
                return "Printer is in state 4";
            case INPUT_OBJ_NULL:
                return "Null data object";
            case PRINTER_NA:
                return "Hardware not supported";
            case PRINTER_FAILURE:
                return "Printer hardware failure";
            default:
                return "Printing failed";
        }
    }
}
