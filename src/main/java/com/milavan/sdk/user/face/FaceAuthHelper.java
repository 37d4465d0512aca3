/*
 * Drives face verification for the current user. requestAuth fetches a verification token from the
 * server and passes it to RPSDK.start, with this helper as the completion listener. onAuditResult
 * then turns the audit outcome into a numeric status on the stored User, saves it and reports it
 * to the view. The view is optional: when it is null the status is still written and saved, and
 * only the UI callbacks are skipped.
 */
package com.milavan.sdk.user.face;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;

import com.alibaba.security.rp.RPSDK;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.face.FaceAuthTokenRequest;
import com.milavan.sdk.user.api.face.FaceAuthTokenResponse;
import com.milavan.sdk.user.entity.User;

import workflow.a.a;
import workflow.a.g;
import workflow.j;

public class FaceAuthHelper implements RPSDK.RPCompletedListener, FaceAuthContract.Helper {
    private static final String TAG = FaceAuthHelper.class.getSimpleName();
    private final Context context;
    /**
     * May be null, so every call on it below is guarded; the helper can run without a screen
     * attached.
     */
    private final FaceAuthContract.View view;

    public FaceAuthHelper(Context context, @Nullable FaceAuthContract.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void requestAuth() {
        // The callbacks run in order: unwrap TopDataWrap to its data, take the token string, then
        // start the RPSDK flow with that token. ApiHandler.defaultErrorListener() is passed along
        // as well.
        j.a().d(new FaceAuthTokenRequest().startAction())
            .g(new a<TopDataWrap<FaceAuthTokenResponse>, FaceAuthTokenResponse>() {
                @Override
                public FaceAuthTokenResponse call(TopDataWrap<FaceAuthTokenResponse> res) {
                    return res.data;
                }
            })
            .g(new a<FaceAuthTokenResponse, String>() {
                @Override
                public String call(FaceAuthTokenResponse tokenResponse) {
                    return tokenResponse.token;
                }
            })
            .e(new g<String>() {
                @Override
                public void end(String vToken) {
                    // Passing this helper as the listener routes the outcome back to
                    // onAuditResult.
                    RPSDK.start(vToken, context, FaceAuthHelper.this);
                }
            })
            .a(ApiHandler.defaultErrorListener()).h();
    }

    @Override
    public void onAuditResult(RPSDK.AUDIT result) {
        if (view == null) {
            Log.w(TAG, "FaceAuthContract.View view == null");
        }
        // Status codes written here are AUDIT_NOT -1, AUDIT_IN_AUDIT 0, AUDIT_PASS 1 and
        // AUDIT_FAIL 2. PersonInfoFragment reads the same codes when it chooses the face row
        // state.
        User user = CourierSDK.instance().accountService().userInfo();
        switch (result) {
            case AUDIT_NOT:
                user.setFaceVerificationStatus(-1);
                if (view != null) {
                    view.onNotVerified();
                }
                break;
            case AUDIT_IN_AUDIT:
                user.setFaceVerificationStatus(0);
                if (view != null) {
                    view.onAuthReviewing();
                }
                break;
            case AUDIT_PASS:
                user.setFaceVerificationStatus(1);
                if (view != null) {
                    view.onAuthSucceeded();
                }
                break;
            case AUDIT_FAIL:
                user.setFaceVerificationStatus(2);
                if (view != null) {
                    view.onAuthFailed();
                }
                break;
        }
        // Saving after the switch persists the new status even when no view is attached.
        CourierSDK.instance().accountService().saveUserInfo(user);
    }

    public void requestAuthWhenAlipayChangedIfEnable() {
        // Nothing is shown when the stored user has face verification disabled.
        if (!CourierSDK.instance().accountService().userInfo().isFaceVerificationEnabled()) {
            return;
        }
        // The positive button starts requestAuth again; the negative button has no listener
        // attached.
        new CustomDialog.Builder(context).setMessage(R.string.cn_tip_face_auth_for_alipay_changed)
                .setPositiveButton(R.string.cn_face_auth_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestAuth();
                    }
                }).setNegativeButton(R.string.cn_face_auth_not_taking_order_now, null).create().show();
    }

}
