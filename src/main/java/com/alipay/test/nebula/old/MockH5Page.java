/*
 * Stands in for an H5Page that has no fields and no behaviour. Every action or setter discards its
 * arguments, and every query returns false, 0 or null. As a result, nothing stored through one
 * method is ever read back through its partner getter. Any caller that dereferences a returned
 * object, such as the bridge, context, web view or session, gets a NullPointerException.
 */
package com.alipay.test.nebula.old;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5AvailablePageData;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Context;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Data;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.nebula.embedviewcommon.H5NewEmbedBaseViewListener;
import com.alipay.mobile.nebula.newembedview.H5NewEmbedViewProvider;
import com.alipay.mobile.nebula.provider.H5EmbededViewProvider;
import com.alipay.mobile.nebula.view.H5LoadingView;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.view.IH5EmbedViewJSCallback;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;

public class MockH5Page implements H5Page {
    /**
     * Both exit methods return false, so the page never reports having exited.
     */
    @Override
    public boolean exitPage() {
        return false;
    }

    @Override
    public boolean exitTabPage() {
        return false;
    }

    /**
     * The lifecycle hooks onInitialize, onPrepare and onRelease do nothing, so calling them in any
     * order has no effect.
     */
    @Override
    public void onInitialize(H5CoreNode h5CoreNode) {

    }

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {

    }

    @Override
    public void onRelease() {

    }

    /**
     * The node tree calls link nothing: addChild and removeChild both return false, and getParent
     * stays null even after setParent.
     */
    @Override
    public boolean addChild(H5CoreNode h5CoreNode) {
        return false;
    }

    @Override
    public boolean removeChild(H5CoreNode h5CoreNode) {
        return false;
    }

    @Override
    public H5CoreNode getParent() {
        return null;
    }

    @Override
    public void setParent(H5CoreNode h5CoreNode) {

    }

    /**
     * Both event methods return false for every event and never use the bridge context, so no
     * reply goes back for an event routed here.
     */
    @Override
    public boolean interceptEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        return false;
    }

    @Override
    public boolean handleEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        return false;
    }

    @Override
    public H5AvailablePageData getAvailablePageData() {
        return null;
    }

    /**
     * The page id does not round-trip: setPageId drops its value and getPageId always returns 0.
     */
    @Override
    public int getPageId() {
        return 0;
    }

    @Override
    public void setPageId(int pageId) {

    }

    /**
     * sendEvent and the loading calls below (replace, loadUrl, loadDataWithBaseURL) drop their
     * input, and getUrl stays null after any of them.
     */
    @Override
    public void sendEvent(String action, JSONObject param) {

    }

    @Override
    public String getUrl() {
        return null;
    }

    /**
     * Title setters are ignored, so getTitle returns null even after setTitle.
     */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setTextSize(int textSize) {

    }

    @Override
    public void replace(String url) {

    }

    @Override
    public void loadUrl(String url) {

    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {

    }

    /**
     * The view accessors return null and setRootView stores nothing, so a caller cannot attach
     * this page to a layout.
     */
    @Override
    public View getRootView() {
        return null;
    }

    @Override
    public ViewGroup getViewGroup() {
        return null;
    }

    @Override
    public void setRootView(View view) {

    }

    @Override
    public void setH5TitleBar(H5TitleView h5TitleView) {

    }

    @Override
    public H5TitleView getH5TitleBar() {
        return null;
    }

    @Override
    public void setData(H5Data h5Data) {

    }

    @Override
    public H5Data getData() {
        return null;
    }

    /**
     * The bridge, context, web view client, web view and plugin manager are all null, so jsapi
     * calls cannot be routed through this page.
     */
    @Override
    public H5Bridge getBridge() {
        return null;
    }

    @Override
    public H5Context getContext() {
        return null;
    }

    @Override
    public APWebViewClient getAPWebViewClient() {
        return null;
    }

    @Override
    public APWebView getWebView() {
        return null;
    }

    /**
     * setWebViewId is dropped, so getWebViewId returns 0 whatever id was given.
     */
    @Override
    public void setWebViewId(int webViewId) {

    }

    @Override
    public int getWebViewId() {
        return 0;
    }

    @Override
    public H5PluginManager getPluginManager() {
        return null;
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public H5PageData getPageData() {
        return null;
    }

    @Override
    public Bundle getParams() {
        return null;
    }

    @Override
    public H5Session getSession() {
        return null;
    }

    @Override
    public H5LoadingView getH5LoadingView() {
        return null;
    }

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public void setHandler(H5PageHandler h5PageHandler) {

    }

    /**
     * Both embed view providers are null and setNewEmbedViewRoot is ignored, so
     * getNewEmbedViewRoot gives null for any listener.
     */
    @Override
    public H5EmbededViewProvider getEmbededViewProvider() {
        return null;
    }

    @Override
    public H5NewEmbedViewProvider getNewEmbedViewProvider() {
        return null;
    }

    @Override
    public void setNewEmbedViewRoot(View view) {

    }

    @Override
    public View getNewEmbedViewRoot(H5NewEmbedBaseViewListener h5NewEmbedBaseViewListener) {
        return null;
    }

    /**
     * The script is never run and the callback is never invoked, so a caller waiting on it never
     * gets an answer.
     */
    @Override
    public void execJavaScript4EmbedView(String script, IH5EmbedViewJSCallback ih5EmbedViewJSCallback) {

    }

    /**
     * Extras are not kept: getExtra returns null for every key, including one just passed to
     * setExtra.
     */
    @Override
    public void setExtra(String key, Object value) {

    }

    @Override
    public Object getExtra(String key) {
        return null;
    }

    @Override
    public String getPerformance() {
        return null;
    }

    @Override
    public void setPerformance(String performance) {

    }

    @Override
    public void sendExitEvent() {

    }

    /**
     * The embed flags stay false whatever setContainsEmbedView and setContainsEmbedSurfaceView are
     * given.
     */
    @Override
    public boolean ifContainsEmbedView() {
        return false;
    }

    @Override
    public boolean ifContainsEmbedSurfaceView() {
        return false;
    }

    @Override
    public void setH5ErrorHandler(H5ErrorHandler h5ErrorHandler) {

    }

    /**
     * Returning false for every url and status code means this page never claims an error as
     * intercepted.
     */
    @Override
    public boolean onInterceptError(String url, int statusCode) {
        return false;
    }

    @Override
    public boolean hasContentBeforeRedirect() {
        return false;
    }

    @Override
    public void setContentBeforeRedirect(boolean contentBeforeRedirect) {

    }

    @Override
    public boolean isTransparentTitleState() {
        return false;
    }

    @Override
    public void setContainsEmbedSurfaceView(boolean containsEmbedSurfaceView) {

    }

    @Override
    public void setContainsEmbedView(boolean containsEmbedView) {

    }

    @Override
    public boolean scriptbizLoadedAndBridgeLoaded() {
        return false;
    }

    /**
     * The title bar callback is discarded and never called, and getTitleBarReadyCallBack returns
     * null.
     */
    @Override
    public void setTitleBarReadyCallBack(H5TitleBarReadyCallback h5TitleBarReadyCallback) {

    }

    @Override
    public H5TitleBarReadyCallback getTitleBarReadyCallBack() {
        return null;
    }

    @Override
    public void applyParamsIfNeed() {

    }

    /**
     * getLastTouch reports 0, and the redirect and share url getters below return null, so
     * anything computed from them has no data to work with.
     */
    @Override
    public long getLastTouch() {
        return 0;
    }

    @Override
    public String getRedirectUrl() {
        return null;
    }

    @Override
    public String getShareUrl() {
        return null;
    }

    @Override
    public boolean pageIsClose() {
        return false;
    }

    @Override
    public String getAdvertisementViewTag() {
        return null;
    }
}
