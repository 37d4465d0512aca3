/*
 * Shows the rider's Alipay withdrawal account and lets them bind a new one. initView fetches the
 * current account right away, and showAlipayAccount then puts the screen in one of two modes,
 * stored as an Integer tag on changeButton. Mode 2 shows a locked account with a change label, and
 * mode 3 leaves the field editable with a bind label. changeAlipay reads the tag: in mode 2 it
 * switches to mode 3, and in mode 3 it checks the entered account and sends it. A successful bind
 * returns the screen to mode 2.
 */
package com.weldaro.rider.activity.accountcenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.phone.android.mobilesdk.common_util.StringUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.AlipayAccount;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.rpc.RpcExcutor;

import retrofit2.Call;

public class ChangeAlipayActivity extends BaseActivity {
    /**
     * Title text, assigned from resources by ChangeAlipayActivity_ before initView uses it.
     */
    String changeButtonTitle;
    EditText accountEditText;
    TextView changeButton;
    TitleBar titleBar;
    TextView noticeView;
    private String riderName;

    private RpcExcutor<AlipayAccount> queryAccountRpc;
    private RpcExcutor<SuccessResult> bindAccountRpc;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rider name from the RIDER_NAME extra, formatted into the hint shown when there is no
        // account; it is null if the extra is absent.
        riderName = getIntent().getStringExtra("RIDER_NAME");
    }

    void initView() {
        titleBar.setTitleText(changeButtonTitle);
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initRpcExecutors();
        // The query starts as soon as the executors exist; until it answers, changeButton has no
        // tag and changeAlipay does nothing.
        queryAccountRpc.start();
        spaceFilter(accountEditText);

    }

    private void initRpcExecutors() {
        queryAccountRpc = new RpcExcutor<AlipayAccount>(ChangeAlipayActivity.this, 0) {
            @Override
            public void onRpcFinish(AlipayAccount rpcResult, Object[] params) {
                handleAccount(rpcResult, params);
            }

            @Override
            public Call<AlipayAccount> excute(Object... obj) {
                // Requests account type 90, and handleAccount checks for the same value.
                return rpcApi.getAlipayWithdrawalInfo(DwdRiderApplication.getInstance().getRiderId(), DwdRiderApplication.getInstance().getCityId(), 90);
            }

            private void handleAccount(AlipayAccount rpcResult, Object[] params) {
                String account = "";
                // An account is shown only when the response is non-null and reports type 90; any
                // other case counts as no account and leads to mode 3.
                if (rpcResult != null && rpcResult.type == 90) {
                    account = rpcResult.account;
                }
                showAlipayAccount(account);
            }
        };

        bindAccountRpc = new RpcExcutor<SuccessResult>(ChangeAlipayActivity.this, 0) {
            @Override
            public void onRpcFinish(SuccessResult rpcResult, Object[] requestParams) {
                handleBindResult(rpcResult, requestParams);
            }

            @Override
            public Call<SuccessResult> excute(Object... obj) {
                String sessionId = DwdRiderApplication.getInstance().getRiderId();
                String userId = DwdRiderApplication.getInstance().getCityId();
                // Binds the entered account as type 90, passing the rider id and then the city id,
                // in the same order as the query.
                return rpcApi.bindAlipayAccount(sessionId, userId, (String)obj[0], 90);
            }

            private void handleBindResult(SuccessResult rpcResult, Object[] requestParams) {
                // On success the field locks and the tag returns to 2, the same state that
                // showAlipayAccount sets for an existing account.
                ChangeAlipayActivity.this.toast(rpcResult.successText, Toast.LENGTH_SHORT);
                changeButton.setText(ChangeAlipayActivity.this.getString(R.string.dwd_m_change_alipay));
                accountEditText.setClickable(false);
                accountEditText.setEnabled(false);
                changeButton.setTag(2);
            }

            @Override
            public void onRpcException(int code, String crazyMessage, String responseString, Object... requestParams) {
                // A failed bind leaves the screen in mode 3, so the rider can edit the account and
                // try again.
                ChangeAlipayActivity.this.toast(crazyMessage, Toast.LENGTH_SHORT);
            }
        };
    }

    private void showAlipayAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            accountEditText.setHint(getResources().getString(R.string.dwd_m_bind_alipay, riderName));
            changeButton.setText(getString(R.string.dwd_m_bind_alipay_text));
            changeButton.setTag(3);
        } else {
            accountEditText.setText(account);
            changeButton.setText(getString(R.string.dwd_m_change_alipay));
            accountEditText.setClickable(false);
            accountEditText.setEnabled(false);
            changeButton.setTag(2);
        }
    }

    public void changeAlipay(View v){
        // A missing or non-Integer tag becomes 0, which matches neither branch, so the click does
        // nothing.
        int type = changeButton.getTag() instanceof Integer ? (Integer)changeButton.getTag() : 0;
        if (type == 2) {
            // Switching from mode 2 to mode 3 only unlocks the field and relabels the button;
            // nothing is sent.
            accountEditText.setClickable(true);
            changeButton.setText(getString(R.string.dwd_m_bind_alipay_text));
            accountEditText.setEnabled(true);
            changeButton.setTag(3);
        } else if (type == 3) {
            String account = accountEditText.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                toast(getString(R.string.dwd_m_alipay_null), Toast.LENGTH_SHORT);
                return ;
            }
            // The account is accepted if it passes either check, for example a mobile number or an
            // email address.
            if (!PhoneUtils.isMobileNumber(account) && ! StringUtils.isEmail(account)) {
                toast(getString(R.string.dwd_alipay_error), Toast.LENGTH_LONG);
                return ;
            }
            if (bindAccountRpc != null) {
                bindAccountRpc.start(account);
            }
        }
    }
}
