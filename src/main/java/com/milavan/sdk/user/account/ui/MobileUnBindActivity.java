/*
 * Runs the screen that checks a code before a phone number is unbound, and it asks for the code as
 * soon as the views are set up. clickSend shows loading and runs SendUnbindingMobileCodeRequest,
 * then hands the result to handleSendSuccess or the failure to handleSendError. A successful send
 * stores mobile and securityCode. clickSubmit later sends securityCode with the typed code in
 * CheckUnbindingMobileCodeRequest. When the check returns data, this screen closes and the bind
 * screen opens, so submit is only useful after a send has succeeded.
 */
package com.milavan.sdk.user.account.ui;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.mobilebind.CheckUnbindingMobileCodeRequest;
import com.milavan.sdk.user.api.mobilebind.SendUnbindingMobileCodeRequest;
import com.milavan.sdk.user.api.mobilebind.SendUnbindingMobileCodeResponse;

import workflow.a.g;
import workflow.a.q;
import workflow.d;
import workflow.j;

public class MobileUnBindActivity extends AbstractCheckCodeActivity {
    /**
     * Set only from a successful send response, and used to build the highlighted message in
     * label2.
     */
    public String mobile;
    /**
     * Stays null until a send succeeds, which is why submit starts disabled; clickSubmit passes it
     * unchanged to the check request.
     */
    public String securityCode;

    @Override
    protected void initViews() {
        hideLabel1();
        hidePhoneLayout();
        // Submit stays off until handleSendSuccess enables it, so a check is never sent without a
        // securityCode.
        enableSubmit(false);
        showLabel3();
        // Sends the code right away, without waiting for the user to tap the send button.
        clickSend(sendButton);
    }

    @Override
    protected void clickSend(View v) {
        j.a().e(new q() {
            @Override
            public void call() {
                showLoadingProgress();
            }
        }).d(new SendUnbindingMobileCodeRequest(true).startAction())
                .e(new g<TopDataWrap<SendUnbindingMobileCodeResponse>>() {
                    @Override
                    public void end(TopDataWrap<SendUnbindingMobileCodeResponse> wrap) {
                        handleSendSuccess(wrap);
                    }
                })
                .a(ApiHandler.defaultCancelable(activity))
                .a(new d() {
                    @Override
                    public void onError(Throwable throwable) {
                        handleSendError(throwable);
                    }
                })
                .h();
    }

    private void handleSendSuccess(TopDataWrap<SendUnbindingMobileCodeResponse> wrap) {
        dismissLoadingProgress();
        // When the data is not OK, no fields are stored and submit stays disabled, so the user has
        // to send again.
        if (wrap.isDataOk()) {
            mobile = wrap.data.mobile;
            securityCode = wrap.data.securityCode;
            codeInput.requestFocus();
            enableSubmit(true);
            toast(R.string.account_code_send_suc);
            // Called only after a successful send.
            startCounter();
            String _msg = String.format(getString(R.string.account_code_sent_to_old), mobile);
            // The format string must insert mobile unchanged, so that indexOf finds it and only
            // the number gets colored. For example, the message "sent to 12345" with mobile
            // "12345" gives index 8 and a colored span from 8 to 13.
            int _mobileIndex = _msg.indexOf(mobile);
            SpannableStringBuilder builder = new SpannableStringBuilder(_msg);
            // SPAN_INCLUSIVE_EXCLUSIVE makes text typed at the start of the span take the color,
            // while text typed at its end does not.
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary_color)),
                    _mobileIndex, _mobileIndex + mobile.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            label2.setText(builder);
        } else {
            enableSubmit(false);
            toast(R.string.account_code_send_fail);
        }
    }

    /**
     * Submit is disabled on any send failure, so the user must send again before checking. The
     * exception itself is passed to ApiHandler.
     */
    private void handleSendError(Throwable throwable) {
        dismissLoadingProgress();
        enableSubmit(false);
        ApiHandler.handleException(throwable);
    }

    @Override
    protected void clickSubmit(View v) {
        final String _code = codeInput.getText().toString();
        // Codes shorter than four characters are rejected here without any request. For example,
        // "123" only shows a toast, while "1234" or anything longer goes to the check.
        if (_code.length() < 4) {
            toast(R.string.account_code_incorrect);
        } else {
            j.a().e(new q() {
                @Override
                public void call() {
                    showLoadingProgress();
                }
            }).d(new CheckUnbindingMobileCodeRequest(securityCode, _code).startAction())
                    .a(ApiHandler.defaultCancelable(activity))
                    .a(new d() {
                        @Override
                        public void onError(Throwable throwable) {
                            // Submit is turned back on so the user can retry with the same
                            // securityCode after a failed check.
                            enableSubmit(true);
                            dismissLoadingProgress();
                            ApiHandler.handleException(throwable);
                        }
                    })
                    .e(new g<TopDataWrap<String>>() {
                        @Override
                        public void end(TopDataWrap<String> wrap) {
                            dismissLoadingProgress();
                            if (wrap.isDataOk()) {
                                // Closes this screen and opens the bind screen, marking a number
                                // change both as a query parameter and as an extra, with the
                                // check's key as the auth result code for the change.
                                finish();
                                Phoenix.navigation(activity, "mobile_bind")
                                        .appendQueryParameter("mobile_change", "YES")
                                        .appendQueryParameter("auth_result_code", wrap.data)
                                        .thenExtra().putBoolean("mobile_change", true)
                                        .putString("auth_result_code", wrap.data).start();
                            } else {
                                // A check without a key leaves this screen open for another code.
                                toast(R.string.account_code_incorrect);
                            }
                        }
                    })
                    .h();
        }
    }
}
