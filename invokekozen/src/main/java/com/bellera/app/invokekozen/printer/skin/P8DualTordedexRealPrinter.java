/*
 * Sends a print request straight to PrintReceipt and reports the outcome through a
 * SkinPrintCallback. print checks the callback, the context and the payload, turns the payload
 * into a JSON object with a body array, and passes it to PrintReceipt. The IPrinter callbacks that
 * come back are turned into SkinPrintResult success or failure values. XML payloads are converted
 * by a shared XmlPrintDataParser, while JSON is passed on as trimmed text. Hardware counts as
 * available whenever an application context was supplied.
 */
package com.bellera.app.invokekozen.printer.skin;

import android.content.Context;
import android.util.Log;

import com.bellera.app.invokekozen.printer.interfaces.IPrinter;
import com.bellera.app.invokekozen.printer.print.PrintReceipt;
import com.bellera.skin.printer.api.PayloadType;
import com.bellera.skin.printer.api.SkinPrintCallback;
import com.bellera.skin.printer.api.SkinPrintRequest;
import com.bellera.skin.printer.api.SkinPrintResult;
import com.bellera.skin.printer.api.SkinPrinter;
import com.bellera.skin.printer.common.PrinterErrorCodes;
import com.bellera.skin.printer.data.XmlPrintDataParser;
import com.bellera.skin.printer.domain.DeviceType;

/**
 * Tordedex P8 Dual real printer backed by {@link PrintReceipt}.
 */
public class P8DualTordedexRealPrinter implements SkinPrinter {

    private static final String TAG = "P8DualKozenRealPrinter";

    private final Context context;
    private final DeviceType deviceType;
    private final XmlPrintDataParser xmlParser = new XmlPrintDataParser();

    /**
     * The device type defaults to P8_DUAL, and every success and failure result is tagged with it.
     */
    public P8DualTordedexRealPrinter(Context context) {
        this(context, DeviceType.P8_DUAL);
    }

    public P8DualTordedexRealPrinter(Context context, DeviceType deviceType) {
        // Only the application context is kept, so a short-lived context such as an Activity is
        // not held. A null context stays null, which makes print fail with PRINTER_NA and
        // isHardwareAvailable return false.
        this.context = context == null ? null : context.getApplicationContext();
        this.deviceType = deviceType == null ? DeviceType.P8_DUAL : deviceType;
    }

    @Override
    public void print(SkinPrintRequest request, SkinPrintCallback callback) {
        // With no callback there is nowhere to report a result, so the request is dropped
        // silently.
        if (callback == null) {
            return;
        }
        if (context == null) {
            callback.onFailed(SkinPrintResult.failure(PrinterErrorCodes.PRINTER_NA, "Context null — cannot use POIPrinterManager", deviceType));
            return;
        }
        // Whitespace-only payloads count as empty, matching the trim in toTordedexJsonBody.
        if (request == null || request.getPayload() == null || request.getPayload().trim().isEmpty()) {
            callback.onFailed(SkinPrintResult.failure(PrinterErrorCodes.INPUT_OBJ_NULL, deviceType));
            return;
        }

        // An IllegalArgumentException from conversion, such as JSON with no body, becomes
        // INVALID_PRINT_DATA; any other exception thrown while converting or starting the print
        // becomes UNKNOWN_EXCEPTION.
        try {
            String jsonBody = toTordedexJsonBody(request);
            Log.d(TAG, "Real Tordedex print via classes-full-debug.jar / PrintReceipt");
            PrintReceipt printReceipt = new PrintReceipt();
            printReceipt.tordedexPrintData(jsonBody, context, new IPrinter() {
                @Override
                public void onPrintDone() {
                    // Success is reported with the fixed value 1 next to the device type.
                    callback.onSuccess(SkinPrintResult.success(deviceType, 1));
                }

                @Override
                public void onPrintFailed(int errorCode) {
                    // The error code from PrintReceipt is forwarded unchanged.
                    callback.onFailed(SkinPrintResult.failure(errorCode, deviceType));
                }
            });
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Invalid print payload", e);
            callback.onFailed(SkinPrintResult.failure(PrinterErrorCodes.INVALID_PRINT_DATA, e.getMessage(), deviceType));
        } catch (Exception e) {
            Log.e(TAG, "Real print failed", e);
            callback.onFailed(SkinPrintResult.failure(PrinterErrorCodes.UNKNOWN_EXCEPTION, e.getMessage(), deviceType));
        }
    }

    @Override
    public boolean isHardwareAvailable() {
        return context != null;
    }

    @Override
    public DeviceType getDeviceType() {
        return deviceType;
    }

    /**
     * Converts request payload to Tordedex JSON ({@code { "body": [ ... ] }}).
     * XML is parsed via {@link XmlPrintDataParser}; JSON is passed through.
     */
    String toTordedexJsonBody(SkinPrintRequest request) {
        String payload = request.getPayload().trim();
        // A null payload type is treated as AUTO. AUTO picks JSON only when the trimmed payload
        // starts with '{', so "<receipt>" or a JSON array "[...]" goes to the XML parser.
        PayloadType type = request.getPayloadType() == null ? PayloadType.AUTO : request.getPayloadType();
        if (type == PayloadType.AUTO) {
            type = payload.startsWith("{") ? PayloadType.JSON : PayloadType.XML;
        }
        if (type == PayloadType.JSON) {
            // The check only looks at the text: the quoted word body anywhere in the payload, even
            // nested or inside a string value, lets it through, and the payload is returned
            // without being parsed.
            if (!payload.contains("\"body\"")) {
                throw new IllegalArgumentException("JSON missing body array");
            }
            return payload;
        }
        return xmlParser.parseToJson(payload).toString();
    }
}
