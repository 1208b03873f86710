package vendor.kozen.hardware.scan.V1_0;

import android.os.RemoteException;

import com.bellera.stubs.ScanHead;

/**
 * Stand-in for the device's scan service, which this machine lacks. A decode reports the code put
 * in front of the scanner, or onTimeOut when none comes within the timeout.
 */
public final class IScan {

    private static final IScan SERVICE = new IScan();

    private final ScanHead head = new ScanHead("scan-service");
    private volatile IScanCallback callback;

    private IScan() {
    }

    public static IScan getService() throws RemoteException {
        return SERVICE;
    }

    public void setTimeout(int timeoutMs) throws RemoteException {
        head.setTimeout(timeoutMs);
    }

    public void setCallback(IScanCallback callback) throws RemoteException {
        this.callback = callback;
    }

    public void startDecode() throws RemoteException {
        head.start(new ScanHead.Reader() {
            @Override
            public void onCode(String code) throws RemoteException {
                IScanCallback current = callback;
                if (current != null) {
                    current.onScanResult(code, code);
                }
            }

            @Override
            public void onTimeOut() throws RemoteException {
                IScanCallback current = callback;
                if (current != null) {
                    current.onTimeOut();
                }
            }
        });
    }

    public void stopDecode() throws RemoteException {
        head.stop();
    }

    /** Puts a code in front of the scanner: a host's or a test's call. */
    public void presentCode(String code) {
        head.present(code);
    }
}
