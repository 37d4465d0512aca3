// Stand-in for the H5 container (Nebula)'s H5Page (com.alipay.mobile.h5container.api): an H5 page as plugins see it (its context, bridge, params and views); no page engine runs here, so a page that does not say otherwise has no views, params or data.
package com.alipay.mobile.h5container.api;

public interface H5Page extends H5CoreNode {
    /** Handles the page's exit. */
    interface H5PageHandler {
    }

    /** Handles a page's load error. */
    interface H5ErrorHandler {
    }

    /** Told when the page's title bar is ready. */
    interface H5TitleBarReadyCallback {
    }

    /**
     * Nebula declares these members without bodies, and a real page stores what its setters are
     * given. Every setter in this stub drops its argument, so getTitleBarReadyCallBack, getExtra
     * and getData still give null or zero after a set.
     */
    default void setHandler(H5PageHandler handler) { }
    default void setH5ErrorHandler(H5ErrorHandler handler) { }
    default void setTitleBarReadyCallBack(H5TitleBarReadyCallback callback) { }
    default H5TitleBarReadyCallback getTitleBarReadyCallBack() { return null; }

    default boolean addChild(com.alipay.mobile.h5container.api.H5CoreNode arg0) { return false; }
    default void applyParamsIfNeed() { }
    default void execJavaScript4EmbedView(String arg0, com.alipay.mobile.nebula.view.IH5EmbedViewJSCallback arg1) { }
    default boolean exitPage() { return false; }
    default boolean exitTabPage() { return false; }
    default com.alipay.mobile.nebula.webview.APWebViewClient getAPWebViewClient() { return null; }
    default String getAdvertisementViewTag() { return null; }
    default com.alipay.mobile.h5container.api.H5AvailablePageData getAvailablePageData() { return null; }
    /**
     * A Nebula page returns its JS bridge and its H5Context. Here both are null unless an
     * implementer overrides them, so calling a method on either result throws
     * NullPointerException.
     */
    default com.alipay.mobile.h5container.api.H5Bridge getBridge() { return null; }
    default android.view.View getContentView() { return null; }
    default com.alipay.mobile.h5container.api.H5Context getContext() { return null; }
    default com.alipay.mobile.h5container.api.H5Data getData() { return null; }
    default com.alipay.mobile.nebula.provider.H5EmbededViewProvider getEmbededViewProvider() { return null; }
    default Object getExtra(String arg0) { return null; }
    default com.alipay.mobile.nebula.view.H5LoadingView getH5LoadingView() { return null; }
    default com.alipay.mobile.nebula.view.H5TitleView getH5TitleBar() { return null; }
    default long getLastTouch() { return 0L; }
    default com.alipay.mobile.nebula.newembedview.H5NewEmbedViewProvider getNewEmbedViewProvider() { return null; }
    default android.view.View getNewEmbedViewRoot(com.alipay.mobile.nebula.embedviewcommon.H5NewEmbedBaseViewListener arg0) { return null; }
    default com.alipay.mobile.h5container.api.H5PageData getPageData() { return null; }
    default int getPageId() { return 0; }
    default android.os.Bundle getParams() { return null; }
    default com.alipay.mobile.h5container.api.H5CoreNode getParent() { return null; }
    default String getPerformance() { return null; }
    default com.alipay.mobile.h5container.api.H5PluginManager getPluginManager() { return null; }
    default String getRedirectUrl() { return null; }
    default android.view.View getRootView() { return null; }
    default com.alipay.mobile.h5container.api.H5Session getSession() { return null; }
    default String getShareUrl() { return null; }
    default String getTitle() { return null; }
    default String getUrl() { return null; }
    default String getVersion() { return null; }
    default android.view.ViewGroup getViewGroup() { return null; }
    default com.alipay.mobile.nebula.webview.APWebView getWebView() { return null; }
    default int getWebViewId() { return 0; }
    default boolean handleEvent(com.alipay.mobile.h5container.api.H5Event arg0, com.alipay.mobile.h5container.api.H5BridgeContext arg1) { return false; }
    default boolean hasContentBeforeRedirect() { return false; }
    default boolean ifContainsEmbedSurfaceView() { return false; }
    default boolean ifContainsEmbedView() { return false; }
    default boolean interceptEvent(com.alipay.mobile.h5container.api.H5Event arg0, com.alipay.mobile.h5container.api.H5BridgeContext arg1) { return false; }
    default boolean isTransparentTitleState() { return false; }
    default void loadDataWithBaseURL(String arg0, String arg1, String arg2, String arg3, String arg4) { }
    default void loadUrl(String arg0) { }
    default void onInitialize(com.alipay.mobile.h5container.api.H5CoreNode arg0) { }
    default boolean onInterceptError(String arg0, int arg1) { return false; }
    default void onPrepare(com.alipay.mobile.h5container.api.H5EventFilter arg0) { }
    default void onRelease() { }
    default boolean pageIsClose() { return false; }
    default boolean removeChild(com.alipay.mobile.h5container.api.H5CoreNode arg0) { return false; }
    default void replace(String arg0) { }
    default boolean scriptbizLoadedAndBridgeLoaded() { return false; }
    default void sendEvent(String arg0, Object arg1) { }
    default void sendEvent(String arg0, com.alibaba.fastjson.JSONObject arg1) { }
    default void sendExitEvent() { }
    default void setContainsEmbedSurfaceView(boolean arg0) { }
    default void setContainsEmbedView(boolean arg0) { }
    default void setContentBeforeRedirect(boolean arg0) { }
    default void setData(com.alipay.mobile.h5container.api.H5Data arg0) { }
    default void setExtra(String arg0, Object arg1) { }
    default void setExtra(String arg0, boolean arg1) { }
    default void setH5TitleBar(com.alipay.mobile.nebula.view.H5TitleView arg0) { }
    default void setNewEmbedViewRoot(android.view.View arg0) { }
    default void setPageId(int arg0) { }
    default void setParent(com.alipay.mobile.h5container.api.H5CoreNode arg0) { }
    default void setPerformance(String arg0) { }
    default void setRootView(android.view.View arg0) { }
    default void setTextSize(int arg0) { }
    default void setTitle(String arg0) { }
    default void setWebViewId(int arg0) { }
}
