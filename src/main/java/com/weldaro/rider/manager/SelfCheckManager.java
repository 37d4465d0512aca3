/*
 * Starts a liveness-license check as soon as it is constructed; if the check fails it opens the
 * forward URL in the app's web view, and if it succeeds it does nothing. Callers only need to
 * construct it.
 */
package com.weldaro.rider.manager;

import android.content.Context;
import android.content.Intent;

import com.weldaro.rider.activity.common.WebviewActivity_;

public class SelfCheckManager {
    private Context mActivity;
    private String mForwardUrl;
    private String mCheckId;
    private String mDeadline;

    /**
     * The context must be able to start activities, because the failure path calls startActivity
     * on it directly.
     */
    public SelfCheckManager(Context mActivity, String forwardUrl, String checkId, String deadline) {
        this.mActivity = mActivity;
        this.mForwardUrl = forwardUrl;
        this.mCheckId = checkId;
        this.mDeadline = deadline;
        checkFaceEnable();
    }

    private void gotoWebCheck() {
        Intent it = new Intent(mActivity, WebviewActivity_.class);
        it.putExtra("WEBVIEW_URL", mForwardUrl);
        mActivity.startActivity(it);
    }

    private void checkFaceEnable() {
        IdentityManager.getInstance().checkLivenessLicense(mActivity, new IdentityManager.CheckResult() {
            @Override
            public void onCheckSuccess() {

            }

            @Override
            public void onCheckFailed() {
                gotoWebCheck();
            }
        });
    }


}
