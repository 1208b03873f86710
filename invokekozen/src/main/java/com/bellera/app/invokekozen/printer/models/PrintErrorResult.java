/*
 * Mutable bean for a failed print: the setters store each value and the getters return it
 * unchanged, and an unset field stays 0 or null.
 */
package com.bellera.app.invokekozen.printer.models;

import com.bellera.app.invokekozen.printer.interfaces.PrinterException;

public class PrintErrorResult {

    private int errorCode;
    private String errorMessage;
    /**
     * Holds a PrinterException subclass, the data or the roll exception, so a caller can branch on
     * the kind of failure.
     */
    private PrinterException errorException;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public PrinterException getErrorException() {
        return errorException;
    }

    public void setErrorException(PrinterException errorException) {
        this.errorException = errorException;
    }
}
