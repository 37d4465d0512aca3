/*
 * Runs an image model that turns a bitmap into a UINT8 mask. loadModel copies the asset to the
 * cache directory, creates the network and a session, and keeps the "input_img" tensor. segment
 * converts the bitmap into that tensor, runs the session, and reads the "outmask" output. segment
 * returns null if no network is loaded or if any step throws.
 */
package com.weldaro.rider.mnn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.taobao.android.alinnkit.alinn.AliNNImageProcess;
import com.taobao.android.alinnkit.alinn.AliNNNetInstance;

import java.io.IOException;

public class ImageProcess {
    String modelKey = "nzVzHeBxC+UGwaJbKcmlhbgJS5CLJNabcYTOg2n2Zq7YPbyjcvQoAjiouV7o95cKfWduoIyn1WDYXiAqXJkS1bV/9rf1PZ7ZyKhSisUl8gI=";
    private String modelName = "fd_00076_1";
    private AliNNNetInstance netInstance;
    private AliNNNetInstance.Session session;
    AliNNNetInstance.Session.Tensor inputTensor;
    public void loadModel(Context context) {
        String modelFilePath = context.getCacheDir() + "/" + modelName;
        try {
            Common.copyAssetToFile(context, modelName, modelFilePath);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        netInstance = AliNNNetInstance.createFromFile(context, modelFilePath, modelKey);
        session = netInstance.createSession(null);
        inputTensor = session.getInput("input_img");
    }

    public byte[] segment(Bitmap bitmap) {
        byte[] resultFloats = null;
        if (netInstance == null) {
            return null;
        }

        try {
            AliNNImageProcess.Config config =  new AliNNImageProcess.Config();
            config =  new AliNNImageProcess.Config();
            // Each channel becomes (value - mean) * 0.017, e.g. a red value of 255 maps to (255 -
            // 123.68) * 0.017, about 2.23.
            config.mean = new float[] {123.68f, 116.78f, 103.94f};
            config.normal = new float[] {0.017f, 0.017f, 0.017f};
            config.filter = AliNNImageProcess.Filter.BILINEAL;
            config.source = AliNNImageProcess.Format.RGB;
            config.dest = AliNNImageProcess.Format.RGB;
            config.wrap = AliNNImageProcess.Wrap.ZERO;
            Matrix matrix = new Matrix();
            // Scales bitmap pixels to the 224x224 input, then inverts so the matrix maps input
            // pixels back to the bitmap. For a 448x448 bitmap the inverted scale is 2, so input
            // (10,10) samples bitmap (20,20).
            matrix.postScale(1f/bitmap.getWidth(),1f/bitmap.getHeight());
            matrix.postScale(224,224);
            matrix.invert(matrix);
            AliNNImageProcess.convertBitmap(bitmap, inputTensor, config, matrix);
            session.run();

            resultFloats = session.getOutput("outmask").getUINT8Data();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Still null if the conversion or the run threw.
        return resultFloats;
    }
}
