/*
 * Collects a bank card number and a bank choice, then sends the rider either to card verification
 * or to a payment web page. The bank name comes back from SelectBankTypeActivity_ through
 * onActivityResult, the number is typed into bankNumberView, and the Next button is enabled only
 * when both are present. Pressing Next checks the digits and starts bankCardInfoRpc. Its result
 * either opens VerifyBankActivity_ with the card details added to the recharge bundle, or starts
 * paymentUrlRpc, whose URL opens WebviewActivity_. The excute overrides read bankCardNumber,
 * rechargeAmount and rechargeFromCode from fields, so those must be set before the calls start.
 */
package com.weldaro.rider.activity.accountcenter;

import android.app.Activity;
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
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.BankCardInfoResult;
import com.weldaro.rider.model.PaymentUrlResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

import rx.functions.Action1;

@EActivity(R.layout.dwd_add_bank)
public class AddBankActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that ties the bank-type picker launched in onClick to its answer in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_BANK_TYPE = 2010;
    @ViewById(R.id.action_bar)
    TitleBar titleBar;
    @ViewById(R.id.bank_name_view)
    TextView bankNameView;
    @ViewById(R.id.bank_number_view)
    EditText bankNumberView;
    @ViewById(R.id.next_view)
    Button nextView;
    /**
     * Recharge details passed in under RECHARGE_INFO. It may stay null until gotoVerifyBank
     * creates a bundle to carry the card number and name forward.
     */
    private Bundle rechargeInfo;
    private String bankCardNumber;
    private String rechargeAmount;
    private String bankType;
    private RpcExcutor<BankCardInfoResult> bankCardInfoRpc;
    private RpcExcutor<PaymentUrlResult> paymentUrlRpc;
    /**
     * Counts empty payment-URL responses since the last Next press. submitCardNumber resets it to
     * 0, so each submit gets exactly one automatic retry.
     */
    private int retryCount = 0;
    private boolean ready = true;

    /**
     * Origin code forwarded to both the verify screen and the web view screen. onCreate replaces
     * the empty default with the intent extra, which is null when that extra is absent.
     */
    private String rechargeFromCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        rechargeFromCode = intent.getStringExtra("RECHARGE_FROM_CODE");
    }

    @AfterViews
    void initViews() {
        // Runs after the layout is bound, so views such as titleBar are usable here.
        // rechargeAmount stays null when no RECHARGE_INFO bundle was sent.
        this.rechargeInfo = getIntent().getBundleExtra("RECHARGE_INFO");
        if (rechargeInfo != null) {
            this.rechargeAmount = rechargeInfo.getString("RECHARGE_AMOUNT");
        }
        titleBar.setTitleText(getString(R.string.dwd_add_bank));
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // The RPC helpers must exist before listeners are bound, because a Next click calls
        // bankCardInfoRpc.start().
        initRpcExcutors();
        spaceFilter(bankNumberView);
        bindListeners();
    }

    private void back() {
        finish();
    }

    private void bindListeners() {
        bankNameView.setOnClickListener(this);

        // throttleFirst lets only the first click in each 2000 ms window through, so a quick
        // double tap submits once and does not start two card lookups.
        RxView.clicks(nextView).throttleFirst(2000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onNextClicked(aVoid);
            }

            public void onNextClicked(Void aVoid) {
                submitCardNumber();
            }
        });

        bankNumberView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluated on every edit, so clearing the number disables Next at once.
                updateNextButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Next is enabled only when the typed number, the selected bankType and the displayed bank
     * name are all non-empty. For example, a typed number with no bank chosen yet leaves it
     * disabled.
     */
    private void updateNextButton() {
        String bankNumberStr = bankNumberView.getText().toString();
        String bankName = bankNameView.getText().toString();
        if (!TextUtils.isEmpty(bankNumberStr) && !TextUtils.isEmpty(bankType) && !TextUtils.isEmpty(bankName)) {
            nextView.setEnabled(true);
        } else {
            nextView.setEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When returning from the bank picker, onActivityResult runs before onResume, so this call
        // picks up a newly chosen bankType without a separate refresh there.
        updateNextButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bank_name_view:
                Intent intent = new Intent(this, SelectBankTypeActivity_.class);
                intent.putExtra("BANK_TYPE_ITEM", bankType);     //点击时如果已经选择过则展示之前选择的条目
                startActivityForResult(intent, REQUEST_CODE_BANK_TYPE);
                break;
        }
    }

    private void submitCardNumber() {
        // Reset first so retries from an earlier submit do not use up this submit's retry.
        retryCount = 0;
        // Stored in a field because bankCardInfoRpc's excute reads bankCardNumber instead of
        // taking it as a parameter.
        bankCardNumber = bankNumberView.getText().toString();
        //卡号非纯数字时提示用户重新输入
        if (!isValidCardNumber(bankCardNumber)) {
            toast(getString(R.string.dwd_please_input_correct_bank_card), Toast.LENGTH_LONG);
        } else {
            bankCardInfoRpc.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results and other request codes leave the current selection untouched. A null
        // data intent is ignored as well.
        if (REQUEST_CODE_BANK_TYPE == requestCode && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                bankType = data.getStringExtra("BANK_TYPE_ITEM");
                if (bankType != null) {
                    bankNameView.setText(bankType);
                } else {
                    // A result with no bank type clears the label, and because bankType is then
                    // null, the next onResume check keeps Next disabled.
                    bankNameView.setText("");
                }
            }
        }
    }

    private void gotoVerifyBank(String bankNameStr) {
        Intent intent = new Intent(AddBankActivity.this, VerifyBankActivity_.class);
        // The incoming bundle is reused and written into, so the card fields travel along with
        // whatever recharge keys it already holds.
        if (rechargeInfo == null) {
            rechargeInfo = new Bundle();
        }
        rechargeInfo.putString("BANK_CARD_NUMBER", bankCardNumber);
        rechargeInfo.putString("BANK_CARD_NAME", bankNameStr);
        intent.putExtra("RECHARGE_INFO", rechargeInfo);
        intent.putExtra("RECHARGE_FROM_CODE", rechargeFromCode);
        startActivity(intent);
    }

    /**
     * 判断字符串是否为纯数字
     */
    public boolean isValidCardNumber(String bankCardNumber) {
        // Builds a pattern of exactly as many digits as the string is long, so find() succeeds
        // only when every character is a digit. For example, "6222" becomes \d{4} and matches,
        // while "62 22" becomes \d{5} and has no five-digit run. An empty string yields \d{0},
        // which matches.
        return bankCardNumber != null && Pattern.compile("\\d{" + bankCardNumber.length()+"}").matcher(bankCardNumber).find();
    }

    private void initRpcExcutors() {

        bankCardInfoRpc = new RpcExcutor<BankCardInfoResult>(this, titleBar) {
            @Override
            public void onRpcFinish(BankCardInfoResult o, Object... params) {
                handleBankCardResult(o, params);
            }

            @Override
            public Call excute(Object... params) {
                // Rider and city ids are read from the application at call time. The card number
                // comes from the field set in submitCardNumber.
                return rpcApi.getBankName(DwdRiderApplication.getInstance().getRiderId(AddBankActivity.this), DwdRiderApplication.getInstance().getCityId(AddBankActivity.this), bankCardNumber);
            }

            @Override
            public void onRpcException(int code, String msg, String msgDetails, Object... params) {
                // A failure only shows the server message; this lookup is not retried.
                AddBankActivity.this.toast(msg, Toast.LENGTH_SHORT);
            }

            public void handleBankCardResult(BankCardInfoResult bankCardInfoResult, Object... params) {
                if (bankCardInfoResult != null) {
                    // Only a bankId equal to the literal 95599 leads to the verify screen with the
                    // returned bank name. Any other bank goes to the payment URL request instead,
                    // and a null result does nothing.
                    if (TextUtils.equals("95599", bankCardInfoResult.bankId)) {
                        gotoVerifyBank(bankCardInfoResult.bankName);
                    } else {
                        paymentUrlRpc.start();

                    }
                }
            }
        };
        bankCardInfoRpc.setShowProgressDialog(true);

        paymentUrlRpc = new RpcExcutor<PaymentUrlResult>(this, titleBar) {
            @Override
            public void onRpcFinish(PaymentUrlResult o, Object... params) {
                handlePaymentUrlResult(o, params);
            }

            @Override
            public Call excute(Object... params) {
                // rechargeAmount is null here when the screen was opened without RECHARGE_INFO.
                return rpcApi.getPaymentUrl(DwdRiderApplication.getInstance().getCityId(AddBankActivity.this), DwdRiderApplication.getInstance().getRiderId(AddBankActivity.this), rechargeAmount, com.weldaro.rider.config.UrlConfig.K_PAY_NORIFY_URL);
            }

            @Override
            public void onRpcException(int code, String msg, String msgDetails, Object... params) {
                AddBankActivity.this.toast(msg, Toast.LENGTH_SHORT);
            }

            public void handlePaymentUrlResult(PaymentUrlResult paymentUrlResult, Object... params) {
                if (paymentUrlResult != null) {
                    // An empty or missing URL counts as a failed response. With retryCount at 0
                    // the request is started again; once it reaches 1, a toast is shown instead.
                    // retryCount grows after either branch, so one submit makes at most two URL
                    // requests.
                    if (paymentUrlResult != null && !TextUtils.isEmpty(paymentUrlResult.paymentUrl)) {
                        Intent intent = new Intent(AddBankActivity.this, WebviewActivity_.class);
                        intent.putExtra("WEBVIEW_TITLENAME_URL", AddBankActivity.this.getString(R.string.dwd_unionpay_payment));
                        intent.putExtra("WEBVIEW_URL", paymentUrlResult.paymentUrl);
                        intent.putExtra("WEBVIEW_TYPE", 10049);
                        intent.putExtra("RECHARGE_FROM_CODE", rechargeFromCode);
                        AddBankActivity.this.startActivity(intent);
                    } else {
                        if (retryCount < 1) {
                            paymentUrlRpc.start();
                        } else {
                            AddBankActivity.this.toast("网络异常，请稍后重试", Toast.LENGTH_LONG);
                        }
                        retryCount++;
                    }
                }
            }
        };
        paymentUrlRpc.setShowProgressDialog(true);
    }

}
