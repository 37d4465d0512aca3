/*
 * Wraps a LaserView as a Weex platform view and turns each completed scan that has a non-empty
 * barcode into a "change" event. getView builds the LaserView and keeps it in a field. The enable,
 * interval and autoSeizeFocus properties are passed to that field, so a value set before getView
 * runs is dropped. The event payload carries the barcode and a millisecond timestamp.
 */
package com.milavan.wireless.sdk.laser.weex2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.milavan.wireless.sdk.laser.LaserScanCallback;
import com.milavan.wireless.sdk.laser.LaserScanResult;
import com.milavan.wireless.sdk.laser.view.LaserView;
import com.taobao.android.weex_framework.platform.JSMethod;
import com.taobao.android.weex_framework.platform.WXComponentProp;

import io.unicorn.plugin.platform.WeexPlatformView;

import java.util.HashMap;

public class LaserScanPlatformView extends WeexPlatformView {
    private static final String EVENT_TEXT_CHANGED = "change";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LaserView laserView;

    public LaserScanPlatformView(Context context, int viewId) {
        super(context, viewId);
    }

    /**
     * Each call builds a new LaserView and replaces the stored one, so the setters reach only the
     * most recent view.
     */
    public View getView() {
        LaserView view = new LaserView(getContext());
        this.laserView = view;
        view.setOnScanFinish(new LaserScanCallback() {

            public void scanFinish(LaserScanResult laserScanResult) {
                // Null results, results without a barcode part and empty barcodes fire nothing.
                if (laserScanResult != null && laserScanResult.getBarcodeResult() != null && !TextUtils.isEmpty(laserScanResult.getBarcodeResult().getBarcode())) {
                    LaserScanPlatformView.this.fireEvent(LaserScanPlatformView.EVENT_TEXT_CHANGED, laserScanResult.getBarcodeResult().getBarcode());
                }
            }
        });
        return this.laserView;
    }

    @WXComponentProp(name = "enable")
    @JSMethod
    public void setEnable(boolean enable) {
        LaserView view = this.laserView;
        if (view != null) {
            view.setEnabled(enable);
        }
    }

    @WXComponentProp(name = "interval")
    public void setInterval(long interval) {
        LaserView view = this.laserView;
        if (view != null) {
            view.setInterval(interval);
        }
    }

    @WXComponentProp(name = "autoSeizeFocus")
    public void setAutoSeizeFocus(boolean autoSeizeFocus) {
        LaserView view = this.laserView;
        if (view != null) {
            view.setAutoSeizeFocus(autoSeizeFocus);
        }
    }

    private void fireEvent(String eventName, String value) {
        // A null event name sends nothing.
        if (eventName != null) {
            // For a scan of "123" the map is {value=123, timeStamp=System.currentTimeMillis()},
            // and it goes to the base view's fireEvent overload that takes a map.
            HashMap payload = new HashMap(2);
            payload.put("value", value);
            payload.put("timeStamp", Long.valueOf(System.currentTimeMillis()));
            fireEvent(eventName, payload);
        }
    }
}
