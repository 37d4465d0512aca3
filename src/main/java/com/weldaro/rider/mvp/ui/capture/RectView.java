/*
 * setRect stores the band and calls invalidate, so the next onDraw repaints the overlay. Until a
 * Rect has been set, onDraw draws nothing.
 */
package com.weldaro.rider.mvp.ui.capture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay of the scan screen: shades everything outside the scan band set by setRect (screen
 * pixels) and outlines the band.
 */
public class RectView extends View {

    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect rect;

    public RectView(Context context) {
        this(context, null);
    }

    public RectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 0x60000000 is black at alpha 0x60, about 38% opaque, so the camera preview still shows
        // through the shade.
        maskPaint.setColor(0x60000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
    }

    public void setRect(Rect rect) {
        // The Rect is kept by reference; later changes to it appear only after another invalidate.
        this.rect = rect;
        invalidate();
    }

    public Rect getRect() {
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rect == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // Four strips tile the area outside the band without overlap: full-width strips above and
        // below it, plus left and right strips between rect.top and rect.bottom. Example: a
        // 1080x1920 view with a band of (140,600,940,1400) shades rows 0-600 and 1400-1920, and
        // columns 0-140 and 940-1080 between rows 600 and 1400.
        canvas.drawRect(0, 0, width, rect.top, maskPaint);
        canvas.drawRect(0, rect.top, rect.left, rect.bottom, maskPaint);
        canvas.drawRect(rect.right, rect.top, width, rect.bottom, maskPaint);
        canvas.drawRect(0, rect.bottom, width, height, maskPaint);
        // The outline is drawn last so it sits on top of the shading at the band's edges.
        canvas.drawRect(rect, framePaint);
    }
}
