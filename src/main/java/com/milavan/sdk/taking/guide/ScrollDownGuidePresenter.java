package com.milavan.sdk.taking.guide;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.BasePresenter;

/**
 * The guide shown as one page to scroll down: opening it is going through it, so start() records
 * has_shown_guide, the key HomeActivity reads.
 */
public class ScrollDownGuidePresenter implements BasePresenter {

    @Override
    public void start() {
        CourierSDK.instance().preferences().edit().putBoolean(GuideActivity.HAS_SHOWN_GUIDE, true).apply();
    }
}
