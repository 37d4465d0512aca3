/*
 * Collects the card owner's name, ID number and phone for a card chosen earlier, validates them,
 * and requests a payment verification code for that card and recharge amount. Card details arrive
 * in the "RECHARGE_INFO" bundle. submit() fills the owner fields and then starts verifyCodeRpc,
 * whose request reads those fields together with the bundle. Depending on the reply, the screen
 * opens a web payment page or passes the enriched bundle and trade number on to
 * VerifyBankMessageActivity_. Either way it carries "RECHARGE_FROM_CODE" along. The next button is
 * enabled only while all three inputs are non-empty, and taps on it are throttled.
 */
package com.weldaro.rider.activity.accountcenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.KPaymentVerifyCodeResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

import rx.functions.Action1;

@EActivity(R.layout.dwd_verify_bank)
public class VerifyBankActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    @ViewById(R.id.action_bar)
    TitleBar titleBar;

    @ViewById(R.id.bank_name_view)
    TextView bankNameView;

    @ViewById(R.id.bank_number_view)
    TextView bankNumberView;

    @ViewById(R.id.bank_owner_view)
    EditText ownerNameView;

    @ViewById(R.id.owner_id_number_view)
    EditText ownerIdView;

    @ViewById(R.id.owner_phone_view)
    EditText ownerPhoneView;

    @ViewById(R.id.next_view)
    Button nextButton;

    /**
     * Bundle from the caller. It is read for display and for the request, then extended with owner
     * details and the trade number before being forwarded.
     */
    private Bundle rechargeInfo;

    /**
     * Snapshot of the inputs taken in submit(). excute reads these, so they must be set before
     * verifyCodeRpc.start().
     */
    private String ownerName;
    private String ownerIdNumber;
    private String ownerPhone;

    private RpcExcutor<KPaymentVerifyCodeResult> verifyCodeRpc;

    /**
     * Becomes null after onCreate if the caller passed no such extra, because getStringExtra
     * returns null and overwrites the empty default.
     */
    private String rechargeFromCode="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rechargeFromCode = getIntent().getStringExtra("RECHARGE_FROM_CODE");
    }

    @AfterViews
    void initViews() {
        rechargeInfo = getIntent().getBundleExtra("RECHARGE_INFO");
        // Without the bundle, the card name and number views are left unset.
        if (null != rechargeInfo) {
            bankNameView.setText(rechargeInfo.getString("BANK_CARD_NAME"));
            bankNumberView.setText(rechargeInfo.getString("BANK_CARD_NUMBER"));
        }
        titleBar.setTitleText(getString(R.string.dwd_verify_bank_card_info));
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        initRpc();
        spaceFilter(ownerNameView, ownerIdView, ownerPhoneView);
        bindListeners();
    }

    private void bindListeners() {
        // throttleFirst lets the first tap through and drops further taps for 2000 ms, so a quick
        // double tap sends only one request.
        RxView.clicks(nextButton).throttleFirst(2000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                submit();
            }
        });
        // The activity itself watches all three fields, so any edit rechecks the button state.
        ownerNameView.addTextChangedListener(this);
        ownerIdView.addTextChangedListener(this);
        ownerPhoneView.addTextChangedListener(this);
    }

    private void back() {
        finish();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Checks run in order: name, ID number, phone, then phone format. The first failure shows a
     * long toast and stops, so only the fields read before that point are updated.
     */
    private void submit() {
        ownerName = ownerNameView.getText().toString();
        if (TextUtils.isEmpty(ownerName)) {
            toast(getString(R.string.dwd_please_input_name), Toast.LENGTH_LONG);
            return;
        }
        ownerIdNumber = ownerIdView.getText().toString();
        if (TextUtils.isEmpty(ownerIdNumber)) {
            toast(getString(R.string.dwd_please_input_id_number), Toast.LENGTH_LONG);
            return;
        }
        ownerPhone = ownerPhoneView.getText().toString();
        if (TextUtils.isEmpty(ownerPhone)) {
            toast(getString(R.string.dwd_please_input_phone_number), Toast.LENGTH_LONG);
            return;
        }
        if (!PhoneUtils.isMobileNumber(ownerPhone)) {
            toast(getString(R.string.dwd_please_input_correct_phone_number), Toast.LENGTH_LONG);
            return;
        }
        // Starts the request with no arguments; excute reads the stored fields instead.
        verifyCodeRpc.start();
    }

    /**
     * Changes the received bundle in place, adding the owner fields and trade number, so the next
     * screen gets card, amount and owner data under one key.
     */
    private void openMessageActivity(String tradeNo) {
        Intent intent = new Intent(this, VerifyBankMessageActivity_.class);
        rechargeInfo.putString("BANK_OWNER_NAME", ownerName);
        rechargeInfo.putString("BANK_OWNER_ID_NUMBER", ownerIdNumber);
        rechargeInfo.putString("BANK_OWNER_PHONE", ownerPhone);
        rechargeInfo.putString("RECHARGE_TRADE_NO", tradeNo);
        intent.putExtra("RECHARGE_INFO", rechargeInfo);
        intent.putExtra("RECHARGE_FROM_CODE",rechargeFromCode);
        startActivity(intent);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change in any of the three watched fields.
        updateNextButton();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void updateNextButton() {
        String name = ownerNameView.getText().toString();
        String idNumber = ownerIdView.getText().toString();
        String phone = ownerPhoneView.getText().toString();
        // For example, name "A", ID "1" and an empty phone leave the button disabled. It becomes
        // enabled once the phone has any character; the phone format is checked only on submit.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNumber) || TextUtils.isEmpty(phone)) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
    }

    private void initRpc() {
        verifyCodeRpc=new RpcExcutor<KPaymentVerifyCodeResult>(this,titleBar){
            @Override
            public void onRpcFinish(KPaymentVerifyCodeResult result, Object[] parameter) {
                handleResult(result,parameter);
            }

            @Override
            public Call<KPaymentVerifyCodeResult> excute(Object... parameter) {
                // Card number and amount come from the caller's bundle, while owner values come
                // from the fields submit() set just before start().
                String cardNumber = rechargeInfo.getString("BANK_CARD_NUMBER");
                String amount=rechargeInfo.getString("RECHARGE_AMOUNT");
                return rpcApi.getKPaymentVerifyCode(DwdRiderApplication.getInstance().getCityId(VerifyBankActivity.this), DwdRiderApplication.getInstance()
                        .getRiderId(VerifyBankActivity.this), cardNumber,ownerName,ownerIdNumber,ownerPhone, amount, com.weldaro.rider.constant.Constant.PAYMENT_SOURCE);
            }

            public void handleResult(KPaymentVerifyCodeResult result,Object...parameter) {
                // A null result does nothing. A non-empty paymentUrl takes precedence over
                // tradeNo; with neither, a generic error toast is shown.
                if (result != null) {
                    if(!TextUtils.isEmpty(result.paymentUrl)){//需跳到银联支付页面
                        Intent intent=new Intent(VerifyBankActivity.this, WebviewActivity_.class);
                        intent.putExtra("WEBVIEW_TITLENAME_URL",VerifyBankActivity.this.getString(R.string.dwd_unionpay_payment));
                        intent.putExtra("WEBVIEW_URL",result.paymentUrl);
                        intent.putExtra("WEBVIEW_TYPE", 10049);
                        intent.putExtra("RECHARGE_FROM_CODE",rechargeFromCode);
                        VerifyBankActivity.this.startActivity(intent);

                    }else if(!TextUtils.isEmpty(result.tradeNo)){
                        openMessageActivity(result.tradeNo);
                    }else {
                        VerifyBankActivity.this.toast("网络异常，请稍后重试",Toast.LENGTH_LONG);
                    }
                }
            }

            @Override
            public void onRpcException(int errorCode, String reason, String traceId,Object...parameter) {
                VerifyBankActivity.this.toast(reason, Toast.LENGTH_SHORT);
            }
        };
        // Shows a progress dialog while the request is running.
        verifyCodeRpc.setShowProgressDialog(true);
    }

}
