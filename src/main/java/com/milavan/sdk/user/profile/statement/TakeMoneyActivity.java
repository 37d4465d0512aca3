/*
 * Lets a logged-in courier withdraw part of their balance to a bound payment account. onCreate
 * shows the masked account and the daily limit passed in the launch intent. setupMoneyInput reads
 * the available balance into canTakeMoney and limits the typed amount to two decimals and ten
 * characters. The confirm button is enabled only while there is text and an account is bound.
 * takeMoney checks the amount and sends one cash request; mTakeMoneyRequest stays non-null until a
 * callback clears it, and a successful result posts a refresh mail to StatementActivity and closes
 * the screen.
 */
package com.milavan.sdk.user.profile.statement;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.LightToolbarActivity;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.HideSensitiveInfoUtil;
import com.milavan.sdk.common.util.Keyboards;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.user.R;

import java.util.TreeMap;

import me.drakeet.mailotto.Mail;
import me.drakeet.mailotto.Mailbox;

import org.json.JSONException;
import org.json.JSONObject;

public class TakeMoneyActivity extends LightToolbarActivity {

    /**
     * Both extras are read with getStringExtra, so callers must pass them as strings, and
     * TOTAL_DEPOSIT must parse as a double because setupMoneyInput converts it with
     * Double.valueOf.
     */
    public static final String TOTAL_DEPOSIT = "total_deposit";
    public static final String DAILY_WITHDRAW_LIMIT = "daily_withdraw_limit";

    private TextView alipayAccount;
    private TextView dailyWithdrawLimitTip;
    private EditText moneyInput;//将要提现的金额
    /**
     * Stays 0 when TOTAL_DEPOSIT is absent or empty, and then takeMoney rejects every amount of 1
     * or more as above the available balance.
     */
    private double canTakeMoney = 0d;//可提现余额
    /**
     * Non-null only while a withdrawal call is pending; both response callbacks reset it to null.
     */
    private JsonObjectRequest mTakeMoneyRequest;
    private Button takeMoneyButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        takeMoneyButton = (Button) findViewById(R.id.cn_take_money_btn);
        dailyWithdrawLimitTip = (TextView) findViewById(R.id.daily_withdraw_limit_tip);
        takeMoneyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit(getPageName(), "comfirm");
                takeMoney();
            }
        });
        // Starts disabled; only the text watcher in setupMoneyInput turns it on.
        takeMoneyButton.setEnabled(false);

        alipayAccount = (TextView) findViewById(R.id.alipay_account);

        // The check uses getAlipayId but displays getAlipayAccount in masked form; when either
        // condition fails, a prompt to bind an account is shown instead and the button stays off.
        if (CourierSDK.instance().accountService().isLogin() && !StringUtil.isEmpty(userInfo().getAlipayId())) {
            String alipay = userInfo().getAlipayAccount();
            alipayAccount.setText(HideSensitiveInfoUtil.hideAlipayAccount(alipay));
        } else {//支付宝帐号从拿不到
            alipayAccount.setText("您还没有绑定支付宝账号，请去绑定");
            takeMoneyButton.setEnabled(false);
        }

        String dailyWithdrawLimit = getIntent().getStringExtra(DAILY_WITHDRAW_LIMIT);
        if (!TextUtils.isEmpty(dailyWithdrawLimit)) {
            // The limit text is inserted as given into the resource's format pattern; without the
            // extra, the tip keeps its layout text.
            dailyWithdrawLimitTip.setText(String.format(getString(R.string.cn_tip_daily_withdraw_limit), dailyWithdrawLimit));
        }

        setupMoneyInput();
    }

    private void setupMoneyInput() {
        moneyInput = (EditText) findViewById(R.id.cn_take_money_num);
        // The hint shows the raw extra, and the same text is parsed into the balance that
        // takeMoney uses as its upper bound.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(TOTAL_DEPOSIT))) {
            moneyInput.setHint("当前可提现" + getIntent().getStringExtra(TOTAL_DEPOSIT) + "元");
            canTakeMoney = Double.valueOf(getIntent().getStringExtra(TOTAL_DEPOSIT));
        }

        moneyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    CNStatisticHelper.customHit(getPageName(), "inputMoney");
                }
            }
        });

        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text enables the button only with a bound Alipay account; whether it
                // is a valid number and in range is checked only in takeMoney.
                if (s.length() > 0 && CourierSDK.instance().accountService().isLogin() && !StringUtil.isEmpty(userInfo().getAlipayId())) {
                    takeMoneyButton.setEnabled(true);
                } else {
                    takeMoneyButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //限制可输入的金额 保留两位小数
        final int DECIMAL_DIGITS = 2;

        InputFilter lengthfilter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // Deletions arrive with an empty source, and returning null accepts the change
                // unchanged.
                if ("".equals(source.toString())) {
                    return null;
                }
                String dValue = dest.toString();
                // Only text with a dot followed by at least one digit splits into two parts; "12."
                // splits to just "12", so nothing is trimmed yet.
                String[] splitArray = dValue.split("\\.");
                if (splitArray.length > 1) {
                    String dotValue = splitArray[1];
                    // Worked numbers: with "1.2" already present, dotcount is 1 + 1 - 2 = 0 and
                    // input is accepted. With "1.23", dotcount is 1, so one char is trimmed from
                    // text typed after the dot and a single digit there is dropped; the integer
                    // part stays editable.
                    int dotcount = dotValue.length() + 1 - DECIMAL_DIGITS;
                    // Trimming applies only when the insertion point is after the dot, so edits to
                    // the integer part are never cut.
                    if (dotcount > 0 && dstart > dValue.indexOf('.')) {
                        return source.subSequence(start, end - dotcount);
                    }
                }
                return null;
            }
        };

        // The decimal filter runs before the ten-character cap.
        moneyInput.setFilters(new InputFilter[]{lengthfilter, new InputFilter.LengthFilter(10)});
    }

    @Override
    protected int getLayoutResource() {
        // The ids looked up with findViewById in this class must exist in this layout.
        return R.layout.cn_take_money_layout;
    }

    @Override
    public String getPageName() {
        return "Page_CNDTakingSDK_WithDraw";
    }


    /**
     * Returns true only when the whole text parses as a double; any exception from parsing counts
     * as not a number.
     */
    private boolean checkNum() {
        boolean isNumber = false;
        try {
            Double.parseDouble(moneyInput.getText().toString());
            isNumber = true;
        } catch (Exception e) {
            isNumber = false;
        }
        return isNumber;
    }

    private void takeMoney() {
        // The checks run in order: empty text, below 1, above canTakeMoney, then a numeric parse,
        // and a request is built only when all pass. Example: with canTakeMoney 50, "0.5" fails
        // the minimum, "60" fails the maximum, and "abc" throws in Double.valueOf and shows the
        // invalid-amount toast.
        if (TextUtils.isEmpty(moneyInput.getText())) {
            Toast.makeText(this, "请输入提现金额", Toast.LENGTH_LONG).show();
        } else {
            //检查提现金额范围 金额格式
            try {
                if (Double.valueOf(moneyInput.getText().toString()) < 1) {//最小提现金额1元
                    Toast.makeText(this, "提现金额必须大于或等于1元", Toast.LENGTH_LONG).show();
                    return;
                }

                if (Double.valueOf(moneyInput.getText().toString()) > canTakeMoney) {
                    Toast.makeText(this, "超过可提现范围", Toast.LENGTH_LONG).show();
                    return;
                }
            } catch (Exception e) {
                Toast.makeText(this, "请输入一个正确金额", Toast.LENGTH_LONG).show();
                return;
            }
            if (!checkNum()) {
                Toast.makeText(this, "请输入一个正确金额", Toast.LENGTH_LONG).show();
            } else {
                // Taps are ignored while an earlier request is pending.
                if (mTakeMoneyRequest != null) return;
                // The override below also disables the button until a callback dismisses the
                // dialog.
                showProgressDialog("提现中...");
                mTakeMoneyRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_guoguo_accout_cash_response", getTakeMonetParams(), new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject response) {
                        // A response without a result field shows no toast but still runs the
                        // cleanup below. A JSONException while reading it is printed, and the
                        // cleanup still runs.
                        if (response.has("result")) {
                            try {
                                if (response.getBoolean("result")) {
                                    // The mail is addressed to StatementActivity, carrying the
                                    // refresh-balance note after a successful withdrawal.
                                    Mail mail = new Mail("Should refresh balance", StatementActivity.class);
                                    Mailbox.getInstance().post(mail);
                                    Toast.makeText(TakeMoneyActivity.this, "提现成功", Toast.LENGTH_LONG).show();
                                    finish();
                                } else {
                                    // The server's cash_error_message is appended after a colon
                                    // when present; otherwise only the failure text is shown.
                                    Toast.makeText(TakeMoneyActivity.this, "提现失败" + (response.has("cash_error_message") ? (":" + response.getString("cash_error_message")) : ""), Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // This runs for every successful response, including a false result: it
                        // hides the keyboard, clears the pending request and re-enables the
                        // button.
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(moneyInput.getWindowToken(), 0);
                        mTakeMoneyRequest = null;
                        dismissProgressDialog();
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg msg) {
                        // On failure the SimpleMsg text is shown and the state is cleared, but the
                        // keyboard is left as it is.
                        Toast.makeText(TakeMoneyActivity.this, "提现失败:" + msg.getMsg(), Toast.LENGTH_LONG).show();
                        mTakeMoneyRequest = null;
                        dismissProgressDialog();
                    }
                });
                // Volley caching is turned off, so each withdrawal is sent to the server afresh.
                mTakeMoneyRequest.setShouldCache(false);
                CourierSDK.instance().requestQueue().add(mTakeMoneyRequest);
            }
        }
    }

    private TreeMap<String, String> getTakeMonetParams() {
        // TreeMap keeps the keys sorted, so "method" comes before "money"; the amount is the exact
        // typed text, e.g. "12.50" and not "12.5".
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("method", "milavan.guoguo.accout.cash");
        map.put("money", moneyInput.getText().toString());
        return map;
    }

    @Override
    public void showProgressDialog(String text) {
        // Paired with dismissProgressDialog, which re-enables the button whatever the current text
        // is.
        takeMoneyButton.setEnabled(false);
        super.showProgressDialog(text);
    }

    @Override
    public void dismissProgressDialog() {
        takeMoneyButton.setEnabled(true);
        super.dismissProgressDialog();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The keyboard is hidden after the base back handling has run.
        Keyboards.hide(moneyInput);
    }
}
