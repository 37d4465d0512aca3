package com.weldaro.rider.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a bitmap to a file and reports the outcome to a listener.
 */
public class BitmapUtil {

    public interface BitmapListener {
        void onSaveSuccess();

        void onSaveError(String errMsg);
    }

    /**
     * Compresses the bitmap into the file at full quality. A null bitmap or file, or a failed
     * write, goes to onSaveError.
     */
    public static void saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, BitmapListener listener) {
        if (bitmap == null || file == null) {
            if (listener != null) {
                listener.onSaveError("bitmap or file is null");
            }
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean written = bitmap.compress(format, 100, out);
            out.flush();
            if (listener != null) {
                if (written) {
                    listener.onSaveSuccess();
                } else {
                    listener.onSaveError("compress failed");
                }
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onSaveError(e.getMessage());
            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
