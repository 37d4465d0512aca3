/*
 * Binds a phone number to the courier account with a text-message code, or changes the number when
 * the mobile_change extra is true. clickSend checks for an 11-digit number, requests a code and
 * keeps the returned securityCode. clickSubmit sends that code and the typed code, plus the
 * auth_result_code extra in change mode. If the server reports the number already in use, a dialog
 * offers to resend with kickOther true. On success the phone is saved into the stored user, and
 * then either a static Callback is notified or, in bind mode, the SDK flow continues. finish
 * reports onFail to any callback still set.
 */
package com.milavan.sdk.user.account.ui;

import android.content.DialogInterface;
import android.view.View;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Keyboards;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.mobilebind.CheckBindMobileRequest;
import com.milavan.sdk.user.api.mobilebind.CheckBindMobileResponse;
import com.milavan.sdk.user.api.mobilebind.CheckChangeMobileRequest;
import com.milavan.sdk.user.api.mobilebind.SendBindMobileCodeRequest;
import com.milavan.sdk.user.api.mobilebind.SendBindMobileResponse;
import com.milavan.sdk.user.api.mobilebind.SendChangeMobileRequest;
import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.user.push.ACCSPushManager;

import workflow.a.a;
import workflow.a.g;
import workflow.a.n;
import workflow.a.o;
import workflow.a.q;
import workflow.a.t;
import workflow.d;
import workflow.j;

/**
 * 绑定手机号
 * 若果mobile_change等于true,则为换绑手机号
 */
public class MobileBindActivity extends AbstractCheckCodeActivity {
    /**
     * Static, so it is shared by all instances and outlives this activity; it is cleared after one
     * onSuccess or onFail.
     */
    private static Callback mCallback = null;
    private String phone;
    private String securityKey;
    /**
     * Read from the mobile_change extra in initViews.
     */
    public boolean isMobileChange = false;

    // 绑定成功标记，未成功退出时需清除推送用户
    private boolean operationSuccess;

    @Override protected void onDestroy() {
        super.onDestroy();
        hieSoftInput();
        // Only bind mode clears the push user on an unsuccessful exit; change mode never does.
        if (!isMobileChange && !operationSuccess) {
            ACCSPushManager.clearUserSendToApp();
        }
    }

    @Override protected void initViews() {
        isMobileChange = getIntent().getBooleanExtra("mobile_change", false);
        // This key is passed only to the change-mode check request.
        securityKey = getIntent().getStringExtra("auth_result_code");
        if (isMobileChange) {
            hideLabel1();
            hideLabel2();
            setTitle(R.string.account_mobile_change);
        } else {
            hideLabel2();
            setTitle(R.string.account_mobile_bind);
            label1.setText(R.string.account_mobile_bind_tips);
        }

        enableSubmit(false);
    }

    /**
     * Meant to be called before the activity starts; a later call replaces any earlier callback.
     */
    public static void setCallback(Callback callback) {
        mCallback = callback;
    }

    // 记录已发送的验证码
    public String securityCode;

    @Override protected void clickSend(View button) {
        phone = phoneInput.getText().toString();
        // The judge step stops the chain for a number that fails verifyPhone, so no progress
        // indicator or request follows.
        j.a(phone)
                .a(new n<String>() {
                    @Override public boolean judge(String s) {
                        return verifyPhone(s);
                    }
                })
                .e(new o<String>() {
                    @Override public void process(String s) {
                        showLoadingProgress();
                    }
                })
                .d(new a<String, TopDataWrap<SendBindMobileResponse>>() {
                    @Override public TopDataWrap<SendBindMobileResponse> call(String s) {
                        // The request is picked by mode. Both answer the same wrapper type.
                        return (isMobileChange ? new SendChangeMobileRequest(s) : new SendBindMobileCodeRequest(s))
                                        .startAction().call(null);
                    }
                })
                .e(new g<TopDataWrap<SendBindMobileResponse>>() {
                    @Override public void end(TopDataWrap<SendBindMobileResponse> sendCodeResponseTopDataWrap) {
                        handleSendSuccess(sendCodeResponseTopDataWrap);
                    }
                })
                .a(new d() {
                    @Override public void onError(Throwable throwable) {
                        handleSendError(throwable);
                    }
                })
                .a(ApiHandler.defaultCancelable(activity))
                .h();
    }

    private boolean verifyPhone(String phone) {
        // Passes exactly 11 ASCII digits; a 10-digit entry, or one with a space or a plus sign,
        // fails and shows a toast.
        if (phone.matches("[0-9]{11}")) {
            return true;
        } else {
            toast(R.string.account_mobile_input_incorrect);
            return false;
        }
    }

    private void handleSendSuccess(TopDataWrap<SendBindMobileResponse> remoteResp) {
        dismissLoadingProgress();
        if (remoteResp.isDataOk()) { //发送验证码
            // Kept for clickSubmit, which sends it together with the typed code.
            securityCode = remoteResp.data.securityCode;
            codeInput.requestFocus();
            enableSubmit(true);
            toast(R.string.account_code_send_suc);
            startCounter();
        } else {
            // Submit is disabled when sending fails, and securityCode is cleared so no earlier
            // value is sent.
            securityCode = null;
            enableSubmit(false);
            toast(R.string.account_code_send_fail);
        }
    }

    private void handleSendError(Throwable throwable) {
        dismissLoadingProgress();
        // Cleared on a send error as well, the same as on a not-ok response.
        securityCode = null;
        enableSubmit(false);
        ApiHandler.handleException(throwable);
    }

    /**
     * The typed code, read in clickSubmit and sent by the check request.
     */
    public String inputCode;

    @Override protected void clickSubmit(View button) {
        hieSoftInput();
        inputCode = codeInput.getText().toString();
        if (inputCode.length() < 4) {
            toast(R.string.account_code_incorrect);
        } else {
            bindPhoneAndKickOhter(false);
        }
    }

    /**
     * The request is built when the chain runs, from the current fields, so a retry from the
     * dialog reuses the same securityCode and inputCode with kickOther set to true.
     */
    private void bindPhoneAndKickOhter(final boolean kickOther) {
        j.a()
                .e(new q() {
                    @Override public void call() {
                        showLoadingProgress();
                    }
                })
                .d(new t<TopDataWrap<CheckBindMobileResponse>>() {
                    @Override public TopDataWrap<CheckBindMobileResponse> start() {
                        return (isMobileChange ? new CheckChangeMobileRequest(securityKey, securityCode, inputCode,
                                        kickOther)
                                        :
                                        new CheckBindMobileRequest(securityCode, inputCode, kickOther)).startAction()
                                .call(null);
                    }
                })
                .e(new g<TopDataWrap<CheckBindMobileResponse>>() {
                    @Override public void end(TopDataWrap<CheckBindMobileResponse> checkBindMobileResponse) {
                        handleBindMobile(checkBindMobileResponse);

                    }
                })
                .a(new d() {
                    @Override public void onError(Throwable throwable) {
                        dismissLoadingProgress();
                        ApiHandler.handleException(throwable);
                    }
                })
                .a(ApiHandler.defaultCancelable(activity))
                .h();
    }

    private void handleBindMobile(TopDataWrap<CheckBindMobileResponse> checkBindMobileResponse) {
        dismissLoadingProgress();
        // isExist is tested before isDataOk, so a number already in use always shows the dialog;
        // the negative button only closes the dialog, so the user can enter another number.
        if (checkBindMobileResponse.data.isExist()) {//提示更换或者踢人
            dialogBuilder(null, checkBindMobileResponse.data.courier_error.getHighLightHTMLText())
                    .setNegativeButton(R.string.account_mobile_change, null)
                    .setPositiveButton(R.string.account_kick_phone, new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) { //确定踢掉已经绑定的手机号
                            bindPhoneAndKickOhter(true);
                        }
                    }).create().show();
        } else if (checkBindMobileResponse.isDataOk()) { // 绑定成功
            // Marked before anything else so onDestroy keeps the push user.
            operationSuccess = true;
            User user = CourierSDK.instance().accountService().userInfo();
            // phone is the number captured at the last send, not read again from the input.
            user.setPhone(phone);
            CourierSDK.instance().accountService().saveUserInfo(user);

            toast(R.string.account_mobile_bind_suc);
            Keyboards.hide(codeInput); // 强制隐藏键盘
            if (mCallback != null) {
                mCallback.onSuccess();
                // Cleared before finish so the overridden finish does not also call onFail.
                mCallback = null;
                finish();
            } else {
                // Bind mode finishes and then continues the SDK flow from this activity; change
                // mode without a callback stays open after success.
                if (!isMobileChange) {
                    finish();
                    CourierSDK.instance().checkAndNavigateContinue(activity);
                }
            }
        } else {
            toast(R.string.account_operate_fail);
        }
    }

    /**
     * Any callback still set when the screen closes gets onFail, which covers a back press or an
     * exit before success.
     */
    @Override public void finish() {
        if (mCallback != null) {
            mCallback.onFail();
        }
        mCallback = null;
        super.finish();
    }

    /**
     * Result hook for callers of setCallback: onSuccess after a successful bind, or onFail when
     * the screen finishes without one.
     */
    public interface Callback {
        void onSuccess();

        void onFail();
    }
}
