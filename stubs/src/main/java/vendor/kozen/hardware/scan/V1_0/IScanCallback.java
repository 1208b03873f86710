package vendor.kozen.hardware.scan.V1_0;

import android.os.RemoteException;

/**
 * Stand-in for the device scan service's callback: a decoded code, or the decode's timeout.
 */
public interface IScanCallback {

    void onScanResult(String barcode, String result) throws RemoteException;

    void onTimeOut() throws RemoteException;

    /** The base that a client's callback extends. */
    abstract class Stub implements IScanCallback {
    }
}
