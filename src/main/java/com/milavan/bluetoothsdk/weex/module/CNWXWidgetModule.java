/*
 * Lets Weex scripts show and hide one loading dialog per module instance, built lazily from the
 * instance context.
 */
package com.milavan.bluetoothsdk.weex.module;

import com.milavan.bluetoothsdk.view.LoadingProgressDialog;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class CNWXWidgetModule extends WXModule {

    public static final String TAG = "CNWXWidgetModule";

    private LoadingProgressDialog mLoadingDialog;

    @JSMethod
    public void showLoading() {
        if (mWXSDKInstance.getContext() == null) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingProgressDialog(mWXSDKInstance.getContext());
            // The dialog is not cancelable, so only hideLoading closes it.
            mLoadingDialog.setCancelable(false);
        }
        // Repeated showLoading calls reuse the one dialog instead of stacking more.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @JSMethod
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            // Dropping the reference makes the next showLoading build a fresh dialog.
            mLoadingDialog = null;
        }
    }

}
