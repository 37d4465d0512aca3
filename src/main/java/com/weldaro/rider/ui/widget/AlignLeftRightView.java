package com.weldaro.rider.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;

/**
 * Column of "name:value" rows: the name is aligned to the left edge and the value to the right
 * edge. Rows are 14dp text with 15dp between them.
 */
public class AlignLeftRightView extends LinearLayout {

    public AlignLeftRightView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public AlignLeftRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Replaces the rows; each description is split at its last ':' into name and value. */
    public void setDescriptions(String[] descriptions) {
        removeAllViews();
        if (descriptions == null) {
            return;
        }
        for (int i = 0; i < descriptions.length; i++) {
            String text = descriptions[i] == null ? "" : descriptions[i];
            int split = text.lastIndexOf(':');
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            row.addView(newText(split < 0 ? text : text.substring(0, split), Gravity.LEFT),
                    new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            row.addView(newText(split < 0 ? "" : text.substring(split + 1), Gravity.RIGHT),
                    new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.topMargin = i == 0 ? 0 : DisplayUtil.dp2px(getContext(), 15);
            addView(row, lp);
        }
    }

    private TextView newText(String text, int gravity) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tv.setIncludeFontPadding(false);
        tv.setGravity(gravity);
        tv.setText(text);
        return tv;
    }
}
