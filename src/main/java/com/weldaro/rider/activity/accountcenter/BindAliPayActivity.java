/*
 * Lets a rider enter and submit a payout account. Once the views are bound, initViews reads the
 * rider name for the input hint, builds two RPC executors and then sets up the screen. An intent
 * extra decides whether the existing accounts are fetched to prefill the field. Typing toggles the
 * submit button, and submitApply checks that the text is a mobile number or an email before
 * bindExecutor sends it with type 90. A successful bind closes the screen with RESULT_OK.
 */
package com.weldaro.rider.activity.accountcenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.common_util.StringUtils;
import com.weldaro.phone.android.mobilesdk.common_util.ValidateUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDiaog;
import com.weldaro.rider.model.AccountInfo;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.util.EditTextUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

@EActivity(R.layout.dwd_m_bind_alipay)
public class BindAliPayActivity extends BaseActivity {
    /**
     * Used both to send the bind request and to pick the matching entry from the fetched account
     * list, so the two uses must stay equal.
     */
    private static final int BIND_PAY_ACCOUNT_TYPE = 90;
    @ViewById(R.id.action_bar)
    TitleBar titleBar;

    @ViewById(R.id.dwd_submit_btn)
    TextView submitButton;
    @ViewById(R.id.dwd_alipay_account_edit)
    EditText accountEdit;
    @ViewById(R.id.dwd_m_alipay_notice)
    TextView noticeView;

    private String userName;

    /**
     * Fetches the rider's existing accounts to prefill the field; it is started only when the
     * BIND_ACCOUNT_WAY extra is non-zero.
     */
    private RpcExcutor<AccountInfo> queryExecutor;
    /**
     * Sends the entered account; start receives the account string and the type, which excute
     * reads back as args[0] and args[1].
     */
    private RpcExcutor<SuccessResult> bindExecutor;

    /**
     * The views are still null here; they are bound when the layout is set, and all setup happens
     * in initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void initViews() {
        // Read first because setupContent formats it into the input hint.
        userName = DwdRiderApplication.getInstance().getRiderName();
        titleBar.setTitleText(getResources().getString(R.string.dwd_bind_alipay_title));
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Created before setupContent because setupContent may call queryExecutor.start();
        // reversing the order would hit a null field.
        createExecutors();
        setupContent();
    }

    private void setupContent(){
        // The hint is the formatted string containing the rider name, and 14 is the size passed to
        // the helper.
        EditTextUtils.setHintTextSize(accountEdit,
                getResources().getString(R.string.dwd_bind_alipay_descript,
                        userName),
                14);

        /*账户绑定状态*/
        if(getIntent().getIntExtra("BIND_ACCOUNT_WAY", 0) == 0){
            // A missing extra reads as 0, so a plain launch hides the notice and skips the fetch.
            noticeView.setVisibility(View.GONE);
        } else{
            noticeView.setVisibility(View.VISIBLE);
            // Any non-zero value shows the notice and loads the existing accounts, so an already
            // bound account appears in the field.
            queryExecutor.start();
        }

        /*设置按钮默认状态*/
        submitButton.setEnabled(false);

        // The watcher is attached after the button is disabled, so the button stays off until text
        // appears; a later setText from the account fetch also fires it and enables the button.
        bindTextWatcher();
    }

    private void bindTextWatcher(){
        spaceFilter(accountEdit);

        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Checked after every edit, so clearing the field disables submit again.
                if(!TextUtils.isEmpty(s)) {
                    submitButton.setEnabled(true);
                } else{
                    submitButton.setEnabled(false);
                }
            }
        });
    }

    public void submitApply(View view) {
        // Trimmed so that leading or trailing blanks do not fail the mobile or email check.
        String inputAccount = accountEdit.getText().toString().trim();

        /*检查输入支付宝账号是否合法*/
        if(!ValidateUtil.isMobile(inputAccount) &&
                !StringUtils.isEmail(inputAccount)){
            // Rejected only when the input is neither a mobile number nor an email; the alert's
            // single button closes it and nothing is sent.
            customAlert(getString(R.string.dwd_alipay_account_error),
                    getString(R.string.dwd_alipay_account_tip),
                    getString(R.string.i_know),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                        }
                    }, "",
                    null, true);
        } else{
            // The int 90 is boxed here, which matches the (Integer) cast on args[1] in excute.
            bindExecutor.start(inputAccount, BIND_PAY_ACCOUNT_TYPE);
        }
    }

    private void createExecutors(){
        /*初始化绑定数据*/
        queryExecutor = new RpcExcutor<AccountInfo>(BindAliPayActivity.this, 0) {
            @Override
            public void onRpcFinish(AccountInfo result, Object[] extr) {
                setupAccountInfo(result, extr);
            }

            @Override
            public Call<AccountInfo> excute(Object... args) {
                return rpcApi.getWithdrawalInfo(
                        DwdRiderApplication.getInstance().getRiderId(BindAliPayActivity.this),
                        DwdRiderApplication.getInstance().getCityId(BindAliPayActivity.this)
                );
            }

            // Takes the first entry whose type is 90 and puts its account in the field; a null or
            // empty list, or no match, leaves the field as it was.
            private void setupAccountInfo(AccountInfo info, Object... args){
                if(info.accounts == null || info.accounts.size() <= 0){
                    return;
                }

                for(int i=0; i<info.accounts.size(); i++){
                    if(info.accounts.get(i).accountType == BIND_PAY_ACCOUNT_TYPE){
                        accountEdit.setText(info.accounts.get(i).account);
                        break;
                    }
                }
            }

            @Override
            public void onRpcException(int code, String loginAction, String message, Object... extra) {
                // Shows the loginAction text as a toast; the field keeps whatever the user typed.
                BindAliPayActivity.this.toast(loginAction, Toast.LENGTH_SHORT);
            }
        };

        bindExecutor = new RpcExcutor<SuccessResult>(BindAliPayActivity.this, 0) {
            @Override
            public void onRpcFinish(SuccessResult result, Object[] extr) {
                bindSuccess(result, extr);
            }

            @Override
            public Call<SuccessResult> excute(Object... args) {
                return rpcApi.bindAlipayAccount(
                        DwdRiderApplication.getInstance().getRiderId(BindAliPayActivity.this),
                        DwdRiderApplication.getInstance().getCityId(BindAliPayActivity.this),
                        (String)args[0],
                        (Integer)args[1]);
            }

            private void bindSuccess(SuccessResult success, Object... args){
                // A null result does nothing and leaves the screen open; otherwise the success
                // text is shown before the screen closes.
                if(success != null){
                    BindAliPayActivity.this.toastWithImage(success.successText, Toast.LENGTH_SHORT);
                    finishWithResult();
                }
            }

            @Override
            public void onRpcException(int code, String loginAction, String message, Object... extra) {
                // After the base handling, the loginAction text is shown in a one-button dialog
                // that only dismisses itself, so the user can edit the input and retry.
                super.onRpcException(code, loginAction, message, extra);
                CustomDiaog.showSimpleConfirmDialog(BindAliPayActivity.this, loginAction, null, BindAliPayActivity.this.getString(R.string.i_know), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDiaog.dismissDialog();
                    }
                });
            }
        };
    }

    private void finishWithResult(){
        // A caller that started this screen for a result receives RESULT_OK, which is how it
        // learns that the bind went through.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
