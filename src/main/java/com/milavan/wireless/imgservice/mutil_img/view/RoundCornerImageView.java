/*
 * Clips the ImageView's drawing to a rounded rectangle the size of the view. The radius starts at
 * 4dp converted to pixels. setRadius takes pixels and redraws.
 */
package com.milavan.wireless.imgservice.mutil_img.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView clipped to rounded corners (radius 4dp unless set).
 */
public class RoundCornerImageView extends ImageView {

    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // At density 2 the default radius is 8px.
        radius = 4 * context.getResources().getDisplayMetrics().density;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Saving and restoring around the clip keeps it from affecting anything drawn later on the
        // same canvas.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
