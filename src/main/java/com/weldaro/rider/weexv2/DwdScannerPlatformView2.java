/*
 * Wraps a ZBar camera scanner as a Weex 2 platform view. The constructor starts the camera and
 * scanning, each decoded code is sent to the page as a "result" event, and dispose stops scanning
 * and the camera and detaches the handler before the base class disposes.
 */
package com.weldaro.rider.weexv2;

import android.content.Context;
import android.view.View;

import com.milavan.wireless.zbar.Result;
import com.milavan.wireless.zbar.ZBarScannerView;

import java.util.HashMap;
import java.util.Map;

import io.unicorn.plugin.platform.WeexPlatformView;

/**
 * Weex 2 platform view "dwdscanner": a camera barcode scanner whose results go to the page as the
 * "result" event, and which keeps scanning after each result.
 */
public class DwdScannerPlatformView2 extends WeexPlatformView implements ZBarScannerView.ResultHandler {
    private final ZBarScannerView scannerView;

    public DwdScannerPlatformView2(Context context, int viewId) {
        super(context, viewId);
        scannerView = new ZBarScannerView(context);
        scannerView.setResultHandler(this);
        scannerView.startCamera();
        scannerView.startScan();
    }

    @Override
    public View getView() {
        return scannerView;
    }

    @Override
    public void handleResult(Result rawResult) {
        Map<String, Object> data = new HashMap<>();
        // A null result still fires the event, with a null value.
        data.put("result", rawResult == null ? null : rawResult.getContents());
        fireEvent("result", data);
        // Scanning is restarted after each result so the view keeps reading codes.
        scannerView.startScan();
    }

    @Override
    public void dispose() {
        scannerView.stopScan();
        scannerView.stopCamera();
        scannerView.removeResultHandler();
        super.dispose();
    }
}
