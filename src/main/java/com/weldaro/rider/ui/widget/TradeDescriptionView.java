/*
 * Builds a vertical list of small text rows, one per string, each led by a dot icon drawn at half
 * its minimum size. setItems stores the strings and the context used for every resource lookup, so
 * it must run before setValues, which creates and adds the rows.
 */
package com.weldaro.rider.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.rider.R;

import java.util.List;

public class TradeDescriptionView extends LinearLayout {
    private List<String>items;
    private Context context;

    public TradeDescriptionView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public TradeDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }


    /**
     * Rows are inserted at indexes 0 to n-1 and existing children are not removed, so a second
     * call places a new set above the old one. The top and bottom padding of 3 and 10 are raw
     * pixels, unlike the 4dp gap to the dot.
     */
    public void setValues(){
        int count = items.size();
        for(int i = 0;i < count;i++){
            TextView textView = new TextView(context);


            textView.setCompoundDrawables(getDrawable(),null,null,null);
            textView.setText(items.get(i));
            textView.setTextSize(12.0f);
            textView.setTextColor(context.getResources().getColor(R.color.light_black_color));
            textView.setCompoundDrawablePadding(DisplayUtil.dip2px(context,4.0f));
            textView.setPadding(0,3,0,10);
            addView(textView,i);
        }

    }


    public Drawable getDrawable(){
        Drawable drawable = context.getResources().getDrawable(R.drawable.dwd_account_unselected_dot);

        // setCompoundDrawables draws with the bounds as given; a 20x20 minimum gives a 10x10 dot.
        drawable.setBounds(0,0,drawable.getMinimumWidth()/2,drawable.getMinimumHeight()/2);
        return drawable;
    }

    public void setItems(List<String>items, Context context) {
        this.items = items;
        this.context = context;
    }
}
