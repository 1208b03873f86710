/*
 * Runs one print request end to end: checks the input and printer availability, converts the
 * payload into print elements with the JSON mapper or XML parser, lays them out into lines,
 * enforces the row limit, and sends the lines to the device driver. Every outcome, thrown errors
 * included, is returned as a SkinPrintResult carrying the device type rather than propagated. The
 * short constructor builds default parser, mapper and layout instances around the given driver.
 */
package com.bellera.skin.printer.domain;

import com.bellera.skin.printer.api.PayloadType;
import com.bellera.skin.printer.api.SkinPrintRequest;
import com.bellera.skin.printer.api.SkinPrintResult;
import com.bellera.skin.printer.common.PrinterErrorCodes;
import com.bellera.skin.printer.data.JsonBodyMapper;
import com.bellera.skin.printer.data.LayoutEngine;
import com.bellera.skin.printer.data.XmlPrintDataParser;
import com.bellera.skin.printer.device.DevicePrintException;
import com.bellera.skin.printer.device.DevicePrinterDriver;

import java.util.List;

public class PrintUseCase {
    private final XmlPrintDataParser xmlParser;
    private final JsonBodyMapper jsonMapper;
    private final LayoutEngine layoutEngine;
    private final DevicePrinterDriver driver;

    public PrintUseCase(DevicePrinterDriver driver) {
        this(new XmlPrintDataParser(), new JsonBodyMapper(), new LayoutEngine(), driver);
    }

    public PrintUseCase(XmlPrintDataParser xmlParser,
                        JsonBodyMapper jsonMapper,
                        LayoutEngine layoutEngine,
                        DevicePrinterDriver driver) {
        this.xmlParser = xmlParser;
        this.jsonMapper = jsonMapper;
        this.layoutEngine = layoutEngine;
        this.driver = driver;
    }

    public SkinPrintResult execute(SkinPrintRequest request) {
        // Resolved before the try so every result, failures included, reports a device type; a
        // null driver reports UNSUPPORTED.
        DeviceType deviceType = driver == null ? DeviceType.UNSUPPORTED : driver.getDeviceType();
        try {
            // A whitespace-only payload is treated the same as a missing one.
            if (request == null || request.getPayload() == null || request.getPayload().trim().isEmpty()) {
                return SkinPrintResult.failure(PrinterErrorCodes.INPUT_OBJ_NULL, deviceType);
            }
            if (driver == null || !driver.isAvailable()) {
                // Only this path guards against getDeviceType() returning null; other results pass
                // the value as is.
                return SkinPrintResult.failure(PrinterErrorCodes.PRINTER_NA, deviceType == null ? DeviceType.UNSUPPORTED : deviceType);
            }

            List<PrintElement> elements = resolveElements(request);
            if (elements.isEmpty()) {
                return SkinPrintResult.failure(PrinterErrorCodes.INVALID_BODY, deviceType);
            }

            List<PrintLine> lines = layoutEngine.layout(elements);
            if (lines.isEmpty()) {
                return SkinPrintResult.failure(PrinterErrorCodes.INVALID_BODY, deviceType);
            }
            // Checked after layout, so the limit counts laid-out lines, not input elements.
            if (lines.size() > PrinterErrorCodes.PRINT_MAX_ROWS) {
                return SkinPrintResult.failure(PrinterErrorCodes.DATA_LIMIT_EXCEEDED, deviceType);
            }

            // The result reports the count the driver returns, not lines.size().
            int printed = driver.printLines(lines);
            return SkinPrintResult.success(deviceType, printed);
        } catch (DevicePrintException e) {
            return SkinPrintResult.failure(e.getErrorCode(), e.getMessage(), deviceType);
        } catch (IllegalArgumentException e) {
            return SkinPrintResult.failure(PrinterErrorCodes.INVALID_PRINT_DATA, e.getMessage(), deviceType);
        } catch (Exception e) {
            return SkinPrintResult.failure(PrinterErrorCodes.UNKNOWN_EXCEPTION, e.getMessage(), deviceType);
        }
    }

    private List<PrintElement> resolveElements(SkinPrintRequest request) {
        PayloadType type = request.getPayloadType() == null ? PayloadType.AUTO : request.getPayloadType();
        String payload = request.getPayload().trim();
        if (type == PayloadType.AUTO) {
            // AUTO decides by the first character after trimming: "{" or "[" means JSON, and
            // anything else, such as "<receipt>" or plain text, goes to the XML parser.
            type = looksLikeJson(payload) ? PayloadType.JSON : PayloadType.XML;
        }
        if (type == PayloadType.JSON) {
            return jsonMapper.toElements(payload);
        }
        return xmlParser.parseToElements(payload);
    }

    private boolean looksLikeJson(String payload) {
        return payload.startsWith("{") || payload.startsWith("[");
    }
}
