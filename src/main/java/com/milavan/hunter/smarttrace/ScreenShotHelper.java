/*
 * Stamps two text strings onto an image referenced by a URI and writes the result back to the same
 * location. addMark loads the bitmap, hands it to mark, saves the marked copy as PNG and reports
 * the save time and the texts through HunterTrack. mark draws on a fresh copy, so the source
 * bitmap is left unchanged.
 */
package com.milavan.hunter.smarttrace;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.security.aopsdk.replace.android.provider.MediaStore;
import com.milavan.hunter.sdk.HunterTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ScreenShotHelper {

    public static void addMark(Context orignialContext, Uri uri, WaterMarker waterMarker) {
        Bitmap origin = createBitmapFromUri(orignialContext, uri);
        // A failed load ends the call without touching the file.
        if (origin == null) {
            return;
        }
        Point point = new Point(200, 200);
        Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        long start = System.currentTimeMillis();
        // mark sets its paint from fixed values and does not read the point, color, alpha, size,
        // underline or typeface arguments passed here.
        Bitmap bitmap = mark(origin, waterMarker, point, Color.GRAY, 1, 350, true, typeface);
        long end1 = System.currentTimeMillis();
        Log.e("screenshot", "mark:" + (end1 - start));
        FileOutputStream fos = null;
        try {
            // Writes to the file at the URI's path, overwriting the image that was read.
            fos = new FileOutputStream(new File(uri.getPath()));
            bitmap.compress(Bitmap.CompressFormat.PNG, 60, fos);
            Log.e("screenshot", "save:" + (System.currentTimeMillis() - end1));
            Map<String, Object> map = new HashMap<>();
            // Measured from the end of marking to after compression, so it covers saving only.
            map.put("time", System.currentTimeMillis() - end1);
            if (waterMarker != null) {
                map.put("left", waterMarker.getLeft());
                map.put("right", waterMarker.getRight());
            }
            HunterTrack.getInstance().hit("screenshothelper", "do", map);
        } catch (Exception e) {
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
     * Read by mark on each call to choose the text colour.
     */
    public static boolean isDebug = false;

    public static Bitmap mark(Bitmap source, WaterMarker waterMarker, Point point, int color, int alpha,
                              int size, boolean underline, Typeface typeface) {
        int w = source.getWidth();
        int h = source.getHeight();
        // The copy takes the source's size and pixel config, so the output matches the input
        // dimensions.
        Bitmap marked = Bitmap.createBitmap(w, h, source.getConfig());
        Canvas canvas = new Canvas(marked);
        canvas.drawBitmap(source, 0.0F, 0.0F, null);
        Paint paint = new Paint();
        // isDebug switches the text to red; alpha 90 out of 255 keeps the mark faint.
        paint.setColor(isDebug ? Color.RED : Color.DKGRAY);
        paint.setTextSize(36.0F);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        paint.setAntiAlias(true);
        paint.setAlpha(90);
        paint.setUnderlineText(false);
        float textX = 0;
        float textY = 100;
        // A 90-degree clockwise rotation makes the text run top to bottom; each 18 is half the
        // 36-pixel text size.
        canvas.rotate(90.0F, textX - 18, textY + 18);
        if (waterMarker != null && !TextUtils.isEmpty(waterMarker.getLeft())) {
            canvas.drawText(waterMarker.getLeft(), textX, textY, paint);
        }
        // In the rotated frame, a move of 36 − w along y shifts the origin right by the image
        // width less one text height, so the second string runs down the right edge.
        canvas.translate(0, 36 - w);
        if (waterMarker != null && !TextUtils.isEmpty(waterMarker.getRight())) {
            canvas.drawText(waterMarker.getRight(), textX, textY, paint);
        }
        return marked;
    }


    private static Bitmap createBitmapFromUri(Context context, Uri uri) {
        Bitmap result = null;
        try {
            // Returns null if decoding throws IOException; other exceptions propagate.
            result = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
