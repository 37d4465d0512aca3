/*
 * Builds a toolbar entry in code: a text label with a small oval dot over its top-end corner
 * inside a FrameLayout. The dot starts hidden, showRedPoint reveals it, and the click handler
 * hides it before routing to the message box.
 */
package com.milavan.sdk.user;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.router.routes.URLMaps;

/**
 * The toolbar's message entry: a "消息" label with a red point for unread messages. A tap opens
 * the message box and clears the point.
 */
public class MessageCenterMenu extends FrameLayout {

    private final View redPoint;

    public MessageCenterMenu(Context context) {
        this(context, null);
    }

    public MessageCenterMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView label = new TextView(context);
        label.setText("消息");
        label.setPadding(16, 8, 16, 8);
        addView(label);

        // The dot is a red oval drawable kept GONE until showRedPoint is called, so it takes no
        // space while there is nothing unread.
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xFFE53935);
        redPoint = new View(context);
        redPoint.setBackground(dot);
        redPoint.setVisibility(GONE);
        // Eight dp turned into pixels: on a density-2.0 screen, size is (int) (8 * 2.0) = 16 px
        // square.
        int size = (int) (8 * context.getResources().getDisplayMetrics().density);
        addView(redPoint, new LayoutParams(size, size, Gravity.TOP | Gravity.END));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The point is cleared before navigating, so it is already gone when the user
                // comes back; in this class only showRedPoint sets it visible again.
                redPoint.setVisibility(GONE);
                Phoenix.navigation(getContext(), URLMaps.MESSAGE_BOX).start();
            }
        });
    }

    public void showRedPoint() {
        redPoint.setVisibility(VISIBLE);
    }
}
