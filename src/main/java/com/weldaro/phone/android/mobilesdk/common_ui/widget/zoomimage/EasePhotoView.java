/*
 * ImageView that builds a PhotoViewAttacher on itself for zoom and taps, and has it refit each
 * newly set drawable.
 */
package com.weldaro.phone.android.mobilesdk.common_ui.widget.zoomimage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that can be zoomed and tapped (see PhotoViewAttacher).
 */
public class EasePhotoView extends ImageView {

    private final PhotoViewAttacher attacher;

    public EasePhotoView(Context context) {
        this(context, null);
    }

    public EasePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoViewAttacher(this);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor can call this for an android:src attribute before the attacher
        // field is assigned, so it is null then.
        if (attacher != null) {
            attacher.update();
        }
    }
}
