/*
 * Copies a named asset to a file path in 1 KB chunks, replacing any existing file, then marks the
 * file readable. Read or write errors reach the caller as IOException.
 */
package com.weldaro.rider.mnn;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Common {
    public static String TAG = "AliNNJava";

    public static void copyAssetToFile(Context context, String assetName,String filePath) throws IOException {
        InputStream is  = context.getAssets().open(assetName);
        File modelFile = new File(filePath);
        FileOutputStream os = new FileOutputStream(modelFile);
        byte[] buffer = new byte[1024];
        while (true) {
            // read returns -1 at end of stream. Any other count, even a short read, is written
            // exactly.
            int readed = is.read(buffer);
            if (readed == -1) {
                break;
            }
            os.write(buffer, 0, readed);
        }
        os.flush();
        is.close();
        os.close();
        modelFile.setReadable(true);
    }
}
