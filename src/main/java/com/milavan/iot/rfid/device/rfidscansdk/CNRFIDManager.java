/*
 * Holds one process-wide RFID reader, chosen by device brand, and forwards start, stop, power,
 * inventory and release calls to it. init must run first: it stores the context in ContextUtil,
 * matches Build.BRAND exactly against CHAINWAY and Urovo to pick that reader's singleton, and
 * initialises the reader with a callback that logs before passing the result on. Methods that
 * null-check reader do nothing, or return false, when no reader has been assigned.
 */
package com.milavan.iot.rfid.device.rfidscansdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.milavan.iot.rfid.device.rfidscansdk.readers.CNInventoryCallback;
import com.milavan.iot.rfid.device.rfidscansdk.readers.CNReader;
import com.milavan.iot.rfid.device.rfidscansdk.readers.CNReaderInitCallback;
import com.milavan.iot.rfid.device.rfidscansdk.readers.cw.CWC72Reader;
import com.milavan.iot.rfid.device.rfidscansdk.readers.urovo.YBXDT50Reader;
import com.milavan.iot.rfid.device.rfidscansdk.utils.ContextUtil;
import com.milavan.iot.rfid.device.rfidscansdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CNRFIDManager {
    private static final String TAG = "CNRFIDManager";
    private CNReader reader = null;

    /**
     * The holder class loads on the first getInstance call, so the instance is created lazily and
     * once, guarded by JVM class initialisation.
     */
    private static class SingletonHolder {
        private static final CNRFIDManager INSTANCE = new CNRFIDManager();
    }

    public static final CNRFIDManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init(Context context, final CNReaderInitCallback callback) {
        ContextUtil.setContext(context);
        String deviceBrand = this.getDeviceBrand();
        // For iData, as for any unlisted brand, reader stays null, so the caller's callback is
        // never invoked.
        if (TextUtils.equals(deviceBrand, "iData")) {
            // no reader is assigned for iData devices
        } else if (TextUtils.equals(deviceBrand, "CHAINWAY")) {
            this.reader = CWC72Reader.getInstance();
        } else if (TextUtils.equals(deviceBrand, "Urovo")) {
            this.reader = YBXDT50Reader.getInstance();
        }

        if (this.reader != null) {
            this.reader.init(new CNReaderInitCallback() {
                @Override
                public void callback(boolean status, String message) {
                    LogUtil.d(TAG, "reader init:"+status+", "+message);
                    callback.callback(status, message);
                }
            });
        }

        // This logs whatever happened above; the real outcome of reader setup arrives only through
        // the callback.
        LogUtil.d(TAG, "RFID init success !");
    }

    public void release() {
        if(this.reader != null){
            this.reader.free();
        }
    }

    public void setPower(int power) {
        this.reader.setPower(power);
    }

    public void setInventory(CNInventoryCallback inventoryCallback) {
        if(this.reader != null){
            this.reader.setInventory(inventoryCallback);
        }
    }

    public boolean stop() {
        return (this.reader != null) ? this.reader.stop() : false;
    }

    public boolean start() {
        return (this.reader != null) ? this.reader.start() : false;
    }

    public void setLog(LogUtil.Log log) {
        LogUtil.setLog(log);
    }

    public String getDeviceBrand() {
        return Build.BRAND;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public List<String> supportBranchs() {
        List<String> branchs = new ArrayList<String>();
        branchs.add("Urovo");
        branchs.add("CHAINWAY");
        branchs.add("iData");
        return branchs;
    }

    public boolean isSupport() {
        // The match is case-sensitive: a brand reported as urovo would not count as supported.
        return !TextUtils.isEmpty(this.getDeviceBrand()) && this.supportBranchs().contains(this.getDeviceBrand());
    }
}
