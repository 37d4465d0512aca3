/*
 * Hosts one WXSDKInstance at a time inside a plain FrameLayout. onCreate and onNewIntent each
 * build an instance, register this activity as its render listener and render the URL read from
 * the intent. The lifecycle callbacks forward to whichever instance is current, and onViewCreated
 * puts the rendered view into the container. An intent with no URL ends the screen.
 */
package com.milavan.sdk.common.weex.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

/**
 * The SDK's Weex page screen (route handle cp://weex): renders the page named by the "url" query
 * parameter of the route's URI (or the "url" extra) in a Weex instance that it hosts, so the SDK's
 * Weex modules find their WXContainerActivity.
 */
public class WXPageActivity extends WXContainerActivity implements IWXRenderListener {

    private FrameLayout mContainer;
    private WXSDKInstance mInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The container exists before any render starts, so onViewCreated always has a parent to
        // add to.
        mContainer = new FrameLayout(this);
        setContentView(mContainer);
        mInstance = new WXSDKInstance(this);
        mInstance.registerRenderListener(this);
        mInstance.onActivityCreate();
        render(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // After setIntent, getPageName and getSessionType read the new intent's extras instead of
        // the old ones.
        setIntent(intent);
        // The old instance gets its destroy callback before the field is overwritten.
        mInstance.onActivityDestroy();
        mInstance = new WXSDKInstance(this);
        mInstance.registerRenderListener(this);
        mInstance.onActivityCreate();
        render(intent);
    }

    private void render(Intent intent) {
        Uri data = intent.getData();
        // Opaque URIs such as "mailto:x" throw on getQueryParameter, hence the isHierarchical
        // check; a non-empty query url wins over the extra.
        String url = data != null && data.isHierarchical() ? data.getQueryParameter("url") : null;
        if (TextUtils.isEmpty(url)) {
            url = intent.getStringExtra("url");
        }
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        mInstance.renderByUrl(url, url, null, null, WXRenderStrategy.APPEND_ASYNC);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mInstance.onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mInstance.onActivityPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mInstance.onActivityDestroy();
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Only the latest instance's view stays in the container after a re-render.
        mContainer.removeAllViews();
        mContainer.addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }
}
