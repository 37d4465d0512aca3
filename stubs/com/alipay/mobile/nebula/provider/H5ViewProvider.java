// Stand-in for the H5 container (Nebula)'s H5ViewProvider (com.alipay.mobile.nebula.provider): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebula.provider;

public interface H5ViewProvider {
    default com.alipay.mobile.nebula.view.H5NavMenuView createNavMenu() { return null; }
    default com.alipay.mobile.nebula.view.H5PullHeaderView createPullHeaderView(android.content.Context arg0, android.view.ViewGroup arg1) { return null; }
    default com.alipay.mobile.nebula.view.H5TitleView createTitleView(android.content.Context arg0) { return null; }
    default com.alipay.mobile.nebula.view.H5ToolMenuView createToolMenuView() { return null; }
    default com.alipay.mobile.nebula.view.H5ToolBarView createToolView(android.content.Context arg0) { return null; }
    default com.alipay.mobile.nebula.view.H5WebContentView createWebContentView(android.content.Context arg0) { return null; }
}
