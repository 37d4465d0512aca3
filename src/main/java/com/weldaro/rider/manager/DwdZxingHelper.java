/*
 * Converts between text and ZXing images. QR codes and CODE_128 barcodes are encoded directly at
 * the requested pixel size and copied into ARGB_8888 bitmaps as black and white pixels. A barcode
 * can get its text drawn underneath by showContent, and decode reads a QR code back from a bitmap.
 * The exceptions caught here are logged and turned into a null result.
 */
package com.weldaro.rider.manager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class DwdZxingHelper {

    /** * 生成二维码 * * @param data *  需要生成二维码的 string 信息 * @param width *  生成二维码的 宽 * @param height *  生成二维码的 高 */
    public static Bitmap createQRCodeBitmap(String data, int width, int height) {
        // Uses a quiet-zone margin of 2.
        return createQRCodeBitmap(data, width, height, 2);
    }

    /**
     * A negative margin leaves the hint out, so the writer's own default margin applies; empty
     * data or a negative size returns null before any encoding.
     */
    public static Bitmap createQRCodeBitmap(String data, int width, int height, int margin) {
        if (TextUtils.isEmpty(data)) return null;
        if (width < 0 || height < 0) return null;
        try {
            // 生成二维矩阵,编码时要指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Error-correction level H, the highest, makes the code denser but tolerant of more
            // damage.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            if (margin >= 0)
                hints.put(EncodeHintType.MARGIN, margin);
            BitMatrix matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, width, height, hints);
            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = Color.BLACK;
                    } else {
                        pixels[y * width + x] = Color.WHITE;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // With stride equal to width, setPixels copies the whole array row by row into the
            // bitmap.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);// 通过像素数组生成bitmap
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap createBarcode(String data, int width, int height, boolean showcontent) {
        if (TextUtils.isEmpty(data)) return null;
        // Only zero sizes are rejected here; any exception raised during encoding lands in the
        // catch below and yields null.
        if (width == 0 || height == 0) return null;
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            BitMatrix matrix = writer.encode(data, BarcodeFormat.CODE_128, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = Color.BLACK;
                    } else {
                        pixels[y * width + x] = Color.WHITE;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (showcontent)
                return showContent(bitmap, data);
            else
                return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns a new, taller ARGB_4444 bitmap: the barcode at the top, white below, and the text
     * centred under it, stretched to the barcode's width. For a 300x80 barcode and a text height
     * of 17, the result is 300x114, with the text baseline at y 97.
     */
    private static Bitmap showContent(Bitmap bit, String content) {
        if (TextUtils.isEmpty(content) || bit == null) return null;
        TextPaint tp = new TextPaint();
        tp.setColor(Color.BLACK);
        tp.setAntiAlias(true);
        tp.setStyle(Paint.Style.FILL);
        // Text size 14 in pixels, the same on every screen.
        final float DENSITY = 14;
        tp.setTextSize(DENSITY);
        tp.setTextAlign(Paint.Align.CENTER);
        // Measured before the scale is set, so txtWidth is the unscaled width that the scale below
        // is computed from.
        final int txtWidth = (int) tp.measureText(content);
        Paint.FontMetrics fm = tp.getFontMetrics();
        final int txtHeight = (int) (fm.bottom - fm.top);
        // Float division: a 300 px barcode and 120 px of text give a scale of 2.5.
        tp.setTextScaleX((float) bit.getWidth() / txtWidth);
        final int bity = bit.getHeight() + txtHeight;

        final Bitmap.Config bitConfig = Bitmap.Config.ARGB_4444;
        final Bitmap bitTemp = Bitmap.createBitmap(bit.getWidth(), (bit.getHeight() + txtHeight * 2), bitConfig);

        Canvas c = new Canvas();
        c.setBitmap(bitTemp);
        c.save();
        c.drawColor(Color.WHITE);
        c.drawBitmap(bit, 0, 0, null);
        final int bitx = (bitTemp.getWidth() - txtWidth) / 2;
        // Centre alignment makes x the midpoint of the text, so half the barcode width centres it;
        // y is the baseline, one text height below the barcode.
        c.drawText(content, bit.getWidth() / 2, bity, tp);
        c.restore();

        return bitTemp;
    }

    /** * 解析生成的二维码信息 */
    public static String decode(Bitmap mBitmap) {
        // Copies the pixels into a ZXing luminance source, binarizes them with HybridBinarizer and
        // tries only QR decoding. A decoding exception is logged and gives null; otherwise the
        // decoded text comes back through Result.toString.
        if (mBitmap == null) return null;
        Result result = null;
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");

        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        int[] pixels = new int[width * height];
        mBitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        RGBLuminanceSource mSource = new RGBLuminanceSource(width, height, pixels);

        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(mSource));
        QRCodeReader reader = new QRCodeReader();
        try {
            result = reader.decode(binaryBitmap, hints);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (result == null ? null : result.toString());
    }
}
