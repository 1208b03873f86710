/*
 * Empty ScannerResult base; ScannerActivity overrides onResult to forward P18 decodes.
 */
package com.bellera.app.invokekozen.scanner;

import com.xcheng.scanner.ScannerResult;

public class ScannerData implements ScannerResult {

    @Override
    public void onResult(String result) {

    }
}
