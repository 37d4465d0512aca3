package com.weldaro.phone.android.mobilesdk.common_ui.widget.magicindicator.buildins.commonnavigator.abs;

/**
 * The mark under the current tab; given the left and right edge of the selected title.
 */
public interface IPagerIndicator {
    void onPageSelected(int position, int titleLeft, int titleRight);
}
