/*
 * Runs a segmentation model on a bundled asset image. It saves both the source picture and the
 * resulting 224x224 three-level grey mask as JPEG files on external storage. processAssetImage
 * loads the model, decodes the asset, saves it, segments it and maps each pixel's class to a grey
 * level. saveBitmap writes each file and asks the media scanner to index it. Errors along the way
 * are printed rather than thrown.
 */
package com.weldaro.rider.measure3d;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import com.milavan.sdk.base.utils.CNLog;
import com.weldaro.rider.mnn.ImageProcess;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 深度学习推理
 *
 */
public class Measure3D {

    public void processAssetImage(Context context) {
        ImageProcess imageProcess = new ImageProcess();
        imageProcess.loadModel(context);

        AssetManager assets = context.getResources().getAssets();
        Bitmap image = null;
        InputStream open = null;
        try {
            open = assets.open("04055.jpg");
            image = BitmapFactory.decodeStream(open);
            saveBitmap(context, image);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (open != null) {
                try {
                    open.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (null == image) {
            return;
        }
        try {
            // The result is read as 50176 (224 × 224) groups of four bytes, so it must hold at
            // least 200704 bytes; a shorter array throws an index error that the outer catch
            // prints.
            byte[] results = imageProcess.segment(image);

            if (null == results) {
                return;
            }

            CNLog.d("aliNNNetInstance----------------------results:" + results.length);


            // 取四个相邻值中前三个里最大者的下标作为该点的类别
            byte[] bytes = new byte[50176];
            for (int i = 0; i < 50176; i++) {
                byte[] pixel = new byte[4];
                pixel[0] = results[i * 4];
                pixel[1] = results[i * 4 + 1];
                pixel[2] = results[i * 4 + 2];
                pixel[3] = results[i * 4 + 3];

                // Bytes compare as signed values and ties keep the lower index: for (10, 30, 20,
                // 5) index 1 beats 0, then 20 does not beat 30, giving grey 127, while a byte of
                // 0x80 counts as -128 and loses to 0.
                int flag = pixel[1] > pixel[0] ? 1 : 0;
                flag = pixel[2] > pixel[flag] ? 2 : flag;

                if (flag == 0) {
                    bytes[i] = (byte) 0;
                } else if (flag == 1) {
                    bytes[i] = (byte) 127;
                } else {
                    bytes[i] = (byte) 255;
                }
            }
            // The grey levels are the raw pixels of a 224x224 mask, not an encoded image.
            int[] colors = new int[50176];
            for (int i = 0; i < 50176; i++) {
                // Masking with 0xff turns the signed byte back into 0 to 255, so the cast 255,
                // stored as -1, becomes white.
                colors[i] = Color.rgb(bytes[i] & 0xff, bytes[i] & 0xff, bytes[i] & 0xff);
            }
            Bitmap bitmap = Bitmap.createBitmap(colors, 224, 224, Bitmap.Config.ARGB_8888);
            saveBitmap(context, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * data must be non-null; an empty array yields null, and BitmapFactory also returns null for
     * bytes it cannot decode.
     */
    public Bitmap decodeBitmap(byte[] data) {
        Bitmap bitmap = null;
        if (data.length != 0) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        return bitmap;
    }

    /**
     * Returns 2 once the JPEG is written and the scan broadcast sent, or -1 when opening or
     * writing the file fails.
     */
    public int saveBitmap(Context context, Bitmap bitmap) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File appDir = new File(path, "imagemnn");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        long date = System.currentTimeMillis();
        // Names are precise only to the second, so saves within the same second use the same file
        // name.
        SimpleDateFormat ff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1 = new Date(date);
        String fileName = ff.format(date1) + ".jpg";

        CNLog.d("aliNNNetInstance:" + appDir.getPath() + fileName);

        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            //通过io流的方式将图片压缩保存为JPEG
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            // The broadcast asks the media scanner to add the new file so gallery apps can list
            // it.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
            return 2;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return -1;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
