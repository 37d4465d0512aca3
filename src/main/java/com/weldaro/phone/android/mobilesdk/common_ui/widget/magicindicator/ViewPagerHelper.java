/*
 * Keeps an indicator in step with a pager: a listener forwards each later selection, and one
 * direct call covers the page already shown.
 */
package com.weldaro.phone.android.mobilesdk.common_ui.widget.magicindicator;

import android.support.v4.view.ViewPager;

/**
 * Keeps a MagicIndicator on the page a ViewPager shows.
 */
public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
        // The listener fires only on changes, so the current page is pushed once here.
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
