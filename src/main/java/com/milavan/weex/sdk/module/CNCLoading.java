/*
 * Weex module whose two JS methods show and hide one LoadingProgressDialog built on the page's
 * context.
 */
package com.milavan.weex.sdk.module;

import android.app.Activity;

import com.milavan.weex.sdk.view.LoadingProgressDialog;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/** Shows and hides the kit's loading dialog for a Weex page ("CNCLoading"). */
public class CNCLoading extends WXModule {

    private LoadingProgressDialog mLoadingDialog;

    @JSMethod
    public void showLoading() {
        // Only an Activity context that is not finishing can host the dialog; in every other case
        // the call does nothing.
        if (!(mWXSDKInstance.getContext() instanceof Activity)
                || ((Activity) mWXSDKInstance.getContext()).isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingProgressDialog(mWXSDKInstance.getContext());
        }
        // Repeated showLoading calls reuse the one dialog and do not stack it.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @JSMethod
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // Dropped after hiding, so the next showLoading builds a fresh dialog from the current
        // context.
        mLoadingDialog = null;
    }
}
