/*
 * Supplies the fixed relative script path expressLife/ExpressLifeView.js as this container's
 * bundle; both constructors only pass their arguments through to AbsFlashWeexContainer.
 */
package com.weldaro.rider.weex.container;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ExpressLife页面的weex容器
 *
 */

public class ExpressLifeWeexContainer extends AbsFlashWeexContainer {

    public ExpressLifeWeexContainer(Context context) {
        super(context);
    }

    public ExpressLifeWeexContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public String getBundleUrl() {
        return "expressLife/ExpressLifeView.js";
    }

}
