/*
 * Holds the centre and two radii as plain fields that only onDraw reads. The setters do not
 * invalidate, so after changing any of them the caller must call invalidate() for the change to
 * appear.
 */
package com.weldaro.rider.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Map overlay marking a work or order range: a filled, outlined circle of the given radius around
 * (centerX, centerY), and an inner circle of centerRadius. Sizes are in pixels of this view.
 */
public class CircleView extends View {

    private float centerX;
    private float centerY;
    private float radius;
    private float centerRadius;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0x1a1e90ff);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Only the outline width is scaled by screen density; the centre and both radii stay raw
        // pixels.
        strokePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        strokePaint.setColor(0xff1e90ff);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setColor(0x331e90ff);
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setCenterRadius(float centerRadius) {
        this.centerRadius = centerRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A radius of 0 or less skips the outer circle; the fill is drawn before the outline so
        // the outline stays on top.
        if (radius > 0) {
            canvas.drawCircle(centerX, centerY, radius, fillPaint);
            canvas.drawCircle(centerX, centerY, radius, strokePaint);
        }
        // Drawn last, over the outer fill, and checked on its own, so the inner circle still shows
        // when radius is 0.
        if (centerRadius > 0) {
            canvas.drawCircle(centerX, centerY, centerRadius, centerPaint);
        }
    }
}
