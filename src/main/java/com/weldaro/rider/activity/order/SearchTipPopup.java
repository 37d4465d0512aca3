package com.weldaro.rider.activity.order;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.weldaro.rider.R;

/**
 * Tip shown under the title bar of the address search while the "SEARCH_ADDRESS_TIP_KEY" flag
 * is set; a tap on it closes it.
 */
public class SearchTipPopup extends PopupWindow {

    public SearchTipPopup(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.dwd_search_address_tip, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Shows the tip right below parent, the title bar.
     */
    public void show(View parent) {
        if (!isShowing()) {
            showAsDropDown(parent);
        }
    }
}
