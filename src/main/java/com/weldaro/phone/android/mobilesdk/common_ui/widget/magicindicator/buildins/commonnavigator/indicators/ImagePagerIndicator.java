/*
 * Draws a bar 3dp tall along the bottom of this view, under the span last given by onPageSelected;
 * each call stores the edges and invalidates. Mode and type only shape the bar: any unknown mode
 * draws like MODE_MATCH_EDGE, and any type but 2 gives square ends.
 */
package com.weldaro.phone.android.mobilesdk.common_ui.widget.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * Bar at the bottom under the current title. Mode 0 spans the whole title, 1 the title less its
 * side margins and 2 a fixed short bar centred under it; type 2 draws it with round ends.
 */
public class ImagePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private int mode = MODE_MATCH_EDGE;
    private int type;
    private int titleLeft;
    private int titleRight;

    public ImagePagerIndicator(Context context) {
        super(context);
        paint.setColor(Color.parseColor("#333333"));
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    @Override
    public void onPageSelected(int position, int titleLeft, int titleRight) {
        this.titleLeft = titleLeft;
        this.titleRight = titleRight;
        invalidate();
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both edges start at 0, so nothing is drawn before the first selection; a zero-width
        // title is skipped too.
        if (titleRight <= titleLeft) {
            return;
        }
        float height = dp(3);
        float left = titleLeft;
        float right = titleRight;
        if (mode == MODE_WRAP_CONTENT) {
            // For example, a title at 100..300 on a density-2 screen gives a bar at 120..280.
            left += dp(10);
            right -= dp(10);
        } else if (mode == MODE_EXACTLY) {
            // The same title gives 180..220 here, whatever the title's width.
            float center = (titleLeft + titleRight) / 2f;
            left = center - dp(10);
            right = center + dp(10);
        }
        bar.set(left, getHeight() - height, right, getHeight());
        if (type == 2) {
            // A radius of half the height turns the ends into semicircles.
            canvas.drawRoundRect(bar, height / 2, height / 2, paint);
        } else {
            canvas.drawRect(bar, paint);
        }
    }
}
