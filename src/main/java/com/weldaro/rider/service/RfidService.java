/*
 * Lazy singleton around CNRFIDManager that scans RFID tags and forwards each EPC as a
 * "scanRfidEvent" JSON message through NotifyDataManager. initAndStart initializes the reader
 * asynchronously; its success callback sets inited, sets the power, installs the tag callback and
 * starts scanning. start, stop and destroy check inited, so calls made before that callback
 * trigger another init or do nothing.
 */
package com.weldaro.rider.service;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.milavan.iot.rfid.device.rfidscansdk.CNRFIDManager;
import com.milavan.iot.rfid.device.rfidscansdk.readers.CNEPCTag;
import com.milavan.iot.rfid.device.rfidscansdk.readers.CNInventoryCallback;
import com.milavan.iot.rfid.device.rfidscansdk.readers.CNReaderInitCallback;
import com.weldaro.phone.android.mobilesdk.common_weex.notify.NotifyDataManager;

public class RfidService {

    private static final String TAG = "RFID_LOG";
    /**
     * True only after a successful init callback; reset by destroy.
     */
    private boolean inited;
    private static RfidService mRfidService;
    private Context context;

    /**
     * The context from the first call is kept; contexts passed later are ignored.
     */
    public static RfidService getInstant(Context context) {
        if (mRfidService == null) {
            mRfidService = new RfidService(context);
        }

        return mRfidService;
    }

    private RfidService(Context context) {
        this.context = context;
    }

    /**
     * 初始化
     */
    public void initAndStart() {
        // An already-initialized reader only logs here and does not start scanning.
        if (inited) {
            Log.v(TAG, "...RFID has inited...");
        } else {
            try {
                Log.v(TAG, "...RFID init...");
                CNRFIDManager.getInstance().init(context
                        //初始化回调
                        , new CNReaderInitCallback() {
                            @Override
                            public void callback(boolean suc, String errMsg) {
                                if (suc) {
                                    // Set before scanning so that a later start goes straight to
                                    // scan.
                                    inited = true;
                                    //设置功率
                                    CNRFIDManager.getInstance().setPower(30);
                                    //设置扫描callback,扫描到标签回调到这里
                                    CNRFIDManager.getInstance().setInventory(new CNInventoryCallback() {
                                        @Override
                                        public void onTag(CNEPCTag cnepcTag) {
                                            if (cnepcTag != null) {
                                                notifyScanResult(cnepcTag.getEpc());
                                            }
                                        }
                                    });
                                    //扫描
                                    scan();
                                } else {
                                    Log.v(TAG, "...RFID init fail...");
                                }
                            }
                        });
            } catch (Exception e) {
                //初始化异常
                Log.v(TAG, "RFID init exception : " + e.getMessage());

                // This branch runs while inited is false, so destroy only logs unless the callback
                // has already succeeded.
                destroy();
            }
        }
    }

    private void notifyScanResult(String epc) {
        Log.v(TAG, "notifyScanResult:" + epc);
        // The payload is {"id": epc}.
        JSONObject data = new JSONObject();
        data.put("id", epc);
        NotifyDataManager.getInstance().doPostMessage("scanRfidEvent", data.toJSONString());
    }

    /**
     * 开始扫描
     */
    public void start() {
        // If the reader is not ready, init runs and scans on success.
        if (inited) {
            scan();
        } else {
            initAndStart();
        }
    }

    private void scan() {
        // The result is only logged; a failed start is not retried.
        boolean susc = CNRFIDManager.getInstance().start();
        if (susc) {
            Log.v(TAG, "start scan...");
        } else {
            Log.v(TAG, "start scan fail...");
        }
    }

    /**
     * 停止扫描
     */
    public void stop() {
        // Without a successful init, only logs.
        if (inited) {
            CNRFIDManager.getInstance().stop();
        }
        Log.v(TAG, "stop scan...");
    }

    /**
     * 销毁资源
     */
    public void destroy() {
        // Clearing inited after release makes the next start re-initialize.
        if (inited) {
            CNRFIDManager.getInstance().release();
            inited = false;
        }
        Log.v(TAG, "...RFID destroy...");
    }

    /**
     * 是否支持
     */
    public boolean isSupport() {
        // Queried directly, whether or not the reader has been initialized.
        return CNRFIDManager.getInstance().isSupport();
    }
}
