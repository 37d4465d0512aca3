/*
 * Chooses the workspace bundle script on each getBundleUrl call. When the application instance
 * reports retail mode it returns the retail home script; otherwise it returns the workshop view.
 * Both constructors only delegate to AbsFlashWeexContainer.
 */
package com.weldaro.rider.weex.container;

import android.content.Context;
import android.util.AttributeSet;

import com.weldaro.rider.app.DwdRiderApplication;

/**
 * 车间的weex容器
 *
 */

public class WorkspaceWeexContainer extends AbsFlashWeexContainer {

    public WorkspaceWeexContainer(Context context) {
        super(context);
    }

    public WorkspaceWeexContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getBundleUrl() {
        return DwdRiderApplication.getInstance().isRetail() ? "retail/home/work-home.js" : "workShop/WorkShopView.js";
    }

}
