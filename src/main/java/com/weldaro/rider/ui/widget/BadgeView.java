/*
 * Sets all of its styling in the constructor, so a caller only sets the count as text: white,
 * centred, 10sp text on a red rounded background, with 4dp side padding and no vertical padding.
 */
package com.weldaro.rider.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;

/**
 * A count shown as white text on a red pill, as on a menu entry with unread items.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(DisplayUtil.dip2px(context, 9));
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        int padding = DisplayUtil.dip2px(context, 4);
        setPadding(padding, 0, padding, 0);
        // Keeps a one-digit count at least 18dp wide, while longer counts widen the pill.
        setMinWidth(DisplayUtil.dip2px(context, 18));
    }
}
