/*
 * Account center screen that shows a rider's balance, the amount being withdrawn, today's income
 * and spending, and links to related pages. onCreate reads the verification status from the
 * intent; once the views are bound, updateViews builds and starts the balance query, whose result
 * flows through onRpcFinish into showBalance. Withdraw, recharge, monthly income and deposit open
 * only when that status is 10; otherwise showAuthAlert explains why. The query object built in
 * updateViews is restarted by onNewIntent with a refresh flag and by any RESULT_OK from a child
 * screen, so those refreshes depend on updateViews having run first.
 */
package com.weldaro.rider.activity.accountcenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_util.KeywordUtil;
import com.weldaro.phone.android.mobilesdk.common_util.StringUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.auth.common.AuthFailInfoActivity_;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.manager.IdentityManager;
import com.weldaro.rider.manager.UrlShared;
import com.weldaro.rider.model.BalanceQueryResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.weex.FlashWeexManager;
import com.weldaro.rider.widget.DynamicWaveView;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

public class AccountCenterActivity extends BaseActivity implements View.OnClickListener {
    @ViewById(R.id.back_view)
    ImageView backButton;

    @ViewById(R.id.dwd_my_integral_view)
    TextView integralView;

    @ViewById(R.id.dwd_help_view)
    TextView helpView;

    @ViewById(R.id.dwd_today_income)
    TextView todayIncomeView;

    @ViewById(R.id.dwd_today_pay)
    TextView todayPayView;

    @ViewById(R.id.dwd_account_checking_view)
    TextView accountCheckingView;

    @ViewById(R.id.dwd_can_apply_tab_view)
    RelativeLayout canApplyTab;

    @ViewById(R.id.dwd_need_apply_tab_view)
    RelativeLayout needApplyTab;

    @ViewById(R.id.dwd_bind_alipy_tab_view)
    TextView bindAlipayTab;

    @ViewById(R.id.dwd_dynamic_wave)
    DynamicWaveView waveView;

    @ViewById(R.id.dwd_trade_details_tab_view)
    TextView tradeDetailsTab;

    @ViewById(R.id.dwd_history_tab_view)
    TextView historyTab;

    @ViewById(R.id.dwd_apply_withdrew_tab_view)
    View applyWithdrewTab;

    @ViewById(R.id.dwd_rider_layout)
    View riderLayout;

    @ViewById(R.id.dwd_income_layout)
    View incomeLayout;

    @ViewById(R.id.dwd_account_layout)
    View accountLayout;

    @ViewById(R.id.line_view)
    View lineView;

    @ViewById(R.id.recharge_view)
    TextView rechargeButton;

    @ViewById(R.id.dwd_deposit)
    TextView depositView;

    @ViewById(R.id.dwd_withdrew_amount_view)
    TextView withdrewAmountView;

    @ViewById(R.id.dwd_today_income_view)
    TextView uncheckedBalanceView;

    @ViewById(R.id.dwd_can_apply_amount_view)
    TextView canApplyAmountView;

    @ViewById(R.id.dwd_balance_status)
    TextView balanceStatusView;

    @ViewById(R.id.dwd_account_center_scroll_layout)
    View scrollLayout;

    /**
     * Created in loadBalance and reused for every later refresh; it is null until updateViews has
     * run.
     */
    private RpcExcutor<BalanceQueryResult> balanceQueryRpc;

    private static final int BASE_YEAR = 2017;
    /**
     * Rider type read from the application; 0 selects the full layout in updateViews.
     */
    private int userStatus;
    /**
     * Verification status: 10 unlocks the gated pages, while 0, 5 and 9 pick the alert that
     * showAuthAlert shows.
     */
    private int verifiedStatus;
    /**
     * Last loaded balance, 0.0 until the query returns; openRecharge passes it as a URL parameter.
     */
    private double balance;
    /**
     * Full last query result; openApplyTakeOut needs it to be non-null.
     */
    private BalanceQueryResult balanceResult;
    private String cachedUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to 0 when the extra is absent, which showAuthAlert treats as an unverified
            // account.
            verifiedStatus = StringUtils.getIntExtra(intent, "VERIFIED_STATUS", 0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent carrying refresh=true reloads the balance, and the query object must
        // already exist.
        if (intent != null && intent.getBooleanExtra("refresh", false)) {
            balanceQueryRpc.start();
        }
    }

    /**
     * populate data
     */
    void updateViews() {
        // Runs once the views are bound, so the query callbacks and the listeners below have their
        // target views.
        loadBalance();
        bindClickListeners();
        cachedUserId = DwdRiderApplication.getInstance().getRiderName();
        userStatus = DwdRiderApplication.getInstance().getRiderType();
        // Type 0 shows the rider, income, account, divider, history and deposit views and hides
        // the bind Alipay tab; any other type shows the reverse.
        riderLayout.setVisibility(userStatus == 0 ? View.VISIBLE : View.GONE);
        bindAlipayTab.setVisibility(userStatus == 0 ? View.GONE : View.VISIBLE);
        incomeLayout.setVisibility(userStatus == 0 ? View.VISIBLE : View.GONE);
        accountLayout.setVisibility(userStatus == 0 ? View.VISIBLE : View.GONE);
        lineView.setVisibility(userStatus == 0 ? View.VISIBLE : View.GONE);
        historyTab.setVisibility(userStatus == 0 ? View.VISIBLE : View.GONE);
        depositView.setVisibility((userStatus == 0) ? View.VISIBLE : View.GONE);
    }

    private void bindClickListeners() {
        // Every listener is this activity, and onClick dispatches by view id.
        backButton.setOnClickListener(this);
        helpView.setOnClickListener(this);
        canApplyTab.setOnClickListener(this);
        needApplyTab.setOnClickListener(this);
        tradeDetailsTab.setOnClickListener(this);
        historyTab.setOnClickListener(this);
        applyWithdrewTab.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        integralView.setOnClickListener(this);
        accountCheckingView.setOnClickListener(this);
        bindAlipayTab.setOnClickListener(this);
        incomeLayout.setOnClickListener(this);
        depositView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Most branches log an analytics event id before navigating; account checking, bind Alipay
        // and deposit log none.
        switch (v.getId()) {
            case R.id.back_view:
                finish();
                break;
            case R.id.dwd_help_view:
                MobclickAgent.onEvent(AccountCenterActivity.this, "account_need_know");
                // The help page URL is read from UrlShared under riderAccountWikiUrl and opened in
                // WebviewActivity_ through FlashWeexManager.
                String url = UrlShared.getString(AccountCenterActivity.this, "riderAccountWikiUrl");
                Intent intent = new Intent(AccountCenterActivity.this, WebviewActivity_.class);
                intent.putExtra("WEBVIEW_URL", url);
                FlashWeexManager.getInstance().startActivity(AccountCenterActivity.this, intent);
                break;
            case R.id.dwd_income_layout:
                MobclickAgent.onEvent(AccountCenterActivity.this, "month_income");
                openMonthIncome();
                break;
            case R.id.dwd_need_apply_tab_view:
                MobclickAgent.onEvent(AccountCenterActivity.this, "need_apply_money");
                // The need-apply tab uses filterState 2; the trade details and can-apply tabs both
                // use 1.
                openAccountDetails(2);
                break;
            case R.id.dwd_trade_details_tab_view:
                MobclickAgent.onEvent(AccountCenterActivity.this, "account_details");
                openAccountDetails(1);
                break;
            case R.id.dwd_can_apply_tab_view:
                MobclickAgent.onEvent(AccountCenterActivity.this, "usable_money");
                openAccountDetails(1);
                break;
            case R.id.dwd_history_tab_view:
                MobclickAgent.onEvent(AccountCenterActivity.this, "income_expenditure");
                openIncomeExpenseHistory();
                break;
            case R.id.dwd_apply_withdrew_tab_view:
                MobclickAgent.onEvent(AccountCenterActivity.this, "apply_withdraw");
                openApplyTakeOut();
                break;
            case R.id.recharge_view:
                MobclickAgent.onEvent(AccountCenterActivity.this, "recharge");
                openRecharge();
                break;
            case R.id.dwd_my_integral_view:
                MobclickAgent.onEvent(AccountCenterActivity.this, "my_wallet_my_integral");
                openIntegral();
                break;
            case R.id.dwd_account_checking_view:
                openAccountChecking();
                break;
            case R.id.dwd_bind_alipy_tab_view:
                openBindAlipay();
                break;
            case R.id.dwd_deposit:
                openDeposit();
                break;
            default:
                break;
        }
    }

    private void openDeposit() {
        // Deposit needs status 10; otherwise alert type 4 shares the look title with type 3.
        if (verifiedStatus == 10) {
            FlashWeexManager.getInstance().startActivityFromWeex(AccountCenterActivity.this, "account/depositView/DepositView.js");
        } else {
            showAuthAlert(4);
        }
    }

    private void loadBalance() {
        // Excute builds the call from the current city and rider ids. Success stores the result
        // and renders it, and failure shows the server message as a short toast.
        balanceQueryRpc = new RpcExcutor<BalanceQueryResult>(this) {
            @Override
            public Call excute(Object... params) {
                return rpcApi.queryTotalDetail(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId());
            }

            @Override
            public void onRpcFinish(BalanceQueryResult result, Object... params) {
                // The scroll container is revealed even when the result is null; in that case
                // showBalance leaves every field untouched.
                scrollLayout.setVisibility(View.VISIBLE);
                // Stored before rendering so that openApplyTakeOut can read the balance.
                balanceResult = result;
                AccountCenterActivity.this.showBalance(result);
            }

            @Override
            public void onRpcException(int errorNumber, String errorMsg, String requestId, Object... params) {
                AccountCenterActivity.this.toast(errorMsg, Toast.LENGTH_SHORT);
            }
        };
        balanceQueryRpc.start();
    }

    /**
     * The subclass overrides this to run on the UI thread, so the query callback can call it from
     * any thread.
     */
    @UiThread
    void showBalance(BalanceQueryResult result) {
        if (result != null) {
            balance = result.balance;
            // An accountCheckingVisible of 0 hides the account checking link, and any other value
            // shows it.
            accountCheckingView.setVisibility(result.accountCheckingVisible == 0 ? View.GONE : View.VISIBLE);
            if (result.frozenProvision > 0) {
                // The frozen amount is inserted into dwd_withdrew_amount_msg; the c1 colour, that
                // text and the keyword literal go to KeywordUtil.matcherSearch, whose spannable is
                // displayed.
                SpannableString spannable = KeywordUtil.matcherSearch(this.getResources().getColor(R.color.c1_dwd), getString(R.string.dwd_withdrew_amount_msg, String.valueOf(result.frozenProvision)), "提现中");
                withdrewAmountView.setText(spannable);
            } else {
                // Cleared so that no stale withdrawal text stays after a refresh.
                withdrewAmountView.setText("");
            }
            canApplyAmountView.setText(String.valueOf(result.balance));
            // An empty status keeps the amount in c1 and hides the status line; a non-empty one
            // switches the amount to c14 and shows the status text.
            if (TextUtils.isEmpty(result.balanceStatus)) {
                canApplyAmountView.setTextColor(getResources().getColor(R.color.c1_dwd));
                balanceStatusView.setVisibility(View.GONE);
            } else {
                canApplyAmountView.setTextColor(getResources().getColor(R.color.c14_dwd));
                balanceStatusView.setVisibility(View.VISIBLE);
                balanceStatusView.setText(result.balanceStatus);
            }
            uncheckedBalanceView.setText(String.valueOf(result.uncheckedBalance));
            todayIncomeView.setText(String.valueOf(result.todayIncome));
            todayPayView.setText(getString(R.string.dwd_m_month_outicome, String.valueOf(result.todayExpand)));
            scrollLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initPlaceholder() {
    }

    /**
     * 申请提现
     */
    public void openApplyTakeOut() {
        // Needs status 10 and a loaded result. With status 10 but no result yet, showAuthAlert(1)
        // matches none of its branches and nothing is shown.
        if (verifiedStatus == 10 && null != balanceResult) {
            Intent intent = new Intent(this, ApplyTakeOutActivity_.class);
            intent.putExtra("balance", String.valueOf(balanceResult.balance));
            // Request code 10081; onActivityResult reloads the balance on RESULT_OK whatever the
            // code.
            FlashWeexManager.getInstance().startActivityForResult(this, intent, 10081);
        } else {
            showAuthAlert(1);
        }

    }


    /**
     * 总收入明细
     */
    public void openAccountDetails(int what) {
        // %s formats the int, so 2 gives account/AccountDetailsView.js?filterState=2.
        String weexUrl = String.format("account/AccountDetailsView.js?filterState=%s", what);
        FlashWeexManager.getInstance().startActivityFromWeex(this, weexUrl);
    }

    /**
     * open integral page
     */

    public void openIntegral() {
        // The integral URL from UrlShared opens with a plain startActivity, not through
        // FlashWeexManager as the other pages do.
        String url = UrlShared.getString(this, "riderIntegralUrl");
        Intent intent = new Intent();
        intent.setClass(this, WebviewActivity_.class);
        intent.putExtra("WEBVIEW_URL", url);
        startActivity(intent);
    }

    /**
     * open recharge page
     */

    public void openRecharge() {
        if (verifiedStatus == 10) {
            // Concatenating the double gives, for example, balance=12.5, or balance=0.0 before any
            // load has finished.
            String strBalance = balance + "";
            String weexUrl = "account/RechargeMoneyView.js?balance=" + strBalance;
            // Request code 10048; a RESULT_OK from this page reloads the balance.
            FlashWeexManager.getInstance().startActivityForResultFromWeex(this, weexUrl, 10048);
        } else {
            showAuthAlert(2);
        }

    }

    public void openIncomeExpenseHistory() {
        FlashWeexManager.getInstance().startActivityFromWeex(this, "account/IncomeExpenseListView.js");
    }

    public void openBindAlipay() {
        FlashWeexManager.getInstance().startActivityFromWeex(this, "account/BindAlipayView.js");
    }

    public void openAccountChecking() {
        Intent intent = new Intent(this, AccountCheckingActivity_.class);
        // Passes 0 under the seven-day type extra.
        intent.putExtra("account_checking_type_seven_days", 0);
        FlashWeexManager.getInstance().startActivity(this, intent);
    }

    private void openMonthIncome() {
        // Monthly income is gated on status 10, with alert type 3 otherwise.
        if (verifiedStatus == 10) {
            Intent intent = new Intent(AccountCenterActivity.this, MonthIncomeActivity_.class);
            FlashWeexManager.getInstance().startActivity(this, intent);
        } else {
            showAuthAlert(3);
        }

    }

    private void showAuthAlert(int type) {
        String title = "";
        // The type picks the action name inserted into the alert text: 1 withdraw, 2 recharge, 3
        // and 4 the look string; other types keep the initial value.
        switch (type) {
            case 1:
                title = getString(R.string.dwd_apply_take_out_title);
                break;
            case 2:
                title = getString(R.string.dwd_recharge);
                break;
            case 3:
            case 4:
                title = getString(R.string.dwd_look);
                break;
        }
        // Status 0 offers identity verification or cancel, 5 only acknowledges that verification
        // is in progress, and 9 offers resubmission through AuthFailInfoActivity_; any other
        // status shows no alert.
        if (verifiedStatus == 0) {
            customAlert(getString(R.string.dwd_account_not_auth), getString(R.string.dwd_verify_to_apply, title)
                    , getString(R.string.dwd_go_confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                            startIdentityVerify();
                        }
                    }, getString(R.string.dwd_cancle), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                        }
                    }, true);
        } else if (verifiedStatus == 5) {
            customAlert(getString(R.string.dwd_verifying), getString(R.string.dwd_verifying_to_apply, title)
                    , getString(R.string.i_know), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                        }
                    }, "", null, true);
        } else if (verifiedStatus == 9) {
            customAlert(getString(R.string.dwd_account_auth_fail), getString(R.string.dwd_verify_fail_to_apply, title)
                    , getString(R.string.dwd_submit_again), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                            openAuthFailInfo();
                        }
                    }, getString(R.string.dwd_cancle), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                        }
                    }, true);
        }

    }

    private void startIdentityVerify() {
        // Binds this activity to the shared IdentityManager before starting new rider identity
        // verification.
        IdentityManager.getInstance().bind(this).startNewRiderIdentity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the IdentityManager on every destroy, whether or not startIdentityVerify ever
        // bound it.
        IdentityManager.getInstance().onDetach();
    }


    private void openAuthFailInfo() {
        // Logs auth_fail_refresh and opens the failure details page so the rider can submit again.
        MobclickAgent.onEvent(this, "auth_fail_refresh");
        Intent intent = new Intent(this, AuthFailInfoActivity_.class);
        FlashWeexManager.getInstance().startActivity(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, so RESULT_OK from withdraw, recharge or any other page
        // started for a result reloads the balance.
        switch (resultCode) {
            case RESULT_OK:
                balanceQueryRpc.start();
                break;
            default:
                break;
        }
    }
}
