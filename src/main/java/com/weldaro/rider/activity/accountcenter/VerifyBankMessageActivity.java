/*
 * Second step of card verification: it shows where the code was sent, starts a countdown on the
 * send button, and submits the entered code to complete the payment. initViews reads the trade
 * number, phone and amount from the "RECHARGE_INFO" bundle passed by the previous screen. Two
 * requests share these fields: resendCodeRpc asks for a new code, and paymentRpc receives the
 * typed code as its first argument. A successful payment shows a toast, opens
 * AccountCenterActivity_ with "refresh" set, and finishes this screen.
 */
package com.weldaro.rider.activity.accountcenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.KPaymentResult;
import com.weldaro.rider.model.ResendKPaymentVerifyCodeResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.ui.widget.CodeButton;
import com.weldaro.rider.weex.FlashWeexManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

@EActivity(R.layout.dwd_verify_bank_message)
public class VerifyBankMessageActivity extends BaseActivity implements View.OnClickListener {

    @ViewById(R.id.action_bar)
    TitleBar titleBar;

    @ViewById(R.id.message_tip_view)
    TextView tipView;

    @ViewById(R.id.message_edit_view)
    EditText messageEdit;

    @ViewById(R.id.send_message_view)
    CodeButton sendMessageButton;

    @ViewById(R.id.voice_message_layout)
    LinearLayout voiceMessageLayout;

    @ViewById(R.id.send_voice_message_view)
    Button sendVoiceButton;

    @ViewById(R.id.next_view)
    Button nextButton;

    private Bundle rechargeInfo;

    /**
     * Set only from the incoming bundle. Both requests send tradeNo, and the resend also sends
     * amount and ownerPhone.
     */
    private String tradeNo;
    private String ownerPhone;
    private String amount;

    private RpcExcutor<ResendKPaymentVerifyCodeResult> resendCodeRpc;
    private RpcExcutor<KPaymentResult> paymentRpc;

    private String rechargeFromCode="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rechargeFromCode = getIntent().getStringExtra("RECHARGE_FROM_CODE");
    }

    @AfterViews
    void initViews() {
        rechargeInfo = getIntent().getBundleExtra("RECHARGE_INFO");
        if (null != rechargeInfo) {
            tradeNo = rechargeInfo.getString("RECHARGE_TRADE_NO");
            ownerPhone = rechargeInfo.getString("BANK_OWNER_PHONE");
            amount = rechargeInfo.getString("RECHARGE_AMOUNT");
            // Normalizing to empty keeps the literal text "null" out of the tip line and makes the
            // resend send "" instead of null.
            if (null == ownerPhone) {
                ownerPhone = "";
            }
            tipView.setText(getString(R.string.dwd_verify_code_has_been_sent) + ownerPhone);
        }
        titleBar.setTitleText(getString(R.string.dwd_verify_bank_card_info));
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        initRpc();
        spaceFilter(messageEdit);
        bindListeners();
        // The countdown starts on entry because the previous step has just sent a code.
        startCountdown();
    }

    private void back() {
        finish();
    }

    private void bindListeners() {
        nextButton.setOnClickListener(this);
        sendMessageButton.setOnClickListener(this);
        sendVoiceButton.setOnClickListener(this);
        messageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled whenever the code field holds any text; its content is not
                // checked here.
                if (TextUtils.isEmpty(messageEdit.getText().toString())) {
                    nextButton.setEnabled(false);
                } else {
                    nextButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only these three ids are handled; other clicks fall through and do nothing.
            case R.id.send_message_view:
                resendCode();
                break;
            case R.id.next_view:
                confirmPayment();
                break;
            case R.id.send_voice_message_view:
                resetVoiceButton();
                break;
        }
    }

    private void resendCode() {
        resendCodeRpc.start();
    }

    private void confirmPayment() {
        String code = messageEdit.getText().toString();
        if (TextUtils.isEmpty(code)) {
            toast(getString(R.string.dwd_please_input_verify_code), Toast.LENGTH_LONG);
            return;
        }
        // The code is passed as parameter[0], which excute casts to String.
        paymentRpc.start(code);
    }

    private void startCountdown() {
        // Restarts the button's timer with 60, then moves focus to the code field so typing can
        // begin right away.
        sendMessageButton.startTimer(60L);
        sendMessageButton.setFocusable(true);
        sendMessageButton.setFocusableInTouchMode(true);
        messageEdit.requestFocus();
    }

    private void showVoiceButton() {
        voiceMessageLayout.setVisibility(View.VISIBLE);
        // Makes the voice option visible, switches its text color and enables it.
        sendVoiceButton.setTextColor(Color.parseColor("#fe751a"));
        sendVoiceButton.setEnabled(true);
    }

    private void disableVoiceButton() {
        sendVoiceButton.setTextColor(Color.parseColor("#929292"));
        sendVoiceButton.setEnabled(false);
    }

    private void resetVoiceButton() {
        disableVoiceButton();
    }

    private void onPaymentSuccess() {
        toast(getString(R.string.dwd_recharge_success), Toast.LENGTH_LONG);
        Intent intent = new Intent();
        intent.setClass(this, AccountCenterActivity_.class);
        intent.putExtra("refresh", true);
        // The account center is started through FlashWeexManager, and then this screen finishes so
        // it is removed from the back stack.
        FlashWeexManager.getInstance().startActivity(this,intent);
        finish();
    }

    private void initRpc() {
        resendCodeRpc = new RpcExcutor<ResendKPaymentVerifyCodeResult>(this, titleBar) {
            @Override
            public void onRpcFinish(ResendKPaymentVerifyCodeResult result, Object[] parameter) {
                handleResult(result, parameter);
            }

            @Override
            public Call<ResendKPaymentVerifyCodeResult> excute(Object... parameter) {
                return rpcApi.resendKPaymentVerifyCode(DwdRiderApplication.getInstance().getCityId(VerifyBankMessageActivity.this),
                        DwdRiderApplication.getInstance().getRiderId(VerifyBankMessageActivity.this), tradeNo, amount, ownerPhone);
            }

            public void handleResult(ResendKPaymentVerifyCodeResult result,Object...parameter) {
                // Any non-null reply restarts the countdown; failures go to onRpcException, which
                // only toasts the reason.
                if (result != null) {
                    startCountdown();
                }
            }

            @Override
            public void onRpcException(int errorCode, String reason, String traceId,Object...parameter) {
                VerifyBankMessageActivity.this.toast(reason, Toast.LENGTH_SHORT);
            }
        };
        resendCodeRpc.setShowProgressDialog(true);

        paymentRpc = new RpcExcutor<KPaymentResult>(this, titleBar) {
            @Override
            public void onRpcFinish(KPaymentResult result, Object[] parameter) {
                handleResult(result, parameter);
            }

            @Override
            public Call excute(Object... parameter) {
                // parameter[0] must be the String passed by confirmPayment; starting this request
                // without arguments would throw.
                String verifyCode = (String) parameter[0];
                return rpcApi.requestKPayment(DwdRiderApplication.getInstance().getCityId(VerifyBankMessageActivity.this), DwdRiderApplication.getInstance().getRiderId(
                        VerifyBankMessageActivity.this), tradeNo, verifyCode);
            }

            public void handleResult(KPaymentResult result,Object...parameter) {
                // Any non-null reply counts as success, and the result's fields are not inspected.
                if (result != null) {
                    onPaymentSuccess();
                }
            }

            @Override
            public void onRpcException(int errorCode, String reason, String traceId,Object...parameter) {
                VerifyBankMessageActivity.this.toast(reason, Toast.LENGTH_SHORT);
            }
        };
        // Both requests show a progress dialog while they run.
        paymentRpc.setShowProgressDialog(true);
    }

}
