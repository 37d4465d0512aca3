/*
 * Lets a rider top up the account. The typed amount is limited to one decimal place and, without a
 * decimal point, to seven characters; it is converted to cents and sent either as an Alipay order
 * or to a bank payment page. The Alipay path gets a signed order string from the server, runs
 * PayTask on a worker thread and passes its status to payHandler, which either finishes or asks
 * the rider to confirm. Confirming re-queries the balance with waitingForPayResult set, and a rise
 * over the last known balance counts as success. back() always returns RESULT_OK with a refresh
 * flag.
 */
package com.weldaro.rider.activity.accountcenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.common_util.DateUtil;
import com.weldaro.phone.android.mobilesdk.common_util.IntentUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDiaog;
import com.weldaro.rider.model.AlipaySignResult;
import com.weldaro.rider.model.BalanceQueryResult;
import com.weldaro.rider.model.PaymentUrlResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.util.alipay.PayResult;
import com.weldaro.rider.weex.FlashWeexManager;
import com.jakewharton.rxbinding.view.RxView;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

import rx.Observable;
import rx.functions.Action1;

/**
 * 账户中心-充值
 */
@EActivity(R.layout.dwd_recharge)
public class RechargeActivity extends BaseActivity
{

    @ViewById(resName = "action_bar")
    TitleBar titleBar;
    @ViewById(resName = "recharge_account_view")
    TextView rechargeAccountView;
    @ViewById(resName = "account_balance_view")
    TextView accountBalanceView;
    @ViewById(resName = "recharge_amount_view")
    EditText amountView;
    @ViewById(resName = "alipay_view")
    Button alipayButton;
    @ViewById(resName = "bank_view")
    Button bankButton;
    @ViewById(resName = "pay_view")
    Button payButton;
    @ViewById(resName = "open_other_pay")
    LinearLayout openOtherPayLayout;
    /**
     * 0 until a method is picked, 1 for Alipay, 2 for bank; submitRecharge sends no request while
     * it is 0.
     */
    private int payType = 0;
    private final static int MSG_ALIPAY_RESULT = 1;
    private final static int MSG_PAY_CHECK = 2;
    /**
     * Last known balance. It is first read from the "balance" extra (0.0 if absent) and replaced
     * by every balance query result; a later result larger than it is taken as a completed
     * payment.
     */
    private double balance;
    /**
     * When true, the next balance result chooses between the success and failure toast instead of
     * only refreshing the display.
     */
    private boolean waitingForPayResult = false;

    /**
     * Set to true by any submission that passes the amount checks, and returned to the caller as
     * the "refresh" extra by back().
     */
    public boolean refreshOnExit = false;

    private String rechargeFromCode = "";

    /**
     * Counts empty payment-URL results; one automatic retry is made only while it is still 0.
     */
    private int retryCount = 0;
    private RpcExcutor<BalanceQueryResult> balanceQuery;
    private RpcExcutor<AlipaySignResult> alipaySignRpc;
    private RpcExcutor<PaymentUrlResult> paymentUrlRpc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RechargeActivity_ sets the content view after this onCreate returns, and that runs
        // setupViews, so the code is already known when setupViews checks it. getStringExtra gives
        // null when the extra is absent, which TextUtils.equals accepts.
        rechargeFromCode = this.getIntent().getStringExtra("RECHARGE_FROM_CODE");
    }

    @AfterViews
    void setupViews() {
        titleBar.setTitleText(getString(R.string.dwd_recharge));
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        });
        titleBar.setGenericButtonVisiable(true);
        titleBar.setGenericButtonText(getString(R.string.dwd_recharge_record));
        titleBar.setGenericButtonBackground(0);
        titleBar.setGenericButtonTextColor(getResources().getColor(R.color.text_content));

        titleBar.setGenericButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(RechargeActivity.this, "my_wallet_recharge_record");
                Intent intent = new Intent(RechargeActivity.this, RechargeListActivity_.class);
                FlashWeexManager.getInstance().startActivity(RechargeActivity.this, intent);
            }
        });


        rechargeAccountView.setText(DwdRiderApplication.getInstance().getRiderName());
        balance = IntentUtil.getDoubleExtra(getIntent(), "balance", 0.0);
        // "%.1f" rounds to one decimal, e.g. 12.34 is shown as "12.3" followed by the currency
        // string.
        accountBalanceView.setText((String.format("%.1f", balance)
                + this.getResources().getString(R.string.dwd_m_money)));
        waitingForPayResult = false;

        // Created before the opening balance query below and before the pay button is bound, since
        // both go through these executors.
        this.initRpcExecutors();

        SpannableString ss = new SpannableString(getString(R.string.dwd_please_input_amount_charge));//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);//设置字体大小 true表示单位是sp
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountView.setHint(new SpannedString(ss));
        bindListeners();
        // performClick runs whatever click handler the button carries; payType stays 0 until a
        // handler changes it.
        alipayButton.performClick();// 默认选择支付宝


        // Codes "1" and "2" fetch the balance from the server at once. waitingForPayResult is
        // false here, so the result only refreshes the displayed balance.
        if (TextUtils.equals(rechargeFromCode, "1") || TextUtils.equals(rechargeFromCode, "2")) {
            balanceQuery.start();
        }

    }

    private void bindListeners() {
        // throttleFirst lets only the first tap in any 2000 ms window reach submitRecharge, so a
        // quick double tap submits once.
        Observable<Void> clicks = RxView.clicks(payButton);
        clicks.throttleFirst(2000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void v) {
                onClicked(v);
            }

            public void onClicked(Void v) {
                submitRecharge();
            }
        });
        openOtherPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bank option stays hidden until the rider opens it; the opener then removes
                // itself.
                findViewById(R.id.bank_layout).setVisibility(View.VISIBLE);
                openOtherPayLayout.setVisibility(View.GONE);
            }
        });

        amountView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself rather than s. Any setText below re-enters this watcher,
                // but the rewritten text no longer meets the condition that changed it, so the
                // recursion stops after one level.
                String edtext = amountView.getText().toString();
                int posDot = 0;
                int length = 0;
                int selectionStart = amountView.getSelectionStart();

                if (!TextUtils.isEmpty(edtext) && edtext.contains(".")) {
                    posDot = edtext.indexOf(".");
                    length = edtext.length();
                    // After "0." is set, the nested call sees posDot 1 and length 2 and changes
                    // nothing.
                    if (posDot == 0) { // 以小数点开头，在其前面补零
                        amountView.setText("0.");
                        amountView.setSelection(2);
                    } else if (posDot + 1 < length) { // 在小数点后有输入时
                        String floatText = edtext.substring(posDot + 1, length);
                        // Example: "12.34" has posDot 2 and length 5, so floatText is "34" and the
                        // last character is cut, giving "12.3". The cursor keeps its place if it
                        // was before position 4, else goes to the end. The last character of the
                        // whole text is the one removed, wherever the new digit was typed.
                        if (floatText.length() > 1) { // 小数点后有两位时,去掉多余的字符并设置光标位置
                            edtext = edtext.substring(0, length - 1);
                            amountView.setText(edtext);
                            if (selectionStart < length - 1) {
                                amountView.setSelection(selectionStart);
                            } else {
                                amountView.setSelection(length - 1);
                            }
                        }
                    }
                } else if (!TextUtils.isEmpty(edtext)) { // 在没有小数点时
                    length = edtext.length();
                    // Example: "05" becomes "5" with the cursor at the end; "50" or a lone "0" is
                    // left as it is.
                    if (length == 2) { // 去掉开头的零，并将光标移动修正
                        String text = edtext.substring(0, 1);
                        String addText = edtext.substring(1, 2);
                        if (TextUtils.equals("0", text) && !TextUtils.equals(".", addText)) {
                            amountView.setText(addText);
                            amountView.setSelection(amountView.getText().toString().length());
                        }
                    } else if (length == 8) { // 限制只能输入7位的数
                        String text = edtext.substring(0, 7);
                        String addText = edtext.substring(7, 8);
                        amountView.setText(text);
                        amountView.setSelection(amountView.getText().toString().length());
                    }
                }
                // Runs on every change, including the nested ones caused by setText above.
                updatePayEnabled();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Always reports RESULT_OK; the caller learns whether a payment was attempted only from the
     * "refresh" extra.
     */
    private void back() {
        Intent data = new Intent();
        data.putExtra("refresh", refreshOnExit);
        setResult(RESULT_OK, data);
        finish();
    }

    private void updatePayEnabled() {
        String edtext = amountView.getText().toString();
        if (TextUtils.isEmpty(edtext)) {
            payButton.setEnabled(false);
        } else if ((int) (Double.valueOf(edtext) * 100) <= 0) {
            payButton.setEnabled(false);
        } else {
            payButton.setEnabled(true);
        }
    }

    /**
     * Outcome of the last Alipay run, read by the confirm dialog: 0 after status 9000, 2 after
     * 8000, and 1 for any other status or MSG_PAY_CHECK. It is static, so every instance shares
     * it.
     */
    public static int payState = 0;

    /**
     * Each selection marks its own button with the select drawable and clears the other's.
     * setBounds is needed because setCompoundDrawables uses the drawable's bounds as given.
     */
    public void selectAlipay(View view) {
        payType = 1;
        Drawable rightDrawable = getResources().getDrawable(R.drawable.select);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        alipayButton.setCompoundDrawables(null, null, rightDrawable, null);
        bankButton.setCompoundDrawables(null, null, null, null);
    }

    public void selectBank(View view) {
        payType = 2;
        Drawable rightDrawable = getResources().getDrawable(R.drawable.select);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        bankButton.setCompoundDrawables(null, null, rightDrawable, null);
        alipayButton.setCompoundDrawables(null, null, null, null);
    }

    public void submitRecharge() {
        String edtext = amountView.getText().toString();
        if (TextUtils.isEmpty(edtext)) {
            toast(getString(R.string.dwd_please_input_amount_charge), Toast.LENGTH_LONG);
            return;
        }
        // Amounts go to the server in cents as a string; "12.3" gives 1230. Math.round here
        // absorbs floating-point error in the product before the zero check.
        int amount = (int) Math.round(Double.valueOf(edtext) * 100);
        if (amount <= 0) {
            toast(getString(R.string.dwd_please_input_correct_amount), Toast.LENGTH_LONG);
            return;
        }
        // Set before any request is made, so once a valid amount has been submitted, leaving the
        // screen at any point makes the caller refresh.
        refreshOnExit = true;
        // With payType still 0, neither request is made.
        if (1 == payType) {
            requestAlipaySign(amount);
        } else if (2 == payType) {
            requestBankPayment(amount);
        }
    }

    private void requestBankPayment(int amount) {
        // The bank path sends only the amount; city and rider ids are added in paymentUrlRpc's
        // excute.
        paymentUrlRpc.start(String.valueOf(amount));
    }

    private void requestAlipaySign(int amount) {
        // A new order number is built for each submission and passed with the amount, in that
        // order, to alipaySignRpc.
        String orderNo = buildOrderNo();
        alipaySignRpc.start(orderNo, String.valueOf(amount));
    }

    private void startAlipayPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // pay does not return until the Alipay flow ends, so it runs on this thread. The
                // result string is handed to payHandler, which handles it on the thread that
                // created the handler.
                PayTask alipay = new PayTask(RechargeActivity.this);
                String result = alipay.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = MSG_ALIPAY_RESULT;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 构建订单号
     */
    public String buildOrderNo() {
        // The result is "AS", the city id, "-", the rider id, "-", then the current time as 14
        // digits in yyyyMMddHHmmss; for example, city 10 and rider 55 give "AS10-55-" followed by
        // that timestamp.
        String timeStr = DateUtil.getNowDate("yyyyMMddHHmmss");
        StringBuffer orderNo = new StringBuffer();
        orderNo.append("AS").append(DwdRiderApplication.getInstance().getCityId(this)).append("-").append(DwdRiderApplication.getInstance().getRiderId(this)).append("-").append(timeStr);
        return orderNo.toString();
    }

    @SuppressLint("HandlerLeak")
    Handler payHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_ALIPAY_RESULT:
                    String resultInfo = (String) msg.obj;
                    // PayResult parses the raw string; only its resultStatus is consulted here.
                    PayResult result = new PayResult(resultInfo);
                    String resultStatus = result.resultStatus;
                    // 9000 表示支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        payState = 0;
                        onAlipayPaySuccess();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        payState = 2;
                        showPayConfirmDialog();
                    } else {
                        payState = 1;
                        showPayConfirmDialog();
                    }
                    break;
                case MSG_PAY_CHECK:
                    payState = 1;
                    showPayConfirmDialog();
                    break;
            }
        }
    };


    private void onAlipayPaySuccess() {
        toastWithImage(getString(R.string.dwd_pay_success), Toast.LENGTH_SHORT);
        finishAfterDelay();
    }

    private void onBalancePaySuccess() {
        toastWithImage(getString(R.string.dwd_pay_success), Toast.LENGTH_SHORT);
        finishAfterDelay();
    }

    /**
     * Posts back() 500 ms later through a Handler on the calling thread's looper; the activity
     * stays open until then.
     */
    private void finishAfterDelay() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                back();
            }
        }, 500);
    }

    /**
     * The first button only closes the dialog. The second acts on payState: 0 finishes after the
     * delay, 1 waits 700 ms before querying the balance, and any other value queries at once; both
     * query paths set waitingForPayResult, so the result decides success.
     */
    private void showPayConfirmDialog() {
        CustomDiaog.showTitledMessageDialogCancelable(this, getResources()
                        .getString(R.string.dwd_payment),
                getString(R.string.dwd_are_you_complete_online_pay),
                getString(R.string.dwd_not_complete_pay),
                getString(R.string.dwd_has_complete_pay),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CustomDiaog.dismissDialog();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (payState == 0) {
                            finishAfterDelay();
                        } else if (payState == 1) {
                            CustomDiaog.dismissDialog();
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    waitingForPayResult = true;
                                    balanceQuery.start();
                                }
                            }, 700);
                        } else {
                            CustomDiaog.dismissDialog();
                            waitingForPayResult = true;
                            balanceQuery.start();
                        }
                    }
                });
    }

    private void initRpcExecutors() {
        // Queries the balance for the current city and rider. The result always updates the
        // display and, while waitingForPayResult is set, also judges a payment.
        balanceQuery = new RpcExcutor<BalanceQueryResult>(this, titleBar) {

            @Override
            public void onRpcFinish(BalanceQueryResult result, Object[] params) {
                onBalanceResult(result, params);
            }

            @Override
            public Call<BalanceQueryResult> excute(Object...
                                                                      params) {
                return rpcApi.queryTotalDetail(DwdRiderApplication.getInstance().getCityId(RechargeActivity.this), DwdRiderApplication
                        .getInstance().getRiderId(RechargeActivity.this));
            }

            public void onBalanceResult(BalanceQueryResult result, Object[] params) {
                if (result != null) {
                    if (waitingForPayResult) {
                        // Example: a last known balance of 10.0 and a result of 30.0 count as
                        // success, while 10.0 again shows the failure toast. The stored balance is
                        // replaced either way, so the next check compares against the new value.
                        if (result.balance > balance) {
                            onBalancePaySuccess();
                        } else {
                            toastWithFailedImage(getString(R.string.dwd_pay_fail), Toast.LENGTH_SHORT);
                        }
                    }
                    balance = result.balance;
                    accountBalanceView.setText((String.format("%.1f", balance)
                            + getResources().getString(
                            R.string.dwd_m_money)));
                }
            }

            @Override
            public void onRpcException(int failType, String errorMsg, String errorCode, Object[] params) {
                // Each executor shows the server's error message as a short toast.
                toast(errorMsg, Toast.LENGTH_SHORT);
            }
        };
        balanceQuery.setShowProgressDialog(true);


        // Asks the server to sign the order. excute reads params[0] as the order number and
        // params[1] as the amount in cents, matching the order requestAlipaySign passes them to
        // start.
        alipaySignRpc = new RpcExcutor<AlipaySignResult>(this, 0) {
            @Override
            public void onRpcFinish(AlipaySignResult result, Object[] params) {
                onAlipaySignResult(result, params);
            }

            @Override
            public Call excute(Object...
                                              params) {
                String orderNo = (String) params[0];
                String amount = (String) params[1];
                return rpcApi.alipaySign(DwdRiderApplication.getInstance().getCityId(RechargeActivity.this), DwdRiderApplication.getInstance()
                        .getRiderId(RechargeActivity.this), orderNo, "", amount, "1");
            }

            public void onAlipaySignResult(AlipaySignResult result, Object[] params) {
                if (result != null) {
                    // With an empty paramStr, nothing further happens and no message is shown.
                    if (result != null && !TextUtils.isEmpty(result.paramStr)) {
                        startAlipayPay(result.paramStr);
                    }
                }
            }

            @Override
            public void onRpcException(int failType, String errorMsg, String errorCode, Object[] params) {
                toast(errorMsg, Toast.LENGTH_SHORT);
            }
        };
        alipaySignRpc.setShowProgressDialog(true);

        // Fetches a bank payment page for the amount in params[0] and opens it in WebviewActivity_
        // under the recharge-bank title.
        paymentUrlRpc = new RpcExcutor<PaymentUrlResult>(this, titleBar) {

            @Override
            public void onRpcFinish(PaymentUrlResult result, Object[] params) {
                onPaymentUrlResult(result, params);
            }

            @Override
            public Call<PaymentUrlResult> excute(Object...
                                                                params) {
                       String amount = (String) params[0];
                        return rpcApi.getPaymentUrl(DwdRiderApplication.getInstance().getCityId(RechargeActivity.this),
                                DwdRiderApplication.getInstance().getRiderId(RechargeActivity.this), amount, com.weldaro.rider.config.UrlConfig.K_PAY_NORIFY_URL);
                   }

                   public void onPaymentUrlResult(PaymentUrlResult result, Object[] params) {
                       if (result != null) {
                           if (result != null && !TextUtils.isEmpty(result.paymentUrl)) {
                               Intent intent = new Intent(RechargeActivity.this, WebviewActivity_.class);
                               intent.putExtra("WEBVIEW_TITLENAME_URL", getString(R.string.dwd_recharge_bank));
                               intent.putExtra("WEBVIEW_URL", result.paymentUrl);
                               intent.putExtra("WEBVIEW_TYPE", 10049);
                               startActivity(intent);
                           } else {
                               // 未拿到支付链接时重试一次
                               if (retryCount < 1) {
                                   // Passes the same params back to start, so the retry asks for
                                   // the same amount. Once retryCount is past 0, an empty result
                                   // shows a network error toast instead.
                                   paymentUrlRpc.start(params);
                               } else {
                                   toast("网络异常，请稍后重试", Toast.LENGTH_LONG);
                               }
                               retryCount++;
                           }
                       }
                   }

                   @Override
                   public void onRpcException(int failType, String errorMsg, String errorCode, Object[] params) {
                       toast(errorMsg, Toast.LENGTH_SHORT);
                   }
               };
        paymentUrlRpc.setShowProgressDialog(true);
    }
}
