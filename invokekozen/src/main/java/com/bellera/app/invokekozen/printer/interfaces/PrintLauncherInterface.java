/*
 * The success method receives status and message strings; the failure method receives an int code,
 * a message and a PrinterException subclass naming the failure.
 */
package com.bellera.app.invokekozen.printer.interfaces;

import com.bellera.app.invokekozen.printer.models.PrintErrorResult;
import com.bellera.app.invokekozen.printer.models.PrintResult;

/**
 * Implemented by the caller of PeripheralSkinPrinterBridge.launchPrinter; exactly one of these is
 * called per launch.
 */
public interface PrintLauncherInterface {
    void onPrintSuccess(PrintResult printResult);

    void onPrintFailed(PrintErrorResult printErrorResult);
}
