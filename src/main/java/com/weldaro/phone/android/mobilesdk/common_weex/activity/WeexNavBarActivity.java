/*
 * Hosts a Weex page under a native nav bar, with a progress spinner and an 18-second load timeout.
 * onCreate inflates the layout and binds views, starts the timeout, then calls the inherited
 * init() to load the page. preRenderPage shows the spinner, and both render callbacks set
 * renderFinish and cancel the timer. A render exception or a timeout goes through downgrade, which
 * sets errorOnpenNative and finishes. Two layout buttons reach the page through NativeNotifyModule
 * messages, and the back key goes through the nav bar's left button.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.wireless.divine.sdk.tool.SlsStatTool;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.common_weex.R;
import com.weldaro.phone.android.mobilesdk.common_weex.notify.NativeNotifyModule;
import com.weldaro.phone.android.mobilesdk.common_weex.utils.BundleUtil;
import com.weldaro.phone.android.mobilesdk.common_weex.view.WeexNavBar;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.NestedContainer;

public class WeexNavBarActivity extends AbsWeexActivity implements WXSDKInstance.NestedInstanceInterceptor {

    private WeexNavBar navBar;
    /**
     * Handed to navBar on every resume.
     */
    private RelativeLayout hemafloatview;
    /**
     * 日志tag
     */
    private final static String TAG = "WXPageActivity";
    private FrameLayout containerView;
    private ProgressBar mProgressBar;

    @Override
    public void onCreateNestInstance(WXSDKInstance instance, NestedContainer container) {
        Log.d(TAG, "Nested Instance created.");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_navbar);
        // Views must be bound before init() loads the page, because preRenderPage and the render
        // callbacks use navBar and mProgressBar.
        initUIAndData();
        // The timer starts before loading so the timeout also covers the time spent in init().
        startTimer();
        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
            // A saved state over 300000 bytes, e.g. 350000, is reported with its size and then
            // emptied, so nothing is saved. A size of 300000 or less is kept as is.
            int length = BundleUtil.getBundleSizeInBytes(outState);
            if (length > 300000) {
                SlsStatTool.report(getPageName(), "onSaveInstanceState", true, "tooLarge", String.valueOf(length), null);
                Log.e(getPageName(), "onSaveInstanceState: " + length);
                outState.clear();

            }
        } catch (Exception e) {
            // Any failure while saving or measuring is reported and not rethrown.
            e.printStackTrace();
            SlsStatTool.report(getPageName(), "onSaveInstanceStateError", true, "tooLarge", e.toString(), null);
        }
    }

    private void initUIAndData() {
        navBar = (WeexNavBar) findViewById(R.id.nav_bar);
        containerView = (FrameLayout) findViewById(R.id.dwd_container_view);
        hemafloatview = (RelativeLayout) findViewById(R.id.hemafloatview);
        mContainer = (ViewGroup) findViewById(R.id.container);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        TextView jiedan_view = (TextView) findViewById(R.id.jiedan_view);
        TextView xiaoxiu_view = (TextView) findViewById(R.id.xiaoxiu_view);
        jiedan_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons close the nav bar popup first, then post a message with no payload
                // for the page to act on.
                navBar.hidePopupWindow();
                NativeNotifyModule.getInstance().postMessage("AcceptHemaState", null);
            }
        });
        xiaoxiu_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navBar.hidePopupWindow();
                NativeNotifyModule.getInstance().postMessage("RestHemaState", null);
            }
        });
    }

    @Override
    protected void preRenderPage() {
        // Shows the loading title; the spinner is only touched when it is not already visible.
        navBar.setTitle("加载中");
        if (mProgressBar.getVisibility() != View.VISIBLE) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        try {
            if (MilavanConfig.getInstance().isDebug() && event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
                    && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                //in debug builds, volume-down reloads the page
                init();

            }
            return super.dispatchKeyEvent(event);
        } catch (Exception e) {
            // A failure in key handling reports the event as not consumed instead of crashing.
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-sends the permission result as an in-process local broadcast with action
        // requestPermission, so receivers outside the activity can read the request code and both
        // arrays.
        Intent intent = new Intent("requestPermission");
        intent.putExtra("REQUEST_PERMISSION_CODE", requestCode);
        intent.putExtra("permissions", permissions);
        intent.putExtra("grantResults", grantResults);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        super.onRenderSuccess(instance, width, height);
        // Marking the render done and cancelling the timer keep onFinish from downgrading a page
        // that has already shown.
        renderFinish = true;
        if (timer != null) {
            timer.cancel();
        }
        // Tells the page's root component that it rendered, then hides the spinner.
        instance.fireEvent(instance.getRootComponent().getRef(),"onRenderSuccess");
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        super.onException(instance, errCode, msg);
        // An error ends the wait the same way success does, but then closes the page.
        renderFinish = true;
        if (timer != null) {
            timer.cancel();
        }
        downgrade(errCode, msg);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    private void startTimer() {
        if (timer == null) {
            // Counts down 18000 ms. onTick does nothing, so the only effect is onFinish, about 18
            // seconds after start().
            timer = new CountDownTimer(18000, 19000) {

                @Override
                public void onTick(long arg0) {

                }

                @Override
                public void onFinish() {
                    // Downgrades with code 504 only when neither render callback has set
                    // renderFinish.
                    if (!renderFinish) {
                        downgrade("504", "page loading timeout");
                    }
                }
            };
        }
        // A second call reuses the existing timer and restarts the 18-second countdown.
        timer.start();

    }


    private void downgrade(String errCode, String msg) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        // Sets the inherited errorOnpenNative flag, then closes the activity.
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


    public WeexNavBar getNavBar() {
        return navBar;
    }

    public void setNavBarVisibilty(int visibilty) {
        // GONE hides the bar and puts the container flush at the top. Any other value leaves the
        // bar as it is and sets a 55 dp top margin.
        int topMargin = 0;
        if (visibilty == View.GONE) {
            navBar.setVisibility(View.GONE);
            topMargin = 0;
        } else {
            topMargin = 55;

        }
        ViewGroup.LayoutParams layoutParams = containerView.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams;
        // Params without margin support are copied into new MarginLayoutParams so that setMargins
        // can apply.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        } else {
            marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
        }
        marginLayoutParams.setMargins(0, DisplayUtil.dip2px(this, topMargin), 0, 0);
        containerView.setLayoutParams(marginLayoutParams);
    }

    @Override
    public void onBackPressed() {
        // Closes the activity when there is no nav bar or performLeftClick returns false;
        // otherwise the back press is left to the nav bar.
        if (null != navBar ? !navBar.performLeftClick() : true) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(null != navBar){
            // Hands the float view from this layout to the nav bar on each resume.
            navBar.floatview = hemafloatview;
        }


    }


}
