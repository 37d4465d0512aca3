// Stand-in for the map SDK's BitmapDescriptorFactory (com.amap.api.maps.model): makes icons from bitmaps, resources and views.
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

/**
 * Resources decode only once a map view, the initializer or fromView has handed in a context;
 * before that, or when decoding throws, fromResource gives an icon with a null bitmap instead of
 * failing.
 */
public final class BitmapDescriptorFactory {
    static Context context;

    private BitmapDescriptorFactory() {
    }

    /** The map view and map initializer hand their context here, as the SDK does, to decode resources. */
    public static void setContext(Context c) {
        if (c != null) context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap, 0);
    }

    public static BitmapDescriptor fromResource(int resId) {
        Bitmap bitmap = null;
        if (context != null) {
            try {
                bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            } catch (RuntimeException ignored) {
                bitmap = null;
            }
        }
        return new BitmapDescriptor(bitmap, resId);
    }

    public static BitmapDescriptor fromView(View view) {
        if (view == null) return null;
        setContext(view.getContext());
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = Math.max(1, view.getMeasuredWidth()), h = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap, 0);
    }
}
