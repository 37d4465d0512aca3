/*
 * Shows and hides one loading dialog per module instance. showLoading creates it on first use and
 * shows it unless it is already showing or the Activity is finishing. hideLoading dismisses it and
 * drops it, so the next show builds a new one.
 */
package com.milavan.sdk.cnhybrid.weex.module;

import android.app.Activity;

import com.milavan.sdk.common.widget.LoadingProgressDialog;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/**
 * weex端loading对话框能力
 *
 */
public class CNWXWidgetModule extends WXModule {

    public static final String TAG = "CNWXWidgetModule";

    /**
     * loading样式
     */
    private LoadingProgressDialog mLoadingDialog;

    /**
     * 显示Loading样式对话框
     */
    @JSMethod
    public void showLoading() {
        if (mWXSDKInstance.getContext() != null) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingProgressDialog(mWXSDKInstance.getContext());
            }
            // The context is cast to Activity here, so this only works when the Weex instance is
            // hosted by an Activity.
            if (!mLoadingDialog.isShowing() && !((Activity) mWXSDKInstance.getContext()).isFinishing()) {
                mLoadingDialog.show();
            }
        }
    }

    /**
     * 隐藏Loading样式对话框
     */
    @JSMethod
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }
}
