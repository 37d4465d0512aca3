// Stand-in for the mini-app/H5 container framework's H5ViewProvider (com.alipay.mobile.nebula.provider): TODO
package com.alipay.mobile.nebula.provider;

public interface H5ViewProvider {
    default com.alipay.mobile.nebula.view.H5NavMenuView createNavMenu() { return null; }
    default com.alipay.mobile.nebula.view.H5PullHeaderView createPullHeaderView(android.content.Context arg0, android.view.ViewGroup arg1) { return null; }
    default com.alipay.mobile.nebula.view.H5TitleView createTitleView(android.content.Context arg0) { return null; }
    default Object createToolMenuView() { return null; }
    default Object createToolView(android.content.Context arg0) { return null; }
    default com.alipay.mobile.nebula.view.H5WebContentView createWebContentView(android.content.Context arg0) { return null; }
    static com.alipay.mobile.nebula.provider.H5ViewProvider getProvider(String arg0) { return null; }
}
