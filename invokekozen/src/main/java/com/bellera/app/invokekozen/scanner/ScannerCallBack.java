/*
 * Empty base for the scan service callback; ScannerActivity subclasses it anonymously, overriding
 * both methods to report decodes and timeouts.
 */
package com.bellera.app.invokekozen.scanner;

import android.os.RemoteException;

import vendor.kozen.hardware.scan.V1_0.IScanCallback;

public class ScannerCallBack extends IScanCallback.Stub {
    @Override
    public void onScanResult(String barcode, String result) throws RemoteException {

    }

    @Override
    public void onTimeOut() throws RemoteException {

    }
}
