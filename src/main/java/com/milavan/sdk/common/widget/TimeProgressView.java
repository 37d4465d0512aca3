/*
 * Draws a ring whose arc is the fraction progress over max, starting at the top and going
 * clockwise, over an optional full pale ring, with an optional dot at the arc's end. Setters
 * change only flags and ask for a redraw. animateProgress drives progress with a linear
 * ValueAnimator that redraws on each frame. Overtime mode changes only the arc and dot colour, and
 * the next animateProgress call clears it.
 */
package com.milavan.sdk.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The ring of a pickup's time window: the share of the window used so far (or, in reverse mode,
 * still left), a lighter shade for the rest, a dot at the progress end, and red once the window is
 * over (overtime mode).
 */
public class TimeProgressView extends View {

    private static final int COLOR_PROGRESS = 0xFF1E88E5;
    private static final int COLOR_SHADE = 0xFFBBDEFB;
    private static final int COLOR_OVERTIME = 0xFFE53935;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Starts at 100. setMax keeps it at least 1, so the share never divides by zero.
     */
    private float max = 100;
    private float progress;
    private boolean reverseMode;
    private boolean drawProgressKeepMax;
    private boolean drawProgressShadeEffect = true;
    private boolean drawIndicator = true;
    private boolean overTime;
    private ValueAnimator animator;

    public TimeProgressView(Context context) {
        this(context, null);
    }

    public TimeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setMax(int max) {
        this.max = Math.max(1, max);
        invalidate();
    }

    public void setReverseMode(boolean reverseMode) {
        this.reverseMode = reverseMode;
        invalidate();
    }

    public void setIsDrawProgressKeepMax(boolean keepMax) {
        this.drawProgressKeepMax = keepMax;
        invalidate();
    }

    public void setIsDrawProgressShadeEffect(boolean shade) {
        this.drawProgressShadeEffect = shade;
        invalidate();
    }

    public void setIsDrawIndicator(boolean drawIndicator) {
        this.drawIndicator = drawIndicator;
        invalidate();
    }

    /** Turns the ring to the overtime colour; the type tells the screen (0 cabinet pickup). */
    public void openOverTimeMode(int type) {
        overTime = true;
        invalidate();
    }

    /** Runs the progress from `from` to `to` (seconds of the window) over durationMillis. */
    public void animateProgress(long from, long to, int durationMillis) {
        animateCancel();
        overTime = false;
        // Max only grows here: with max 100 and to 150 it becomes 150, so progress 75 then draws
        // as half a ring.
        max = Math.max(max, to);
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(Math.max(0, durationMillis));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void animateCancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the animator so it stops invalidating a detached view.
        animateCancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the shorter side, at least 4 px, so a 120 px view gets 10 px.
        // Insetting the bounds by the stroke keeps the arc, and the dot whose radius equals the
        // stroke, inside the view.
        float stroke = Math.max(4, Math.min(getWidth(), getHeight()) / 12f);
        paint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // With max 100 and progress 25 the share is 0.25, a 90-degree arc; reverse mode makes it
        // 0.75, or 270 degrees. Progress outside 0..max is clamped.
        float share = drawProgressKeepMax ? 1f : Math.min(1f, Math.max(0f, progress / max));
        if (reverseMode && !drawProgressKeepMax) {
            share = 1f - share;
        }
        if (drawProgressShadeEffect) {
            paint.setColor(COLOR_SHADE);
            canvas.drawArc(bounds, 0, 360, false, paint);
        }
        paint.setColor(overTime ? COLOR_OVERTIME : COLOR_PROGRESS);
        float sweep = 360 * share;
        canvas.drawArc(bounds, -90, sweep, false, paint);
        if (drawIndicator && sweep > 0) {
            // Angle 0 is at three o'clock and grows clockwise, so sweep minus 90 marks the arc's
            // end: a 90-degree sweep puts the dot at three o'clock.
            double angle = Math.toRadians(sweep - 90);
            float cx = bounds.centerX() + (float) (Math.cos(angle) * bounds.width() / 2);
            float cy = bounds.centerY() + (float) (Math.sin(angle) * bounds.height() / 2);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, stroke, paint);
            paint.setStyle(Paint.Style.STROKE);
        }
    }
}
