/*
 * Runs the phone-number sign-in screen, where the user asks for an SMS or voice code and then logs
 * in with it. onCreate reads alert flags from the launching intent, stops the socket client and
 * clears the HTTP session and cookies. setupViews then wires the input watchers, restores the
 * saved phone and builds four RPC executors. Sign-in is a chain: login2 checks the input and
 * fetches a server address, that handler may switch the API base address and then starts the login
 * call, and the login handler stores the returned profile and settings before handing off to the
 * version manager. Code requests and captcha refreshes share one lastRequestTime throttle, and a
 * server reply can open an image captcha dialog whose answer resends the same code request.
 */
package com.weldaro.rider.activity.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.weldaro.drouter.annotation.DRoute;
import com.weldaro.phone.android.mobilesdk.common_rpc.AbstractRpcExcutor;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.OssUploadClient;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.phone.android.mobilesdk.common_util.db.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDiaog;
import com.weldaro.rider.dialog.PicVerifyCodeDialog;
import com.weldaro.rider.event.BundingEvent;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.LocationEvent;
import com.weldaro.rider.manager.DeviceInfoManager;
import com.weldaro.rider.manager.EleServiceManager;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.manager.ThiefManager;
import com.weldaro.rider.manager.UrlShared;
import com.weldaro.rider.manager.VersionManager;
import com.weldaro.rider.model.Constant;
import com.weldaro.rider.model.ImageCaptchaResult;
import com.weldaro.rider.model.LoginResult;
import com.weldaro.rider.model.ServerAddress;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.rpc.api.RpcApi;
import com.weldaro.rider.socketio.SocketIoClient;
import com.weldaro.rider.ui.widget.VerifyCodeTimer;
import com.weldaro.rider.util.NotifySharedPreUtils;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

@EActivity(resName = "dwd_login")
@DRoute(path = "login")
public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    @ViewById(resName = "get_verification_code_view")
    TextView verificationCodeView;

    @ViewById(resName = "dwd_agreement_view")
    TextView agreementView;

    @ViewById(resName = "user_login_edit")
    EditText phoneEdit;

    @ViewById(resName = "verification_code_edit")
    EditText verificationCodeEdit;

    @ViewById(resName = "dwd_speech_verification_code_view")
    TextView speechVerificationCodeView;

    @ViewById(resName = "login_button")
    TextView loginButton;

    @ViewById(resName = "dwd_user_phone_clear_view")
    ImageView phoneClearView;

    @ViewById(R.id.dwd_user_verify_code_clear_view)
    ImageView verifyCodeClearView;

    @ViewById(R.id.dwd_login_root)
    View loginRootView;

    @ViewById(R.id.dwd_scroll_layout)
    View scrollLayout;

    @ViewById(R.id.dwd_input_layout)
    View inputLayout;

    @ViewById(R.id.dwd_service_protocol_toggle)
    ToggleButton serviceProtocolToggle;

    /**
     * Code request executor; its arguments are always (phone, type, captcha answer), where type
     * "0" asks for an SMS code and "1" for a voice call, and the answer is "" until an image
     * captcha has been demanded.
     */
    private RpcExcutor<String> verifyCodeRpc;

    /**
     * Started only from the server address handler, with the arguments (phone, verification code).
     */
    private RpcExcutor<LoginResult> loginRpc;

    /**
     * Null until the server first asks for an image captcha; a new dialog replaces it on each such
     * request, and the other callbacks null-check it before use.
     */
    private PicVerifyCodeDialog picVerifyCodeDialog;

    /**
     * Records the phone passed to the most recent login attempt that got past validation.
     */
    private String loginPhone;

    /**
     * Taken from the "bSelf" extra: 1, 2 and 3 each pick an alert in setupViews, and 0, the
     * default when the extra is absent, shows none.
     */
    private int alertType;

    private String alertText;

    private AbstractRpcExcutor<ServerAddress> serverAddressRpc;

    /**
     * Millisecond timestamp shared by sendVerifyCode, sendVoiceVerifyCode and the captcha image
     * tap, so one request also delays the other two.
     */
    private long lastRequestTime;

    /**
     * Static, so other classes can read it; it is true from onCreate until onDestroy.
     */
    public static boolean isAlive = false;


    private RpcExcutor<ImageCaptchaResult> refreshCaptchaRpc;
    /**
     * When non-empty, setupViews wipes the saved phone and shows a dialog built from this message.
     */
    private String newMobileMsg;

    /**
     * Held so each touch can remove the previously added listener before adding a new one, instead
     * of stacking them.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent extras are read here because setupViews, which runs after the views are
        // bound, decides from them which alert to show.
        alertType = getIntent().getIntExtra("bSelf", 0);
        alertText = getIntent().getStringExtra("notSelfText");
        newMobileMsg = getIntent().getStringExtra("new_mobile_msg");
        // Registering makes any sticky BundingEvent posted earlier reach onMessageEvent at once;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Clears the delivery flag, stops the socket client and drops the HTTP session and
        // cookies, so the screen starts with no leftover connection from an earlier login.
        ShareStoreHelper.putBoolean(this, "order_deliverying", false);
        SocketIoClient.getInstance().stop();
        ApiClient.clearSession();
        ApiClient.clearCookies();
        isAlive = true;
    }

    @AfterViews
    void setupViews() {

        spaceFilter(phoneEdit, verificationCodeEdit);
        // Caps the phone field at 11 characters.
        phoneEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(11)
        });
        // Sets the button state before any watcher is attached; with both fields empty the button
        // starts disabled.
        updateLoginButtonState();

        phoneClearView.setOnClickListener(this);
        verifyCodeClearView.setOnClickListener(this);
        // Each edit recomputes whether login is allowed and shows the clear icon only while the
        // field has text.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButtonState();
                if (!TextUtils.isEmpty(s)) {
                    phoneClearView.setVisibility(View.VISIBLE);
                } else {
                    phoneClearView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Gaining focus hides the code field's clear icon, so at most one clear icon is visible at
        // a time.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    verifyCodeClearView.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(phoneEdit.getText())) {
                        phoneClearView.setVisibility(View.VISIBLE);
                    } else {
                        phoneClearView.setVisibility(View.GONE);
                    }
                }
            }
        });
        verificationCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButtonState();
                if (!TextUtils.isEmpty(s)) {
                    verifyCodeClearView.setVisibility(View.VISIBLE);
                } else {
                    verifyCodeClearView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        verificationCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    phoneClearView.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(verificationCodeEdit.getText())) {
                        verifyCodeClearView.setVisibility(View.VISIBLE);
                    } else {
                        verifyCodeClearView.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Restores the phone that the login handler saved under "phone". setText fires the watcher
        // above, which updates the clear icon and button state.
        String savePhone = ShareStoreHelper.getString(this, "phone");
        if (!TextUtils.isEmpty(savePhone)) {
            phoneEdit.setText(ShareStoreHelper.getString(this, "phone"));
        }
        NotifySharedPreUtils.clearLastDay(this, 2);
        // The executors must exist before any click can reach sendVerifyCode, sendVoiceVerifyCode
        // or login2.
        initRpcExecutors();

        // Type 1 shows a plain alert that only dismisses itself. Type 2 shows alertText, and
        // closing it finishes the activity. Type 3 shows a logout alert, clears login info and the
        // saved phone, and stops the socket client.
        if (alertType == 1) {
            this.customAlert(getString(R.string.dwd_invalid_request_tips), getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAlertDialog();
                }
            }, null, null, false);
        } else if (alertType == 2 && !TextUtils.isEmpty(alertText)) {
            this.customAlert(alertText, getString(R.string.close), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAlertDialog();
                    LoginActivity.this.finish();
                }
            }, null, null, false);
        } else if (alertType == 3) {
            this.customAlert(
                    getString(R.string.dwd_account_logout_success), getString(R.string.dwd_invalid_user_hint),
                    getString(R.string.confirm), view -> dismissAlertDialog(), "", null, true);
            DwdRiderApplication.getInstance().clearLoginInfo();
            DwdRiderApplication.getInstance().clearLoginInfo();
            ShareStoreHelper.putString(this, "phone", "");
            phoneEdit.setText("");
            //清链接
            SocketIoClient.getInstance().stop();
        }

        // Clears the saved phone so the old number is not restored on the next launch, then shows
        // the change-of-number message in a dialog.
        if (!TextUtils.isEmpty(newMobileMsg)) {
            ShareStoreHelper.putString(this, "phone", "");
            phoneEdit.setText("");
            CustomDiaog.showTitledMessageDialog(this, getString(R.string.dwd_change_mobile), newMobileMsg, "", getString(R.string.dwd_login_again2), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDiaog.dismissDialog();
                }
            }, false);
        }

        // The toggle starts checked. setChecked does not invoke the click listener, so the button
        // state is refreshed only on the next edit or toggle click.
        serviceProtocolToggle.setChecked(true);
        serviceProtocolToggle.setOnClickListener(this);
        speechVerificationCodeView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // The code button is wired directly to sendVerifyCode, not through the onClick switch
        // below.
        verificationCodeView.setClickable(true);
        verificationCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVerifyCode();
            }
        });
        // Any touch on the input area installs the keyboard scroll listener through onTouch.
        inputLayout.setOnTouchListener(this);
        agreementView.setOnClickListener(this);
    }


    /**
     * Builds the four executors for code requests, login, server address lookup and captcha
     * refresh. Each overrides excute to build the Retrofit call from its varargs, onRpcFinish for
     * success and onRpcException for failure.
     */
    void initRpcExecutors() {
        verifyCodeRpc = new RpcExcutor<String>(this, 0) {

            @Override
            public void onRpcFinish(String result, Object... args) {
                handleVerifyCodeResult(result, args);
            }

            @Override
            public Call<String> excute(Object... args) {
                // args[0] is the phone, args[1] is the code type and args[2] is the captcha
                // answer, plus the device id and IMEI.
                return ApiClient.createApi(RpcApi.class).getCaptcha((String) args[0], "", (String) args[1], "flash",
                        PhoneUtils.getDeviceId(LoginActivity.this),
                        PhoneUtils.getImei((Context) LoginActivity.this),
                        (String) args[2]);
            }

            // Any success dismisses the captcha dialog. Only an SMS request (type "0") starts the
            // countdown, shows the sent toast and reveals the voice code tip. A voice request
            // leaves the speech view in the calling state that sendVoiceVerifyCode set.
            public void handleVerifyCodeResult(String result, Object... args) {
                dismissPicVerifyCodeDialog();
                if (args != null && args.length > 1 && TextUtils.equals((String) args[1], "0")) {
                    VerifyCodeTimer.timerPost(LoginActivity.this, verificationCodeView, null);
                    LoginActivity.this.toast(LoginActivity.this.getResources().getString(R.string.dwd_message_code_has_send));
                    setSpeechCodeTip();
                }
            }

            @Override
            public void onRpcException(int responseCode, String message, String detailMessage, Object... args) {
                // On code 9120, a new captcha dialog is built from detailMessage, which is handed
                // to the dialog the same way captchaUrl is in the refresh path. The UI work is
                // posted with runOnUiThread because the dialog must be created on the main thread.
                if (responseCode == 9120) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            picVerifyCodeDialog = new PicVerifyCodeDialog(LoginActivity.this, detailMessage);
                            picVerifyCodeDialog.setCanceledOnTouchOutside(false);
                            picVerifyCodeDialog.setOnPicVerifyCodeListener(new PicVerifyCodeDialog.OnPicVerifyCodeListener() {
                                @Override
                                public void onSureButtonClick() {
                                    if (verifyCodeRpc != null) {
                                        // Resends the original phone and type with the typed
                                        // captcha, so a voice request stays a voice request after
                                        // the captcha step.
                                        verifyCodeRpc.startSync(args[0], args[1], picVerifyCodeDialog.getPicVerifyCodeString());
                                    }
                                }

                                @Override
                                public void onImageClick() {
                                    // Refreshing the image needs more than 3 whole seconds since
                                    // lastRequestTime. Because the timestamp is shared, a tap
                                    // within 3 seconds of sending a code is also rejected.
                                    if ((System.currentTimeMillis() - lastRequestTime) / 1000 <= 3) {
                                        LoginActivity.this.toast(LoginActivity.this.getString(R.string.dwd_refresh_frequently), Toast.LENGTH_SHORT);
                                    } else {
                                        lastRequestTime = System.currentTimeMillis();
                                        String phone = phoneEdit.getText().toString();
                                        // The new image arrives through refreshCaptchaRpc, whose
                                        // handler updates this same dialog.
                                        refreshCaptchaRpc.startSync(phone);
                                    }
                                }
                            });
                            picVerifyCodeDialog.show();
                            // The input is cleared after show(), so a reused dialog never keeps a
                            // previous answer.
                            picVerifyCodeDialog.clearEditText();
                            picVerifyCodeDialog.setOwnerActivity(LoginActivity.this);
                        }
                    });
                } else if (responseCode == 9121) {  //9121错误  图片验证码
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (picVerifyCodeDialog != null) {
                                picVerifyCodeDialog.refreshImageCaptcha(detailMessage);
                                picVerifyCodeDialog.clearEditText();
                            }
                            LoginActivity.this.toast(message);
                        }
                    });

                } else {
                    // Any other failure code is only toasted.
                    LoginActivity.this.toast(message, Toast.LENGTH_SHORT);
                }
            }
        };
        // Code requests show neither a progress dialog nor the network error view; feedback comes
        // only from toasts and the countdown.
        verifyCodeRpc.setShowProgressDialog(false);
        verifyCodeRpc.setShowNetworkErrorView(false);

        loginRpc = new RpcExcutor<LoginResult>(this, 0, false) {

            @Override
            public void onRpcFinish(LoginResult result, Object... args) {
                handleLoginResult(result, args);
            }

            @Override
            public Call<LoginResult> excute(Object... args) {
                // The device id is stored on the application object before the request is built,
                // so it is set even if the login fails.
                String deviceId = PhoneUtils.getDeviceId(LoginActivity.this);
                DwdRiderApplication.getInstance().setDeviceId(deviceId);
                // Besides phone and code, the request sends the city id, the application's last
                // latitude and longitude, OS version, device id, model, brand, channel, IMEI,
                // stored push client id and the checker result.
                return ApiClient.createApi(RpcApi.class).login((String) args[0], "", (String) args[1],
                        DwdRiderApplication.getInstance().getCityId((Context) LoginActivity.this),
                        DwdRiderApplication.latitude, DwdRiderApplication.longitude,
                        PhoneUtils.getOsVersion((Context) LoginActivity.this),
                        deviceId,
                        PhoneUtils.getPhoneModel((Context) LoginActivity.this),
                        PhoneUtils.getPhoneBrand((Context) LoginActivity.this),
                        AnalyticsConfig.getChannel(LoginActivity.this),
                        PhoneUtils.getImei((Context) LoginActivity.this),
                        ShareStoreHelper.getString(LoginActivity.this, "PUSH_CLIENT_ID"),
                        "flash",
                        ThiefManager.getCheckerResult(LoginActivity.this),
                        "", 0, "", "", "Login", "phone");
            }

            @Override
            public void onRpcException(int responseCode, String message, String detailMessage, Object... args) {
                // Every failure logs the analytics event "login_fail" and, after the alert or
                // toast, a tracking call with all flags false.
                MobclickAgent.onEvent(LoginActivity.this, "login_fail");
                // Code 9002 shows an alert whose close button also finishes the activity; every
                // other failure code is a short toast.
                if (responseCode == 9002) {
                    LoginActivity.this.customAlert(message, LoginActivity.this.getString(R.string.close),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LoginActivity.this.dismissAlertDialog();
                                    LoginActivity.this.finish();
                                }
                            }, null, null, false);
                } else {
                    LoginActivity.this.toast(message, Toast.LENGTH_SHORT);
                }
                EleServiceManager.trackLogin(false, false, false);
            }

            // Stores the login response: rider id, trimmed phone, service phone, rider type,
            // server time and many settings go into ShareStoreHelper and the application object.
            // It then submits device info, posts a login location event and passes the result to
            // the version manager.
            public void handleLoginResult(LoginResult result, Object... args) {
                LogAgent.logEvent(LoginActivity.this, "LoginActivity", String.valueOf(result.riderId));
                if (!TextUtils.isEmpty(result.registCityId)) {
                    ShareStoreHelper.putString(LoginActivity.this, "regist_city_id", result.registCityId);
                }

                // Creates the OSS upload client as soon as the login succeeds.
                OssUploadClient.getInstance().createCommonOSSClient();
                MobclickAgent.onEvent(LoginActivity.this, "login_success");

                // Ad info is saved as JSON, or removed when absent, so a previous account's ad
                // data is not left behind.
                if (result.adPicInfo != null) {
                    ShareStoreHelper.putString(LoginActivity.this, "ad_pic_info", JsonUtils.toJson(result.adPicInfo));
                } else {
                    ShareStoreHelper.remove(LoginActivity.this, "ad_pic_info");
                }
                DwdRiderApplication.getInstance().setRiderId(String.valueOf(result.riderId));
                DwdRiderApplication.getInstance().setPhone(phoneEdit.getText().toString().trim());
                // A second ShareStoreHelper from another package also gets the "ALREADY_LOGIN"
                // flag.
                com.milavan.sdk.base.utils.ShareStoreHelper.putBoolean(LoginActivity.this, "ALREADY_LOGIN", true);
                ShareStoreHelper.putString(LoginActivity.this, "phone", phoneEdit.getText().toString().trim());
                ShareStoreHelper.putString(LoginActivity.this, "SERVICE_TEL", result.csTel);
                DwdRiderApplication.getInstance().setServiceTel(result.csTel);
                DwdRiderApplication.getInstance().setRiderType(result.riderType);
                ShareStoreHelper.putLong(LoginActivity.this, "server_time", result.serverTime);
                DwdRiderApplication.newUserReward = result.newUserReward;
                // When the fee differs from what getInt reads under "INSURANCE_FEE", the new fee
                // is stored and a per-rider tip flag is set; for riderId 42 the key is
                // "BUY_INSURANCE_TIPS_42".
                if (result.insuranceFee != ShareStoreHelper.getInt(LoginActivity.this, "INSURANCE_FEE")) {
                    ShareStoreHelper.putFloat(LoginActivity.this, "INSURANCE_FEE", result.insuranceFee);
                    ShareStoreHelper.putBoolean(LoginActivity.this, "BUY_INSURANCE_TIPS_" + result.riderId, true);
                }
                // The distance and radius thresholds are cast to float and stored under Constant
                // keys.
                ShareStoreHelper.putFloat(LoginActivity.this, Constant.DISTANCE_THRESHOLD, (float) result.distanceThreshold);
                ShareStoreHelper.putFloat(LoginActivity.this, Constant.TARGET_RADIUS, (float) result.targetRadius);
                ShareStoreHelper.putFloat((Context) LoginActivity.this, Constant.DISTANCE_TIME_INTERVAL, (float) result.distanceTimeInterval);
                ShareStoreHelper.putFloat(LoginActivity.this, Constant.WAIT_FOR_DISTANCE_THRESHOLD, (float) result.waitForDistanceThreshold);
                ShareStoreHelper.putString(LoginActivity.this, "SERVICE_TEL", result.csTel);
                DwdRiderApplication.getInstance().setServiceTel(result.csTel);
                ShareStoreHelper.putBoolean(LoginActivity.this, "has_learn_make_money", result.spreadRedPoint);
                ShareStoreHelper.putInt(LoginActivity.this, "IS_NEW_COMER", result.isNewComer);
                ShareStoreHelper.putString(LoginActivity.this, "RED_PACKET_VISIBLE", result.redPacketVisible);
                ShareStoreHelper.putString(LoginActivity.this, "origin_city_id", result.originCityId);
                // After the home page type, postParamsEnable is saved as "thief_detection_enable",
                // mapped to 1 for any non-zero value and 0 otherwise, so 5 becomes 1.
                ShareStoreHelper.putInt(LoginActivity.this, "home_page_type", result.homPageType);

                // 事故防刷参数是否启动
                ShareStoreHelper.putInt(LoginActivity.this, "thief_detection_enable", result.postParamsEnable != 0 ? 1 : 0);

                // The token is replaced only when the response has one, so an empty token keeps
                // the existing value.
                if (!TextUtils.isEmpty(result.token)) {
                    DwdRiderApplication.getInstance().setToken(result.token);
                }
                new DeviceInfoManager(LoginActivity.this).submit();

                // 登录成功后发一个定位消息
                EventBus eventBus = EventBus.getDefault();
                // The LOGIN event has a null location payload.
                LocationEvent event = new LocationEvent(null, EventEnum.LOGIN);
                eventBus.post(event);

                // 版本更新
                VersionManager.getInstance(LoginActivity.this).startLaucherActivity(LoginActivity.this, result);
                // The handoff to the version manager runs first. After it come success tracking,
                // the location service start and the static loginStatus flag.
                EleServiceManager.trackLogin(true, true, true);
                EleServiceManager.getInstance().startLocationService();
                DwdRiderApplication.loginStatus = true;
            }

        };

        // Runs before every login: it asks for the server address for the current city, then
        // starts loginRpc with the same arguments.
        serverAddressRpc = new RpcExcutor<ServerAddress>(this, 0, false) {

            @Override
            public void onRpcFinish(ServerAddress result, Object... args) {
                handleServerAddress(result, args);
            }

            @Override
            public Call<ServerAddress> excute(Object... args) {
                // args[0] is the phone; the city id and the stored CITY_CODE are sent with it.
                return ApiClient.createApi(RpcApi.class).getServerAddress(DwdRiderApplication.getInstance().getCityId((Context) LoginActivity.this),
                        ShareStoreHelper.getString(LoginActivity.this, Constant.CITY_CODE), (String) args[0]);
            }

            // A non-empty address that differs from the current server URL is stored, and
            // clearAdapter runs so the next createApi uses it. Because this happens before
            // loginRpc.start, the login goes to the new server.
            public void handleServerAddress(ServerAddress result, Object... args) {
                if (!TextUtils.isEmpty(result.serverAddress)
                        && !TextUtils.equals(DwdRiderApplication.getInstance().getServerUrl(), result.serverAddress)) {
                    DwdRiderApplication.getInstance().setServerAddress(result.serverAddress);
                    ApiClient.clearAdapter();
                }

                // Login starts only when exactly two arguments, phone and code, came through, as
                // login2 passes them.
                if (loginRpc != null && args != null && args.length == 2) {
                    loginRpc.start(args[0], args[1]);
                }

            }

            @Override
            public void onRpcException(int responseCode, String message, String detailMessage, Object... args) {
                // On failure only a toast is shown and no login is attempted.
                LoginActivity.this.toast(message, Toast.LENGTH_SHORT);
            }
        };
        serverAddressRpc.setShowNetworkErrorView(false);

        // Fetches a new image captcha for the phone; only the captcha image tap in the code
        // executor starts it.
        refreshCaptchaRpc = new RpcExcutor<ImageCaptchaResult>(this, 0) {

            @Override
            public void onRpcFinish(ImageCaptchaResult result, Object... args) {
                handleImageCaptcha(result, args);
            }

            @Override
            public Call<ImageCaptchaResult> excute(Object... args) {
                return ApiClient.createApi(RpcApi.class).refreshImageCaptcha(
                        DwdRiderApplication.getInstance().getCityId((Context) LoginActivity.this),
                        (String) args[0],
                        "flash");
            }

            // Posted to the UI thread. Does nothing if no captcha dialog has been created.
            public void handleImageCaptcha(ImageCaptchaResult result, Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (picVerifyCodeDialog != null) {
                            picVerifyCodeDialog.refreshImageCaptcha(result.captchaUrl);
                            picVerifyCodeDialog.clearEditText();
                        }
                    }
                });
            }

            @Override
            public void onRpcException(int responseCode, String message, String detailMessage, Object... args) {
                // Runs the base handling before toasting the server message.
                super.onRpcException(responseCode, message, detailMessage, args);
                LoginActivity.this.toast(message);
            }
        };
        refreshCaptchaRpc.setShowNetworkErrorView(false);
        refreshCaptchaRpc.setShowProgressDialog(false);

    }

    /**
     * Throttle: integer seconds since the last request must exceed 2. A gap of 2999 ms gives 2 and
     * is rejected, and 3000 ms gives 3 and passes. The timestamp is reset before the phone is
     * validated, so an empty or invalid number also restarts the window.
     */
    public void sendVerifyCode() {
        if ((System.currentTimeMillis() - lastRequestTime) / 1000 <= 2) {
            toast(getString(R.string.request_frequent), Toast.LENGTH_SHORT);
        } else {
            lastRequestTime = System.currentTimeMillis();
            String phone = phoneEdit.getText().toString().trim();

            if (TextUtils.isEmpty(phone)) {
                toast(getString(R.string.dwd_user_phone_not_empty_tips), Toast.LENGTH_SHORT);
            } else if (!PhoneUtils.isMobileNumber(phone)) {
                toast(getString(R.string.dwd_user_phone_lllegal_tips), Toast.LENGTH_SHORT);
            } else {
                MobclickAgent.onEvent(this, "get_verification_code");
                if (verifyCodeRpc != null) {
                    // Type "0" means SMS, sent with an empty captcha answer.
                    verifyCodeRpc.startSync(phone, "0", "");
                }
                // The soft keyboard is hidden only after a request has been sent.
                PhoneUtils.hideSoftInput(this);
            }
        }
    }

    /**
     * Same throttle and validation as sendVerifyCode, but sends type "1" and puts the speech view
     * in a gray, non-clickable calling state. Only setSpeechCodeTip, which runs after a successful
     * SMS request, makes it clickable again.
     */
    public void sendVoiceVerifyCode() {
        if ((System.currentTimeMillis() - lastRequestTime) / 1000 <= 2) {
            toast(getString(R.string.request_frequent), Toast.LENGTH_SHORT);
        } else {
            lastRequestTime = System.currentTimeMillis();
            String phone = phoneEdit.getText().toString().trim();

            if (TextUtils.isEmpty(phone)) {
                toast(getResources().getString(R.string.dwd_user_phone_not_empty_tips), Toast.LENGTH_SHORT);
            } else if (!PhoneUtils.isMobileNumber(phone)) {
                toast(getResources().getString(R.string.dwd_user_phone_lllegal_tips), Toast.LENGTH_SHORT);
            } else {
                MobclickAgent.onEvent(this, "login_get_voice_auth_code");
                verifyCodeRpc.startSync(phone, "1", "");
                speechVerificationCodeView.setTextColor(getResources().getColor(R.color.dark_gray_color));
                speechVerificationCodeView.setText(getString(R.string.dwd_speech_verification_code_calling));
                speechVerificationCodeView.setClickable(false);
            }

        }
    }

    /**
     * Checks run in order: empty phone, invalid phone, then empty code, each with its own toast.
     * Login is not throttled, and on success only the server address lookup starts, which then
     * starts the login itself.
     */
    public void login2() {
        String phone = phoneEdit.getText().toString().trim();
        String verifyCode = verificationCodeEdit.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            toast(getResources().getString(R.string.dwd_user_phone_not_empty_tips), Toast.LENGTH_SHORT);
        } else if (!PhoneUtils.isMobileNumber(phone)) {
            toast(getResources().getString(R.string.dwd_user_phone_lllegal_tips), Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(verifyCode)) {
            toast(getResources().getString(R.string.dwd_verify_code_not_empty_tips), Toast.LENGTH_SHORT);
        } else {
            MobclickAgent.onEvent(this, "Login");
            loginPhone = phone;
            serverAddressRpc.startSync(phone, verifyCode);
        }
    }

    /**
     * The unbinding dialog is shown again on every resume until its button clears
     * "SHOW_UNBUDING_SUCCESS_TIPS".
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        if (ShareStoreHelper.getBoolean(this, "SHOW_UNBUDING_SUCCESS_TIPS")) {
            showUnbindingSuccessDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Handles types 1 and 2 when the activity is brought back with a new intent. Type 3 and
     * "new_mobile_msg" are not read here, and getIntent() still returns the first intent because
     * setIntent is not called.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        int type = intent.getIntExtra("bSelf", 0);
        String notSelfText = intent.getStringExtra("notSelfText");

        if (type == 1) {
            this.customAlert(getString(R.string.dwd_invalid_request_tips), getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAlertDialog();
                }
            }, null, null, false);
        } else if (type == 2 && !TextUtils.isEmpty(notSelfText)) {
            this.customAlert(notSelfText, getString(R.string.close), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAlertDialog();
                    LoginActivity.this.finish();
                }
            }, null, null, false);
        }

        super.onNewIntent(intent);
    }

    @UiThread
    public void dismissPicVerifyCodeDialog() {
        if (picVerifyCodeDialog != null) {
            picVerifyCodeDialog.dismiss();
        }
    }

    /**
     * The "agreementUrl" template is filled with the format arguments 0 and 1 before it is passed
     * to the web view activity.
     */
    public void openAgreement() {
        Intent intent = new Intent(this, WebviewActivity_.class);
        intent.putExtra("WEBVIEW_URL",
                String.format(UrlShared.getUrl(this, "agreementUrl"), 0, 1));
        intent.putExtra("WEBVIEW_TYPE", 10083);
        startActivity(intent);
    }

    /**
     * 登录界面的back事件（直接置后台）
     */
    @Override
    public void onBackPressed() {
        // Back opens the home screen instead of finishing, so the login screen stays in its task.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }


    /**
     * Handles every view given this listener in setupViews except the code button, which has its
     * own listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dwd_agreement_view:
                openAgreement();
                break;
            case R.id.dwd_service_protocol_toggle:
                onServiceProtocolToggled();
                break;
            case R.id.dwd_speech_verification_code_view:
                sendVoiceVerifyCode();
                break;
            case R.id.dwd_user_phone_clear_view:
                phoneEdit.setText("");
                break;
            case R.id.dwd_user_verify_code_clear_view:
                verificationCodeEdit.setText("");
                break;
            case R.id.login_button:
                PhoneUtils.hideSoftInput(this);
                login2();
                break;
            default:
                break;
        }
    }

    /**
     * Toggling the agreement only re-evaluates the login button.
     */
    private void onServiceProtocolToggled() {
        updateLoginButtonState();
    }

    /**
     * Colors the last five characters of the tip orange and the rest gray; for a 20-character tip,
     * 0–15 is gray and 15–20 is orange. The string must have at least five characters, or the span
     * start goes negative.
     */
    @UiThread
    void setSpeechCodeTip() {
        SpannableString spannableString = new SpannableString(getText(R.string.dwd_speech_verification_code_tips));
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_gray_color)), 0, spannableString.length() - 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_color)), spannableString.length() - 5, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(spannableString);
        speechVerificationCodeView.setText(spannableStringBuilder);
        speechVerificationCodeView.setClickable(true);
        speechVerificationCodeView.setVisibility(View.VISIBLE);
    }

    /**
     * Enabled only when both raw fields are non-empty and the agreement toggle is checked. The
     * text is not trimmed here, unlike in login2.
     */
    public void updateLoginButtonState() {
        String phone = phoneEdit.getText().toString();
        String verifyCode = verificationCodeEdit.getText().toString();
        boolean serviceProtocol = serviceProtocolToggle.isChecked();
        if (!TextUtils.isEmpty(phone)
                && !TextUtils.isEmpty(verifyCode)
                && serviceProtocol) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    /**
     * The keyboard counts as shown when the root height minus the visible frame's bottom exceeds
     * 100 px. For example, 1920 − 1100 = 820, so the view scrolls to a fixed 146 dp; otherwise it
     * scrolls back to the top.
     */
    private void scrollOnKeyboardShow(final View scrollView, final View contentView) throws Exception {
        // Removing the old listener first keeps one active listener however many times the user
        // touches the input area.
        if (keyboardLayoutListener != null) {
            scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        }
        keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                scrollView.getWindowVisibleDisplayFrame(r);
                int screenHeight = scrollView.getRootView().getMeasuredHeight();
                int heightDiff = screenHeight - r.bottom;

                if (heightDiff > 100) {
                    int[] location = new int[2];
                    contentView.getLocationInWindow(location);
                    int y = location[1];
                    int scrollby = y + contentView.getHeight() - r.bottom;
                    scrollView.scrollTo(0, DisplayUtil.dip2px(LoginActivity.this, 146));
                } else {
                    scrollView.scrollTo(0, 0);
                }
            }
        };
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }


    /**
     * Returns false so the touch still reaches the touched view; any exception from installing the
     * listener is ignored.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            scrollOnKeyboardShow(loginRootView, scrollLayout);
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * Clears the static flag and unregisters from EventBus, matching onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isAlive = false;
        EventBus.getDefault().unregister(this);

    }

    /**
     * Runs on the main thread and receives sticky events too. The unbinding event is removed after
     * the dialog is shown so it is not delivered again on the next registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(BundingEvent event) {
        switch (event.type) {
            case UNBUNDING_SUCCESS:
                showUnbindingSuccessDialog();
                EventBus.getDefault().removeStickyEvent(event);
                break;
            default:
                break;
        }
    }

    /**
     * Tapping the button closes the dialog and clears the flag that onResume checks, so the dialog
     * stops reappearing.
     */
    private void showUnbindingSuccessDialog() {
        CustomDiaog.showCustomLayoutDialog(LoginActivity.this,
                R.drawable.dwd_unbunding_success,
                getString(R.string.dwd_apply_unbunding_success_title),
                getString(R.string.dwd_apply_unbunding_success_text),
                null,
                getString(R.string.i_know),
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDiaog.dismissDialog();
                        ShareStoreHelper.putBoolean(LoginActivity.this, "SHOW_UNBUDING_SUCCESS_TIPS", false);
                    }
                }, null, true);
    }
}
