/*
 * Hosts a Weex page full-screen with only a progress spinner. onCreate binds views, starts an
 * 18-second timeout, then calls the inherited init(). A successful render hides the spinner and
 * fires onRenderSuccess on the root component. An exception or the timeout finishes the activity
 * through downgrade.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.weldaro.phone.android.mobilesdk.common_weex.R;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.NestedContainer;
import com.taobao.weex.ui.component.WXComponent;

public class WeexPageActivity extends AbsWeexActivity implements WXSDKInstance.NestedInstanceInterceptor {


    /**
     * 日志tag
     */
    private final static String TAG = "WXPageActivity";
    private ProgressBar mProgressBar;

    @Override
    public void onCreateNestInstance(WXSDKInstance instance, NestedContainer container) {
        Log.d(TAG, "Nested Instance created.");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpage);
        // Views are bound first because preRenderPage and the render callbacks use mProgressBar.
        initUIAndData();
        // Starting the timer before init() lets the timeout cover the whole load.
        startTimer();
        init();
    }

    private void initUIAndData() {
        mContainer = (ViewGroup) findViewById(R.id.container);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
    }

    @Override
    protected void preRenderPage() {
        // Shown without a check before each render.
        mProgressBar.setVisibility(View.VISIBLE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the permission result as a local broadcast with action requestPermission,
        // carrying the request code and both arrays.
        Intent intent = new Intent("requestPermission");
        intent.putExtra("REQUEST_PERMISSION_CODE", requestCode);
        intent.putExtra("permissions", permissions);
        intent.putExtra("grantResults", grantResults);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        super.onRenderSuccess(instance, width, height);
        // Setting renderFinish and cancelling the timer stop the timeout from closing a page that
        // has rendered.
        renderFinish = true;
        if (timer != null) {
            timer.cancel();
        }
        mProgressBar.setVisibility(View.GONE);
        // Reads the root from mInstance rather than from the callback's instance, and skips the
        // event when there is no root yet.
        WXComponent rootComponent = mInstance.getRootComponent();
        if(null != rootComponent){
            rootComponent.fireEvent("onRenderSuccess",null);
        }
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        super.onException(instance, errCode, msg);
        // Errors also stop the timer, then close the page.
        renderFinish = true;
        if(timer!=null){
            timer.cancel();
        }
        downgrade(errCode,msg);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    private void startTimer() {
        if(timer == null){
            // An 18000 ms countdown with an empty onTick; only onFinish matters, and it downgrades
            // with code 504 unless a render callback has already run.
            timer = new CountDownTimer(18000, 19000) {

                @Override
                public void onTick(long arg0) {

                }

                @Override
                public void onFinish() {
                    if(!renderFinish){
                        downgrade("504","page loading timeout");
                    }
                }
            };
        }
        timer.start();

    }


    private void downgrade(String errCode, String msg) {
        if(mProgressBar!=null){
            mProgressBar.setVisibility(View.GONE);
        }
        // Sets the inherited errorOnpenNative flag and closes the activity.
        errorOnpenNative = true;
        finish();

    }





    private void initDebugEnvironment(boolean isWeb, boolean isDebug, String ip) {
        if ("DEBUG_SERVER_HOST".equals(ip)) {
            return;
        }
        WXEnvironment.sDebugServerConnectable = isWeb;
        WXEnvironment.sRemoteDebugMode = isDebug;
        WXEnvironment.sRemoteDebugProxyUrl = "ws://" + ip + ":8088/debugProxy/native";
        WXSDKEngine.reload();
    }


    @Override
    public void onBackPressed() {
        // Skips the default back handling and closes the page directly.
        finish();
    }

}
