/*
 * A list-row view that shows a status text, a tip and a time, plus a bottom divider that can be
 * hidden. Its view fields start null and are filled in by the subclass once the layout is
 * inflated, so the setters work only after inflation.
 */
package com.weldaro.rider.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * <p/>
 * 外卖运营 item
 */
public class TakeOutOperationsItem extends RelativeLayout {
    TextView timeView;
    TextView textView;
    TextView tipsView;
    View bottomLineView;

    public TakeOutOperationsItem(Context context) {
        super(context);

    }

    public TakeOutOperationsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns early in the layout editor preview, where the child view fields may not be bound.
     */
    public void setValue(String text, String tips, String time) {

        if (isInEditMode()) {
            return;
        }
        tipsView.setText(tips);
        textView.setText(text);
        timeView.setText(time);
    }

    public void setBottomLineVisibility(boolean visibility) {
        // GONE rather than INVISIBLE, so a hidden divider takes no space in the row.
        bottomLineView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setStatusTextColor(int color) {
        textView.setTextColor(color);
    }
}
