/*
 * Draws from four fields (title, unit, max, progress) that come from XML attributes in the
 * constructor or from the chained setters. None of the setters redraws, so a caller sets the
 * values and then calls show() to invalidate. The arc rectangle and the filled share are worked
 * out again in every onDraw from the current size, so the view keeps no layout state between
 * frames.
 */
package com.weldaro.rider.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.weldaro.rider.R;

/**
 * An open arc chart: a grey track of 270 degrees with the progress part drawn over it in orange,
 * the value in the middle and the title below. Values come as numbers or numeric text (hours);
 * text that is no number counts as 0. Setters chain; show() redraws.
 */
public class ArcProgressView extends View {

    /**
     * Canvas angles run clockwise from three o'clock, so starting at 135 and sweeping 270 ends at
     * 405, that is 45: the arc leaves a 90-degree gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private String title = "";
    private String unit = "";
    private float max;
    private float progress;

    public ArcProgressView(Context context) {
        this(context, null);
    }

    public ArcProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(8 * density);
        trackPaint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
        // Copies the track's stroke style and width before the colour is overridden, so both arcs
        // have the same thickness and lie on the same path.
        progressPaint.set(trackPaint);
        progressPaint.setColor(Color.rgb(0xFF, 0x7F, 0x00));
        textPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArcProgressView);
            title = TextUtils.isEmpty(a.getString(R.styleable.ArcProgressView_chart_title)) ? "" : a.getString(R.styleable.ArcProgressView_chart_title);
            unit = TextUtils.isEmpty(a.getString(R.styleable.ArcProgressView_progress_unit)) ? "" : a.getString(R.styleable.ArcProgressView_progress_unit);
            // A missing attribute leaves max at 0, which onDraw turns into an empty progress arc.
            max = a.getFloat(R.styleable.ArcProgressView_max_progress, 0f);
            progress = a.getFloat(R.styleable.ArcProgressView_current_progress, 0f);
            a.recycle();
        }
    }

    public ArcProgressView setTitle(String title) {
        this.title = title == null ? "" : title;
        return this;
    }

    public ArcProgressView setMax(String max) {
        this.max = parse(max);
        return this;
    }

    public ArcProgressView setProgress(String progress) {
        this.progress = parse(progress);
        return this;
    }

    public ArcProgressView setProgress(int progress) {
        this.progress = progress;
        return this;
    }

    public void show() {
        invalidate();
    }

    private static float parse(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0f : Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke straddles the rectangle's edge, so insetting by the full stroke width keeps
        // it inside the view; a 200x160 view with a 16px stroke gets size 128 and a rectangle from
        // (36,16) to (164,144).
        float inset = trackPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        if (size <= 0) {
            return;
        }
        arcRect.set((getWidth() - size) / 2, inset, (getWidth() + size) / 2, inset + size);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        // Progress 6 of max 8 gives 0.75, a 202.5-degree sweep; progress above max is capped at
        // the full arc, and max of 0 or less leaves the arc grey.
        float share = max > 0 ? Math.min(progress / max, 1f) : 0f;
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * share, false, progressPaint);
        // A whole value drops its decimals: 7.0 with unit "h" shows "7h", and 7.5 shows "7.5h".
        String value = (progress == (int) progress ? String.valueOf((int) progress) : String.valueOf(progress)) + unit;
        canvas.drawText(value, arcRect.centerX(), arcRect.centerY(), textPaint);
        // Both texts use their y as the baseline, so the value sits just above the centre and the
        // title just above the rectangle's bottom edge, inside the open gap.
        canvas.drawText(title, arcRect.centerX(), arcRect.bottom, textPaint);
    }
}
