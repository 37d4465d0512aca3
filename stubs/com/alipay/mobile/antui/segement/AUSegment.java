// Stand-in for the AntUI widgets's AUSegment (com.alipay.mobile.antui.segement): a row of tabs, named by the string array of the
// layout's android:entries; a click selects the tab and tells the listener its index.
package com.alipay.mobile.antui.segement;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AUSegment extends LinearLayout {
    private TabSwitchListener tabSwitchListener;

    public interface TabSwitchListener {
        void onTabClick(int index, View updateDataView);
    }

    public AUSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int entries = attrs == null ? 0 : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "entries", 0);
        CharSequence[] names = entries == 0 ? new CharSequence[0] : context.getResources().getTextArray(entries);
        for (int i = 0; i < names.length; i++) {
            final int index = i;
            TextView tab = new TextView(context);
            tab.setText(names[i]);
            tab.setPadding(32, 24, 32, 24);
            tab.setSelected(i == 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < getChildCount(); j++) {
                        getChildAt(j).setSelected(j == index);
                    }
                    if (tabSwitchListener != null) {
                        tabSwitchListener.onTabClick(index, v);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setTabSwitchListener(TabSwitchListener listener) {
        this.tabSwitchListener = listener;
    }
}
