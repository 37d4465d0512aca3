/*
 * Drives a BarcodeManager decoder through listener callbacks and reports a scan only after both
 * the decoded text and a captured frame have arrived for it. handle registers the listeners and
 * then applies property settings. unHandle stops decoding and releases the manager. The read and
 * frame listeners share the barcode, pictBytes and callbackTimeMillis fields, and the start
 * listener clears these at the beginning of each scan. Whichever of text or frame arrives second
 * triggers scanFinish, which packs both into a LaserScanResult for BaseHandler's scanFinish.
 */
package com.milavan.wireless.sdk.laser.handler;

import android.content.Context;

import com.android.decode.BarcodeManager;
import com.android.decode.CapturedFrame;
import com.android.decode.DecodeResult;
import com.android.decode.FrameCaptureListener;
import com.android.decode.ReadListener;
import com.android.decode.StartListener;
import com.android.decode.StopListener;
import com.android.decode.TimeoutListener;
import com.milavan.wireless.sdk.laser.LaserScanCallback;
import com.milavan.wireless.sdk.laser.LaserScanResult;

public class MobydataHandler extends BaseHandler {
    private static final String TAG           = "MobydataHandler";
    /**
     * Holds the frame bytes for the current scan; they stay null until a frame arrives after the
     * latest scan start.
     */
    private byte[]              pictBytes;
    private String              barcode;
    /**
     * Records when the text arrived and becomes the result's stage-1 end, even when the frame
     * completes the pair later: text at 1000 and a frame at 1040 give a result stamped 1000.
     */
    private long                callbackTimeMillis;
    private ReadListener        readListener;
    private StartListener       startListener;
    private StopListener        stopListener;
    private TimeoutListener     timeoutListener;
    private FrameCaptureListener mFrameCaptureListener;
    private BarcodeManager       mBarcodeManager;

    @Override
    public void handle(Context context, LaserScanCallback callback) {
        // With a null context, nothing is registered and the previous outCallback is kept.
        if (context == null) {
            return;
        }
        this.outCallback = callback;
        // registerScan must run first, because customConfig does nothing while mBarcodeManager is
        // null.
        registerScan();
        customConfig(context.getApplicationContext());
    }

    @Override
    public void unHandle(Context context, LaserScanCallback callback) {
        outCallback = null;
        unregisterScan();
    }

    /**
     * Returns false when creating the manager or adding a listener throws. If a listener fails,
     * mBarcodeManager stays set with only the earlier listeners added.
     */
    private boolean registerScan() {
        boolean result = true;
        try {
            mBarcodeManager = new BarcodeManager();
            readListener = new ReadListener() {
                @Override
                public void onRead(DecodeResult decodeResult) {
                    callbackTimeMillis = System.currentTimeMillis();
                    // A result without text is ignored, so it never leads to scanFinish; text that
                    // is kept is trimmed of surrounding whitespace.
                    if (decodeResult != null && decodeResult.getText() != null) {
                        barcode = decodeResult.getText().trim();
                        // Finishes here only if the frame came first; otherwise the frame listener
                        // finishes the pair.
                        if (pictBytes != null) {
                            scanFinish();
                        }
                    }
                }
            };
            startListener = new StartListener() {
                @Override
                public void onScanStarted() {
                    // Clearing both fields stops text or a frame left from the previous scan from
                    // pairing with the new one.
                    barcode = null;
                    pictBytes = null;
                }
            };
            stopListener = new StopListener() {
                @Override
                public void onScanStopped() {

                }
            };
            timeoutListener = new TimeoutListener() {
                @Override
                public void onScanTimeout() {

                }
            };
            mFrameCaptureListener = new FrameCaptureListener() {
                @Override
                public void onFrameCapture(CapturedFrame capturedFrame) {
                    if (capturedFrame != null) {
                        pictBytes = capturedFrame.getData();
                        // Mirrors the read listener: the frame finishes the pair only if the text
                        // is already there.
                        if (barcode != null) {
                            scanFinish();
                        }
                    }
                }
            };
            mBarcodeManager.addReadListener(readListener);
            mBarcodeManager.addStartListener(startListener);
            mBarcodeManager.addStopListener(stopListener);
            mBarcodeManager.addTimeoutListener(timeoutListener);
            mBarcodeManager.addFrameCaptureListener(mFrameCaptureListener);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    protected void unregisterScan() {
        try {
            if (mBarcodeManager != null) {
                // Decoding is stopped before the listeners are detached. The manager is then
                // released and the field nulled, so a repeat call does nothing. Any exception is
                // printed and swallowed.
                mBarcodeManager.stopDecode();
                mBarcodeManager.removeReadListener(readListener);
                mBarcodeManager.removeStartListener(startListener);
                mBarcodeManager.removeStopListener(stopListener);
                mBarcodeManager.removeTimeoutListener(timeoutListener);
                mBarcodeManager.removeFrameCaptureListener(mFrameCaptureListener);
                mBarcodeManager.release();
                mBarcodeManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void customConfig(Context appContext) {
        // The two arrays are paired by index, so each of the three property ids is set to 1.
        int[] openAdbDebug = {327680, 327683, 327682};
        int[] autoMode = {1, 1, 1};
        if (mBarcodeManager == null) {
            return;
        }
        mBarcodeManager.setPropertyInts(openAdbDebug, autoMode);
    }

    /**
     * Builds the result from the shared fields as they stand and hands it to the inherited
     * overload that takes a LaserScanResult. The fields are not cleared here, only on the next
     * scan start.
     */
    private void scanFinish() {
        LaserScanResult.BarcodeResult barcodeResult = new LaserScanResult.BarcodeResult();
        barcodeResult.setBarcode(barcode);
        barcodeResult.setPictBytes(pictBytes);

        LaserScanResult.Performance performance = new LaserScanResult.Performance();
        performance.setStage1EndTimestamp(callbackTimeMillis);

        LaserScanResult laserScanResult = new LaserScanResult();
        laserScanResult.setBarcodeResult(barcodeResult);
        laserScanResult.setPerformance(performance);
        scanFinish(laserScanResult);
    }
}
