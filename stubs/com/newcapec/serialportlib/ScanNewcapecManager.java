// Stand-in for the Newcapec serial-port scanner (com.newcapec.serialportlib): there is no serial port here, so init fails with
// NO_PRODUCT_SUPPORT unless the system property "device.scan.barcode" feeds a barcode, which start then reports (status "0").
package com.newcapec.serialportlib;

import com.newcapec.serialportlib.listener.OpenSerialPortCallback;
import com.newcapec.serialportlib.listener.Status;

public class ScanNewcapecManager {
    private static ScanNewcapecManager sInstance;
    private ScanResultCallback callback;
    private boolean open;

    public static synchronized ScanNewcapecManager getInstance() {
        if (sInstance == null) sInstance = new ScanNewcapecManager();
        return sInstance;
    }

    public void init(OpenSerialPortCallback cb) {
        open = System.getProperty("device.scan.barcode") != null;
        if (cb == null) return;
        if (open) {
            cb.onSuccess();
        } else {
            cb.onFail(Status.NO_PRODUCT_SUPPORT);
        }
    }

    public String version() {
        return "stand-in";
    }

    public void setScanResultCallback(ScanResultCallback cb) {
        callback = cb;
    }

    public void start() {
        String barcode = System.getProperty("device.scan.barcode");
        if (open && barcode != null && callback != null) {
            callback.onScanResultAvailable(barcode, "0", "0");
        }
    }

    public void stop() {
    }
}
