/*
 * Lets a rider ask to withdraw balance to a bound Alipay or bank account. Once the views are
 * injected, init builds three RPC executors and starts the account-info load, and
 * refreshAccountInfo then fills the balance, limits, counters and selected account from the shared
 * accountInfo. The amount field's watcher recolours the hints and toggles the submit button as the
 * text changes. submitApply resolves the target account from isAliPay and needReload, validates
 * the amount and fires applyRpc. The account popup writes isAliPay, needReload, alipayAccount and
 * bankAccount, and a bind screen returning OK with request code 10082 sets needReload and reloads
 * the account info.
 */
package com.weldaro.rider.activity.accountcenter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_util.KeyboardUtil;
import com.weldaro.phone.android.mobilesdk.common_util.KeywordUtil;
import com.weldaro.phone.android.mobilesdk.common_util.StringUtils;
import com.weldaro.phone.android.mobilesdk.common_util.db.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.model.AccountInfo;
import com.weldaro.rider.model.AccountResult;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.util.EditTextUtils;
import com.weldaro.rider.weex.FlashWeexManager;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;

import retrofit2.Call;

@EActivity(R.layout.dwd_apply_take_out_activity)
public class ApplyTakeOutActivity extends BaseActivity implements View.OnClickListener {

    @ViewById
    View accountLayout;

    @ViewById
    RelativeLayout dwd_m_bank_number_layout;

    @ViewById
    TextView dwd_m_select_bank_number;

    @ViewById
    TextView change_account;

    @ViewById
    TextView banlence_count;

    @ViewById
    TextView banlence_status;

    @ViewById
    TextView dwd_take_out_times;

    @ViewById
    View quickbillinglayout;

    @ViewById
    TextView tv_quickbillingTimes;

    @ViewById
    EditText dwd_take_out_amount;

    @ViewById
    Button dwd_take_out_submit;

    @ViewById
    View feeLayout;

    @ViewById
    TextView fee;

    @ViewById
    TextView dwd_take_out_tips;

    @ViewById
    TextView dwd_take_out_rule;

    @ViewById
    TextView dwd_take_out_banlence_notice;

    @ViewById
    View dwd_take_out_counts_layout;

    /**
     * Window attributes shared by showPopup and dismissPopup: showing a popup lowers alpha and
     * sets a dim, and dismissing restores both.
     */
    WindowManager.LayoutParams params;

    PopupWindow popupWindow;

    /**
     * Root of the most recently inflated popup. showPopup sets it and the bind methods look up
     * their rows in it, so they must run after showPopup.
     */
    private View pop_view;

    /**
     * Balance cap used by the amount checks. It starts from the launching intent's extra and is
     * replaced by the server balance on every refresh.
     */
    private double banlence;

    // 待提现金额
    private String amount;
    // 选择账户类型
    private int account_type = 0;
    /**
     * Row texts written by bindAccountPopup and copied into the selected-account label when a
     * popup row is tapped.
     */
    private String alipayAccount;
    private String bankAccount;
    /**
     * Account number sent with the apply request. submitApply sets it and applyRpc's excute reads
     * it, so submitApply must run first.
     */
    private String selectedAccount;
    /**
     * True after a bind screen returns OK. refreshAccountInfo then shows accounts[0], and
     * submitApply's bank branch stops at accounts[0] when it is a bank account. Only the popup's
     * bank row resets it.
     */
    private boolean needReload = false;
    /**
     * Tracks which kind of account the label shows. It decides the branch submitApply takes and
     * which check mark the popup shows.
     */
    private boolean isAliPay = false;
    private AccountInfo accountInfo;
    /**
     * In-flight guard. It is cleared when submitApply starts applyRpc and set again by every
     * applyRpc success or exception callback.
     */
    private boolean canSubmit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The extra must be numeric text, or Double.valueOf throws NumberFormatException. Without
        // the extra, banlence stays 0 until the account info arrives.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("balance")))
            banlence = Double.valueOf(intent.getStringExtra("balance"));
    }

    @AfterViews
    void init() {
        // The executors must exist before startLoading, which starts accountInfoRpc.
        initRpcExecutors();
        startLoading();
    }

    private RpcExcutor<AccountInfo> accountInfoRpc;
    private RpcExcutor<SuccessResult> applyRpc;
    private RpcExcutor<SuccessResult> changeCityRpc;

    private void startLoading() {
        // Submit stays disabled until the account info and a valid amount enable it.
        dwd_take_out_submit.setEnabled(false);
        setupAmountInput();
        // Loads asynchronously and onAccountInfoLoaded fills the screen when the response arrives.
        // Until then the watcher installed above finds accountInfo null and skips its account
        // checks.
        accountInfoRpc.start();
        dwd_m_bank_number_layout.setOnClickListener(this);
        dwd_take_out_rule.setOnClickListener(this);


    }

    private void initRpcExecutors() {

        accountInfoRpc = new RpcExcutor<AccountInfo>(this, 0) {
            @Override
            public Call excute(Object... args) {
                // The request is keyed by the rider id and city id currently held by the
                // application.
                return rpcApi.getWithdrawalInfo(DwdRiderApplication.getInstance().getRiderId(), DwdRiderApplication.getInstance().getCityId());
            }

            @Override
            public void onRpcFinish(AccountInfo accounts, Object... args) {
                onAccountInfoLoaded(accounts, args);
            }


            public void onAccountInfoLoaded(AccountInfo accounts, Object... args) {

                // Stored before the refresh so that refreshAccountInfo, the watcher and
                // submitApply all read the same response.
                accountInfo = accounts;
                accountLayout.setVisibility(View.VISIBLE);
                refreshAccountInfo();

            }


            @Override
            public void onRpcException(int code, String error, String messge, Object... args) {
                toast(error, Toast.LENGTH_SHORT);
            }


        };
        applyRpc = new RpcExcutor<SuccessResult>(this, 0) {
            @Override
            public Call excute(Object... args) {
                // The last argument comes from start: submitApply passes 0 and the code-9400
                // dialog's confirm button passes 1. selectedAccount, amount and account_type are
                // the fields submitApply set just before.
                return rpcApi.applyWithdrawal(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(), selectedAccount, amount, account_type, (Integer) args[0]);
            }

            @Override
            public void onRpcFinish(SuccessResult successResult, Object... args) {
                onApplySuccess(successResult, args);
            }


            public void onApplySuccess(SuccessResult successResult, Object... args) {
                canSubmit = true;
                toastWithImage(successResult.successText,
                        Toast.LENGTH_SHORT);
                // RESULT_OK tells the caller that a withdrawal was applied before this screen
                // closes.
                setResult(RESULT_OK);
                finish();
            }


            @Override
            public void onRpcException(int code, String error, String messge, Object... args) {
                // The guard is re-armed first, so every branch below leaves the rider able to
                // submit again.
                canSubmit = true;
                if (code == 9002) {

                    // Code 9002 flags the application to show customer service, and shows the
                    // banned message instead of the server text.
                    DwdRiderApplication.getInstance().setShowCustomerService(1);
                    toast(getString(R.string.dwd_account_banned), Toast.LENGTH_LONG);

                } else if (code == 9009) {
                    // Code 9009 shows an alert that either switches city through changeCityRpc or
                    // cancels, which closes the screen. A successful switch does not repeat the
                    // apply.
                    customAlert(error, getString(R.string.dwd_change_city), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeCityRpc.start();
                        }
                    }, getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                            finish();
                        }
                    }, false);

                } else if (code == 9400) {
                    // Code 9400 shows the server message rendered as HTML. Confirming repeats the
                    // same request with 1 as the last argument, and cancelling only closes the
                    // dialog.
                    CustomDialog.showCustom(ApplyTakeOutActivity.this, getResources().getString(R.string.dwd_take_out), Html.fromHtml(error),
                            getString(R.string.dwd_confirm_cancel), getString(R.string.dwd_m_district_take_out),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CustomDialog.close();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    applyRpc.start(1);
                                }
                            });
                } else {
                    toast(error, Toast.LENGTH_SHORT);
                }
            }


        };
        changeCityRpc = new RpcExcutor<SuccessResult>(this, 0) {
            @Override
            public Call excute(Object... args) {
                return rpcApi.changeCity(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId());
            }

            @Override
            public void onRpcFinish(SuccessResult successResult, Object... args) {
                onChangeCitySuccess(successResult, args);
            }


            public void onChangeCitySuccess(SuccessResult successResult, Object... args) {
                dismissAlertDialog();
                // After the server accepts the change, the current city id is stored under
                // origin_city_id in shared storage.
                ShareStoreHelper.putString(ApplyTakeOutActivity.this, "origin_city_id", DwdRiderApplication.getInstance().getCityId());
            }


            @Override
            public void onRpcException(int code, String error, String messge, Object... args) {
                toast(error, Toast.LENGTH_SHORT);
            }


        };
    }

    /**
     * Copies accountInfo into the views and does nothing until a load has stored a response. It
     * runs after every load, including the reload that follows binding an account.
     */
    void refreshAccountInfo() {
        if (accountInfo != null) {

            // The server balance overrides the intent extra, so all later checks use it.
            banlence = accountInfo.balance;
            // The ¥ amount is highlighted inside the tip. A double is concatenated, so a balance
            // of 120 reads ¥120.0.
            banlence_count.setText(KeywordUtil.matcherSearch(getResources().getColor(R.color.orange_color), getString(R.string.dwd_apply_max_money_tips, "\u00a5" + banlence), "\u00a5" + banlence));
            // A non-empty balanceStatus marks a blocked balance: the status text is shown and the
            // amount is highlighted in c14_dwd. submitApply refuses while it is set.
            if (!TextUtils.isEmpty(accountInfo.balanceStatus)) {
                banlence_status.setText(accountInfo.balanceStatus);
                banlence_count.setTextColor(getResources().getColor(R.color.c4_dwd));
                banlence_count.setText(KeywordUtil.matcherSearch(getResources().getColor(R.color.c14_dwd), getString(R.string.dwd_apply_max_money_tips, "\u00a5" + banlence), "\u00a5" + banlence));
            }

            if (!TextUtils.isEmpty(accountInfo.frozenTipString)) {
                dwd_take_out_banlence_notice.setVisibility(View.VISIBLE);
                dwd_take_out_banlence_notice.setText(accountInfo.frozenTipString);

            } else {
                dwd_take_out_banlence_notice.setVisibility(View.GONE);
            }

            if (accountInfo.accounts != null && accountInfo.accounts.size() > 0) {
                // Submit is enabled only if an amount is already typed. The canWithdraw check
                // further down can still disable it, so that check must stay after this one.
                if (!TextUtils.isEmpty(dwd_take_out_amount.getText().toString().trim())) {
                    dwd_take_out_submit.setEnabled(true);
                }
                change_account.setVisibility(View.VISIBLE);
                int count = accountInfo.accounts.size();
                // Without needReload, the first Alipay account wins and ends the loop. With no
                // Alipay account, the last bank account stays shown. For [bank A, alipay X, bank
                // B] the label shows X; for [bank A, bank B] it shows B.
                for (int i = 0; i < count; i++) {
                    if (!needReload) {
                        AccountResult result = accountInfo.accounts.get(i);
                        if (result.accountType == 90) {
                            dwd_m_select_bank_number.setText(result.account);
                            setAccountIcon(R.drawable.alipay_icon);
                            isAliPay = true;
                            break;
                        } else {
                            // A bank account shows its bank name plus the last four characters of
                            // its number, or the whole number when it is shorter than four.
                            dwd_m_select_bank_number.setText(getString(R.string.dwd_bank_name_and_id, result.bankName, result.account.length() < 4 ? result.account : result.account.substring(result.account.length() - 4, result.account.length())));
                            setAccountIcon(R.drawable.bank_icon);
                            isAliPay = false;
                        }
                    } else {
                        // After a bind, every pass shows accounts[0], so the label ends on the
                        // first account whatever its type.
                        AccountResult result = accountInfo.accounts.get(0);
                        if (result.accountType == 90) {
                            dwd_m_select_bank_number.setText(result.account);
                            setAccountIcon(R.drawable.alipay_icon);
                            isAliPay = true;
                        } else {
                            dwd_m_select_bank_number.setText(getString(R.string.dwd_bank_name_and_id, result.bankName, result.account.length() < 4 ? result.account : result.account.substring(result.account.length() - 4, result.account.length())));
                            setAccountIcon(R.drawable.bank_icon);
                            isAliPay = false;
                        }
                    }

                }
            } else {
                // With no bound account, submit is disabled and the label and its icon are
                // cleared. Tapping the layout then opens the bind popup.
                dwd_take_out_submit.setEnabled(false);
                change_account.setVisibility(View.GONE);
                dwd_m_select_bank_number.setText("");
                dwd_m_select_bank_number.setCompoundDrawables(null, null, null, null);
            }
            dwd_take_out_tips.setText(accountInfo.limitTip);
            // A canWithdraw of 1 disables submit regardless of the amount. The watcher re-enables
            // submit only when canWithdraw is 0.
            if (accountInfo.canWithdraw == 1) {
                dwd_take_out_submit.setEnabled(false);
            }

            // The remaining apply count is highlighted. At zero a plain 0 is shown in c11_dwd, and
            // submitApply rejects the request.
            if (accountInfo.avaliableApplyTimes > 0) {

                dwd_take_out_times.setText(KeywordUtil.matcherSearch(getResources().getColor(R.color.orange_color), getString(R.string.dwd_take_out_number, String.valueOf(accountInfo.avaliableApplyTimes)), String.valueOf(accountInfo.avaliableApplyTimes)));
            } else {
                dwd_take_out_times.setText(getString(R.string.dwd_take_out_number, "0"));
                dwd_take_out_times.setTextColor(getResources().getColor(R.color.c11_dwd));
            }
            // The quick-billing row is hidden when its count is zero.
            if (accountInfo.quickBillingTimes == 0) {
                quickbillinglayout.setVisibility(View.GONE);
            } else {
                quickbillinglayout.setVisibility(View.VISIBLE);
                tv_quickbillingTimes.setText(KeywordUtil.matcherSearch(getResources().getColor(R.color.orange_color), getString(R.string.dwd_quick_billing_tip, String.valueOf(accountInfo.quickBillingTimes)), String.valueOf(accountInfo.quickBillingTimes)));
            }

            fee.setVisibility(View.VISIBLE);
            feeLayout.setVisibility(View.VISIBLE);
            fee.setText(getString(R.string.dwd_take_out_money_fee, accountInfo.chargeFee));
            // The counts layout shows only when newComerPrivilege is 1.
            dwd_take_out_counts_layout.setVisibility(accountInfo.newComerPrivilege == 1 ? View.VISIBLE : View.GONE);

        }
    }


    private void setAccountIcon(int id) {
        Drawable drawable = getResources().getDrawable(id);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size first. The icon sits to the left of the label.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        dwd_m_select_bank_number.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Wires the amount field. The watcher below is the only place that enables submit while the
     * rider types.
     */
    private void setupAmountInput() {
        spaceFilter(dwd_take_out_amount);
        EditTextUtils.setHintTextSize(dwd_take_out_amount, "请输入提现金额", 18);
        dwd_take_out_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(ApplyTakeOutActivity.this, "input_takeout_amount");
            }
        });
        dwd_take_out_amount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // temp holds the text from before any rewrite below. setText re-enters this method
                // synchronously with the new text, and this call then carries on with the old
                // value.
                String temp = dwd_take_out_amount.getText().toString();
                int posDot = temp.indexOf(".");
                int selectionStart = dwd_take_out_amount.getSelectionStart();
                // For an empty field, the balance tip is restored only when the account info is
                // loaded and the balance is not blocked. The text returns to hint size and submit
                // is disabled.
                if (TextUtils.isEmpty(temp)) {
                    if (accountInfo != null && TextUtils.isEmpty(accountInfo.balanceStatus)) {
                        banlence_count.setTextColor(getResources().getColor(R.color.c4_dwd));
                        banlence_count.setText(KeywordUtil.matcherSearch(getResources().getColor(R.color.orange_color), getString(R.string.dwd_apply_max_money_tips, "\u00a5" + banlence), "\u00a5" + banlence));
                    }
                    dwd_take_out_amount.setTextSize(18);
                    dwd_take_out_tips.setTextColor(getResources().getColor(R.color.c4_dwd));
                    dwd_take_out_submit.setEnabled(false);
                    return;

                } else {
                    // Typed text is shown larger than the hint.
                    dwd_take_out_amount.setTextSize(30);
                    if (temp != null && temp.contains(".")) {
                        // A dot in the first position, such as ".", is replaced by "0." with the
                        // cursor placed after the dot.
                        if (posDot == 0) {
                            dwd_take_out_amount.setText("0.");
                            dwd_take_out_amount.setSelection(2);
                        } else if (posDot + 2 < temp.length()) {
                            // Keep at most two digits after the decimal point
                            String point = temp.substring(posDot + 1, temp.length());
                            // Removes the last character rather than the one just typed, and puts
                            // the cursor back where it was, capped at the new end. "12.345" with
                            // the cursor at 6 becomes "12.34" with the cursor at 5.
                            if (point.length() > 2) {
                                int position=dwd_take_out_amount .getSelectionStart();
                                String value=temp.substring(0, temp.length() - 1);
                                dwd_take_out_amount.setText(value);
                                if (position<(temp.length()-1)){
                                    dwd_take_out_amount.setSelection(position);
                                }else {
                                    dwd_take_out_amount.setSelection(temp.length()-1);
                                }

                            }

                        }
                    }
                }
                // StringUtils.isNumeric decides whether the text counts as an amount, and a
                // rejected value disables submit.
                if (!StringUtils.isNumeric(temp)) {
                    dwd_take_out_submit.setEnabled(false);
                    return;
                } else {
                    // Zero and negative amounts keep submit disabled.
                    double tatol = Double.valueOf(temp);
                    if (tatol <= 0) {
                        dwd_take_out_submit.setEnabled(false);
                        return;
                    }
                    // Colour hints apply only when the account info is loaded, applies remain and
                    // the balance is not blocked. With min 10, max 500 and balance 300: 350 turns
                    // the balance tip c11_dwd without its highlight, 5 turns the limit tip
                    // c11_dwd, and 100 leaves both normal. The limits are inclusive.
                    if (accountInfo != null && accountInfo.avaliableApplyTimes > 0 && TextUtils.isEmpty(accountInfo.balanceStatus)) {
                        if (tatol > banlence) {
                            banlence_count.setText(getString(R.string.dwd_apply_max_money_tips, "\u00a5" + banlence));
                            banlence_count.setTextColor(getResources().getColor(R.color.c11_dwd));
                            dwd_take_out_tips.setTextColor(getResources().getColor(R.color.c4_dwd));
                        } else if (!(tatol < Double.valueOf(accountInfo.minLimit)) && !(tatol > Double.valueOf(accountInfo.maxLimit))) {
                            banlence_count.setTextColor(getResources().getColor(R.color.c4_dwd));
                            banlence_count.setText(KeywordUtil.matcherSearch(getResources().getColor(R.color.orange_color), getString(R.string.dwd_apply_max_money_tips, "\u00a5" + banlence), "\u00a5" + banlence));
                            dwd_take_out_tips.setTextColor(getResources().getColor(R.color.c4_dwd));
                        } else {
                            banlence_count.setTextColor(getResources().getColor(R.color.c4_dwd));
                            banlence_count.setText(KeywordUtil.matcherSearch(getResources().getColor(R.color.orange_color), getString(R.string.dwd_apply_max_money_tips, "\u00a5" + banlence), "\u00a5" + banlence));
                            dwd_take_out_tips.setTextColor(getResources().getColor(R.color.c11_dwd));
                        }

                    }
                }
                // Submit is enabled for any positive numeric amount when an account exists and
                // canWithdraw is 0, even if a hint above is flagged. submitApply repeats the limit
                // and balance checks.
                if (accountInfo != null && accountInfo.accounts != null && accountInfo.accounts.size() > 0 && accountInfo.canWithdraw == 0) {
                    dwd_take_out_submit.setEnabled(true);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Handles the two views registered in startLoading: the account row opens the selection
        // popup and the rule link opens the withdrawal rules page.
        int id = v.getId();
        if (id == R.id.dwd_m_bank_number_layout) {
            showAccountPopup();

        } else if (id == R.id.dwd_take_out_rule) {
            FlashWeexManager.getInstance().startActivityFromWeex(this, "account/WithdrawRoleView.js");
        }
    }


    public void showAccountPopup() {
        MobclickAgent.onEvent(this, "choose_takeout_account");
        // Hides the keyboard before the popup slides up from the bottom. The window's token, as no
        // view holds focus until the rider touches the amount field.
        KeyboardUtil.hideSoftInput(this, getWindow().getDecorView().getWindowToken());

        // Without a loaded account list, the popup offers binding instead of selection. In both
        // cases nothing happens while a popup is already showing, so popups never stack.
        if (accountInfo == null || accountInfo.accounts == null || accountInfo.accounts.size() == 0) {
            if (popupWindow != null && popupWindow.isShowing()) {
            } else {
                showPopup(R.layout.dwd_has_no_take_out_account_popupwindow);
                bindNoAccountPopup(pop_view);
            }
        } else {
            if (popupWindow != null && popupWindow.isShowing()) {
            } else {
                showPopup(R.layout.dwd_select_bank_or_alipay_popupwindow);
                bindAccountPopup(pop_view);
            }
        }
    }

    public void showPopup(int layoutId) {
        // Dims the activity window while the popup is up. FLAG_DIM_BEHIND stays set afterwards, so
        // it is dismissPopup's dim amount of 0 that undoes the dim.
        params = getWindow().getAttributes();
        params.alpha = 0.3f;
        params.dimAmount = 0.5f;
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The new view is stored in pop_view, which the caller passes to its bind method next.
        pop_view = LayoutInflater.from(this).inflate(layoutId, null);
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        popupWindow.setContentView(pop_view);
        // Being focusable and outside-touchable with a background lets a tap outside, or back,
        // dismiss the popup, which then runs the dismiss listener.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.dwd_popupwindow_background));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Dismissal by any route restores the window attributes.
                dismissPopup();
            }
        });
        popupWindow.setAnimationStyle(R.style.popupAnimation);
        // Anchored at the bottom of the decor view and stretched to full width.
        popupWindow.showAtLocation(getWindow()
                .getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Each button dismisses the popup first, so the window brightness is restored before a bind
     * screen opens.
     */
    private void bindNoAccountPopup(View pop_view) {
        TextView dwd_bind_alipay_view = (TextView) pop_view.findViewById(R.id.dwd_bind_alipay_view);
        TextView dwd_bind_bank_view = (TextView) pop_view.findViewById(R.id.dwd_bind_bank_view);
        TextView cancel_view = (TextView) pop_view.findViewById(R.id.cancel_view);
        dwd_bind_alipay_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopup();
                openBindAlipay();
            }
        });
        dwd_bind_bank_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopup();
                openBindBank();
            }
        });
        cancel_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
    }

    private void bindAccountPopup(View pop_view) {
        RelativeLayout bank_layout = (RelativeLayout) pop_view.findViewById(R.id.dwd_bank_layout);
        RelativeLayout alipay_layout = (RelativeLayout) pop_view.findViewById(R.id.dwd_alipay_layout);
        View bank_view = pop_view.findViewById(R.id.dwd_bank_line);
        View alipay_view = pop_view.findViewById(R.id.dwd_alipay_line);

        ImageView dwd_alipay_is_selected = (ImageView) pop_view.findViewById(R.id.dwd_alipay_is_selected);
        ImageView dwd_bank_is_select = (ImageView) pop_view.findViewById(R.id.dwd_bank_is_select);
        TextView dwd_bank_text_view = (TextView) pop_view.findViewById(R.id.dwd_bank_text_view);
        TextView dwd_alipay_text_view = (TextView) pop_view.findViewById(R.id.dwd_alipay_text_view);


        // These two are looked up through the pop_view field rather than the parameter.
        // showAccountPopup passes that same field, so both point at one popup.
        TextView dwd_select_new_alipay = (TextView) this.pop_view.findViewById(R.id.dwd_select_new_alipay);
        TextView dwd_select_new_bank = (TextView) this.pop_view.findViewById(R.id.dwd_select_new_bank);
        // accountInfo is non-null here because showAccountPopup picks this popup only when
        // accounts exist.
        ArrayList<AccountResult> accounts = accountInfo.accounts;
        if (accounts == null) {
            return;
        }
        int count = accounts.size();
        // Each account reveals its row. With several accounts of one type, the last fills
        // alipayAccount or bankAccount, and a bank account updates bankAccount only when its
        // number is longer than four characters.
        for (int i = 0; i < count; i++) {
            if (accounts.get(i).accountType == 90) {
                alipay_layout.setVisibility(View.VISIBLE);
                alipay_view.setVisibility(View.VISIBLE);
                alipayAccount = accounts.get(i).account;
                dwd_alipay_text_view.setText(alipayAccount);
                dwd_select_new_alipay.setText(getResources().getString(R.string.dwd_draw_to_new_alipay));
            } else {
                bank_layout.setVisibility(View.VISIBLE);
                bank_view.setVisibility(View.VISIBLE);
                if (accounts.get(i).account != null && accounts.get(i).account.length() > 4) {
                    bankAccount = getString(R.string.dwd_bank_name_and_id, accounts.get(i).bankName, accounts.get(i).account.substring(accounts.get(i).account.length() - 4, accounts.get(i).account.length()));
                    dwd_bank_text_view.setText(bankAccount);
                    dwd_select_new_bank.setText(getResources().getString(R.string.dwd_draw_to_new_bank));
                }
            }
        }

        // The check mark follows the type the label currently shows.
        if (isAliPay) {
            dwd_alipay_is_selected.setVisibility(View.VISIBLE);
            dwd_bank_is_select.setVisibility(View.GONE);
        } else {
            dwd_alipay_is_selected.setVisibility(View.GONE);
            dwd_bank_is_select.setVisibility(View.VISIBLE);
        }
        TextView dwd_bank_cancel = (TextView) pop_view.findViewById(R.id.dwd_bank_cancel);
        dwd_bank_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });


        RelativeLayout alipayRelativeLayout = (RelativeLayout) pop_view.findViewById(R.id.dwd_alipay_layout);
        // needReload is left as it is because submitApply's Alipay branch never reads it.
        alipayRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dwd_m_select_bank_number.setText(alipayAccount);
                setAccountIcon(R.drawable.alipay_icon);
                isAliPay = true;
                dismissPopup();
            }
        });


        RelativeLayout bankRelativeLayout = (RelativeLayout) pop_view.findViewById(R.id.dwd_bank_layout);
        bankRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dwd_m_select_bank_number.setText(bankAccount);
                setAccountIcon(R.drawable.bank_icon);
                isAliPay = false;
                // The row shows the last bank account, so submitApply sends that one, not
                // accounts[0].
                needReload = false;
                dismissPopup();

            }
        });


        // Adding a new account goes through the same bind screens as the no-account popup, and
        // both return with request code 10082.
        RelativeLayout banAddLaleLayout = (RelativeLayout) pop_view.findViewById(R.id.dwd_new_bank_layout);
        banAddLaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                openBindBank();
            }
        });


        RelativeLayout alipayAddLaleLayout = (RelativeLayout) pop_view.findViewById(R.id.dwd_new_alipay_layout);
        alipayAddLaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                openBindAlipay();
            }
        });
    }

    private void openBindAlipay() {
        // Both bind screens use request code 10082, which onActivityResult turns into a reload.
        FlashWeexManager.getInstance().startActivityForResultFromWeex(this, "account/BindAlipayView.js", 10082);
    }

    private void openBindBank() {
        Intent intent = new Intent();
        intent.setClass(this, BindBankActivity_.class);
        FlashWeexManager.getInstance().startActivityForResult(ApplyTakeOutActivity.this, intent, 10082);

    }

    /**
     * Checks run in this order: account, empty amount, format, blocked balance, remaining applies,
     * min/max limits, balance, then the in-flight guard. Each failure shows its own message and sends
     * nothing.
     */
    public void submitApply(View view) {
        MobclickAgent.onEvent(this, "submit_apply");
        // Without a loaded account list the tap is ignored and no message is shown.
        if (accountInfo == null || accountInfo.accounts == null || accountInfo.accounts.size() <= 0) {
            return;
        }
        ArrayList<AccountResult> list = accountInfo.accounts;
        // For Alipay, the last type-90 account in the list is sent. Otherwise, the last non-90
        // account supplies both type and number, or accounts[0] after a reload when it is a bank
        // account.
        if (isAliPay) {
            // Starts from the label text, but any type-90 account in the list overrides it. The
            // label text is used only when no such account exists, and account_type then keeps
            // whatever an earlier submit left.
            selectedAccount = dwd_m_select_bank_number.getText().toString().trim();
            int count = list.size();
            for (int i = 0; i < count; i++) {
                if (list.get(i).accountType == 90) {
                    account_type = 90;
                    selectedAccount = list.get(i).account;
                }
            }
        } else {
            int count = list.size();
            for (int i = 0; i < count; i++) {
                if (list.get(i).accountType != 90) {
                    account_type = list.get(i).accountType;
                    selectedAccount = list.get(i).account;
                    if (needReload && i == 0) {
                        break;
                    }
                }
            }
        }
        // account_type and selectedAccount are fields, so a branch that matches nothing leaves
        // earlier values in place. An account_type of 0, the initial value, means no account was
        // ever resolved.
        if (account_type == 0 || TextUtils.isEmpty(selectedAccount)) {
            toast(getString(R.string.dwd_take_out_accout_tips), Toast.LENGTH_LONG);
            return;
        }

        // amount is kept in a field because applyRpc's excute reads it.
        amount = dwd_take_out_amount.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            toast(getString(R.string.dwd_take_out_moneny_not_empty), Toast.LENGTH_SHORT);
            return;
        } else if (!StringUtils.isNumeric(amount)) {
            toast(getString(R.string.dwd_take_out_moneny_error), Toast.LENGTH_SHORT);
            return;
        }
        if (!TextUtils.isEmpty(accountInfo.balanceStatus)) {
            toast(getString(R.string.dwd_take_out_frozen_tip), Toast.LENGTH_SHORT);
            return;
        } else if (accountInfo.avaliableApplyTimes <= 0) {
            toast(getString(R.string.dwd_take_out_number_limit), Toast.LENGTH_SHORT);
            return;
        }

        // The limits are inclusive and checked before the balance. With min 10, max 500 and
        // balance 30.0, an amount of 50 passes the limits and fails on balance with the tip ¥30.0.
        double takeoutmoney = Double.valueOf(amount);
        if (takeoutmoney < Double.valueOf(accountInfo.minLimit)) {
            toast(getString(R.string.dwd_take_out_money_tip2, String.valueOf(accountInfo.minLimit)),
                    Toast.LENGTH_SHORT);
            return;
        } else if (takeoutmoney > Double.valueOf(accountInfo.maxLimit)) {
            toast(getString(R.string.dwd_take_out_money_tip3, String.valueOf(accountInfo.maxLimit)),
                    Toast.LENGTH_SHORT);
            return;
        } else if (takeoutmoney > banlence) {
            toast(getString(R.string.dwd_apply_max_money_tips, "\u00a5" + banlence),
                    Toast.LENGTH_SHORT);
            return;
        }
        // The guard is cleared before starting and only the applyRpc callbacks set it back, so a
        // second tap while the request runs does nothing.
        if (canSubmit) {
            canSubmit = false;
            applyRpc.start(0);
        }

    }

    private void dismissPopup() {
        // Runs from the buttons and again from the dismiss listener. The second call finds the
        // popup no longer showing and only resets the window attributes again.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        params = getWindow().getAttributes();
        params.alpha = 1f;
        params.dimAmount = 0f;
        getWindow().setAttributes(params);

    }

    public void back(View view) {
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10082 && resultCode == RESULT_OK) {
            // From here a refresh shows accounts[0] as the selected account, and submitApply
            // sends it until the rider picks the popup's bank row.
            needReload = true;
            accountInfoRpc.start();
        }
    }


    public void takeOutList(View view) {
        // Logs the analytics event, then opens the withdrawal records list.
        MobclickAgent.onEvent(this, "take_out_records");
        Intent intent = new Intent(this, TakeOutListActivity_.class);
        FlashWeexManager.getInstance().startActivity(this, intent);
    }
}
