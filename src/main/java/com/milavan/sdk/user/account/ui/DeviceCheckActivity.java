/*
 * Verifies a courier on a new device before logging in again, using either a text-message code or
 * an Alipay authorization. initViews sets up the shared check-code layout and at once triggers a
 * code send. The send response supplies the mobile and a securityCode, which the later check
 * request sends back together with the typed code. onAuthSuccess is reached through the
 * presenter's authOnly and sends the Alipay auth code instead. Both successful paths end in
 * handleCheckSuccess, which logs out, logs in again with the CP user info and continues the SDK
 * flow. If neither path succeeds, onDestroy clears the push user.
 */
package com.milavan.sdk.user.account.ui;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.LoginError;
import com.milavan.sdk.user.LoginListener;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.HighLightError;
import com.milavan.sdk.user.api.login.UserInfoModel;
import com.milavan.sdk.user.api.login.device.DeviceChangeByAliapyRequest;
import com.milavan.sdk.user.api.login.device.DeviceChangeCheckCodeRequest;
import com.milavan.sdk.user.api.login.device.DeviceChangeSendCodeRequest;
import com.milavan.sdk.user.api.login.device.DeviceChangeSendCodeResponse;
import com.milavan.sdk.user.entity.AlipayAuthResult;
import com.milavan.sdk.user.entity.UserInfo;
import com.milavan.sdk.user.profile.statement.BindAlipayContract;
import com.milavan.sdk.user.profile.statement.BindAlipayPresenter;
import com.milavan.sdk.user.push.ACCSPushManager;

import workflow.a.g;
import workflow.a.q;
import workflow.c_2;
import workflow.d;
import workflow.j;

/**
 * 换设备登录
 */
public class DeviceCheckActivity extends AbstractCheckCodeActivity implements BindAlipayContract.View {

    /**
     * Filled from the send-code response; mobile is also shown highlighted in label2, and
     * securityCode is sent with the typed code on submit.
     */
    public String mobile;
    public String securityCode;
    /**
     * Re-read from the account service on each code send and on each Alipay auth success; the
     * check request and the re-login both use this copy.
     */
    private UserInfo cpUserInfo;
    private Button checkViaAlipayButton;
    /**
     * Set at the start of handleCheckSuccess, before login finishes, so even a failed re-login
     * skips clearing the push user in onDestroy.
     */
    private boolean operationSuccess;
    private BindAlipayContract.Presenter bindAlipayPresenter;

    @Override protected void initViews() {
        label1.setText(R.string.account_device_check_tips);
        hideLabel2();
        hidePhoneLayout();
        enableSubmit(false);
        checkViaAlipayButton = (Button) findViewById(R.id.checkViaAlipayButton);
        checkViaAlipayButton.setVisibility(View.VISIBLE);
        checkViaAlipayButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                checkDeviceByAlipay();
            }
        });
        // The presenter is built here rather than through setPresenter, whose override ignores its
        // argument.
        bindAlipayPresenter = new BindAlipayPresenter(this);

        // Sends a code as soon as the screen opens, so the user does not have to tap send first.
        clickSend(sendButton);
    }

    private void checkDeviceByAlipay() {
        bindAlipayPresenter.authOnly();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (!operationSuccess) {
            ACCSPushManager.clearUserSendToApp();
        }
    }

    @Override protected void clickSend(View button) {
        // The login ID and device ID for the send request come from the CP user info, wrapped in a
        // UserInfoModel.
        cpUserInfo = CourierSDK.instance().accountService().cpUserInfo();
        final UserInfoModel userInfoModel = new UserInfoModel(cpUserInfo);
        j.a()
                .e(new q() {
                    @Override public void call() {
                        showLoadingProgress();
                    }
                })
                .d(new DeviceChangeSendCodeRequest(userInfoModel.loginId, userInfoModel.deviceId).startAction())
                .e(new g<TopDataWrap<DeviceChangeSendCodeResponse>>() {
                    @Override public void end(TopDataWrap<DeviceChangeSendCodeResponse> sendCodeResponseTopDataWrap) {
                        handleSendSuccess(sendCodeResponseTopDataWrap);
                    }
                })
                .a(ApiHandler.defaultCancelable(activity))
                .a(new d() {
                    @Override public void onError(Throwable throwable) {
                        handleSendError(throwable);
                    }
                })
                .h();
    }

    private void handleSendSuccess(TopDataWrap<DeviceChangeSendCodeResponse> remoteResp) {
        dismissLoadingProgress();
        // Only a data-ok response enables submit and starts the resend counter; any other response
        // disables submit.
        if (remoteResp.isDataOk()) { //发送验证码
            mobile = remoteResp.data.mobile;
            securityCode = remoteResp.data.securityCode;
            codeInput.requestFocus();
            enableSubmit(true);
            toast(R.string.account_code_send_suc);
            startCounter();
            String tipsMsg = getString(R.string.account_code_sent);
            // The span starts at the first occurrence of mobile in the formatted text. For
            // example, if the text is 20 characters long and an 11-digit mobile starts at index 9,
            // the span colours indices 9 to 20.
            tipsMsg = String.format(tipsMsg, mobile);
            int startIndex = tipsMsg.indexOf(mobile);
            SpannableStringBuilder builder = new SpannableStringBuilder(tipsMsg);
            builder.setSpan(new ForegroundColorSpan(
                            getResources().getColor(R.color.primary_color)),
                    startIndex,
                    startIndex + mobile.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            label2.setVisibility(View.VISIBLE);
            label2.setText(builder);
        } else {
            enableSubmit(false);
            toast(R.string.account_code_send_fail);
        }
    }

    /**
     * A failed send leaves submit disabled, so no check goes out without a fresh securityCode.
     */
    private void handleSendError(Throwable throwable) {
        dismissLoadingProgress();
        enableSubmit(false);
        ApiHandler.handleException(throwable);
    }

    @Override
    protected void clickSubmit(View button) {
        String code = codeInput.getText().toString();
        // Codes shorter than 4 characters are rejected locally with a toast, and no request is
        // sent.
        if (code.length() < 4) {
            toast(R.string.account_code_incorrect);
        } else {
            j.a()
                    .e(new q() {
                        @Override public void call() {
                            showLoadingProgress();
                        }
                    })
                    .d(new DeviceChangeCheckCodeRequest(securityCode, code, cpUserInfo.getLoginId()).startAction())
                    .a(ApiHandler.defaultCancelable(activity))
                    .a(new d() {
                        @Override public void onError(Throwable throwable) {
                            enableSubmit(true);
                            dismissLoadingProgress();
                            ApiHandler.handleException(throwable);
                        }
                    })
                    .a(new c_2() {
                        @Override public void onCompleted() {
                            handleCheckSuccess();
                        }
                    }).h();
        }
    }

    /**
     * Logs out first to drop the cached user info, then logs in again with cpUserInfo. On success
     * it continues the SDK flow and closes; on failure it shows the error and keeps the screen
     * open.
     */
    private void handleCheckSuccess() {
        operationSuccess = true;
        CourierSDK.instance().logout();//先清除缓存的用户信息
        CourierSDK.instance().login(cpUserInfo, new LoginListener() {
            @Override public void onSuccess() {
                dismissLoadingProgress();
                CourierSDK.instance().checkAndNavigateContinue(activity);
                finish();
            }

            @Override public void onFailure(LoginError error) {
                toast(error.message);
                dismissLoadingProgress();
            }
        });
    }

    /**
     * Ignores its argument; the presenter field is assigned in initViews.
     */
    @Override
    public void setPresenter(BindAlipayContract.Presenter presenter) {

    }

    @Override
    public Activity provideActivity() {
        return this;
    }

    /**
     * Reached from the presenter on the Alipay path when no Alipay account is bound; only a toast
     * is shown.
     */
    @Override
    public void onAlipayNoBound() {
        toast(R.string.alipay_not_bound);
    }

    @Override
    public void onAuthSuccess(AlipayAuthResult result) {
        // The Alipay authorization code takes the place of the text code. cpUserInfo is re-read so
        // that handleCheckSuccess logs in with current data.
        final String authorization = result.getAuthCode();
        cpUserInfo = CourierSDK.instance().accountService().cpUserInfo();
        UserInfoModel userInfoModel = new UserInfoModel(cpUserInfo);
        j.a()
                .e(new q() {
                    @Override public void call() {
                        showLoadingProgress();
                    }
                })
                .d(new DeviceChangeByAliapyRequest(userInfoModel.loginId, authorization,
                        userInfoModel.deviceId).startAction())
                .a(ApiHandler.defaultCancelable(activity))
                .a(new d() {
                    @Override public void onError(Throwable throwable) {
                        dismissLoadingProgress();
                        ApiHandler.handleException(throwable);
                    }
                })
                .a(new c_2() {
                    @Override public void onCompleted() {
                        handleCheckSuccess();
                    }
                }).h();
    }

    /**
     * Any request error message is replaced by a fixed auth-failed toast.
     */
    @Override
    public void onRequestError(String message) {
        toast(R.string.alipay_auth_failed);
    }

    /**
     * Binding callbacks do nothing on this screen.
     */
    @Override
    public void onBoundSuccess(String alipayId) {

    }

    /**
     * Reports every bind error as not handled.
     */
    @Override
    public boolean onBoundFailed(HighLightError error) {
        return false;
    }

    /**
     * Progress requests from the presenter are ignored; the Alipay request chain shows its own
     * loading progress.
     */
    @Override
    public void setProgressDialogVisibility(boolean visibility) {

    }
}
