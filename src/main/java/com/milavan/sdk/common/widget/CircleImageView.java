/*
 * Clips NetworkImageView's drawing to the largest circle that fits the view, centred in it.
 */
package com.milavan.sdk.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/** A network image clipped to a circle (avatars). */
public class CircleImageView extends NetworkImageView {

    /**
     * One Path is reset and reused on every draw, so onDraw allocates nothing.
     */
    private final Path clip = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // The radius is half the smaller side; a 100x60 view gets radius 30, centred at (50, 30).
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Saving before the clip and restoring after keeps the clip from affecting later drawing
        // on the same canvas.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
