// Stand-in for the AntUI widgets's AUSingleTitleListItem (com.alipay.mobile.antui.tablelist): a list row view with a left title text and an arrow image.
package com.alipay.mobile.antui.tablelist;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AUSingleTitleListItem extends LinearLayout {
    private final TextView leftText;
    private final ImageView arrow;

    public AUSingleTitleListItem(Context context) {
        super(context);
        leftText = new TextView(context);
        arrow = new ImageView(context);
        addView(leftText);
        addView(arrow);
    }

    public String getLeftText() { return leftText.getText() == null ? null : leftText.getText().toString(); }
    public void setArrowImageVisibility(int visibility) { arrow.setVisibility(visibility); }
    public void setLeftText(String text) { leftText.setText(text); }
}
