/*
 * Static bitmap helpers that turn NV21 camera bytes into a Bitmap, write JPEG files, rotate and
 * scale, and shrink images toward a 720 by 1080 frame and a byte budget. Both compressBitmap
 * methods share the same scale step and then call compress, which lowers JPEG quality in
 * proportion to how far the in-memory size exceeds the budget. The file variant finishes with
 * bitmap2Jpeg. Size figures are width times height times getBytesPerPixel, not the encoded file
 * length.
 */
package com.milavan.wireless.imgservice.mutil_img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.support.v4.math.MathUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageProcessor {
    /**
     * Encodes the whole NV21 frame to an in-memory JPEG at quality 100 and decodes it back, giving
     * a Bitmap of width by height; data must hold NV21 bytes for exactly those dimensions.
     */
    public static Bitmap save(byte[] data, int width, int height) {
        YuvImage image = new YuvImage(data, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, width, height), 100, byteArrayOutputStream);
        Bitmap orgBitmap = BitmapFactory.decodeByteArray(byteArrayOutputStream.toByteArray(), 0, byteArrayOutputStream.size());
        try {
            byteArrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return orgBitmap;
    }
    /**
     * Writes the bitmap to file as a quality-100 JPEG; I/O errors are only printed, so callers get
     * no signal of failure.
     */
    public static void bitmap2Jpeg(Bitmap bitmap, File file) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    fos.flush();
                    fos.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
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

    /**
     * Rotates around the image centre, so a 90-degree turn of a 400 by 300 bitmap gives 300 by
     * 400. On success the input is recycled and must not be used again. Null input or
     * out-of-memory returns null and leaves the input unrecycled.
     */
    public static Bitmap bitmapRotation(Bitmap org, int angle) {
        if (org == null) {
            return null;
        } else {
            Matrix matrix = new Matrix();
            matrix.setRotate((float)angle, (float)org.getWidth() / 2.0F, (float)org.getHeight() / 2.0F);
            Bitmap bitmap;
            try {
                bitmap = Bitmap.createBitmap(org, 0, 0, org.getWidth(), org.getHeight(), matrix, true);
                org.recycle();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                return null;
            }

            return bitmap;
        }
    }


    /**
     * Scales by x and y, so 0.5 and 0.5 turn 800 by 600 into 400 by 300. The input is recycled
     * only after creation succeeds; an exception leaves the result null.
     */
    public static Bitmap bitmapScale(Bitmap org, float x, float y) {
        Matrix matrix = new Matrix();
        matrix.setScale(x, y);
        Bitmap bitmap = null;

        try {
            bitmap = Bitmap.createBitmap(org, 0, 0, org.getWidth(), org.getHeight(), matrix, true);
            org.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public static Bitmap compressBitmap(Bitmap image, int size) {
        int width = image.getWidth();
        int height = image.getHeight();
        System.out.println("==========width:"+width);
        System.out.println("==========height:"+height);

        // Takes the larger ratio so the scaled image covers at least 720 by 1080. For example,
        // 1440 by 2160 gives 0.5 for both and becomes 720 by 1080. 2000 by 1500 gives 0.36 and
        // 0.72, so 0.72 wins and it becomes 1440 by 1080. Small images grow: 360 by 540 doubles.
        float scaleWidth = (float) 720 / width;
        float scaleHeight = (float) 1080 / height;
        float scale = scaleWidth < scaleHeight ? scaleHeight : scaleWidth;

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        System.out.println("==============time5:"+System.currentTimeMillis());
        image = Bitmap.createBitmap(image, 0, 0, width, height,
                matrix, true);
        System.out.println("==============time6:"+System.currentTimeMillis());
        return compress(image,size);
    }

    /**
     * Same scaling and quality step as the overload above, then writes the result to targetFile as
     * a quality-100 JPEG.
     */
    public static void compressBitmap(Bitmap image, File targetFile, int size) {
        int width = image.getWidth();
        int height = image.getHeight();
        System.out.println("==========width:"+width);
        System.out.println("==========height:"+height);

        float scaleWidth = (float) 720 / width;
        float scaleHeight = (float) 1080 / height;
        float scale = scaleWidth < scaleHeight ? scaleHeight : scaleWidth;

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        System.out.println("==============time5:"+System.currentTimeMillis());
        image = Bitmap.createBitmap(image, 0, 0, width, height,
                matrix, true);
        System.out.println("==============time6:"+System.currentTimeMillis());
        image = compress(image,size);
        System.out.println("==============time7:"+System.currentTimeMillis());
        bitmap2Jpeg(image,targetFile);
        System.out.println("==============time8:"+System.currentTimeMillis());
    }

    /**
     * 获取图片大小
     * @param file
     * @return
     */
    public static long getFileImageSize(File file) {
        if(file !=null){
            return getFileImageSize(file.getAbsolutePath());
        }
        return -1;
    }

    /**
     * 获取图片大小
     * @param filePath
     * @return
     */
    public static long getFileImageSize(String filePath) {
        try{
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            // Reports decoded memory size, not bytes on disk: a 1000 by 1000 ARGB_8888 image gives
            // 4,000,000. If the file fails to decode, bitmap is null, the resulting exception is
            // caught, and the result is -1.
            return bitmap.getWidth()*bitmap.getHeight()*getBytesPerPixel(bitmap.getConfig());
        }catch (Throwable e){
            e.printStackTrace();
        }
        return -1;

    }

    private static int getBytesPerPixel(Bitmap.Config config) {
        // A null config is counted as 4 bytes like ARGB_8888, and any config not listed also falls
        // through to 4.
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        switch (config) {
            case ALPHA_8:
                return 1;
            case RGB_565:
            case ARGB_4444:
                return 2;
            case RGBA_F16:
                return 8;
            case ARGB_8888:
            default:
                return 4;
        }
    }

    private static Bitmap compress(Bitmap image, int size) {
        int byteCount = image.getWidth()*image.getHeight()*getBytesPerPixel(image.getConfig());
        // Images already within the byte budget are returned as they are, without re-encoding.
        if(byteCount<=size){
            return image;
        }

        // Quality is the budget as a percentage of the current size. A 720 by 1080 ARGB_8888 image
        // is 3,110,400 bytes, so a 1,000,000-byte budget gives 32. The clamp to 10..100 means a
        // tiny, zero or negative budget still encodes at quality 10.
        int percentage = (int)((float)size/byteCount*100);
        percentage = MathUtils.clamp(percentage,10,100);
        System.out.println("==============percentage:"+percentage);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 质量压缩方法，把压缩后的数据存放到baos中
        image.compress(Bitmap.CompressFormat.JPEG, percentage, baos);
        byte[] imageBytes = baos.toByteArray();
        System.out.println("==============compress byteArray length:"+imageBytes.length);
        // The decoded bitmap keeps the same dimensions; only JPEG quality loss is applied to it.
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

    }
}
