/*
 * Draws a horizontal progress bar: setProgress clamps and stores a value, invalidate asks for a
 * redraw, and onDraw paints the full track and then a filled part sized to that value.
 */
package com.milavan.component.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin bar showing a group's loading progress (0-100).
 */
public class CNProgressView extends View {

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress = 0;

    public CNProgressView(Context context) {
        this(context, null);
    }

    public CNProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setColor(0xFFE5E5E5);
        bar.setColor(0xFF1E88E5);
    }

    /**
     * Values outside 0-100 are clamped.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        // Without invalidate the new value would show only on the next unrelated redraw.
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, h, track);
        // Drawn after the track so it covers it; e.g. a width of 300 at progress 40 fills 300 * 40
        // / 100f = 120 px.
        canvas.drawRect(0, 0, w * progress / 100f, h, bar);
    }
}
