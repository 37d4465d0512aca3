/*
 * Screen that lets a signed-in enterprise user bind an Alipay account and then confirm real-name
 * certification. action() keeps the caller's callback in a static field and starts the screen with
 * the session code, which onCreate hands to a BindAlipayPresenter. refreshStatus chooses the
 * button text from the bound ID and identity card, and clicks either start binding through the
 * presenter or query certification. Success reaches the callback through navigateToNext, and the
 * finish override reports cancel whenever the callback is still set.
 */
package com.milavan.login.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.login.R;
import com.milavan.login.api.AlipayAuthResult;
import com.milavan.login.api.HighLightError;
import com.milavan.login.api.UserInfoDO;
import com.milavan.login.api.request.CheckAlipayCertifiedRequest;
import com.milavan.login.data.EnterpriseSession;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.ui.BaseActivity;

import workflow.a.g;
import workflow.d;
import workflow.j;

/**
 * 用于绑定支付宝帐号的Activity
 */
public class AlipayBindActivity extends BaseActivity implements View.OnClickListener,BindAlipayContract.View {
    private TextView label1;
    private Button bindAlipayButton;
    private Button alreadyCertified;
    private BindAlipayContract.Presenter bindAlipayPresenter;
    private String alipayID;
    private String identityCard;
    private boolean isJustUncertiried = false;
    private boolean operationSuccess;
    /**
     * Static so it survives the hop from action() to the new activity instance; each action() call
     * replaces it, and it is set back to null once success or cancel has been reported.
     */
    private static Callback callback = null;

      private static String KEY_SESSION = "key_session";


    /**
     * Returns false without starting anything when context, session or its sessionDO is null;
     * NEW_TASK lets a non-Activity context start the screen.
     */
    public static boolean action(Context context, EnterpriseSession session,Callback sback) {
        if (context == null || session == null || session.sessionDO == null) {
            return false;
        }
        callback = sback;
        Intent intent = new Intent(context, AlipayBindActivity.class);
        intent.putExtra(KEY_SESSION, session.sessionDO.session_code);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bind_alipay_forsdk);
        label1 = (TextView) findViewById(R.id.label1);
        bindAlipayButton = (Button) findViewById(R.id.bindAlipayButton);
        alreadyCertified = (Button) findViewById(R.id.alreadyCertified);
        bindAlipayButton.setOnClickListener(this);
        alreadyCertified.setOnClickListener(this);

        setPresenter(new BindAlipayPresenter(this,getIntent().getStringExtra(KEY_SESSION)));

        refreshStatus();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    /**
     * Three states: no Alipay ID means bind, an ID without identity card means certify, and both
     * present only shows a toast. isJustUncertiried records the certify state for onClick.
     */
    private void refreshStatus() {
        if (TextUtils.isEmpty(alipayID)) {
            //未认证未绑定
            bindAlipayButton.setText(R.string.account_alipay_bind);
            label1.setText(R.string.account_bind_alipay_tips);
            isJustUncertiried = false;
        } else {

            if (TextUtils.isEmpty(identityCard)) {
                //已绑定未认证
                bindAlipayButton.setText(R.string.account_alipay_certified);
                label1.setText(R.string.account_certify_alipay_tips);
                isJustUncertiried = true;
            } else {
                //已绑定已认证
                toast("支付宝已绑定且认证");
            }
        }
    }
    private void toast(String message) {
        Toast.makeText(AlipayBindActivity.this, message, Toast.LENGTH_LONG).show();
    }
    /**
     * The bind button certifies in the certify state and binds only when no ID is known; after
     * certifying it is restyled as a secondary button and the confirm button appears. The confirm
     * button asks the server for certification status with the presenter's session.
     */
    @Override
    public void onClick(View v) {
        if (v == bindAlipayButton) {
            if (isJustUncertiried) {
                BindAlipayPresenter.alipayCertified(this);
                bindAlipayButton.setBackgroundResource(R.drawable.sel_btn_blue_border);
                bindAlipayButton.setTextColor(getResources().getColor(R.color.primary_color));
                alreadyCertified.setVisibility(View.VISIBLE);
            } else if (TextUtils.isEmpty(alipayID)) {
                bindAlipayPresenter.bindAlipay();
            }

        } else if (v == alreadyCertified) {
            j.a().d(new CheckAlipayCertifiedRequest(bindAlipayPresenter.getSession()).startAction())
                    .e(new g<TopDataWrap<UserInfoDO>>() {
                        @Override
                        public void end(TopDataWrap<UserInfoDO> bean) {
                            operationSuccess = true;
                            navigateToNext(bean.data);
                        }

                    })
                    .a(new d() { @Override
                    public void onError(Throwable e) {
                        // Falls back to fixed text when the error or its message is null.
                        toast(e != null && e.getMessage() != null ? e.getMessage() : "认证状态查询失败");
                    }
                    })
                    .h();
        }
    }

    /**
     * Clears the callback after onSuccess so the finish override does not also report onCancel.
     */
    private void navigateToNext(UserInfoDO bean) {
        if (callback != null) {
            callback.onSuccess(bean);
            callback = null;
        }
        finish();
    }

    @Override
    public Activity provideActivity() {
        return this;
    }

    @Override
    public void onAlipayNoBound() {
        Log.d("","");
    }

    @Override
    public void onAuthSuccess(AlipayAuthResult result) {
        Log.d("","");
    }



    @Override
    public void onRequestError(int status,String error) {
        if (error!=null){
            toast(error);
        }
    }

    @Override
    public void onBoundSuccess(UserInfoDO data) {
        // Skipped while finishing, so no toast or success callback fires once the screen is
        // closing.
        if (!isFinishing()){
            toast("支付宝绑定成功");
            navigateToNext(data);
        }
    }

    @Override
    public void setPresenter(BindAlipayPresenter presenter) {
        bindAlipayPresenter = presenter;
    }

    /**
     * Returns true only for an uncertified error, switching the screen to the certify state; per
     * the contract, false leaves the error to default handling.
     */
    @Override
    public boolean onBoundFailed(HighLightError error) {
        boolean alipayUncertified = false;
            if (error.isUnCertified()) {
                bindAlipayButton.setText(R.string.account_alipay_certified);
                label1.setText(R.string.account_certify_alipay_tips);
                isJustUncertiried = true;
                alipayUncertified = true;
            }
           return  alipayUncertified;
    }
    @Override
    public void setProgressDialogVisibility(boolean visibility) {
        if (visibility) {
            showProgressDialog("加载中...");
        } else {
            dismissProgressDialog();
        }
    }

    /**
     * Any close through finish() that has not already reported success reports onCancel here.
     */
    @Override
    public void finish() {
        if (callback!=null){
            callback.onCancel();
            callback=null;
        }
        super.finish();
    }

    public interface Callback{
      void onSuccess(UserInfoDO bean);

      void onCancel();

      void onFail(String status,String error);
    }
}
