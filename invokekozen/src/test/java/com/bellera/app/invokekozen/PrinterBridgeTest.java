/*
 * Drives receipt printing from the app's side through PeripheralSkinPrinterBridge and
 * P8DualTordedexRealPrinter. A bridge built from a context and a model name prints to
 * POIPrinterManager's roll. A bridge built around a DefaultSkinPrinter over a
 * RecordingPrinterDriver keeps the lines in that driver instead. Outcomes come back through the
 * launcher into the printed and refused fields, or through a SkinPrintCallback captured in an
 * array. POIPrinterManager keeps paper and roll state statically, so putPaperBack restores the
 * paper and empties the roll after every test.
 */
package com.bellera.app.invokekozen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bellera.app.invokekozen.printer.interfaces.PrintLauncherInterface;
import com.bellera.app.invokekozen.printer.interfaces.PrinterDataException;
import com.bellera.app.invokekozen.printer.interfaces.PrinterException;
import com.bellera.app.invokekozen.printer.interfaces.PrinterRollException;
import com.bellera.app.invokekozen.printer.models.PrintErrorResult;
import com.bellera.app.invokekozen.printer.models.PrintResult;
import com.bellera.app.invokekozen.printer.skin.P8DualTordedexRealPrinter;
import com.bellera.app.invokekozen.printer.skin.PeripheralSkinPrinterBridge;
import com.bellera.skin.printer.api.DefaultSkinPrinter;
import com.bellera.skin.printer.api.SkinPrintCallback;
import com.bellera.skin.printer.api.SkinPrintRequest;
import com.bellera.skin.printer.api.SkinPrintResult;
import com.bellera.skin.printer.device.RecordingPrinterDriver;
import com.bellera.skin.printer.domain.DeviceType;
import com.tordedex.poi.printer.POIPrinterManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Printing from the app's side: the bridge on the device path and on a skin printer, and the P8 Dual printer. */
@RunWith(RobolectricTestRunner.class)
public class PrinterBridgeTest {

    /**
     * A bold centered title, a left/right pair, a break and a large centered total. RECEIPT_ROLL
     * is the text this receipt leaves on the device roll.
     */
    private static final String RECEIPT = "<RCPT><C><B>CAFE</B></C><L>Tea</L><R>2.50</R><BR/><LG><C>TOTAL</C></LG></RCPT>";
    /**
     * On the roll, bold shows as asterisks, the pair shares one padded line, the break is an empty
     * line, and large text looks like normal text. Centering adds leading spaces, 13 before *CAFE*
     * and before TOTAL.
     */
    private static final List<String> RECEIPT_ROLL = Arrays.asList(
            "             *CAFE*",
            "Tea                         2.50",
            "",
            "             TOTAL");

    /**
     * Filled by the launcher below; launchRefused resets both fields and checks that only the
     * failure one is set.
     */
    private PrintResult printed;
    private PrintErrorResult refused;

    private final PrintLauncherInterface launcher = new PrintLauncherInterface() {
        @Override
        public void onPrintSuccess(PrintResult printResult) {
            printed = printResult;
        }

        @Override
        public void onPrintFailed(PrintErrorResult printErrorResult) {
            refused = printErrorResult;
        }
    };

    /**
     * POIPrinterManager state is static and outlives a test. tearOff returns the roll and empties
     * it, as the later tests show by tearing off only their own lines.
     */
    @After
    public void putPaperBack() {
        POIPrinterManager.setPaperOut(false);
        POIPrinterManager.tearOff();
    }

    /**
     * Clears both outcome fields, launches, and asserts that onPrintSuccess stayed silent. It
     * returns the failure, or null if no callback fired.
     */
    private PrintErrorResult launchRefused(PeripheralSkinPrinterBridge bridge, String request) {
        printed = null;
        refused = null;
        bridge.launchPrinter(request, launcher);
        assertNull(printed);
        return refused;
    }

    /**
     * Reads the callback's result right after print returns, so it relies on print calling back
     * before it returns; otherwise this method returns null.
     */
    private SkinPrintResult print(P8DualTordedexRealPrinter printer, String payload) {
        SkinPrintResult[] outcome = new SkinPrintResult[1];
        printer.print(SkinPrintRequest.builder().payload(payload).build(), new SkinPrintCallback() {
            @Override
            public void onSuccess(SkinPrintResult result) {
                outcome[0] = result;
            }

            @Override
            public void onFailed(SkinPrintResult result) {
                outcome[0] = result;
            }
        });
        return outcome[0];
    }

    @Test
    public void printsAReceiptOnTheDevicePath() {
        // On the device path the lines go to POIPrinterManager's roll.
        new PeripheralSkinPrinterBridge(DeviceHost.app(), "P8").launchPrinter(RECEIPT, launcher);

        assertNull(refused);
        assertEquals("SUCCESS", printed.getPrintStatus());
        assertEquals(RECEIPT_ROLL, POIPrinterManager.tearOff());
    }

    @Test
    public void printsOnASkinPrinterAndMapsItsFailures() {
        RecordingPrinterDriver driver = new RecordingPrinterDriver(DeviceType.P8_DUAL);
        PeripheralSkinPrinterBridge bridge = new PeripheralSkinPrinterBridge(new DefaultSkinPrinter(driver));

        bridge.launchPrinter(RECEIPT, launcher);
        assertEquals("SUCCESS", printed.getPrintStatus());
        assertEquals("Print successful", printed.getPrintMessage());
        // On the skin path the driver receives four lines and nothing reaches POIPrinterManager's
        // roll.
        assertEquals(4, driver.getPrintedLines().size());
        assertTrue(POIPrinterManager.tearOff().isEmpty());

        // failNextWith affects only the next job. The -4 it sets comes back with the message 'No
        // paper roll' and a PrinterRollException.
        driver.failNextWith(-4);
        PrintErrorResult noPaper = launchRefused(bridge, RECEIPT);
        assertEquals(-4, noPaper.getErrorCode());
        assertEquals("No paper roll", noPaper.getErrorMessage());
        assertTrue(noPaper.getErrorException() instanceof PrinterRollException);

        // 1001 centered elements are refused with -5, while the short receipt passes.
        StringBuilder tooLong = new StringBuilder();
        for (int i = 0; i < 1001; i++) {
            tooLong.append("<C>").append(i).append("</C>");
        }
        // Every payload error maps to PrinterDataException: JSON without a body gives -1, an empty
        // body -3, the oversized XML -5, and a blank payload 105.
        for (String[] bad : new String[][]{{"-1", "{\"lines\":[]}"}, {"-3", "{\"body\":[]}"},
                {"-5", tooLong.toString()}, {"105", " "}}) {
            PrintErrorResult result = launchRefused(bridge, bad[1]);
            assertEquals(Integer.parseInt(bad[0]), result.getErrorCode());
            assertTrue(result.getErrorException() instanceof PrinterDataException);
        }

        driver.failNextWith(-6);
        // A driver failure with -6 surfaces as exactly PrinterException, not a subclass of it.
        assertSame(PrinterException.class, launchRefused(bridge, RECEIPT).getErrorException().getClass());
        // A driver constructed with false as its second argument yields 312, again as a plain
        // PrinterException.
        PrintErrorResult offline = launchRefused(new PeripheralSkinPrinterBridge(
                new DefaultSkinPrinter(new RecordingPrinterDriver(DeviceType.GO, false))), RECEIPT);
        assertEquals(312, offline.getErrorCode());
        assertSame(PrinterException.class, offline.getErrorException().getClass());
    }

    @Test
    public void p8DualPrinterPrintsXmlAndJson() {
        P8DualTordedexRealPrinter printer = new P8DualTordedexRealPrinter(DeviceHost.app());

        // The P8 Dual printer writes the XML receipt to the same device roll and reports its
        // device type in the result.
        SkinPrintResult xml = print(printer, RECEIPT);
        assertTrue(xml.isSuccess());
        assertEquals(DeviceType.P8_DUAL, xml.getDeviceType());
        assertEquals(RECEIPT_ROLL, POIPrinterManager.tearOff());

        // A JSON text entry prints its data as given, and an image entry becomes a placeholder
        // line naming the file, centered with seven leading spaces.
        assertTrue(print(printer, "{\"body\":[{\"data\":\"Thank you\",\"format\":[24,0,0,0,0,\"L\",\"N\",0,1]},"
                + "{\"image\":\"logo.png\"}]}").isSuccess());
        assertEquals(Arrays.asList("Thank you", "       [image: logo.png]"), POIPrinterManager.tearOff());
    }

    @Test
    public void devicePathErrors() {
        // K1352 resolves to P8_DUAL (see SkinPrinterTest), so this bridge prints through the
        // device path.
        PeripheralSkinPrinterBridge bridge = new PeripheralSkinPrinterBridge(DeviceHost.app(), "K1352");
        P8DualTordedexRealPrinter printer = new P8DualTordedexRealPrinter(DeviceHost.app());

        // An empty or blank payload is refused with 105 on both paths.
        assertEquals(105, launchRefused(bridge, "").getErrorCode());
        assertEquals(105, print(printer, "  ").getErrorCode());

        PrintErrorResult noBody = launchRefused(bridge, "{\"lines\":[]}");
        assertEquals(-1, noBody.getErrorCode());
        assertTrue(noBody.getErrorException() instanceof PrinterDataException);
        assertEquals(-1, print(printer, "{\"lines\":[]}").getErrorCode());

        // With the paper out, both paths fail with -4 and nothing reaches the roll.
        POIPrinterManager.setPaperOut(true);
        PrintErrorResult noPaper = launchRefused(bridge, RECEIPT);
        assertEquals(-4, noPaper.getErrorCode());
        assertTrue(noPaper.getErrorException() instanceof PrinterRollException);
        assertEquals(-4, print(printer, RECEIPT).getErrorCode());
        assertTrue(POIPrinterManager.tearOff().isEmpty());

        // Built with a null context, the P8 Dual printer fails with 312.
        SkinPrintResult noContext = print(new P8DualTordedexRealPrinter(null), RECEIPT);
        assertEquals(312, noContext.getErrorCode());
    }
}
