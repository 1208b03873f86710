package com.bellera.app.invokekozen.scanner;

import android.content.Context;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.NonNull;

import com.xcheng.scanner.XcBarcodeScanner;

import vendor.kozen.hardware.scan.V1_0.IScan;

/**
 * Not an Android Activity subclass. Picks the scan backend by device model: XcBarcodeScanner on a
 * P18, the IScan service elsewhere.
 */
public class ScannerActivity {
    private Context mContext;
    private String TAG = "ScannerActivity";
    private IScannerResult scannerInterface;
    private String scanTimeout = "Scan Timeout";
    IScan scanService = null;
    int scanTimer = 10000; // Default 10s time out

    /**
     * Always uses the IScan service, whatever the model. Failures go to onFailure and are not
     * thrown, so the object is still built and scanService may stay null.
     */
    public ScannerActivity(IScannerResult scannerInterface, int scanTimer) {
        this.scannerInterface = scannerInterface;
        this.scanTimer = scanTimer;
        try {
            this.scanService = IScan.getService();
            scanService.setTimeout(scanTimer);
            // scannerCallBack is declared further down but already set here, because field
            // initializers run before the constructor body.
            scanService.setCallback(scannerCallBack);
        }  catch (RemoteException e) {
            e.printStackTrace();
            scannerInterface.onFailure("Unable to initiate scan service");
        } catch (Exception e) {
            e.printStackTrace();
            scannerInterface.onFailure("Unable to initiate scan service");
        }
    }
    /**
     * The case-insensitive P18 check must match the one in startScan and stopScan, which take the
     * P18 path only for an object built here, with a context. Otherwise the scan would be started
     * on a backend that was never initialized.
     */
    public ScannerActivity(Context mContext,IScannerResult scannerInterface, int scanTimer) {
        this.scannerInterface = scannerInterface;
        this.scanTimer = scanTimer;
        this.mContext = mContext;
        try {
            if (Build.MODEL.equalsIgnoreCase("P18")){
                XcBarcodeScanner.setTimeout(scanTimer);
                // scannerResult is already assigned at this point for the same field-initializer
                // reason as scannerCallBack.
                XcBarcodeScanner.init(mContext,scannerResult);
            }else {
                this.scanService = IScan.getService();
                scanService.setTimeout(scanTimer);
                scanService.setCallback(scannerCallBack);
            }
        }  catch (RemoteException e) {
            e.printStackTrace();
            scannerInterface.onFailure("Unable to initiate scan service");
        } catch (Exception e) {
            e.printStackTrace();
            scannerInterface.onFailure("Unable to initiate scan service");
        }
    }

    /**
     * Bridge for the P18 path. Only results are forwarded from here.
     */
    private ScannerData scannerResult = new ScannerData(){
        @Override
        public void onResult(String result) {
            Log.d(TAG, "onScanResult result is " + result);
            scannerInterface.onSuccess(result);
        }
    };

    /**
     * Bridge for the IScan path. barcode is only logged; only result reaches the caller.
     */
    private ScannerCallBack scannerCallBack = new ScannerCallBack() {
        @Override
        public void onScanResult(@NonNull String barcode, @NonNull String result) {
            Log.d(TAG, "onScanResult barcode is " + barcode);
            Log.d(TAG, "onScanResult result is " + result);
            scannerInterface.onSuccess(result);
        }

        @Override
        public void onTimeOut() {
            // Swallowed so that no exception propagates back into the service callback.
            try {
                sendScanFailure(scanTimeout);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Clears the service callback before reporting. It is only reached through scannerCallBack,
     * which is registered only when scanService is set.
     */
    private void sendScanFailure(String error) throws RemoteException {
        scanService.setCallback(null);
        scannerInterface.onFailure(error);
    }
    /**
     * Errors are reported through onFailure and never thrown. On the IScan path, a null service
     * left by a failed constructor is reported as "Null Scan service".
     */
    public void startScan(){
        try {
            if (mContext != null && Build.MODEL.equalsIgnoreCase("P18")){
                try {
                    XcBarcodeScanner.startScan();
                } catch (Exception e) {
                    Log.e(TAG, "scan exception, Exception = " + e);
                    scannerInterface.onFailure("Exception while scanning");
                }
            }else {
                if (null != scanService) {
                    try {
                        // A timeout cleared the callback, so each decode registers it again.
                        scanService.setCallback(scannerCallBack);
                        scanService.startDecode();
                    } catch (RemoteException e) {
                        Log.e(TAG, "doDecode, Exception = " + e);
                        scannerInterface.onFailure("Exception while start scanning");
                    }
                } else {
                    scannerInterface.onFailure("Null Scan service");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            scannerInterface.onFailure("Exception while start scanning");
        }
    }
    /**
     * On the IScan path a RemoteException is only printed, not reported. A null service is
     * silently ignored.
     */
    public void stopScan(){
        try {
            if (mContext != null && Build.MODEL.equalsIgnoreCase("P18")){
                try {
                    XcBarcodeScanner.stopScan();
                } catch (Exception e) {
                    Log.e(TAG, "scan exception, Exception = " + e);
                    scannerInterface.onFailure("Exception while start scanning");
                }
            }else {
                if (null != scanService) {
                    scanService.stopDecode();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
