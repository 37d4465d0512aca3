/*
 * Shows a Weex page as a translucent overlay that closes when the user taps outside its content
 * container. onCreate greys the decor view, sets the layout, binds views, starts the 18-second
 * timeout and calls the inherited init(). Render success fires onRenderSuccess on the root, and an
 * exception or timeout closes the overlay through downgrade. Back, downgrade and outside taps all
 * call the overridden finish, which plays the fade animations.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.weldaro.phone.android.mobilesdk.common_util.GreyViewUtils;
import com.weldaro.phone.android.mobilesdk.common_weex.R;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.NestedContainer;
import com.taobao.weex.ui.component.WXComponent;

public class WeexTransparentPageActivity extends AbsWeexActivity implements WXSDKInstance.NestedInstanceInterceptor {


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
        GreyViewUtils.showGrey(this.getWindow().getDecorView());
        setContentView(R.layout.activity_trans_wxpage);
        // Lets the system also close the window on touches outside it, alongside the container
        // check in dispatchTouchEvent.
        setFinishOnTouchOutside(true);
        initUIAndData();
        startTimer();
        init();
    }


    private void initUIAndData() {
        mContainer = (ViewGroup) findViewById(R.id.container);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
    }

    @Override
    protected void preRenderPage() {
        // The spinner stays hidden before rendering on this overlay.
        mProgressBar.setVisibility(View.GONE);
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
        // Cancels the timeout once the page has rendered; the root event fires only when mInstance
        // already has a root component.
        renderFinish = true;
        if (timer != null) {
            timer.cancel();
        }
        mProgressBar.setVisibility(View.GONE);
        WXComponent rootComponent = mInstance.getRootComponent();
        if(null != rootComponent){
            rootComponent.fireEvent("onRenderSuccess",null);
        }
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        super.onException(instance, errCode, msg);
        // An exception stops the timer and closes the overlay.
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
            // An 18000 ms countdown with an empty onTick; onFinish closes the page with code 504
            // unless a render callback has set renderFinish.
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
        // Sets errorOnpenNative and closes through the overridden finish, so a failed load also
        // fades out.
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
        // Skips the default back handling and closes through the animated finish.
        finish();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each press-down first checks whether it lands outside the container and finishes if so,
        // but the event is still dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (  isShouldFinish(v, ev)) {
               finish();

            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Touches the window does not consume fall back to the activity's own onTouchEvent.
        return onTouchEvent(ev);
    }

    /**
     * 判断点击位置是否在内容容器之外
     *
     * @param v
     * @param event
     * @return 点击在容器之外时返回true
     */
    public  boolean isShouldFinish(View v, MotionEvent event) {
        // 获取内容容器在窗口中的位置
        int[] leftTop = {0, 0};
        // Container bounds are taken in window coordinates and compared with the event's
        // coordinates. For example, a container at (0, 600) sized 1080x800 spans y 600 to 1400, so
        // a tap at y=500 is outside and returns true.
        mContainer.getLocationInWindow(leftTop);
        int left = leftTop[0];
                int top = leftTop[1];
        int bottom = top + mContainer.getHeight();
        int right = left + mContainer.getWidth();
        // The comparisons are strict, so a tap exactly on an edge counts as outside.
        boolean isInEt = event.getX() > left && event.getX() < right
                && event.getY() > top && event.getY() < bottom;
        if (isInEt) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so the fade pair replaces the default exit animation.
        overridePendingTransition(R.anim.alpha_trans_in,R.anim.alpha_trans_out);
    }
}
