/*
 * Turns an Android Bitmap into black-and-white print data by comparing each pixel's brightness
 * with a threshold. The unpacked form gives one byte per pixel, stored row by row. The packed form
 * calls the unpacked one with the same threshold and flag, then puts eight pixels into each byte,
 * most significant bit first. The shorter overloads default the threshold to 128 and the flag to
 * false.
 */
package com.milavan.sdk.cnbluetoothprinter.util;

import android.graphics.Bitmap;

public class ImageUtils {
    public static byte[] getBinaryzationBytes(Bitmap bitmap) {
        return getBinaryzationBytes(bitmap, false);
    }

    public static byte[] getBinaryzationBytes(Bitmap bitmap, boolean isClockwiseRotated) {
        return getBinaryzationBytes(bitmap, 128, isClockwiseRotated);
    }

    public static byte[] getBinaryzationBytes(Bitmap bitmap, int edge, boolean isClockwiseRotated) {
        // Stays null when the bitmap is null, so callers get null back and not an empty array.
        byte[] binaryData = null;

        if (null != bitmap) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            binaryData = new byte[width * height];

            // The flag only sets the polarity and no pixel is moved. With true, dark pixels become
            // 1 and light ones 0; with false, the reverse.
            byte trueValue  = isClockwiseRotated ? (byte) 1 : (byte) 0;
            byte falseValue = isClockwiseRotated ? (byte) 0 : (byte) 1;
            int pixel;
            double gray;
            for (int y=0; y<height; y++) {
                for (int x=0; x<width; x++) {
                    pixel  = bitmap.getPixel(x, y);
                    // Weighted luminance of the RGB channels, ignoring alpha. For example, pure
                    // red 0xFFFF0000 gives 0.299 * 255 = 76.2.
                    gray = 0.299 * ((pixel & 0xFF0000) >> 16) + 0.587 * ((pixel & 0xFF00) >> 8) + 0.114 * (pixel & 0xFF);
                    // The cast drops the fraction before comparing, so 76.2 counts as 76, which is
                    // below the default 128 and so is dark.
                    binaryData[y * width + x] = (int) gray < edge ? trueValue : falseValue;
                }
            }
        }

        return binaryData;
    }

    public static byte[] getCompressedBinaryzationBytes(Bitmap bitmap) {
        return getCompressedBinaryzationBytes(bitmap, false);
    }

    public static byte[] getCompressedBinaryzationBytes(Bitmap bitmap, boolean clockwiseRotate) {
        return getCompressedBinaryzationBytes(bitmap, 128, clockwiseRotate);
    }




    public static byte[] getCompressedBinaryzationBytes(Bitmap bitmap, int edge, boolean clockwiseRotate) {
        byte[] data = null;
        if (null != bitmap) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Rounds width up to whole bytes: width 10 gives (9 / 8) + 1 = 2 bytes per row.
            int byteWidth = (width - 1) / 8 + 1;
            int byteHeight = height;
            data = new byte[byteWidth * byteHeight];

            byte[] binaryData = getBinaryzationBytes(bitmap, edge, clockwiseRotate);
            for (int y=0; y<height; y++) {
                for (int byteX=0; byteX<byteWidth; byteX++) {
                    byte value = 0;
                    for (int bit=0; bit<8; bit++) {
                        // Skips bits past the right edge in a row's last byte, so those bits stay
                        // 0. With width 10, byte 1 uses only bits 0 and 1 (x = 8 and 9).
                        if ((byteX << 3) + bit < width)
                            value |= (binaryData[(y*width)+(byteX << 3)+bit] & 0x01) << (7-bit);
                    }
                    data[(y*byteWidth)+byteX] = value;
                }
            }
        }

        return data;
    }

}
