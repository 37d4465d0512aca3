/*
 * Draws a stroked square marker over the camera preview: startFocus places and shows it in white,
 * onFocusSuccess or onFocusFailed recolours it, and one shared hide Runnable posted on the view's
 * handler hides it later. Each of the three calls cancels the pending hide before posting a new
 * one, so the latest call decides when the marker disappears.
 */
package com.milavan.wireless.imgservice.mutil_img.view.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The focus marker: a square shown where the user tapped, green when focus succeeded, red when it
 * failed, hidden a moment later.
 */
public class FocusImageView extends ImageView {

    /**
     * Side of the marker in dp; startFocus multiplies it by display density, e.g. 64 × 2.0 = 128
     * px.
     */
    private static final int SIZE_DP = 64;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public FocusImageView(Context context) {
        this(context, null);
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // A 3 dp stroke converted to pixels; onDraw insets the square by half of it so the whole
        // line stays inside the view bounds.
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        setVisibility(GONE);
    }

    /** Shows the marker centred on the point (in the parent's coordinates). */
    public void startFocus(int x, int y) {
        int size = (int) (SIZE_DP * getResources().getDisplayMetrics().density);
        removeCallbacks(hide);
        // Translation is added to the laid-out position, so subtracting getLeft and half the size
        // centres the square on x, e.g. x = 300, size 128 and left 0 give 236.
        setTranslationX(x - size / 2f - getLeft());
        setTranslationY(y - size / 2f - getTop());
        if (getLayoutParams() != null) {
            getLayoutParams().width = size;
            getLayoutParams().height = size;
            requestLayout();
        }
        paint.setColor(Color.WHITE);
        setVisibility(VISIBLE);
        invalidate();
        // Without a focus result the marker hides after 3 s; a result shortens that to 1 s from
        // the moment it arrives.
        postDelayed(hide, 3000);
    }

    public void onFocusSuccess() {
        paint.setColor(Color.GREEN);
        invalidate();
        removeCallbacks(hide);
        postDelayed(hide, 1000);
    }

    public void onFocusFailed() {
        paint.setColor(Color.RED);
        invalidate();
        removeCallbacks(hide);
        postDelayed(hide, 1000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth() / 2;
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, paint);
    }
}
