/*
 * Base activity for the MVP screens. onCreate builds a per-activity Dagger component from the
 * application's component, and fragments get it through getActivityComponent. The MvpView methods
 * pass straight to the progress, toast and finish helpers of BaseActivity, so presenters can drive
 * the screen through the interface alone.
 */
package com.weldaro.rider.mvp.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.weldaro.phone.android.mobilesdk.common_util.KeyboardUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.activity.common.LoadingActivity;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.mvp.di.component.ActivityComponent;
import com.weldaro.rider.mvp.di.component.DaggerActivityComponent;
import com.weldaro.rider.mvp.di.module.ActivityModule;
import com.weldaro.rider.mvp.di.module.ApiProvider;

import java.net.URLEncoder;

/**
 * View层之混入Dagger支持
 */

public class BaseDaggerActivity extends BaseActivity implements MvpView{

    /**
     * Set in onCreate, so it is null before super.onCreate has returned.
     */
    private ActivityComponent activityComponent;
    private static final String TAG = "BaseDaggerActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 界面从存档恢复的情况，直接退出到启动页
        if (savedInstanceState != null) {
            startActivity(new Intent(this, LoadingActivity.class));
            finish();
        }
        // Each activity instance gets its own ActivityModule bound to itself and a new
        // ApiProvider, while sharing the application-level component.
        activityComponent = DaggerActivityComponent.builder()
                .applicationComponent(DwdRiderApplication.getInstance().getApplicationComponent())
                .activityModule(new ActivityModule(this))
                .apiProvider(new ApiProvider())
                .build();
        Log.d(TAG, "onCreate: activityComponent->"+activityComponent);
    }

    public ActivityComponent getActivityComponent() {
        return activityComponent;
    }


    @Override
    public void showProgress() {
        showProgressDialog("");
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showProgress(String text) {
        showProgressDialog(text);
    }

    @Override
    public void hideKeyboard() {
        try {
            // getCurrentFocus returns null when no view has focus, and the exception that follows
            // is caught, so the call then does nothing.
            KeyboardUtil.hideSoftInput(this,
                    this.getCurrentFocus().getWindowToken());
        } catch (Exception e) {

        }
    }

    @Override
    public void showKeyboard() {

    }

    @Override
    public void toastImage(String text) {
        // The fragment base classes pass 1000 here, so the same message is shown with a different
        // duration argument depending on where it comes from.
        toastWithImage(text, 1200);
    }

    @Override
    public void toastCenter(String message) {
        super.toastCenter(message);
    }

    @Override
    public void finishDirectly() {
        finish();
    }

    @Override
    public void finishWithResult(int resultCode, Intent data) {
        // With null data no result is set, so the caller gets whatever result was set before, or
        // RESULT_CANCELED if none was.
        if (data == null) {
            finish();
        } else {
            this.setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public String urlEncode(String url) {
        try {
            // Form-encodes in UTF-8, so "a b/c" becomes "a+b%2Fc". Any exception, such as a null
            // url, is printed and "" is returned.
            return URLEncoder.encode(url, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
