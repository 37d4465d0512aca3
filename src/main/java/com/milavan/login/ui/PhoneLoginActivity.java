/*
 * Phone-number login screen: the user requests an SMS code, types it in, accepts the protocol
 * checkbox and logs in. sendLoginCheckCode sends a SendCheckCodeRequest; its result handler keeps
 * the returned security_code and starts a 60-second resend countdown driven by _handler.
 * checkCodeAndLogin sends the typed code together with that security_code in a
 * CheckMobileCodeRequest. doLogin then trades the returned iv_token, plus the optional authCode,
 * for a PersonalLoginResponse. A Session is built from it, either directly or through
 * getCPAccounts, and passed to the LoginManager callback before the screen closes. The progress
 * dialog shown at login start is dismissed on each failure path of the login chain.
 */
package com.milavan.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.login.LoginManager;
import com.milavan.login.R;
import com.milavan.login.api.request.CheckMobileCodeRequest;
import com.milavan.login.api.request.LoginByIVTokenRequest;
import com.milavan.login.api.request.SendCheckCodeRequest;
import com.milavan.login.api.response.CheckMobileCodeResponse;
import com.milavan.login.api.response.LoginByAuthCodeResponse;
import com.milavan.login.api.response.PersonalLoginResponse;
import com.milavan.login.data.Session;
import com.milavan.login.service.LoginService;
import com.milavan.login.service.callback.ILogin;
import com.milavan.login.support.CNLog;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.top.model.TopError;
import com.milavan.ui.BaseActivity;
import com.milavan.sdk.common.widget.CustomDialog;

import workflow.a.g;
import workflow.a.o;
import workflow.d;
import workflow.j;

public class PhoneLoginActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "PhoneLoginActivity";
    /**
     * Countdown length in seconds. Each tick lasts one second, so resending is blocked for about
     * 60 seconds.
     */
    private static final int SECONDS_COUNT = 60;
    /**
     * Sent along with the iv_token in doLogin's LoginByIVTokenRequest.
     */
    private String authCode = null;
    /**
     * True from startCount until the countdown reaches zero. While it is true, the send button is
     * hidden and clicks on it are ignored.
     */
    private boolean isCounting = false;
    private int currentCount = SECONDS_COUNT;
    private Button btnLogin = null;
    private Button btnSend = null;
    private TextView tvSeconds = null;
    private CheckBox checkBox = null;
    private EditText edPhone = null;
    private EditText edCode = null;

    /**
     * Read once, when the activity object is constructed.
     */
    private LoginService mLoginService = LoginManager.instance().getLoginService();

    private static final String KEY_TITLE = "title";
    private static final String KEY_DESC = "desc";
    private static final String KEY_BTN_TEXT = "btn_text";
    private static final String KEY_AUTH_CODE = "auth_code";

    /**
     * Opens the screen with every text at its layout default and no authCode.
     */
    public static void action(Context context) {
        action(context, null, null, null, null);
    }

    /**
     * 启动手机号登录界面。
     *
     * @param context
     * @param authCode 获取accessToken的签名。可以传null。
     * @param title    登录页面标题。
     * @param desc     界面描述。可以传null。
     * @param btnText  登录按钮文字。
     */
    public static void action(Context context, String authCode, String title, String btnText,
                              String desc) {
        Intent intent = new Intent(context, PhoneLoginActivity.class);
        // Empty values are left out of the Intent, so the layout's default texts stay in place.
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(KEY_TITLE, title);
        }
        if (!TextUtils.isEmpty(desc)) {
            intent.putExtra(KEY_DESC, desc);
        }
        if (!TextUtils.isEmpty(btnText)) {
            intent.putExtra(KEY_BTN_TEXT, btnText);
        }
        if (!TextUtils.isEmpty(authCode)) {
            intent.putExtra(KEY_AUTH_CODE, authCode);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        initUI();
    }

    private void initUI() {
        // 标题栏
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.cn_icon_blue_back);
        // The toolbar arrow closes the screen through the overridden finish, which reports
        // onCancel.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();

        String title = intent.getStringExtra(KEY_TITLE);
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.toolbar_title)).setText(title);
        }

        // 获取accessToken的签名，可能为null。
        authCode = intent.getStringExtra(KEY_AUTH_CODE);
        String desc = intent.getStringExtra(KEY_DESC);
        if (!TextUtils.isEmpty(desc)) {
            ((TextView) findViewById(R.id.tvDesc)).setText(desc);
        }

        btnLogin = findViewById(R.id.bt_login);
        btnLogin.setOnClickListener(this);
        String btnText = intent.getStringExtra(KEY_BTN_TEXT);
        if (!TextUtils.isEmpty(btnText)) {
            btnLogin.setText(btnText);
        }

        checkBox = findViewById(R.id.ck_protocol);
        // Checking or unchecking the protocol box re-evaluates whether login is allowed.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(
                CompoundButton buttonView,
                boolean isChecked) {
                checkLoginBtnEnable();
            }
        });
        findViewById(R.id.bt_protocol).setOnClickListener(this);

        btnSend = findViewById(R.id.bt_send);
        tvSeconds = findViewById(R.id.tv_seconds);
        btnSend.setOnClickListener(this);

        edPhone = findViewById(R.id.ed_phone);
        edCode = findViewById(R.id.ed_code);
        edCode.addTextChangedListener(_watcher);
        edPhone.addTextChangedListener(_watcher);
        // Runs once at start, so the login button begins disabled while both fields are still
        // empty.
        checkLoginBtnEnable();
    }

    private TextWatcher _watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(
            CharSequence s,
            int start,
            int count,
            int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkLoginBtnEnable();
        }
    };

    /**
     * 根据条件显示可改变按钮是否可点击。
     */
    private void checkLoginBtnEnable() {
        // For example, with the box checked, a phone number typed and the code empty, the button
        // stays disabled; it is enabled only when all three conditions hold.
        btnLogin.setEnabled(checkBox.isChecked()
            && !TextUtils.isEmpty(edPhone.getText()) && !TextUtils.isEmpty(edCode.getText()));
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.bt_protocol) {
            LoginManager.instance().getLoginService().showPrivacy(this);
        } else if (id == R.id.bt_login) {
            checkCodeAndLogin();
        } else if (id == R.id.bt_send) {
            // Taps during the countdown do nothing, which prevents a second code request.
            if (!isCounting) {
                sendLoginCheckCode();
            }
        }
    }

    private void checkSecondsStatus() {
        if (isCounting) {
            btnSend.setVisibility(View.GONE);
            tvSeconds.setVisibility(View.VISIBLE);
        } else {
            btnSend.setVisibility(View.VISIBLE);
            tvSeconds.setVisibility(View.GONE);
        }
    }

    /**
     * 发送验证码。
     */
    private void sendLoginCheckCode() {
        String phone = edPhone.getText().toString();
        // Only emptiness is checked; the number is sent exactly as typed.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else {
            j.a()
                .d(new SendCheckCodeRequest(phone).startAction())
                .e(new o<TopDataWrap<LoginByAuthCodeResponse>>() {
                    @Override
                    public void process(TopDataWrap<LoginByAuthCodeResponse> result) {
                        // Both data and security_code must be present, because checkCodeAndLogin
                        // will not proceed without a security_code.
                        if (result.data != null && result.data.security_code != null) {
                            security_code = result.data.security_code;
                            startCount();
                        } else {
                            showErrorDialog("发送验证码失败");
                        }
                    }
                })
                .a(new d() {
                    @Override
                    public void onError(Throwable throwable) {
                        // Only a TopException carrying a non-empty sub_msg produces a message; any
                        // other error is silent here.
                        handleLoginException(throwable);
                    }
                }).h();
        }
    }

    /**
     * 根据IV_Token登录。 拿到数据后再走登陆的逻辑
     *
     * @param iv_token
     * @param isFailOrCancel 未使用
     */
    private void doLogin(String iv_token, boolean isFailOrCancel) {
        // Reached only from checkCodeAndLogin while the progress dialog is showing, so every exit
        // path here has to dismiss it.
        if (TextUtils.isEmpty(iv_token)) {
            dismissProgressDialog();
            showErrorDialog("IV_TOKEN为空");
        } else {
            final LoginByIVTokenRequest accessTokenRequest = new LoginByIVTokenRequest(iv_token,
                authCode);
            j.a()
                .d(accessTokenRequest.startAction())
                .e(new g<TopDataWrap<PersonalLoginResponse>>() {
                    @Override
                    public void end(TopDataWrap<PersonalLoginResponse> accessTokenResultTopData) {
                        // A null wrapper and a failed isDataOk both count as a login failure.
                        if (accessTokenResultTopData == null || !accessTokenResultTopData.isDataOk()) {
                            dismissProgressDialog();
                            showErrorDialog("登录失败");
                        } else {
                            final PersonalLoginResponse response
                                = accessTokenResultTopData.data;
                            // Without user info the dialog is dismissed and nothing else happens:
                            // no error is shown and the screen stays open.
                            if (response.userInfoDO == null) {
                                dismissProgressDialog();
                            } else {
                                String tag1 = response.userInfoDO.tag1;
                                //判断是否包含tag
                                boolean isIncludeTag = (!TextUtils.isEmpty(tag1)
                                    && tag1.contains("alipay:" + 1));

                                // A tag1 that contains the marker string goes through
                                // getCPAccounts first. A null or empty tag1, or one without the
                                // marker, goes straight to constructSession.
                                if (!isIncludeTag) {
                                    Session session = mLoginService.constructSession(response);
                                    finishWithCallback(session);
                                } else {
                                    // 获取cpAccounts
                                    mLoginService.getCPAccounts(
                                        accessTokenResultTopData.data,
                                        new ILogin.LoginCallback() {
                                            @Override
                                            public void onSuccess(Session session) {
                                                // The Session returned by getCPAccounts is used for
                                                // the success callback in the same way as a directly
                                                // built one.
                                                PhoneLoginActivity.this
                                                    .finishWithCallback(session);
                                            }

                                            @Override
                                            public void onFail(String errorCode, String errorMessage) {
                                                // Failure and cancel only dismiss the dialog; the
                                                // user stays on this screen and can try again.
                                                dismissProgressDialog();
                                            }

                                            @Override
                                            public void onCancel() {
                                                dismissProgressDialog();
                                            }
                                        });
                                }
                            }
                        }
                    } // end end()
                }).a(new d() {
                @Override
                public void onError(Throwable e) {
                    dismissProgressDialog();
                    handleLoginException(e);
                }
            }).h();
        }
    }

    /**
     * Server value from the send-code step; checkCodeAndLogin refuses to start until it is set.
     */
    private String security_code = null;

    /**
     * 检查两个参数，并发起登陆获取IV_Token请求。
     */
    private void checkCodeAndLogin() {
        String code = edCode.getText().toString();
        // An empty security_code means no code has been requested successfully yet, so one prompt
        // covers both that case and an empty code field.
        if (TextUtils.isEmpty(security_code) || TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请先获取验证码", Toast.LENGTH_SHORT).show();
        } else {
            showProgressDialog("登录中...");
            j.a()
                .d(new CheckMobileCodeRequest(code, security_code).startAction())
                .e(new g<TopDataWrap<CheckMobileCodeResponse>>() {
                    @Override
                    public void end(TopDataWrap<CheckMobileCodeResponse> checkMobileCodeResponseTopData) {
                        if (checkMobileCodeResponseTopData == null || !checkMobileCodeResponseTopData
                            .isDataOk()) {
                            dismissProgressDialog();
                            showErrorDialog("获取IV_Token失败");
                        } else {
                            // The second argument is true when account_id is empty.
                            doLogin(checkMobileCodeResponseTopData.data.iv_token, TextUtils
                                .isEmpty(checkMobileCodeResponseTopData.data.account_id));
                        }
                    }
                })
                .a(new d() {
                    @Override
                    public void onError(Throwable throwable) {
                        dismissProgressDialog();
                        handleLoginException(throwable);
                    }
                }).h();
        }
    }

    /**
     * 发送验证码后开始倒计时，60秒倒数。
     */
    private void startCount() {
        // Prevents restarting a countdown that is already running, and prevents starting one while
        // the activity is closing.
        if (!isCounting && !isFinishing()) {
            isCounting = true;
            currentCount = SECONDS_COUNT;
            checkSecondsStatus();
            // Message.what carries the remaining seconds; the first message holds 60 and is sent
            // without delay.
            _handler.sendEmptyMessage(currentCount);
        }
    }

    private void stopCount() {
        isCounting = false;
        checkSecondsStatus();
    }

    /**
     * Each message shows what as the seconds left and schedules what - 1 one second later, so the
     * count runs 60, 59, … 1, and the 0 message calls stopCount. Ticking stops once the activity
     * is finishing.
     */
    Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isFinishing() && tvSeconds != null && msg != null) {
                if (msg.what > 0) {
                    tvSeconds.setText(msg.what + "秒后重发");
                    Message message = obtainMessage();
                    message.what = msg.what - 1;

                    sendMessageDelayed(message, 1000);
                } else {
                    stopCount();
                }
            }
        }
    };

    protected void handleLoginException(Throwable throwable) {
        if (throwable instanceof TopException) {
            TopException exception = (TopException) throwable;
            TopError error = exception.topError;
            // Only the sub_msg field is shown; an empty sub_msg gives the user no feedback.
            if (!TextUtils.isEmpty(error.sub_msg)) {
                Toast.makeText(this, error.sub_msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showErrorDialog(String errorMessage) {
        // Any exception raised while building or showing the dialog is logged rather than thrown.
        try {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage(errorMessage)
                .setCancelable(true)
                .setPositiveButton("确定", null)
                .create().show();
        } catch (Exception e) {
            CNLog.e(Log.getStackTraceString(e));
        }
    }

    /**
     * 登陆成功回调。
     *
     * @param session Session对象。
     */
    private void finishWithCallback(Session session) {
        // 成功回调
        ILogin.LoginCallback callback = LoginManager.instance().getLoginCallback();
        // Without a registered callback, the screen still closes.
        if (callback != null) {
            callback.onSuccess(session);
        }
        // Closes through the overridden finish below.
        finish();
    }

    @Override
    public void finish() {
        // 取消回调
        ILogin.LoginCallback callback = LoginManager.instance().getLoginCallback();
        // Toolbar navigation, finishWithCallback and any other finish() call all report onCancel
        // here to the callback that is current at that moment.
        if (callback != null) {
            callback.onCancel();
        }
        super.finish();
    }
}
