/*
 * Acts as the H5 container's view provider and supplies only a custom title bar. It carries the
 * showTitleBar flag from H5Util into each CourierH5TitleView it creates, and every other factory
 * returns null.
 */
package com.milavan.sdk.common.webview;

import android.content.Context;
import android.view.ViewGroup;

import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.view.H5NavMenuView;
import com.alipay.mobile.nebula.view.H5PullHeaderView;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.view.H5ToolBarView;
import com.alipay.mobile.nebula.view.H5ToolMenuView;
import com.alipay.mobile.nebula.view.H5WebContentView;

public class CourierH5View implements H5ViewProvider {
    /**
     * Held for the life of the provider and passed unchanged to every title view it builds.
     */
    private String showTitleBar;

    public CourierH5View(String showTitleBar) {
        this.showTitleBar = showTitleBar;
    }
    @Override
    public H5TitleView createTitleView(Context context) {
        return new CourierH5TitleView(context, showTitleBar);
    }

    @Override
    public H5ToolBarView createToolView(Context context) {
        // Null here and in the factories below means this provider offers only the title bar.
        return null;
    }

    @Override
    public H5ToolMenuView createToolMenuView() {
        return null;
    }

    @Override
    public H5NavMenuView createNavMenu() {
        return null;
    }

    @Override
    public H5PullHeaderView createPullHeaderView(Context context, ViewGroup viewGroup) {
        return null;
    }

    @Override
    public H5WebContentView createWebContentView(Context context) {
        return null;
    }
}
