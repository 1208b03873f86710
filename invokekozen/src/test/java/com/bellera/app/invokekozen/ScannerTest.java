/*
 * Exercises ScannerActivity, which reports scans asynchronously through IScannerResult. The
 * callbacks add text to a blocking queue, and next() polls that queue with a timeout. Codes are
 * placed in advance on the IScan service or on XcBarcodeScanner, and the decode that startScan
 * begins reads them. ShadowBuild switches the model to P18, which sends the scan through
 * XcBarcodeScanner.
 */
package com.bellera.app.invokekozen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bellera.app.invokekozen.scanner.IScannerResult;
import com.bellera.app.invokekozen.scanner.ScannerActivity;
import com.xcheng.scanner.XcBarcodeScanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import vendor.kozen.hardware.scan.V1_0.IScan;

/** Scanning through ScannerActivity: the device's scan service, and the P18's scanner library. */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    /**
     * A thread-safe queue, so callbacks that arrive off the test thread are still seen in order.
     * Each entry starts with 'scanned' or 'failed'.
     */
    private final BlockingQueue<String> outcomes = new LinkedBlockingQueue<>();

    private final IScannerResult result = new IScannerResult() {
        @Override
        public void onSuccess(String scanned) {
            outcomes.add("scanned " + scanned);
        }

        @Override
        public void onFailure(String errorMessage) {
            outcomes.add("failed " + errorMessage);
        }
    };

    /**
     * Returns null if nothing arrives within millis; stoppingEndsTheDecode uses that to show no
     * callback fired.
     */
    private String next(long millis) throws InterruptedException {
        return outcomes.poll(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void scansACodeOnTheScanService() throws Exception {
        ScannerActivity scanner = new ScannerActivity(DeviceHost.app(), result, 5000);
        scanner.startScan();
        IScan.getService().presentCode("4006381333931");
        assertEquals("scanned 4006381333931", next(5000));
    }

    @Test
    public void reportsATimeoutWhenNoCodeComes() throws Exception {
        // The third argument is the decode timeout in milliseconds. With 200 and no code present,
        // 'Scan Timeout' arrives well inside the 5000 ms poll.
        ScannerActivity scanner = new ScannerActivity(DeviceHost.app(), result, 200);
        scanner.startScan();
        assertEquals("failed Scan Timeout", next(5000));

        // The same scanner still reports the next scan after a timeout.
        IScan.getService().presentCode("after-timeout");
        scanner.startScan();
        assertEquals("scanned after-timeout", next(5000));
    }

    @Test
    public void scansACodeOnAP18() throws Exception {
        ShadowBuild.setModel("P18");
        XcBarcodeScanner.presentCode("P18-0042");
        new ScannerActivity(DeviceHost.app(), result, 5000).startScan();
        assertEquals("scanned P18-0042", next(5000));

        // Built without a context, it scans on the scan service it set up, on a P18 too.
        IScan.getService().presentCode("service-0043");
        new ScannerActivity(result, 5000).startScan();
        assertEquals("scanned service-0043", next(5000));
    }

    @Test
    public void stoppingEndsTheDecode() throws Exception {
        ScannerActivity scanner = new ScannerActivity(DeviceHost.app(), result, 5000);
        scanner.startScan();
        scanner.stopScan();
        IScan.getService().presentCode("late");
        // 300 ms without any outcome is taken to mean that no decode is running after stopScan.
        assertNull(next(300));

        // The code stays in front of the scanner until the next decode reads it.
        scanner.startScan();
        assertEquals("scanned late", next(5000));
    }
}
