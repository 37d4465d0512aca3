/*
 * Receives decode results from the scanner library and fans each one out, on the main thread, to
 * every registered BaseHandler as a LaserScanResult. The scanner is obtained once at construction
 * from the ContextUtil context. It is used only to fetch the last image when success capture is
 * enabled.
 */
package com.milavan.wireless.sdk.laser.handler;

import android.os.Handler;
import android.os.Looper;

import com.milavan.wireless.sdk.laser.LaserScanResult;
import com.milavan.wireless.sdk.laser.capturepict.CapturePictConfig;
import com.milavan.wireless.sdk.laser.util.ContextUtil;
import com.seuic.scanner.DecodeInfo;
import com.seuic.scanner.DecodeInfoCallBack;
import com.seuic.scanner.Scanner;
import com.seuic.scanner.ScannerFactory;

import java.util.ArrayList;
import java.util.List;

public class SeuicDecodeInfoCallback implements DecodeInfoCallBack {
    private List<BaseHandler> handlerList;
    private Handler           handler;
    private Scanner scanner;

    public SeuicDecodeInfoCallback() {
        this.handler = new Handler(Looper.getMainLooper());
        this.handlerList = new ArrayList<>();
        // The null check in onDecodeComplete skips image capture when this is null.
        this.scanner = ScannerFactory.getScanner(ContextUtil.getContext());
    }

    public void addHandler(BaseHandler handler) {
        handlerList.add(handler);
    }

    public void removeHandler(BaseHandler handler) {
        handlerList.remove(handler);
    }

    public void clearHandler() {
        handlerList.clear();
    }

    @Override
    public void onDecodeComplete(final DecodeInfo decodeInfo) {
        // Stamped before posting, so it leaves out the time the runnable waits in the main queue.
        long callbackTimeMillis = System.currentTimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BaseHandler h : handlerList) {
                    LaserScanResult.BarcodeResult barcodeResult = new LaserScanResult.BarcodeResult();
                    barcodeResult.setBarcode(decodeInfo.barcode);
                    barcodeResult.setType(decodeInfo.codetype);
                    // getLastImage is called inside the loop, once per registered handler. It is
                    // read when the runnable runs, not when the decode completed.
                    if (CapturePictConfig.enableCaptureSuccessPict && scanner != null) {
                        barcodeResult.setPictBytes(scanner.getLastImage());
                    }

                    LaserScanResult.Performance performance = new LaserScanResult.Performance();
                    performance.setStage1EndTimestamp(callbackTimeMillis);

                    LaserScanResult laserScanResult = new LaserScanResult();
                    laserScanResult.setBarcodeResult(barcodeResult);
                    laserScanResult.setPerformance(performance);
                    h.scanFinish(laserScanResult);
                }
            }
        });
    }
}
