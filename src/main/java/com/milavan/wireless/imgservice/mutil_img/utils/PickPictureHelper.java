package com.milavan.wireless.imgservice.mutil_img.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Draws the photo watermark: the given text, the time and (when known) the coordinates, in white
 * with a dark shadow, in the lower left corner of a copy of the picture.
 */
public class PickPictureHelper {

    /**
     * Watermarks a copy of the bitmap; lat/lng are printed when they are not both 0. Returns null
     * when there is no bitmap.
     */
    public static Bitmap createWatermark(Context context, Bitmap source, String text, float lat, float lng) {
        if (source == null) {
            return null;
        }
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        if (result == null) {
            return null;
        }
        Canvas canvas = new Canvas(result);
        int width = result.getWidth();
        int height = result.getHeight();
        float textSize = Math.max(12f, Math.min(width, height) / 24f);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);

        StringBuilder lines = new StringBuilder();
        if (!TextUtils.isEmpty(text)) {
            lines.append(text).append('\n');
        }
        lines.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        if (lat != 0 || lng != 0) {
            lines.append('\n').append(lng).append(',').append(lat);
        }
        String[] rows = lines.toString().split("\n");
        float margin = textSize / 2;
        float y = height - margin - (rows.length - 1) * textSize * 1.2f;
        for (String row : rows) {
            canvas.drawText(row, margin, y, paint);
            y += textSize * 1.2f;
        }
        return result;
    }

    /**
     * Watermarks the picture at the path (optionally mirrored first). Returns null when it cannot
     * be read.
     */
    public static Bitmap createWatermark(Context context, String path, String text, float lat, float lng, boolean mirror) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return null;
        }
        if (mirror) {
            Matrix matrix = new Matrix();
            matrix.postScale(-1, 1);
            Bitmap mirrored = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            if (mirrored != source) {
                source.recycle();
                source = mirrored;
            }
        }
        Bitmap result = createWatermark(context, source, text, lat, lng);
        if (result != source) {
            source.recycle();
        }
        return result;
    }
}
