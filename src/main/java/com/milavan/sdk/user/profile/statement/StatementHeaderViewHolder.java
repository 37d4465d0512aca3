/*
 * Binds the wallet header's views to an Account and to the signed-in user's Alipay state, and acts
 * as the view half of the Alipay bind flow. setAccount fills the income texts and the withdraw
 * button, then showAlipay chooses between the bound and the unbound Alipay row. The presenter
 * later calls onBoundSuccess or onAlipayNoBound to redraw that same row. The bind button does
 * nothing until setPresenter is called, the withdraw button does nothing until a non-null account
 * is set, and provideActivity returns null until setActivity is called.
 */
package com.milavan.sdk.user.profile.statement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.util.HideSensitiveInfoUtil;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.HighLightError;
import com.milavan.sdk.user.entity.Account;
import com.milavan.sdk.user.entity.AlipayAuthResult;
import com.milavan.sdk.user.entity.User;

/**
 * The wallet's head: balance, today's and frozen income, the Alipay account the money goes to
 * (with a bind button when there is none) and the withdraw button, which opens TakeMoneyActivity.
 */
public class StatementHeaderViewHolder extends BaseViewHolder implements BindAlipayContract.View {

    private final TextView balance;
    private final TextView dayIncome;
    private final TextView freezeIncome;
    private final TextView withdrawTip;
    private final TextView alipayAccount;
    private final Button bindAlipay;
    private final Button withdraw;

    /**
     * Set by setPresenter; until then, clicks on the bind button are ignored.
     */
    private BindAlipayContract.Presenter presenter;
    private Activity activity;
    /**
     * The last Account passed to setAccount; the withdraw click reads it to fill
     * TakeMoneyActivity's extras.
     */
    private Account account;

    public StatementHeaderViewHolder(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
        balance = (TextView) findViewById(R.id.statement_balance);
        dayIncome = (TextView) findViewById(R.id.statement_day_income);
        freezeIncome = (TextView) findViewById(R.id.statement_freeze_income);
        withdrawTip = (TextView) findViewById(R.id.statement_withdraw_tip);
        alipayAccount = (TextView) findViewById(R.id.statement_alipay_account);
        bindAlipay = (Button) findViewById(R.id.statement_bind_alipay);
        withdraw = (Button) findViewById(R.id.statement_withdraw);

        bindAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.bindAlipay();
                }
            }
        });
        withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no account shown yet there is no balance or limit to hand to the withdraw
                // screen, so the click is dropped.
                if (account == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), TakeMoneyActivity.class);
                intent.putExtra(TakeMoneyActivity.TOTAL_DEPOSIT, account.getTotalDeposit());
                intent.putExtra(TakeMoneyActivity.DAILY_WITHDRAW_LIMIT, account.getDailyWithdrawLimitTip());
                startActivityWithoutRouter(intent);
            }
        });
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setPresenter(BindAlipayContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void setAccount(Account account) {
        this.account = account;
        // Runs before the null check, so the Alipay row follows the user's current binding even
        // when there is no account to show.
        showAlipay();
        if (account == null) {
            return;
        }
        balance.setText(account.getTotalDeposit());
        dayIncome.setText(account.getDayIncome());
        freezeIncome.setText(String.valueOf(account.getFreezeIncome()));
        withdrawTip.setText(account.getWithdrawDateTip());
        // The button is enabled only when the account allows a withdrawal; the click handler
        // itself does not check this again.
        withdraw.setEnabled(account.isCanWithdraw());
    }

    private void showAlipay() {
        // Reads the signed-in user from the SDK's account service on every call, so the row shows
        // the latest binding; a null user is treated as unbound.
        User user = CourierSDK.instance().accountService().userInfo();
        if (user != null && user.isAlipayBound()) {
            onBoundSuccess(user.getAlipayAccount());
        } else {
            onAlipayNoBound();
        }
    }

    @Override
    public Activity provideActivity() {
        return activity;
    }

    @Override
    public void onAlipayNoBound() {
        alipayAccount.setText(R.string.tip_bind_alipay);
        bindAlipay.setVisibility(View.VISIBLE);
    }

    /**
     * Left empty: this header redraws its Alipay row only through onBoundSuccess or
     * onAlipayNoBound.
     */
    @Override
    public void onAuthSuccess(AlipayAuthResult result) {
    }

    @Override
    public void onRequestError(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Here the parameter account is the Alipay account string, not the Account field of the same
     * name; it is shown through hideAlipayAccount.
     */
    @Override
    public void onBoundSuccess(String account) {
        alipayAccount.setText(HideSensitiveInfoUtil.hideAlipayAccount(account));
        bindAlipay.setVisibility(View.GONE);
    }

    /**
     * Returning false leaves the error to the presenter's default dialogs.
     */
    @Override
    public boolean onBoundFailed(HighLightError error) {
        return false;
    }

    @Override
    public void setProgressDialogVisibility(boolean visibility) {
        // True shows BaseViewHolder's wait dialog with a fixed message; false dismisses it.
        if (visibility) {
            showProgressDialog("请稍候...");
        } else {
            dismissProgressDialog();
        }
    }
}
