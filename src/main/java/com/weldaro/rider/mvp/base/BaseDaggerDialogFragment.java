/*
 * Base dialog fragment for MVP views. Each MvpView call goes to the activity from
 * getAttachActivity, so these methods work only while the dialog is attached. Subclasses must
 * implement inject(), which runs at the start of onCreateView. The Dagger component is borrowed
 * from the host activity, and the finish methods close only this dialog.
 */
package com.weldaro.rider.mvp.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldaro.phone.android.mobilesdk.common_util.KeyboardUtil;
import com.weldaro.rider.activity.fragment.BaseDialogFragment;
import com.weldaro.rider.mvp.di.component.ActivityComponent;

import java.net.URLEncoder;

/**
 * View层之混入Dagger支持
 */

public abstract class BaseDaggerDialogFragment extends BaseDialogFragment implements MvpView {

    @Override
    public void showProgress() {
        getAttachActivity().showProgressDialog("");
    }

    @Override
    public void hideProgress() {
        getAttachActivity().dismissProgressDialog();
    }

    @Override
    public void showProgress(String text) {
        getAttachActivity().showProgressDialog(text);
    }

    @Override
    public void toast(String text) {
        getAttachActivity().toast(text);
    }

    @Override
    public void hideKeyboard() {
        try {
            KeyboardUtil.hideSoftInput(getAttachActivity(),
                    getAttachActivity().getCurrentFocus().getWindowToken());
        } catch (Exception e) {
        }
    }

    @Override
    public void showKeyboard() {}

    public ActivityComponent getActivityComponent() {
        // Returns null when the host is missing or is not a BaseDaggerActivity, so inject()
        // implementations must handle a null component.
        if (getAttachActivity() != null && getAttachActivity() instanceof BaseDaggerActivity) {
            return ((BaseDaggerActivity)getAttachActivity()).getActivityComponent();
        }
        return null;
    }
    private static final String TAG = "BaseDaggerFragment";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");
        // Injection runs before super.onCreateView, so injected fields are ready while the view is
        // being built.
        inject();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Supplied by the caller through setIntentData, not read from fragment arguments, and
     * onSaveInstanceState does not save it.
     */
    protected Intent intent;

    public void setIntentData(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntentData() {
        return intent;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Empty hook that subclasses can override; nothing in this class calls it.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    public abstract void inject();

    @Override
    public void toastImage(String text) {
        // The duration argument is 1000 here, while BaseDaggerActivity uses 1200.
        getAttachActivity().toastWithImage(text, 1000);
    }

    @Override
    public void toast(String text, int length) {
        getAttachActivity().toast(text, length);
    }

    @Override
    public void toastCenter(String message) {
        getAttachActivity().toastCenter(message);
    }

    @Override
    public void finishDirectly() {
        dismiss();
    }

    @Override
    public void finishWithResult(int resultCode, Intent data) {
        // resultCode and data are not used; the dialog is dismissed just as finishDirectly does,
        // and the host activity keeps running.
        dismiss();
    }

    @Override
    public String urlEncode(String url) {
        try {
            // Same encoding as the activity: UTF-8 form encoding with no extra escaping of "%",
            // and "" on any exception.
            return URLEncoder.encode(url, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
