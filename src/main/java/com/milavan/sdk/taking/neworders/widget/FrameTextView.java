/*
 * Draws a text view with a rounded-corner outline, but only while it holds text. The constructor
 * reads the outline color and corner radius from styled attributes and sets up a stroke paint.
 * onSizeChanged rebuilds the outline rectangle, and onDraw strokes it after the normal text
 * drawing. The setters store a new color or radius and invalidate, so the next draw uses them.
 */
package com.milavan.sdk.taking.neworders.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.milavan.sdk.taking.R;

public class FrameTextView extends AppCompatTextView {

    /**
     * Opaque gray used when the layout gives no frame_color attribute.
     */
    private static final int DEFAULT_FRAME_COLOR = 0xFF9b9b9b;
    /**
     * Stroke width in raw pixels, not scaled by density and not read from attributes.
     */
    private static final int DEFAULT_FRAME_WIDTH = 2;
    private static final int DEFAULT_RADIUS = 4;

    private int frameColor;
    private int frameWidth;
    private int radius;

    private Paint framePaint;
    private RectF frameRectF;

    public FrameTextView(Context context) {
        this(context, null);
    }

    public FrameTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FrameTextView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FrameTextView, defaultStyle, defaultStyle);
        frameColor = typedArray.getColor(R.styleable.FrameTextView_frame_color, DEFAULT_FRAME_COLOR);
        // The radius is in pixels after getDimensionPixelSize converts the attribute; the fallback
        // is 4 px.
        radius = typedArray.getDimensionPixelSize(R.styleable.FrameTextView_frame_radius, DEFAULT_RADIUS);
        typedArray.recycle();

        frameWidth = DEFAULT_FRAME_WIDTH;
        framePaint = new Paint();
        framePaint.setAntiAlias(true);
        framePaint.setStrokeWidth(frameWidth);
        framePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Each edge is inset by frameWidth so the stroke, which is centered on the path, stays
        // inside the view; e.g. a 100x40 view with width 2 gives the rectangle (2,2)-(98,38).
        frameRectF = new RectF(frameWidth, frameWidth, w - frameWidth, h - frameWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Empty text draws no frame, so the outline appears only when there is content.
        if (getText().length() > 0) {
            // The color is applied on every draw, so setFrameColor only has to store the value and
            // invalidate.
            framePaint.setColor(frameColor);
            canvas.drawRoundRect(frameRectF, radius, radius, framePaint);
        }
    }

    public void setFrameColor(@ColorInt int frameColor) {
        this.frameColor = frameColor;

        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;

        invalidate();
    }

}
