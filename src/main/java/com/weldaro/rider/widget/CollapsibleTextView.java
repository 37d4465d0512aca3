package com.weldaro.rider.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * A text line that starts collapsed to {@link #COLLAPSED_LINES} lines with an ellipsis; a tap
 * shows the whole text, another tap collapses it again.
 */
public class CollapsibleTextView extends TextView implements View.OnClickListener {

    public static final int COLLAPSED_LINES = 2;

    private boolean expanded;

    public CollapsibleTextView(Context context) {
        super(context);
        setEllipsize(android.text.TextUtils.TruncateAt.END);
        setMaxLines(COLLAPSED_LINES);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}
