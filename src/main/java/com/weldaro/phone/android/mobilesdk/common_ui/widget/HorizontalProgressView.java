package com.weldaro.phone.android.mobilesdk.common_ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A flat bar filled to current / max in the progress colour over a grey track.
 */
public class HorizontalProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private double maxProgress = 100;
    private double currentProgress;
    private float animatedFraction = 1f;

    public HorizontalProgressView(Context context) {
        this(context, null);
    }

    public HorizontalProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#EEEEEE"));
        progressPaint.setColor(Color.parseColor("#FF7A00"));
    }

    public void setMaxProgress(double max) {
        this.maxProgress = max;
        invalidate();
    }

    public void setCurrentProgress(double current) {
        this.currentProgress = current;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    /** Fills the bar from empty to the current progress. */
    public void animRefresh() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float r = h / 2f;
        rect.set(0, 0, getWidth(), h);
        canvas.drawRoundRect(rect, r, r, trackPaint);
        double ratio = maxProgress <= 0 ? 0 : Math.max(0, Math.min(1, currentProgress / maxProgress)) * animatedFraction;
        if (ratio > 0) {
            rect.set(0, 0, (float) (getWidth() * ratio), h);
            canvas.drawRoundRect(rect, r, r, progressPaint);
        }
    }
}
