// Stand-in for the hybrid container's HxWVContainerActivity (com.android.hxcontainer): a WindVane web page
// (pageName/pageUrl extras) in a WVWebView that joins the container manager and reports its lifecycle; a stand-in.
package com.android.hxcontainer.container.windvane;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.WVWebView;

import com.alibaba.fastjson.JSON;
import com.android.hxcontainer.container.HybridxContainerManager;
import com.android.hxcontainer.container.IContainer;
import com.android.hxcontainer.lifecycle.HybridxLifeCycleManager;

import java.util.Map;

public class HxWVContainerActivity extends FragmentActivity implements IContainer {
    public static final String CONTAINER_NAME = "HxWindvane";
    private WVWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WVWebView(this);
        setContentView(mWebView);
        WVStandardEventCenter.register(mWebView);
        HybridxContainerManager.getInstance().addContainer(this);
        HybridxLifeCycleManager.getInstance().onCreate(this);
        if (getPageUrl() != null) {
            mWebView.loadUrl(getPageUrl());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        HybridxLifeCycleManager.getInstance().onAppear(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HybridxLifeCycleManager.getInstance().onDisappear(this);
    }

    @Override
    protected void onDestroy() {
        WVStandardEventCenter.unregister(mWebView);
        HybridxContainerManager.getInstance().removeContainer(this);
        HybridxLifeCycleManager.getInstance().onDestroy(this);
        super.onDestroy();
    }

    public WVWebView getWebView() {
        return mWebView;
    }

    @Override
    public String getContainerName() {
        return CONTAINER_NAME;
    }

    @Override
    public String getPageName() {
        String name = getIntent().getStringExtra("pageName");
        return name == null ? null : CONTAINER_NAME + "_" + name;
    }

    @Override
    public String getPageUrl() {
        return getIntent().getStringExtra("pageUrl");
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public void sendEvent(String eventName, Map<String, Object> params) {
        if (mWebView != null) {
            mWebView.fireEvent(eventName, params == null ? "{}" : JSON.toJSONString(params));
        }
    }
}
