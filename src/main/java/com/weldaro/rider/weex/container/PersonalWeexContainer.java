/*
 * Supplies the fixed relative script path account/PersonalCenterView.js as this container's
 * bundle; both constructors only delegate to AbsFlashWeexContainer.
 */
package com.weldaro.rider.weex.container;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 个人中心的weex容器
 *
 */

public class PersonalWeexContainer extends AbsFlashWeexContainer {

    public PersonalWeexContainer(Context context) {
        super(context);
    }

    public PersonalWeexContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public String getBundleUrl() {
        return "account/PersonalCenterView.js";
    }
}
