/*
 * Builds the decode hints from the mode, then on start prepares a looper, creates the
 * DecodeHandler on this thread and runs the loop until quit. getHandler blocks on a one-count
 * latch until run has created the handler, so callers on other threads do not see it before it
 * exists. The hints ask for UTF-8 text and for the formats chosen by the mode's bits.
 */
package com.weldaro.rider.zxing.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.weldaro.rider.zxing.activity.BaseCaptureActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes preview frames. The mode picks the formats: BARCODE_MODE the 1D codes,
 * QRCODE_MODE QR and Data Matrix, ALL_MODE both.
 */
public class DecodeThread extends Thread {

    /**
     * The modes are bit flags: ALL_MODE equals BARCODE_MODE | QRCODE_MODE, so formats adds both
     * groups for it.
     */
    public static final int BARCODE_MODE = 0X100;
    public static final int QRCODE_MODE = 0X200;
    public static final int ALL_MODE = 0X300;

    private final BaseCaptureActivity activity;
    private final Map<DecodeHintType, Object> hints;
    private final CountDownLatch handlerInitLatch;
    private Handler handler;

    public DecodeThread(BaseCaptureActivity activity, int decodeMode) {
        this.activity = activity;
        handlerInitLatch = new CountDownLatch(1);
        hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats(decodeMode));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
    }

    static Collection<BarcodeFormat> formats(int decodeMode) {
        Collection<BarcodeFormat> decodeFormats = new ArrayList<>();
        // A mode with neither bit set, such as 0, gives an empty list of formats.
        if ((decodeMode & BARCODE_MODE) != 0) {
            decodeFormats.addAll(EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13,
                    BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED, BarcodeFormat.CODE_39,
                    BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR));
        }
        if ((decodeMode & QRCODE_MODE) != 0) {
            decodeFormats.add(BarcodeFormat.QR_CODE);
            decodeFormats.add(BarcodeFormat.DATA_MATRIX);
        }
        return decodeFormats;
    }

    public Handler getHandler() {
        try {
            // Waits until run has set the handler; if interrupted, it returns whatever is set at
            // that moment, possibly null.
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        // Created after Looper.prepare so the handler binds to this thread's looper, and decoding
        // runs here instead of on the caller's thread.
        handler = new DecodeHandler(activity, hints);
        // Releases any getHandler callers waiting on the latch.
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
