/*
 * Hosts one CommonNavigator that fills this frame, and forwards page selections to it;
 * ViewPagerHelper.bind calls onPageSelected from a ViewPager listener. Setting a different
 * navigator removes the old view first, then attaches the new one and rebuilds it from its
 * adapter.
 */
package com.weldaro.phone.android.mobilesdk.common_ui.widget.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Tab strip host: shows its navigator and passes the pager's page changes on to it
 * (ViewPagerHelper.bind wires a ViewPager to it).
 */
public class MagicIndicator extends FrameLayout {
    private CommonNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        // Passing the same instance again returns here, so the navigator is not rebuilt.
        if (this.navigator == navigator) {
            return;
        }
        removeAllViews();
        this.navigator = navigator;
        if (navigator != null) {
            addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Rebuilds the titles and indicator, so a navigator whose adapter was set before
            // attaching shows them.
            navigator.notifyDataSetChanged();
        }
    }

    public CommonNavigator getNavigator() {
        return navigator;
    }

    public void onPageSelected(int position) {
        // With no navigator the selection is dropped, since nothing here stores it.
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }
}
