/*
 * Mutable bean for a successful print: status and message are plain strings, stored by the setters
 * and null until set.
 */
package com.bellera.app.invokekozen.printer.models;

public class PrintResult {

    private String printStatus;
    private String printMessage;

    public String getPrintStatus() {
        return printStatus;
    }

    public void setPrintStatus(String printStatus) {
        this.printStatus = printStatus;
    }

    public String getPrintMessage() {
        return printMessage;
    }

    public void setPrintMessage(String printMessage) {
        this.printMessage = printMessage;
    }
}
