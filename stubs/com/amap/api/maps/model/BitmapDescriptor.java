// Stand-in for the map SDK's BitmapDescriptor (com.amap.api.maps.model): holds the bitmap of a marker icon.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/**
 * The bitmap is null when the factory had no context or failed to decode.
 */
public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    int getResourceId() {
        return resourceId;
    }

    public void recycle() {
        if (bitmap != null) bitmap.recycle();
    }
}
