/*
 * One of the two methods is called per tordedexPrintData call, after the job returns.
 */
package com.bellera.app.invokekozen.printer.interfaces;

/**
 * Outcome of one job on the device print path: done, or failed with a PrinterErrorCodes code.
 */
public interface IPrinter {
    void onPrintDone();

    void onPrintFailed(int errorCode);
}
