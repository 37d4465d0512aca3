package com.milavan.wireless.sdk.laser.handler;

import android.content.Context;

import com.example.iscandemo.iScanInterface;
import com.milavan.wireless.sdk.laser.LaserScanCallback;

/**
 * Results of the iData scanner service. The service connection and its listener are shared by all
 * instances; each handle adds this handler to the listener and unHandle takes it off.
 */
public class IDataHandler extends BaseHandler {

    public static iScanInterface miScanInterface;

    private static ScanListenerImpl scanListener;

    @Override
    public void handle(Context context, LaserScanCallback callback) {
        if (context == null) {
            return;
        }
        outCallback = callback;
        synchronized (IDataHandler.class) {
            if (scanListener == null) {
                scanListener = new ScanListenerImpl();
                scanListener.setContext(context.getApplicationContext());
                try {
                    miScanInterface = new iScanInterface(context.getApplicationContext());
                    miScanInterface.registerScan(scanListener);
                } catch (Exception e) {
                    // No iData scanner service on this device.
                    e.printStackTrace();
                }
            }
            scanListener.removeHandler(this);
            scanListener.addHandler(this);
        }
    }

    @Override
    public void unHandle(Context context, LaserScanCallback callback) {
        outCallback = null;
        synchronized (IDataHandler.class) {
            if (scanListener != null) {
                scanListener.removeHandler(this);
            }
        }
    }
}
