/*
 * Two setters decide what the bar shows by replacing both the parts array and its colour array and
 * then invalidating. onDraw splits the full view width among the parts in proportion to their
 * size. The text rows are separate TextViews filled by setStatText and are not linked to the bar.
 */
package com.weldaro.rider.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One figure of the month: the value with its unit above its label, over a bar split in proportion:
 * the finished orders by kind (ordinary, koubei, senior, other), or the days done out of the days due.
 */
public class MonthStatView extends LinearLayout {

    private static final int[] ORDER_COLORS = {
            Color.rgb(0xFF, 0x7F, 0x00), Color.rgb(0x2E, 0x9B, 0xFF), Color.rgb(0x4C, 0xAF, 0x50), Color.rgb(0x9E, 0x9E, 0x9E)};

    private final TextView valueView;
    private final TextView labelView;
    private final Paint barPaint = new Paint();
    private double[] parts;
    private int[] colors;

    public MonthStatView(Context context) {
        this(context, null);
    }

    public MonthStatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // LinearLayout skips its own onDraw by default; without this line the bar would never be
        // drawn.
        setWillNotDraw(false);
        valueView = new TextView(context);
        labelView = new TextView(context);
        addView(valueView);
        addView(labelView);
    }

    public void setStatText(String value, String unit, String label) {
        // Plain concatenation, so a null value or unit shows as the text "null".
        valueView.setText(value + unit);
        labelView.setText(label);
    }

    public void setOrders(int ordinary, int koubei, int senior, int other) {
        parts = new double[]{ordinary, koubei, senior, other};
        colors = ORDER_COLORS;
        invalidate();
    }

    public void setDays(double due, double done) {
        // Done days come first, then the rest of the due days in grey; done above due makes the
        // rest negative, which onDraw counts as 0, so the bar is all orange.
        parts = new double[]{done, due - done};
        colors = new int[]{ORDER_COLORS[0], Color.rgb(0xDD, 0xDD, 0xDD)};
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (parts == null) {
            return;
        }
        // Negative parts count as zero here and again for each width: setOrders(3, 1, 0, 0) on a
        // 400px-wide view gives a total of 4 and bars of 300, 100, 0 and 0 pixels.
        double total = 0;
        for (double n : parts) {
            total += Math.max(n, 0);
        }
        if (total == 0) {
            return;
        }
        // A 4dp strip along the bottom edge; children are drawn after onDraw, so any text that
        // overlaps it stays on top.
        float barHeight = 4 * getResources().getDisplayMetrics().density;
        float left = 0;
        for (int i = 0; i < parts.length; i++) {
            float width = (float) (getWidth() * Math.max(parts[i], 0) / total);
            barPaint.setColor(colors[i]);
            canvas.drawRect(left, getHeight() - barHeight, left + width, getHeight(), barPaint);
            left += width;
        }
    }
}
