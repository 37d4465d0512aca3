/*
 * Gets barcodes and JPEG images from a separate scan-settings service. handle starts that service
 * by explicit component and registers a receiver for the broadcast the service sends back.
 * unHandle unregisters that receiver. Each matching broadcast is turned into a LaserScanResult and
 * passed to BaseHandler's scanFinish.
 */
package com.milavan.wireless.sdk.laser.handler;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.milavan.wireless.sdk.laser.LaserScanCallback;
import com.milavan.wireless.sdk.laser.LaserScanResult;

public class N5SHandler extends BaseHandler {
    private static final String TAG = "N5SHandler";
    private static final String IMAGE_PACKAGE_NAME = "com.nlscan.android.scansettings";
    private static final String IMAGE_SERVICE_NAME = "com.nlscan.android.scansettings.NLSImageBroadCastService";
    private static final String IMAGE_ACTION_BARCODE_DATA = "com.milavan.scanner.image";

    @Override
    public void handle(Context context, LaserScanCallback callback) {
        if (context == null) {
            return;
        }
        outCallback = callback;
        // Any exception from starting the service or registering the receiver is printed and
        // swallowed, which leaves outCallback set.
        try {
            registerMilavanN5S(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerCommonN5S(Context context) {
    }

    private void registerMilavanN5S(Context context) {
        Intent a = new Intent();
        ComponentName cn = new ComponentName(IMAGE_PACKAGE_NAME, IMAGE_SERVICE_NAME);
        a.setComponent(cn);
        // Asks the service not to rotate the image it sends back.
        a.putExtra("rotateImage", false);
        context.startService(a);
        // 注册返回的服务
        IntentFilter intentFilter = new IntentFilter(IMAGE_ACTION_BARCODE_DATA);
        context.registerReceiver(barcodeDataReceiver, intentFilter);
    }

    private BroadcastReceiver barcodeDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered for this action only; this check keeps any other intent
            // that reaches onReceive from producing a result.
            if (IMAGE_ACTION_BARCODE_DATA.equals(intent.getAction())) {
                // Stamped on receipt, before the extras are read.
                long callbackTimeMillis = System.currentTimeMillis();
                // 解析条码
                String barcode = intent.getStringExtra("barcode");
                // 解析图片
                byte[] data = intent.getByteArrayExtra("jpegData");

                LaserScanResult.BarcodeResult barcodeResult = new LaserScanResult.BarcodeResult();
                barcodeResult.setBarcode(barcode);
                // jpegData is optional. When it is absent, the result carries only the barcode,
                // which is itself null if that extra is missing.
                if (data != null) {
                    barcodeResult.setPictBytes(data);
                }

                LaserScanResult.Performance performance = new LaserScanResult.Performance();
                performance.setStage1EndTimestamp(callbackTimeMillis);

                LaserScanResult laserScanResult = new LaserScanResult();
                laserScanResult.setBarcodeResult(barcodeResult);
                laserScanResult.setPerformance(performance);
                scanFinish(laserScanResult);
            }
        }
    };

    private void customConfig(Context context) {
        Intent i = new Intent("ACTION_BAR_SCANCFG");
        i.putExtra("EXTRA_SCAN_MODE", 3);
        context.sendBroadcast(i);
    }

    @Override
    public void unHandle(Context context, LaserScanCallback callback) {
        outCallback = null;
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException, so
            // a call without an earlier successful handle is caught and printed.
            context.unregisterReceiver(barcodeDataReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when Build.DISPLAY contains "cnrom" in any letter case; false when DISPLAY is null.
     */
    public static boolean isMilavanN5S() {
        return Build.DISPLAY != null
               && Build.DISPLAY.toLowerCase().contains("cnrom");
    }
}
