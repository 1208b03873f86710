/*
 * Drives one checkout over the library. run launches the receipt print, then initialises the
 * secondary display, and from the display's init callback shows a picture and a TextView and then
 * starts a scan. Both scan callbacks set the volatile finished flag, which isFinished reads so a
 * host on another thread can poll until the flow ends. The print and display outcomes are only
 * printed and never change the path. The display is created with the instance and is released only
 * by close, which a caller should run once isFinished is true.
 */
package com.bellera.example;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.bellera.app.invokekozen.printer.interfaces.PrintLauncherInterface;
import com.bellera.app.invokekozen.printer.models.PrintErrorResult;
import com.bellera.app.invokekozen.printer.models.PrintResult;
import com.bellera.app.invokekozen.printer.skin.PeripheralSkinPrinterBridge;
import com.bellera.app.invokekozen.scanner.IScannerResult;
import com.bellera.app.invokekozen.scanner.ScannerActivity;
import com.bellera.app.invokekozen.secondarydisplay.SecondaryDisplay;

/**
 * What an app writes with the library: print a receipt, show a picture and a view to the customer,
 * then scan a code. Each step prints its result as it comes.
 */
public class CheckoutExample {

    /**
     * Markup passed unchanged to launchPrinter; the TOTAL of 5.30 is the sum of the two item
     * prices, 3.20 + 2.10, and matches the total shown on the customer view.
     */
    private static final String RECEIPT = "<RCPT>"
            + "<C><B>CORNER CAFE</B></C>"
            + "<L>Flat white</L><R>3.20</R>"
            + "<L>Croissant</L><R>2.10</R>"
            + "<BR/>"
            + "<L><B>TOTAL</B></L><R><B>5.30</B></R>"
            + "<C>Thank you!</C>"
            + "</RCPT>";

    private final Context context;
    private final SecondaryDisplay display = new SecondaryDisplay();
    /**
     * Written from the scan callbacks and read by isFinished from the polling thread; volatile
     * makes the write visible without locking.
     */
    private volatile boolean finished;

    public CheckoutExample(Context context) {
        this.context = context;
    }

    /** Starts the checkout; it is finished once the scan has answered. */
    public void run(String picturePath) {
        // The print is launched first and its outcome is not awaited, so the display and scan
        // steps start whether printing succeeds or not.
        printReceipt();
        // The later steps live inside the init callback because content can only be shown after
        // init reports code 0.
        display.init(context, (code, message) -> {
            System.out.println("display init: " + code + (code == 0 ? "" : " " + message));
            // On any code other than 0 the picture and view are skipped, but the scan below still
            // runs, so the flow always reaches finished.
            if (code == 0) {
                System.out.println("display showImage: " + display.showImage(picturePath));
                TextView total = new TextView(context);
                total.setText("Total 5.30");
                total.setGravity(Gravity.CENTER);
                total.setBackgroundColor(Color.WHITE);
                System.out.println("display showView: " + display.showView(total));
            }
            // Runs for success and failure alike, so a device without a display still ends the
            // checkout.
            scan();
        });
    }

    public boolean isFinished() {
        return finished;
    }

    public void close() {
        display.release();
    }

    private void printReceipt() {
        // A new bridge is built for each print with the device string "P8"; exactly one of the two
        // callbacks below reports the outcome.
        new PeripheralSkinPrinterBridge(context, "P8").launchPrinter(RECEIPT, new PrintLauncherInterface() {
            @Override
            public void onPrintSuccess(PrintResult printResult) {
                System.out.println("print: " + printResult.getPrintStatus() + " (" + printResult.getPrintMessage() + ")");
            }

            @Override
            public void onPrintFailed(PrintErrorResult printErrorResult) {
                // The simple class name of the attached PrinterException tells a data failure from
                // a paper-roll failure.
                System.out.println("print failed: " + printErrorResult.getErrorCode() + " "
                        + printErrorResult.getErrorMessage() + " ("
                        + printErrorResult.getErrorException().getClass().getSimpleName() + ")");
            }
        });
    }

    private void scan() {
        // Both outcomes set finished, so a failed scan ends the flow just as a read code does.
        new ScannerActivity(context, new IScannerResult() {
            @Override
            public void onSuccess(String result) {
                System.out.println("scanned: " + result);
                finished = true;
            }

            @Override
            public void onFailure(String errorMessage) {
                System.out.println("scan failed: " + errorMessage);
                finished = true;
            }
        }, 5000).startScan();
    }
}
