/*
 * Runs whole print jobs through DefaultSkinPrinter over a RecordingPrinterDriver and checks both
 * the lines the driver received and the SkinPrintResult codes. print() wraps the callback API and
 * returns whichever result came back, while printSync is used where no callback is needed.
 * failNextWith arms one driver failure for the next job. Error cases run from request checks
 * (105), through hardware (312) and payload parsing (-1, -3, -5), to driver failures (-4).
 */
package com.bellera.skin.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bellera.skin.printer.api.DefaultSkinPrinter;
import com.bellera.skin.printer.api.PayloadType;
import com.bellera.skin.printer.api.SkinPrintCallback;
import com.bellera.skin.printer.api.SkinPrintRequest;
import com.bellera.skin.printer.api.SkinPrintResult;
import com.bellera.skin.printer.data.XmlPrintDataParser;
import com.bellera.skin.printer.device.P18PrinterDriver;
import com.bellera.skin.printer.device.RecordingPrinterDriver;
import com.bellera.skin.printer.device.SkinPrinterFactory;
import com.bellera.skin.printer.domain.DeviceType;
import com.bellera.skin.printer.domain.PrintLine;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The printing jobs, through DefaultSkinPrinter as a caller joins it, and their error paths. */
@RunWith(RobolectricTestRunner.class)
public class SkinPrinterTest {

    /**
     * Seven tagged parts print as six lines: Coffee/3.50 and Qty/x2/7.00 each join into one row,
     * and the break and the image get lines of their own. As a JSON body the receipt has nine
     * entries, one per text, break or image.
     */
    static final String RECEIPT = "<RCPT>\n<C><B>SHOP</B></C>\n<L>Coffee</L><R>3.50</R>\n<BR/>\n"
            + "<LG><C>TOTAL</C></LG>\n<L>Qty</L><C>x2</C><R>7.00</R>\n<IMG src=\"logo.png\"/>\n</RCPT>";

    /**
     * JUnit builds a new test instance for every test, so each test gets its own driver and
     * recorded lines.
     */
    private final RecordingPrinterDriver driver = new RecordingPrinterDriver(DeviceType.P8_DUAL);
    private final DefaultSkinPrinter printer = new DefaultSkinPrinter(driver);
    private SkinPrintResult succeeded;
    private SkinPrintResult failed;

    /**
     * Clears both fields, prints, and returns whichever callback fired. It returns null only if
     * neither fired before print returned.
     */
    private SkinPrintResult print(String payload) {
        succeeded = null;
        failed = null;
        printer.print(SkinPrintRequest.builder().payload(payload).build(), new SkinPrintCallback() {
            @Override
            public void onSuccess(SkinPrintResult result) {
                succeeded = result;
            }

            @Override
            public void onFailed(SkinPrintResult result) {
                failed = result;
            }
        });
        return succeeded != null ? succeeded : failed;
    }

    private static String jsonBody(String... entries) {
        return "{\"body\":[" + String.join(",", entries) + "]}";
    }

    @Test
    public void printsAnXmlReceipt() {
        SkinPrintResult result = print(RECEIPT);

        // The check compares identity: the returned object is the one given to onSuccess, and
        // onFailed never ran.
        assertTrue(succeeded == result && failed == null);
        assertEquals(0, result.getErrorCode());
        assertEquals(6, result.getLinesPrinted());
        assertEquals(DeviceType.P8_DUAL, result.getDeviceType());
        List<PrintLine> lines = driver.getPrintedLines();
        assertEquals(6, lines.size());
        assertEquals("SHOP", lines.get(0).getCenter());
        assertTrue(lines.get(0).getStyle().isBold());
        assertEquals("Coffee|3.50", lines.get(1).getLeft() + "|" + lines.get(1).getRight());
        assertEquals(PrintLine.LineType.BLANK, lines.get(2).getLineType());
        assertTrue(lines.get(3).getStyle().isLarge());
        assertEquals("Qty|x2|7.00", lines.get(4).getLeft() + "|" + lines.get(4).getCenter() + "|" + lines.get(4).getRight());
        assertEquals("logo.png", lines.get(5).getImageData());
    }

    @Test
    public void printsAJsonBody() {
        // Tea has 0 in its last format slot and 2.00 has 1, so Tea waits and joins 2.00 in one
        // two-column row that takes Tea's bold. The image becomes the second line.
        SkinPrintResult result = print(jsonBody(
                "{\"data\":\"Tea\",\"format\":[24,0,0,0,0,\"L\",\"B\",0,0]}",
                "{\"data\":\"2.00\",\"format\":[24,0,0,0,0,\"R\",\"N\",0,1]}",
                "{\"image\":\"qr.png\"}"));

        assertTrue(result.isSuccess());
        assertEquals(2, result.getLinesPrinted());
        PrintLine pair = driver.getPrintedLines().get(0);
        assertEquals(2, pair.getColumnCount());
        assertEquals("Tea|2.00", pair.getLeft() + "|" + pair.getRight());
        assertTrue(pair.getStyle().isBold());
        assertEquals("qr.png", driver.getPrintedLines().get(1).getImageData());
    }

    @Test
    public void resolvesAModelToItsDevice() {
        // K1352 and Q2 resolve to P8_DUAL and 'Ipos Go' to GO; p8-dual maps to the display name
        // 'P8 Dual', and P100 has no supported hardware.
        assertEquals(DeviceType.P8_DUAL, SkinPrinterFactory.resolveDeviceType("K1352"));
        assertEquals("P8 Dual", SkinPrinterFactory.expectedDeviceName("p8-dual"));
        assertEquals(DeviceType.GO, SkinPrinterFactory.resolveDeviceType("Ipos Go"));
        assertEquals(DeviceType.P8_DUAL, SkinPrinterFactory.resolveDeviceType("Q2"));
        assertFalse(SkinPrinterFactory.isHardwareSupported("P100"));
        assertTrue(SkinPrinterFactory.createDriver("P18") instanceof P18PrinterDriver);
        DefaultSkinPrinter go = DefaultSkinPrinter.forModel("Go");
        assertEquals(DeviceType.GO, go.getDeviceType());
        assertTrue(go.isHardwareAvailable());
    }

    @Test
    public void turnsAnXmlReceiptIntoTheJsonPrintBody() throws Exception {
        JSONArray body = new XmlPrintDataParser().parseToJson(RECEIPT).getJSONArray("body");

        assertEquals(9, body.length());
        assertEquals("Coffee", body.getJSONObject(1).getString("data"));
        // Each text entry gets font size 24, four zeros, the alignment letter, the style letter
        // and two flags. The last flag is 1 on the RIGHT that closes the Coffee row and 0 on the
        // LEFT that waits.
        assertEquals("[24,0,0,0,0,\"L\",\"N\",0,0]", body.getJSONObject(1).getJSONArray("format").toString());
        assertEquals("[24,0,0,0,0,\"R\",\"N\",0,1]", body.getJSONObject(2).getJSONArray("format").toString());
        assertEquals("logo.png", body.getJSONObject(8).getString("image"));

        // The body prints the same lines as the receipt it came from.
        print(RECEIPT);
        List<PrintLine> fromXml = driver.getPrintedLines();
        // Wrapping the array back in a body object turns it into a JSON payload. No payloadType is
        // set, so the content alone decides how it is read.
        assertEquals(6, print("{\"body\":" + body + "}").getLinesPrinted());
        for (int i = 0; i < fromXml.size(); i++) {
            assertEquals(fromXml.get(i).getPrimaryText(), driver.getPrintedLines().get(i).getPrimaryText());
        }
    }

    @Test
    public void failsWithTheCodeOfEachError() {
        // A null request and a blank payload both give 105, and print() delivers that through
        // onFailed.
        assertEquals(105, printer.printSync(null).getErrorCode());
        assertEquals(105, print("   ").getErrorCode());
        assertTrue(failed != null && succeeded == null);

        // A driver constructed with false and a model without support both fail with 312, and the
        // unsupported printer still reports its type as UNSUPPORTED.
        SkinPrintResult offline = new DefaultSkinPrinter(new RecordingPrinterDriver(DeviceType.P18, false))
                .printSync(SkinPrintRequest.builder().payload(RECEIPT).build());
        assertEquals(312, offline.getErrorCode());
        SkinPrintResult unsupported = DefaultSkinPrinter.forModel("P100")
                .printSync(SkinPrintRequest.builder().payload(RECEIPT).build());
        assertEquals(312, unsupported.getErrorCode());
        assertEquals(DeviceType.UNSUPPORTED, unsupported.getDeviceType());

        // -1 covers JSON without a body, truncated JSON, and XML forced through the JSON reader by
        // payloadType. -3 covers an empty body and text without tags, both of which yield no
        // elements.
        assertEquals("Missing body", print("{\"lines\":[]}").getMessage());
        assertEquals(-1, failed.getErrorCode());
        assertEquals(-1, print("{\"body\":[").getErrorCode());
        assertEquals(-1, printer.printSync(SkinPrintRequest.builder().payload("<C>x</C>")
                .payloadType(PayloadType.JSON).build()).getErrorCode());
        assertEquals(-3, print(jsonBody()).getErrorCode());
        assertEquals(-3, print("no tags here").getErrorCode());

        StringBuilder many = new StringBuilder();
        for (int i = 0; i < 1001; i++) {
            many.append("<C>").append(i).append("</C>");
        }
        // 1001 elements give -5, and the driver received no lines, so the limit is checked before
        // anything is printed.
        assertEquals(-5, print(many.toString()).getErrorCode());
        assertTrue(driver.getPrintedLines().isEmpty());

        // The armed failure reports -4 with 'No paper roll' and zero lines printed, and the next
        // identical job succeeds.
        driver.failNextWith(-4);
        SkinPrintResult noPaper = print(RECEIPT);
        assertEquals(-4, noPaper.getErrorCode());
        assertEquals("No paper roll", noPaper.getMessage());
        assertEquals(0, noPaper.getLinesPrinted());
        assertTrue(print(RECEIPT).isSuccess());
    }
}
