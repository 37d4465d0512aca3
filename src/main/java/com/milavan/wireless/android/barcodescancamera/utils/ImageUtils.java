/*
 * Static helpers that load images as Bitmaps and turn ARGB pixels into YUV byte layouts.
 * fileToNv21 decodes a file and can letterbox it into a 1080x1920 frame with convertToExpectSize.
 * It then hands the bitmap to bitmapToNv21, which reads the pixels and calls argbToNv21.
 * I420Tonv21 reorders planar I420 bytes into NV21, and conver_argb_to_i420 writes I420 straight
 * from an ARGB array. No state is kept between calls.
 */
package com.milavan.wireless.android.barcodescancamera.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;

import java.io.InputStream;
import java.nio.ByteBuffer;

public class ImageUtils {
    /**
     * Opens the URI through the content resolver and decodes it. Any exception, such as an
     * unreadable URI, is printed and gives null, and decodeStream itself returns null for data it
     * cannot decode.
     */
    public static Bitmap uri2Bitmap(Context mContext, Uri uri) {
        Bitmap bitmap = null;
        try {
            InputStream in = mContext.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Result of fileToNv21: data holds w*h*3/2 NV21 bytes and w, h give the pixel size. If
     * conversion fails, data stays null and w, h stay 0.
     */
    public static class ImageData {
        public byte[] data;
        public int w;
        public int h;
    }

    public static ImageData fileToNv21(final String filePath, boolean needResize){
        ImageData result = new ImageData();

        try{
            // If the file is missing or cannot be decoded, decodeFile returns null and the next
            // bitmap access throws. The catch below then returns result with null data and zero
            // size.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, new BitmapFactory.Options());
            if(needResize) {
                // Letterboxes into a fixed 1080x1920 frame, so w and h become 1080 and 1920
                // whatever the source size.
                bitmap = convertToExpectSize(bitmap, 1080, 1920);
            }

            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // Passing the bitmap's own size makes bitmapToNv21 convert every pixel, so it does not
            // return null here.
            byte[] bytes = bitmapToNv21(bitmap,w,h);

            result.data = bytes;
            result.w = w;
            result.h = h;

        }catch (Exception e){
            e.printStackTrace();
        }

        return result;

    }

    /**
     * Reorders I420 (Y plane, then a quarter-size U plane, then a quarter-size V plane) into NV21
     * (Y, then V,U pairs). For 4x4, len is 16, U sits at 16..19 and V at 20..23. Output byte 16
     * gets input[20], byte 17 gets input[16] and byte 18 gets input[21].
     */
    public static byte[] I420Tonv21(byte[] input,int width, int height) {
        byte[] nv21_bytes = new byte[input.length];
        int len = width*height;

        // Both buffers wrap the output array, so their puts fill nv21_bytes directly: y covers the
        // luma bytes and vu the chroma bytes after them.
        ByteBuffer y = ByteBuffer.wrap(nv21_bytes, 0, len);
        ByteBuffer vu = ByteBuffer.wrap(nv21_bytes, len, len/2);
        y.put(input, 0, len);
        for(int i = 0 ; i < len/4 ; i++ ) {
            vu.put(input[len+i+len/4]);
            vu.put(input[len+i]);
        }
        return nv21_bytes;
    }




    /**
     * Writes into the caller's array, which must hold at least width*height*3/2 bytes. argb is
     * read row by row with a stride equal to width.
     */
    public static void conver_argb_to_i420(byte[] i420,int[] argb,int width,int height){
        int uIndex;                    //U索引
        int vIndex;                    //V索引

        uIndex = width*height;              //设置Y所占的空间，U,V随后
        // The U plane is width*height/4 bytes long, so V starts a quarter frame after U, for
        // example at 16 and 20 for 4x4.
        vIndex =  (int) (uIndex*(1.25));    // V的起始地址  width*height*5/4

        int a, r, g, b, y, u, v;
        int index = 0;
        int pos = 0;
        for(int j=0 ; j<height ; j++){              //高度
            for(int i=0 ; i<width ; i++){           //宽度

                a = (argb[pos] & 0xff000000);
                r = (argb[pos] & 0xff0000) >> 16;
                g = (argb[pos] & 0xff00) >> 8;
                b = (argb[pos] & 0xff) >> 0;

                //식으로 계산
                y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                // Fixed-point formulas, together with y above: +128 rounds and >>8 divides by 256.
                // White (255,255,255) gives y = (56100+128)>>8 = 219, then +16 = 235, and u =
                // ((0+128)>>8)+128 = 128.
                u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;

                //채우기
                i420[index++] = (byte) ((y<0) ? 0 : ((y > 255) ? 255 : y));
                // Only the top-left pixel of each 2x2 block supplies chroma, so there is one U and
                // one V per four pixels.
                if (j % 2 == 0 && i % 2 == 0) {
                    i420[uIndex++] = (byte)((u<0) ? 0 : ((u > 255) ? 255 : u));
                    i420[vIndex++] = (byte)((v<0) ? 0 : ((v > 255) ? 255 : v));
                }
                pos += 1;

            }
        }


    }



    /**
     * Converts the top-left weight x height region of src. Returns null if src is null or smaller
     * than that region in either dimension.
     */
    public static byte[] bitmapToNv21(Bitmap src, int weight, int height) {
        byte[] yuvs = null;
        if (src != null) {
            if (src.getWidth() >= weight && src.getHeight() >= height) {
                int[] argb = new int[weight * height];
                // 得到像素RGB
                src.getPixels(argb, 0, weight, 0, 0, weight, height);
                // 得到YUV格式
                yuvs = argbToNv21(argb, weight, height);
            }
        }

        return yuvs;
    }

    /**
     * The output has w*h luma bytes followed by w*h/2 bytes of V,U pairs, the NV21 layout.
     */
    private static byte[] argbToNv21(int[] argb, int weight, int height) {

        int frameSize = weight * height;
        int yIndex = 0;
        int uvIndex = frameSize;
        int R, G, B, Y, U, V;
        int index = 0;
        byte[] yuvs = new byte[frameSize * 3 / 2];
        for (int j = 0; j < height; ++j) {
            for (int i = 0; i < weight; ++i) {
                R = (argb[index] & 0xff0000) >> 16;
                G = (argb[index] & 0xff00) >> 8;
                B = (argb[index] & 0xff) >> 0;
                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;
                yuvs[yIndex++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));
                // Chroma comes from even rows at even overall pixel indices. The bound check keeps
                // both bytes of a pair inside the array, and V is written before U as NV21
                // requires.
                if (j % 2 == 0 && index % 2 == 0 && uvIndex <= yuvs.length - 2) {
                    yuvs[uvIndex++] = (byte) ((V < 0) ? 0 : ((V > 255) ? 255 : V));
                    yuvs[uvIndex++] = (byte) ((U < 0) ? 0 : ((U > 255) ? 255 : U));
                }
                index++;
            }

        }
        return yuvs;
    }




    /**
     * Scales the image to fit inside expectW x expectH, keeping its aspect ratio, and centres it
     * on a new transparent ARGB_8888 bitmap.
     */
    public static Bitmap convertToExpectSize(Bitmap originBitmap, int expectW, int expectH) {
        int w = originBitmap.getWidth();
        int h = originBitmap.getHeight();
        Bitmap result = Bitmap.createBitmap(expectW, expectH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Rect targetRect = new Rect();
        // The smaller ratio wins so both sides fit. For 4000x3000 into 1080x1920, kR = min(0.64,
        // 0.27) = 0.27, giving 1080x810.
        final float kR = Math.min(expectH / (float) h, expectW / (float) w);
        int expectedResizeW = (int)(w * kR);
        int expectedResizeH = (int)(h * kR);
        // These clamps stop float rounding from pushing a side past the target size.
        if (expectedResizeW > expectW) {
            expectedResizeW = expectW;
        }

        if (expectedResizeH > expectH) {
            expectedResizeH = expectH;
        }

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(originBitmap, expectedResizeW, expectedResizeH, false);

        int left = (expectW - expectedResizeW)/2;
        // For 1080x810 in 1080x1920, left is 0 and top is 555. The bands above and below stay
        // transparent, and argbToNv21 turns those zero pixels into Y 16.
        int top = (expectH - expectedResizeH)/2;
        targetRect.left = left;
        targetRect.top = top;
        targetRect.right = left + expectedResizeW;
        targetRect.bottom = top + expectedResizeH;
        canvas.drawBitmap(scaledBitmap, null, targetRect, null);
        canvas.save();
        canvas.restore();
        return result;
    }
}
