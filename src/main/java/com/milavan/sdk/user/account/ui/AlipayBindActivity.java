/*
 * Shows a screen that takes the courier through binding an Alipay account and then certifying it,
 * based on the alipay ID and identity card held in the stored user info. onCreate reads those
 * values through refreshStatus, which picks the button and tip texts and sets isJustUncertiried.
 * Clicks then either start binding through the presenter, open certification, or ask the server
 * whether certification is done. Success from binding or from the certification check goes through
 * navigateToNext, which opens navigate_page from the launch URI if there is one, otherwise
 * continues the SDK's own flow, and then closes the screen.
 */
package com.milavan.sdk.user.account.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.HighLightError;
import com.milavan.sdk.user.api.alipay.CheckAlipayCertifiedRequest;
import com.milavan.sdk.user.api.login.UserInfoModel;
import com.milavan.sdk.user.entity.AlipayAuthResult;
import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.user.profile.statement.BindAlipayContract;
import com.milavan.sdk.user.profile.statement.BindAlipayPresenter;
import com.milavan.sdk.user.push.ACCSPushManager;
import com.litesuits.common.assist.c;

import workflow.a.g;
import workflow.j;

/**
 * 绑定并认证支付宝
 */
public class AlipayBindActivity extends ToolbarActivity implements View.OnClickListener, BindAlipayContract.View {
    /**
     * Copied from the stored user info only in refreshStatus; onClick tests these copies, not
     * fresh values.
     */
    private String alipayID;
    private String identityCard;
    /**
     * Set only by the success callback of the certification check; onDestroy reads it.
     */
    private boolean operationSuccess;

    private TextView label1;
    private Button bindAlipayButton;
    private Button alreadyCertified;
    private BindAlipayContract.Presenter bindAlipayPresenter;
    /**
     * True while the account has passed the bind step but not certification, so the main button
     * starts certification instead of binding; set by refreshStatus and onBoundFailed.
     */
    private boolean isJustUncertiried = false;
    /**
     * Page name from the launch URI's navigate_page query parameter; when it is null,
     * navigateToNext falls back to checkAndNavigateContinue.
     */
    private String navigate_page;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        label1 = (TextView) findViewById(R.id.label1);
        bindAlipayButton = (Button) findViewById(R.id.bindAlipayButton);
        alreadyCertified = (Button) findViewById(R.id.alreadyCertified);
        bindAlipayButton.setOnClickListener(this);
        alreadyCertified.setOnClickListener(this);
        getToolbar().setNavigationIcon(R.drawable.cn_icon_blue_back);
        // The presenter must be in place before any click, because the bind branch of onClick
        // calls bindAlipayPresenter.bindAlipay.
        setPresenter(new BindAlipayPresenter(this));
        refreshStatus();
        // The data URI of the launching Intent carries the optional target page.
        Uri uri = getIntent().getData();
        navigate_page = uri.getQueryParameter("navigate_page");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The push user is cleared only when the screen was in the certification step and the
        // certification check never succeeded; leaving from the bind step keeps it.
        if (isJustUncertiried && !operationSuccess) {
            ACCSPushManager.clearUserSendToApp();
        }
    }

    /**
     * Chooses one of three states from the stored user: when c.a holds for alipayID it shows
     * binding texts; else when c.a holds for identityCard it shows certification texts; otherwise
     * it only shows a toast, and the button keeps its layout text.
     */
    private void refreshStatus() {
        alipayID = CourierSDK.instance().accountService().userInfo().getAlipayId();
        identityCard = CourierSDK.instance().accountService().userInfo().getIdentityCard();

        if (c.a(alipayID)) {// 用户暂未绑定支付宝
            bindAlipayButton.setText(R.string.account_alipay_bind);
            label1.setText(R.string.account_bind_alipay_tips);
            isJustUncertiried = false;
        } else {
            // 支付宝绑定成功，还未支付宝认证
            if (c.a(identityCard)) {
                bindAlipayButton.setText(R.string.account_alipay_certified);
                label1.setText(R.string.account_certify_alipay_tips);
                isJustUncertiried = true;
            } else {// 支付宝绑定成功，且支付宝认证成功
                toast("支付宝已绑定且认证");
            }
        }
    }

    @Override protected int getLayoutResource() {
        return R.layout.activity_bind_alipay_forsdk;
    }

    @Override public void onClick(View v) {
        if (v == bindAlipayButton) {
            // In the certification step the button opens certification, then restyles itself as a
            // bordered secondary button and reveals alreadyCertified so the user can confirm
            // afterwards.
            if (isJustUncertiried) {//跳转去支付宝认证
                BindAlipayPresenter.alipayCertified(activity);
                bindAlipayButton.setBackgroundResource(R.drawable.sel_btn_blue_border);
                bindAlipayButton.setTextColor(getResources().getColor(R.color.primary_color));
                alreadyCertified.setVisibility(View.VISIBLE);
            } else {//绑定支付宝账号
                // Binding starts only when c.a holds for alipayID, the same test refreshStatus
                // uses for the unbound state; otherwise this click does nothing.
                if (c.a(alipayID)) {
                    bindAlipayPresenter.bindAlipay();
                }
            }
        } else if (v == alreadyCertified) {
            // Asks the server for the certification state. On success the returned identityCard is
            // written into the stored user and saved before moving on, so later reads see the
            // account as certified. Errors go to the default listener and the screen stays open.
            j.a().d(new CheckAlipayCertifiedRequest().startAction())
                    .e(new g<TopDataWrap<UserInfoModel>>() {
                        @Override public void end(TopDataWrap<UserInfoModel> model) {
                            operationSuccess = true;
                            User user = CourierSDK.instance().accountService().userInfo();
                            user.setIdentityCard(model.data.identityCard);
                            CourierSDK.instance().accountService().saveUserInfo(user);
                            navigateToNext();
                        }
                    })
                    .a(ApiHandler.defaultErrorListener())
                    .h();
        }
    }

    /**
     * Shared exit for bind success and certification success; finish runs after navigation starts
     * so this screen leaves the back stack.
     */
    private void navigateToNext() {
        if (navigate_page != null) {
            CourierSDK.instance().navigateToPage(activity, navigate_page);
        } else {
            CourierSDK.instance().checkAndNavigateContinue(activity);
        }
        finish();
    }

    @Override
    public Activity provideActivity() {
        return this;
    }

    @Override public void onAlipayNoBound() {

    }

    @Override public void onAuthSuccess(AlipayAuthResult result) {

    }

    /**
     * A null message produces no toast.
     */
    @Override public void onRequestError(String message) {
        if (message != null) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The isActivityRunning guard skips the toast and navigation when the result arrives after the
     * screen is gone.
     */
    @Override public void onBoundSuccess(String alipayId) {
        if (isActivityRunning()) {
            toast(R.string.bind_alipay_success);
            navigateToNext();
        }
    }

    /**
     * Returns true only for an uncertified error, which switches the screen into the certification
     * step with the same texts refreshStatus uses; any other error returns false.
     */
    @Override public boolean onBoundFailed(HighLightError error) {
        boolean done = true;
        if (error.isUnCertified()) { //异常为未支付宝未认证
            bindAlipayButton.setText(R.string.account_alipay_certified);
            label1.setText(R.string.account_certify_alipay_tips);
            isJustUncertiried = true;
        } else {
            done = false;
        }
        return done;
    }

    /**
     * Maps the presenter's progress requests onto the base activity's loading indicator.
     */
    @Override public void setProgressDialogVisibility(boolean visibility) {
        if (visibility) {
            showLoadingProgress();
        } else {
            dismissLoadingProgress();
        }
    }

    @Override
    public void setPresenter(BindAlipayContract.Presenter presenter) {
        this.bindAlipayPresenter = presenter;
    }

}
