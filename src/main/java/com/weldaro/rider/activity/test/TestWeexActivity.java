/*
 * Renders a Weex page whose bundle URL comes from the launching intent, and shows it as this
 * activity's content. The URL is looked up in three places in turn: the "bundleUrl" string extra,
 * then the intent data URI, then the "bundleUrl" entry of the extras bundle. If none of them gives
 * a non-empty URL, the activity finishes. The rendering instance is created in onCreate and
 * receives every later lifecycle event. It hands back its root view through onViewCreated.
 */
package com.weldaro.rider.activity.test;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.Map;

public class TestWeexActivity extends BaseActivity implements IWXRenderListener {

    WXSDKInstance instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The render listener is registered before rendering starts, so the callbacks can reach
        // this activity.
        instance= new WXSDKInstance(this);
        instance.registerRenderListener(this);

        String bundleUrl = getIntent().getStringExtra("bundleUrl");
        if (TextUtils.isEmpty(bundleUrl) && getIntent().getData() != null) {
            bundleUrl = getIntent().getData().toString();
        }

        if (TextUtils.isEmpty(bundleUrl)) {
            Bundle bundle =getIntent().getExtras();
            if(bundle!=null){
                bundleUrl = bundle.getString("bundleUrl");
            }
        }

        // With no URL found the activity closes; onDestroy still runs and forwards the destroy to
        // the instance created above.
        if (TextUtils.isEmpty(bundleUrl)) {
            finish();
        }else {
            // Renders asynchronously under the page name "test", with no options and no initial
            // data; the rendered view arrives later through onViewCreated.
            instance.renderByUrl("test", bundleUrl, (Map) null, (String) null, WXRenderStrategy.APPEND_ASYNC);
        }

    }

    /**
     * Each lifecycle callback runs the framework's own handling first and then forwards the event
     * to the Weex instance.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(instance!=null){
            instance.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(instance!=null){
            instance.onActivityPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(instance!=null){
            instance.onActivityStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(instance!=null){
            instance.onActivityDestroy();
        }
    }

    @Override
    public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
        // The Weex root view becomes the whole screen; no content view is set before this point.
        setContentView(view);
    }

    /**
     * Render results, refreshes and errors are all ignored here.
     */
    @Override
    public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance wxsdkInstance, String errCode, String msg) {

    }
}
