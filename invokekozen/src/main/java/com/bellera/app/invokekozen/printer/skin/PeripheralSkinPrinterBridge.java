/*
 * Takes a print request string from a PrintLauncherInterface caller, sends it down one of two
 * printing paths, and turns every outcome into a PrintResult or PrintErrorResult. launchPrinter
 * first tries the direct PrintReceipt path. canUseRealPoiPath allows that path only when
 * real-hardware mode is on, a context is set and the model name matches a Tordedex device.
 * Otherwise launchPrinter builds a SkinPrintRequest for the held SkinPrinter. The mutable fields
 * context, deviceModel, skinPrinter and useRealHardware together choose the path, so setters
 * called between launches change where the next print goes. Failures from both paths end in
 * onFailed, which attaches an exception type chosen by error code.
 */
package com.bellera.app.invokekozen.printer.skin;

import android.content.Context;
import android.util.Log;

import com.bellera.app.invokekozen.printer.interfaces.IPrinter;
import com.bellera.app.invokekozen.printer.interfaces.PrintLauncherInterface;
import com.bellera.app.invokekozen.printer.interfaces.PrinterDataException;
import com.bellera.app.invokekozen.printer.interfaces.PrinterException;
import com.bellera.app.invokekozen.printer.interfaces.PrinterRollException;
import com.bellera.app.invokekozen.printer.models.PrintErrorResult;
import com.bellera.app.invokekozen.printer.models.PrintResult;
import com.bellera.app.invokekozen.printer.print.PrintReceipt;
import com.bellera.app.invokekozen.printer.utils.IntentPrinterConstants;
import com.bellera.skin.printer.api.DefaultSkinPrinter;
import com.bellera.skin.printer.api.PayloadType;
import com.bellera.skin.printer.api.SkinPrintCallback;
import com.bellera.skin.printer.api.SkinPrintRequest;
import com.bellera.skin.printer.api.SkinPrintResult;
import com.bellera.skin.printer.api.SkinPrinter;
import com.bellera.skin.printer.common.PrinterErrorCodes;
import com.bellera.skin.printer.data.XmlPrintDataParser;
import com.bellera.skin.printer.device.SkinPrinterFactory;
import com.bellera.skin.printer.domain.DeviceType;

import org.json.JSONObject;

public class PeripheralSkinPrinterBridge {

    private static final String TAG = "SkinPrinterBridge";
    private SkinPrinter skinPrinter;
    private String deviceModel;
    private final IntentPrinterConstants intentConstants = new IntentPrinterConstants();
    private final XmlPrintDataParser xmlParser = new XmlPrintDataParser();
    private Context context;
    /**
     * Defaults to true so that the constructors taking only a model or a context try the real POI
     * path. The constructors that take a printer set it explicitly.
     */
    private boolean useRealHardware = true;

    /**
     * Leaves context null, so the real POI path stays off until setContext is called, even though
     * useRealHardware is true.
     */
    public PeripheralSkinPrinterBridge(String deviceModel) {
        this.deviceModel = deviceModel;
        this.skinPrinter = DefaultSkinPrinter.forModel(deviceModel);
    }

    public PeripheralSkinPrinterBridge(Context context, String deviceModel) {
        this.context = context != null ? context.getApplicationContext() : null;
        this.deviceModel = deviceModel;
        this.skinPrinter = DefaultSkinPrinter.forModel(deviceModel);
    }

    /**
     * An injected printer turns real-hardware mode off. The model name is taken from the printer's
     * device type, or is null if the printer or its type is missing.
     */
    public PeripheralSkinPrinterBridge(SkinPrinter skinPrinter) {
        this.skinPrinter = skinPrinter;
        this.deviceModel = skinPrinter != null && skinPrinter.getDeviceType() != null
                ? skinPrinter.getDeviceType().name()
                : null;
        this.useRealHardware = false;
    }

    public PeripheralSkinPrinterBridge(String deviceModel, SkinPrinter skinPrinter) {
        this.deviceModel = deviceModel;
        this.skinPrinter = skinPrinter;
        this.useRealHardware = false;
    }

    public PeripheralSkinPrinterBridge(Context context, String deviceModel, SkinPrinter skinPrinter) {
        this.context = context != null ? context.getApplicationContext() : null;
        this.deviceModel = deviceModel;
        this.skinPrinter = skinPrinter;
        // Real-hardware mode is on only when no printer is injected. With a null printer and a
        // model that does not match, launchPrinter fails with PRINTER_NA.
        this.useRealHardware = skinPrinter == null;
    }

    public void setContext(Context context) {
        this.context = context != null ? context.getApplicationContext() : null;
    }

    public Context getContext() {
        return context;
    }

    public void setUseRealHardware(boolean useRealHardware) {
        this.useRealHardware = useRealHardware;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    /**
     * A non-null printer turns real-hardware mode off; passing null leaves the mode as it was.
     */
    public void setSkinPrinter(SkinPrinter skinPrinter) {
        this.skinPrinter = skinPrinter;
        if (skinPrinter != null) {
            this.useRealHardware = false;
        }
    }

    public SkinPrinter getSkinPrinter() {
        return skinPrinter;
    }

    /**
     * Returns true whenever the real POI path applies, without asking the held printer; otherwise
     * the held printer decides.
     */
    public boolean isHardwareAvailable() {
        if (canUseRealPoiPath()) {
            return true;
        }
        return skinPrinter != null && skinPrinter.isHardwareAvailable();
    }

    /** Whether the factory reports hardware support for the current model. */
    public boolean isModelSupported() {
        return SkinPrinterFactory.isHardwareSupported(deviceModel);
    }

    /** Recreates the printer when it is missing, of another device type, or unavailable. */
    public void ensurePrinterForModel() {
        // Compares against the type the factory resolves for the current model, so a changed
        // deviceModel, or an injected printer that is unavailable, gets replaced by the default
        // printer for that model.
        DeviceType expected = SkinPrinterFactory.resolveDeviceType(deviceModel);
        if (skinPrinter == null
                || skinPrinter.getDeviceType() != expected
                || !skinPrinter.isHardwareAvailable()) {
            skinPrinter = DefaultSkinPrinter.forModel(deviceModel);
        }
    }

    public void launchPrinter(String printerReq, PrintLauncherInterface launchInterface) {
        if (launchInterface == null) {
            Log.e(TAG, "Null launch interface");
            return;
        }
        // Whitespace-only requests are rejected with INPUT_OBJ_NULL before any routing.
        if (printerReq == null || printerReq.trim().isEmpty()) {
            onFailed(launchInterface, PrinterErrorCodes.INPUT_OBJ_NULL, "Null data object");
            return;
        }

        // The real path is checked first, so with real-hardware mode on, a context and a matching
        // model, it is used even when a working skinPrinter is set.
        if (canUseRealPoiPath()) {
            launchRealPoiPrint(printerReq, launchInterface);
            return;
        }

        if (skinPrinter == null || !skinPrinter.isHardwareAvailable()) {
            onFailed(launchInterface, PrinterErrorCodes.PRINTER_NA, "Hardware not supported");
            return;
        }

        // AUTO lets the printer choose JSON or XML from the payload text. The preferred device
        // comes from the held printer's type, not from deviceModel.
        SkinPrintRequest request = SkinPrintRequest.builder()
                .payload(printerReq)
                .payloadType(PayloadType.AUTO)
                .preferredDevice(skinPrinter.getDeviceType())
                .deviceModel(deviceModel)
                .build();

        skinPrinter.print(request, new SkinPrintCallback() {
            @Override
            public void onSuccess(SkinPrintResult result) {
                PrintResult printResult = new PrintResult();
                printResult.setPrintStatus("SUCCESS");
                // A null message from the printer falls back to a fixed success text.
                printResult.setPrintMessage(result.getMessage() == null
                        ? "Print successful"
                        : result.getMessage());
                launchInterface.onPrintSuccess(printResult);
            }

            @Override
            public void onFailed(SkinPrintResult result) {
                // The call has to be qualified here: inside the anonymous callback, a plain
                // onFailed would resolve to the callback's own onFailed(SkinPrintResult) and would
                // not compile with three arguments.
                PeripheralSkinPrinterBridge.this.onFailed(
                        launchInterface,
                        result.getErrorCode(),
                        result.getMessage());
            }
        });
    }

    private void launchRealPoiPrint(String printerReq, PrintLauncherInterface launchInterface) {
        try {
            String jsonBody = toPrintJson(printerReq);
            Log.d(TAG, "Real POI print via PrintReceipt / classes-full-debug.jar");
            PrintReceipt printReceipt = new PrintReceipt();
            printReceipt.tordedexPrintData(jsonBody, context, new IPrinter() {
                @Override
                public void onPrintDone() {
                    PrintResult printResult = new PrintResult();
                    printResult.setPrintStatus("SUCCESS");
                    printResult.setPrintMessage("Print successful");
                    launchInterface.onPrintSuccess(printResult);
                }

                @Override
                public void onPrintFailed(int errorCode) {
                    // The device gives only a code, so the message is the standard text for that
                    // code.
                    PeripheralSkinPrinterBridge.this.onFailed(
                            launchInterface,
                            errorCode,
                            PrinterErrorCodes.messageFor(errorCode));
                }
            });
        } catch (IllegalArgumentException e) {
            // A null exception message falls back to the standard text for INVALID_PRINT_DATA.
            Log.e(TAG, "Parse failed: " + e.getMessage());
            onFailed(launchInterface,
                    PrinterErrorCodes.INVALID_PRINT_DATA,
                    e.getMessage() == null
                            ? PrinterErrorCodes.messageFor(PrinterErrorCodes.INVALID_PRINT_DATA)
                            : e.getMessage());
        } catch (Exception e) {
            // The JSONException that org.json throws for malformed JSON is not an
            // IllegalArgumentException, so it lands here and is reported as UNKNOWN_EXCEPTION.
            Log.e(TAG, "Real print failed: " + e.getMessage());
            onFailed(launchInterface,
                    PrinterErrorCodes.UNKNOWN_EXCEPTION,
                    e.getMessage() == null
                            ? PrinterErrorCodes.messageFor(PrinterErrorCodes.UNKNOWN_EXCEPTION)
                            : e.getMessage());
        }
    }

    private String toPrintJson(String printerReq) throws Exception {
        String payload = printerReq.trim();
        // Unlike the JSON pass-through in P8DualTordedexRealPrinter, JSON is parsed here, so body
        // must be a top-level key and the returned string is the re-serialised object, not the
        // original text.
        if (payload.startsWith("{")) {
            JSONObject obj = new JSONObject(payload);
            if (!obj.has("body")) {
                throw new IllegalArgumentException("Missing body");
            }
            return obj.toString();
        }
        // Any payload that does not start with '{' is treated as XML, including a JSON array such
        // as "[...]".
        return xmlParser.parseToJson(payload).toString();
    }

    /** Real POI printing needs real hardware mode, a context and a Tordedex model. */
    private boolean canUseRealPoiPath() {
        return useRealHardware && context != null && isTordedexPrinterModel(deviceModel);
    }

    private boolean isTordedexPrinterModel(String model) {
        // A null model never matches, so a bridge built from a printer with no device type never
        // takes the real path.
        if (model == null) {
            return false;
        }
        // Both the factory's resolved type and the raw name are tested. For example, "p8dg"
        // matches by exact name and "K1399" matches by the K13 prefix.
        DeviceType type = SkinPrinterFactory.resolveDeviceType(model);
        String upper = model.toUpperCase();
        // A model counts as Tordedex if it resolves to P8_DUAL or P18 or matches by name; the
        // substring checks are broad, e.g. "p8_pro" and "K1300" both match.
        return type == DeviceType.P8_DUAL
                || type == DeviceType.P18
                || "P1".equalsIgnoreCase(model)
                || "P3".equalsIgnoreCase(model)
                || "P8".equalsIgnoreCase(model)
                || "P10".equalsIgnoreCase(model)
                || "P18".equalsIgnoreCase(model)
                || "P8DG".equalsIgnoreCase(model)
                || SkinPrinterFactory.HARDWARE_MODEL_K1352.equalsIgnoreCase(model)
                || upper.contains("P8")
                || upper.contains(SkinPrinterFactory.HARDWARE_MODEL_K1352)
                || upper.startsWith("K13");
    }

    private void onFailed(PrintLauncherInterface launchInterface, int errorCode, String message) {
        PrintErrorResult printErrorResult = new PrintErrorResult();
        printErrorResult.setErrorCode(errorCode);
        // A null message is replaced by the standard text for the code, so callers always get a
        // message.
        printErrorResult.setErrorMessage(message == null ? PrinterErrorCodes.messageFor(errorCode) : message);

        // The exception type tells callers what kind of failure it was: NO_PAPER gets
        // PrinterRollException, the four input and data codes get PrinterDataException, and every
        // other code, including PRINTER_NA and UNKNOWN_EXCEPTION, gets PrinterException.
        switch (errorCode) {
            case PrinterErrorCodes.NO_PAPER:
                printErrorResult.setErrorException(new PrinterRollException());
                break;
            case PrinterErrorCodes.DATA_LIMIT_EXCEEDED:
            case PrinterErrorCodes.INVALID_BODY:
            case PrinterErrorCodes.INVALID_PRINT_DATA:
            case PrinterErrorCodes.INPUT_OBJ_NULL:
                printErrorResult.setErrorException(new PrinterDataException());
                break;
            default:
                printErrorResult.setErrorException(new PrinterException());
                break;
        }
        launchInterface.onPrintFailed(printErrorResult);
    }
}
