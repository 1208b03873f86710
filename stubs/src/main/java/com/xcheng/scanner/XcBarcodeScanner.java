package com.xcheng.scanner;

import android.content.Context;

import com.bellera.stubs.ScanHead;

/**
 * Stand-in for the P18's scanner library, which comes with the device. A scan reports the code put
 * in front of the scanner; one that no code reaches within the timeout ends without a result.
 */
public final class XcBarcodeScanner {

    private static final ScanHead head = new ScanHead("xc-scanner");
    private static volatile ScannerResult listener;

    private XcBarcodeScanner() {
    }

    public static void setTimeout(int timeoutMs) {
        head.setTimeout(timeoutMs);
    }

    public static void init(Context context, ScannerResult result) {
        listener = result;
    }

    public static void startScan() {
        head.start(new ScanHead.Reader() {
            @Override
            public void onCode(String code) {
                ScannerResult current = listener;
                if (current != null) {
                    current.onResult(code);
                }
            }

            @Override
            public void onTimeOut() {
            }
        });
    }

    public static void stopScan() {
        head.stop();
    }

    /** Puts a code in front of the scanner: a host's or a test's call. */
    public static void presentCode(String code) {
        head.present(code);
    }
}
