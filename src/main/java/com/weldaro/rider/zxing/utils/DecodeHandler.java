/*
 * Runs on the decode thread's looper and handles decode and quit messages. A decode message
 * carries a landscape frame from CameraManager, which is rotated to portrait, cropped to the
 * activity's scan rectangle, binarized and read by a MultiFormatReader set up with the thread's
 * hints. The outcome is posted to the activity's handler as decode_succeeded or decode_failed.
 * After quit the looper stops and any later messages are dropped.
 */
package com.weldaro.rider.zxing.utils;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.weldaro.rider.R;
import com.weldaro.rider.zxing.activity.BaseCaptureActivity;

import java.util.Map;

/**
 * Decodes one preview frame at a time on the decode thread and reports decode_succeeded (with the
 * Result) or decode_failed to the activity's handler.
 */
public class DecodeHandler extends Handler {

    private final BaseCaptureActivity activity;
    private final MultiFormatReader multiFormatReader;
    /**
     * Set to false by quit; any message handled after that is ignored.
     */
    private boolean running = true;

    public DecodeHandler(BaseCaptureActivity activity, Map<DecodeHintType, Object> hints) {
        this.activity = activity;
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == R.id.decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            running = false;
            // Ends Looper.loop in DecodeThread.run, so the thread finishes, which is what
            // quitSynchronously waits for.
            Looper.myLooper().quit();
        }
    }

    /**
     * The camera delivers landscape frames; they are turned upright first so the crop rectangle of
     * the portrait screen applies.
     */
    private void decode(byte[] data, int width, int height) {
        // Only the first width × height bytes, the luminance plane of the default preview format,
        // are moved; the rest of the new array stays zero.
        byte[] rotatedData = new byte[data.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // A clockwise turn: pixel (x, y) moves to row x, column height − 1 − y of a frame
                // that is height pixels wide. Example: with width 4 and height 2, pixel (0, 0)
                // lands at index 1 and pixel (3, 1) at index 6.
                rotatedData[x * height + height - y - 1] = data[x + y * width];
            }
        }
        // After the turn the sides swap, so the later steps and the crop rectangle work with
        // portrait sizes.
        int tmp = width;
        width = height;
        height = tmp;

        Result rawResult = null;
        PlanarYUVLuminanceSource source = buildLuminanceSource(rotatedData, width, height);
        if (source != null) {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            try {
                rawResult = multiFormatReader.decodeWithState(bitmap);
            } catch (ReaderException re) {
                // no code in this frame
            } finally {
                // Reset after every attempt so that no state from this frame carries into the next
                // one.
                multiFormatReader.reset();
            }
        }

        Handler handler = activity.getHandler();
        // Without an activity handler the result is dropped, and no further frame is requested,
        // because only decode_failed asks for the next frame.
        if (handler == null) {
            return;
        }
        if (rawResult != null) {
            Message message = Message.obtain(handler, R.id.decode_succeeded, rawResult);
            // The bundle is empty, but handleDecode still receives a non-null one.
            message.setData(new Bundle());
            message.sendToTarget();
        } else {
            Message.obtain(handler, R.id.decode_failed).sendToTarget();
        }
    }

    private PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = activity.getCropRect();
        // A missing, empty or out-of-frame crop falls back to the whole frame. Example: a
        // rectangle with bottom 1300 against a frame 1280 high.
        if (rect == null || rect.width() <= 0 || rect.height() <= 0
                || rect.right > width || rect.bottom > height) {
            return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        }
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(),
                rect.height(), false);
    }
}
