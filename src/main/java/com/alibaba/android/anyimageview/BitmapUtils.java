package com.alibaba.android.anyimageview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class BitmapUtils {
    /** The scale types in the order of the anyActualImageScaleType values (those of the Fresco attribute it mirrors). */
    private static final ImageView.ScaleType[] SCALE_TYPES = {
            ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_START, ImageView.ScaleType.FIT_CENTER,
            ImageView.ScaleType.FIT_END, ImageView.ScaleType.CENTER, ImageView.ScaleType.CENTER_INSIDE,
            ImageView.ScaleType.CENTER_CROP};

    /**
     * Any other index (none, focus crop) gives centerCrop.
     */
    static ImageView.ScaleType scaleTypeFromIndex(int index) {
        return index >= 0 && index < SCALE_TYPES.length ? SCALE_TYPES[index] : ImageView.ScaleType.CENTER_CROP;
    }

    /**
     * The drawable's own bitmap where it has one, else the drawable drawn at its size; null when it
     * has no size.
     */
    static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof RoundedDrawable) {
            return ((RoundedDrawable) drawable).getSourceBitmap();
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth(), height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
