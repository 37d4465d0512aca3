/*
 * Draws two filled white sine waves of different transparency along the bottom edge. Each onDraw
 * moves both phases by a fixed step and requests the next animation frame, so the waves keep
 * moving for as long as frames are drawn.
 */
package com.weldaro.rider.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Decoration under the wallet balance: two sine waves drifting sideways, redrawn every frame while
 * the view is attached.
 */
public class DynamicWaveView extends View {
    private static final float STRETCH_FACTOR = 0.02f;
    private static final int WAVE_HEIGHT_DP = 8;
    private static final int OFFSET_STEP_ONE = 7;
    private static final int OFFSET_STEP_TWO = 5;
    /**
     * One sine period in pixels: 2π / 0.02 ≈ 314.16, rounded to 314; the offsets wrap at this
     * value.
     */
    private static final int WAVE_PERIOD = (int) Math.round(2 * Math.PI / STRETCH_FACTOR);

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private int offsetOne;
    private int offsetTwo;

    public DynamicWaveView(Context context) {
        this(context, null);
    }

    public DynamicWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // With no size, nothing is drawn and no next frame is requested.
        if (width == 0 || height == 0) {
            return;
        }
        // At a density of 2 the amplitude is 16 px.
        float amplitude = WAVE_HEIGHT_DP * getResources().getDisplayMetrics().density;
        wavePaint.setAlpha(100);
        drawWave(canvas, width, height, amplitude, offsetOne);
        wavePaint.setAlpha(160);
        drawWave(canvas, width, height, amplitude, offsetTwo);
        // The steps differ, 7 and 5 px per frame, so the two waves slide against each other.
        offsetOne = (offsetOne + OFFSET_STEP_ONE) % WAVE_PERIOD;
        offsetTwo = (offsetTwo + OFFSET_STEP_TWO) % WAVE_PERIOD;
        postInvalidateOnAnimation();
    }

    private void drawWave(Canvas canvas, int width, int height, float amplitude, int offset) {
        wavePath.reset();
        wavePath.moveTo(0, height);
        for (int x = 0; x <= width; x++) {
            // y runs from height - 3·amplitude to height - amplitude, so with a 16 px amplitude
            // the crests sit 48 px and the troughs 16 px above the bottom.
            float y = (float) (amplitude * Math.sin((x + offset) * STRETCH_FACTOR)) + height - 2 * amplitude;
            wavePath.lineTo(x, y);
        }
        // Closing the path back along the bottom turns the curve into a shape filled below the
        // wave.
        wavePath.lineTo(width, height);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
    }
}
