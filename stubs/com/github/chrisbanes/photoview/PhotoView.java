// Stand-in for PhotoView (com.github.chrisbanes.photoview): an ImageView that reports taps on the photo as fractions
// of the drawable's size; zooming is not done; a stand-in.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private OnPhotoTapListener onPhotoTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        onPhotoTapListener = listener;
        setClickable(listener != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fires on every finger lift, including after a drag or on the second tap of a double tap.
        // PhotoView itself reports only confirmed single taps.
        if (event.getAction() == MotionEvent.ACTION_UP && onPhotoTapListener != null) {
            Drawable d = getDrawable();
            if (d != null) {
                RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                getImageMatrix().mapRect(rect);
                if (rect.contains(event.getX(), event.getY()) && rect.width() > 0 && rect.height() > 0) {
                    onPhotoTapListener.onPhotoTap(this, (event.getX() - rect.left) / rect.width(),
                            (event.getY() - rect.top) / rect.height());
                }
            }
        }
        return super.onTouchEvent(event) || onPhotoTapListener != null;
    }
}
