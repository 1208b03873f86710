/*
 * Prints a JSON body on the device. tordedexPrintData wraps a fresh POIPrinterManager in
 * PoiPrintSink, builds a P8 Dual driver over that sink with SkinPrinterFactory, and runs the
 * request through PrintUseCase, which returns its result to the calling method. The use case hands
 * the laid-out lines to the sink's print, which sends them to the device one by one and turns the
 * first refused line into a DevicePrintException. The returned result then picks which IPrinter
 * callback runs.
 */
package com.bellera.app.invokekozen.printer.print;

import android.content.Context;

import com.bellera.app.invokekozen.printer.interfaces.IPrinter;
import com.bellera.skin.printer.api.PayloadType;
import com.bellera.skin.printer.api.SkinPrintRequest;
import com.bellera.skin.printer.api.SkinPrintResult;
import com.bellera.skin.printer.common.PrinterErrorCodes;
import com.bellera.skin.printer.device.DevicePrintException;
import com.bellera.skin.printer.device.HardwarePrintSink;
import com.bellera.skin.printer.device.SkinPrinterFactory;
import com.bellera.skin.printer.domain.DeviceType;
import com.bellera.skin.printer.domain.PrintLine;
import com.bellera.skin.printer.domain.PrintUseCase;
import com.tordedex.poi.printer.POIPrinterManager;

import java.util.List;

/**
 * The device print path: a JSON print body ({"body":[...]}) is laid out by the printer library's
 * P8 Dual driver and each line goes to the device's POIPrinterManager.
 */
public class PrintReceipt {

    public void tordedexPrintData(String jsonBody, Context context, IPrinter callback) {
        HardwarePrintSink sink = new PoiPrintSink(new POIPrinterManager(context));
        // A new manager, sink and driver are made on every call, so no printer state carries over
        // from one job to the next.
        PrintUseCase useCase = new PrintUseCase(SkinPrinterFactory.createDriver(DeviceType.P8_DUAL, sink, true));
        SkinPrintResult result = useCase.execute(SkinPrintRequest.builder()
                .payload(jsonBody)
                .payloadType(PayloadType.JSON)
                .build());
        // Exactly one callback runs, after execute has returned; the failure path passes the
        // result's code, a PrinterErrorCodes value.
        if (result.isSuccess()) {
            callback.onPrintDone();
        } else {
            callback.onPrintFailed(result.getErrorCode());
        }
    }

    /**
     * Hands the laid-out lines to the device's printer, stopping at the first line it refuses.
     */
    private static final class PoiPrintSink implements HardwarePrintSink {
        private final POIPrinterManager printer;

        PoiPrintSink(POIPrinterManager printer) {
            this.printer = printer;
        }

        @Override
        public int print(DeviceType deviceType, List<PrintLine> lines) throws DevicePrintException {
            // Lines are sent in order; any line that is neither IMAGE nor BLANK is printed as text
            // with its three columns and its bold and large flags.
            for (PrintLine line : lines) {
                int code;
                if (line.getLineType() == PrintLine.LineType.IMAGE) {
                    code = printer.printImage(line.getImageData());
                } else if (line.getLineType() == PrintLine.LineType.BLANK) {
                    code = printer.printBlank();
                } else {
                    code = printer.printText(line.getLeft(), line.getCenter(), line.getRight(),
                            line.getStyle().isBold(), line.getStyle().isLarge());
                }
                // The first code other than SUCCESS stops the loop and is thrown with its message,
                // so later lines are never sent while earlier ones are already printed.
                if (code != PrinterErrorCodes.SUCCESS) {
                    throw new DevicePrintException(code, PrinterErrorCodes.messageFor(code));
                }
            }
            // Reached only when every line succeeded; an empty list returns 0 and prints nothing.
            return lines.size();
        }
    }
}
