/*
 * Runs a two-stage login: CNLoginManager signs in the account, then startDWDLogin reads that
 * session and starts loginExcutor, whose excute builds the rider login RPC. onCreate picks doLogin
 * or doLogout from the stored ALREADY_LOGIN flag, and init then wipes the local session through
 * initData. On success, onRpcFinish copies the LoginResult into DwdRiderApplication and
 * ShareStoreHelper and launches the next screen. On error, onRpcException retries once for code
 * 10018 and otherwise clears rider data and reopens account login through doLogout. The static
 * exist flag is true from onCreate until onDestroy.
 */
package com.weldaro.rider.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.config.CnLoginHelper;
import com.milavan.cnloginsdk.network.callback.CnLoginCallback;
import com.milavan.component.insight.base.InsightNodeDef;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.drouter.annotation.DRoute;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.OssUploadClient;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.LocationEvent;
import com.weldaro.rider.manager.BizManager;
import com.weldaro.rider.manager.MilavanSdkManager;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.manager.NotifyManager;
import com.weldaro.rider.manager.OperateDomainManager;
import com.weldaro.rider.manager.UserInfoManager;
import com.weldaro.rider.manager.VersionManager;
import com.weldaro.rider.model.AdPicInfo;
import com.weldaro.rider.model.Constant;
import com.weldaro.rider.model.LoginResult;
import com.weldaro.rider.route.FlashRouter;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.rpc.api.RpcApi;
import com.weldaro.rider.service.LocationService;
import com.weldaro.rider.service.ReportDeviceService;
import com.weldaro.rider.util.NotifySharedPreUtils;
import com.umeng.analytics.AnalyticsConfig;

import mtopsdk.common.util.TBSdkLog;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * Bridges a Milavan account login to the rider login RPC, then stores the returned rider profile
 * and settings locally.
 */
@InsightNodeDef(desc = "登录", key = "login")
@DRoute(path = "Login/pop")
public class CNLoginActivity extends BaseActivity {
    public static boolean exist = false;
    private String TAG = "dwd.rider.CNLoginActivity";

    private Context context;
    /**
     * Chooses the branch in init. Its initial value is always replaced in onCreate before init
     * reads it.
     */
    private boolean logined = true;
    /**
     * Taken from the "bSelf" intent extra, or 0 when the extra is absent.
     */
    private int bSelf;
    /**
     * Filled by startDWDLogin from the CNLoginManager session. mobile is sent as the login RPC
     * argument and later stored as the rider's mobile.
     */
    private String mobile, cnSessionId, cnId;
    /**
     * Controls how code 10018 is handled. initData resets it to 1, so the first 10018 after
     * creation retries the login.
     */
    private int err_10018_check_time;

    /**
     * Created in init before doLogin or doLogout runs, so it exists by the time a login callback
     * reaches startDWDLogin.
     */
    private RpcExcutor<LoginResult> loginExcutor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dwd_cn_login);
        context = this;

        // Inverted read: a stored ALREADY_LOGIN of false makes logined true and runs doLogin. A
        // true value, or no value (the default is true), makes it false and runs doLogout, which
        // clears the session before logging in again.
        logined = !ShareStoreHelper.getBoolean(this, "ALREADY_LOGIN", true);

        bSelf = getIntent().getIntExtra("bSelf", 0);

        exist = true;
        init();
    }


    /**
     * Collects the session id, account id and mobile, then starts the RPC with mobile as objs[0];
     * excute reads only objs[0], so the second argument has no effect on the request.
     */
    private void startDWDLogin() {
        cnSessionId = CNLoginManager.getCnSid();
        // Reads the Milavan session; a null account id throws here.
        cnId = CNLoginManager.getCnAccountId().toString();
        mobile = CNLoginManager.getCnUserInfo().getMobile();

        if (loginExcutor != null) {
            loginExcutor.start(mobile,"");
        }
    }

    /**
     * On success this continues into the rider login. On failure it only shows a toast and the
     * activity stays open.
     */
    public void doLogin() {
        CNLoginManager.login(this, new CnLoginCallback<String>() {
            @Override
            public void onSuccess(String s) {
                cnLoginSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                toast("登录失败，请重新登录");
            }
        });
    }


    /**
     * Records the current time under two keys before starting the rider login.
     */
    private void cnLoginSuccess() {
        ShareStoreHelper.putLong(this, "milavan_countine_login_check_time", System.currentTimeMillis());

        ShareStoreHelper.putLong(this, "DWD_LOGIN_COUNTINE_TIME_KEY", System.currentTimeMillis());
        startDWDLogin();
    }

    /**
     * Clears the Milavan session and the stored rider id and mobile, then reopens Milavan login. A
     * failed login leaves the activity open with nothing else done.
     */
    public void doLogout() {
        CNLoginManager.logout(null);
        NotifyManager.getInstance().stopAudio();
        // Storing false here also means a later onCreate of this activity takes the doLogin path.
        ShareStoreHelper.putBoolean(context, "ALREADY_LOGIN", false);
        //DWD接口清除本地存储
        DwdRiderApplication.getInstance().clearRiderId();
        DwdRiderApplication.getInstance().clearMobile();

        CNLoginManager.login(context, new CnLoginCallback<String>() {
            @Override
            public void onSuccess(String s) {
                ShareStoreHelper.putLong(context, "DWD_LOGIN_COUNTINE_TIME_KEY", System.currentTimeMillis());
                startDWDLogin();
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * The executor is built first and the SDK's previous login callback is cleared before a new
     * login call registers one. initData runs after the login call returns and resets the token,
     * the API agents and the location service.
     */
    private void init() {
        initRpcExcutor();
        CnLoginHelper.getInstance().clearLoginCallback();

        if (logined) {
            doLogin();
        } else
            doLogout();
        initData();
    }

    private void initData() {
        err_10018_check_time = 1;
        ShareStoreHelper.putBoolean(context, "order_deliverying", false);
        // Clears the stored user token so no earlier session's token survives this login attempt.
        ShareStoreHelper.putString(getApplicationContext(), "USER_TOKEN", "");
        ApiClient.clearUserAgentAdapter();
        ApiClient.clearExpressAgentAdapter();
        NotifySharedPreUtils.clearLastDay(context, 2);
        // Stops location tracking while no rider is logged in.
        context.stopService(new Intent(context, LocationService.class));
    }

    private void initRpcExcutor() {
        loginExcutor = new RpcExcutor<LoginResult>(this, 0, false) {
            @Override
            public Call excute(Object... objs) {
                TBSdkLog.d(TAG, "loginExcutor excute");
                // The IMEI is stored in the application before the request so the stored value and
                // the value sent are the same.
                String imei = PhoneUtils.getImei(context);
                DwdRiderApplication.getInstance().setImei(imei);
                // objs[0] is the mobile from startDWDLogin. The city id and the lat/lng come from
                // the application's current values, and the session id and account id come from
                // startDWDLogin.
                return ApiClient.createApi(RpcApi.class).login(
                        (String) objs[0],
                        "",
                        "",
                        DwdRiderApplication.getInstance().getCityId(),
                        DwdRiderApplication.lat,
                        DwdRiderApplication.lng,
                        PhoneUtils.getAppVersion(context),
                        imei,
                        PhoneUtils.getPhoneFactory(context),
                        PhoneUtils.getAndroidSysVersion(context),
                        AnalyticsConfig.getChannel(context),
                        PhoneUtils.getPhoneVersion(context),
                        "",
                        "flash",
                        "",
                        getLatestAdId(),
                        1,
                        cnSessionId,
                        cnId,
                        "CNLogin",
                        "phone");

            }

            @Override
            public void onRpcFinish(LoginResult result, Object... objs) {
                // Order matters: resetSelectStation must run before setRiderId and
                // setRiderJobType, because it compares the result against the previously stored
                // rider. After those setters the values would always match.
                LogAgent.UC_FLASH_C03("CNLoginActivity", String.valueOf(result.riderId));
                MilavanSdkManager.getInstance().bindUser();
                DwdRiderApplication.getInstance().setShowCustomerService(0);
                if (!TextUtils.isEmpty(result.registCityId)) {
                    ShareStoreHelper.putString(context, "regist_city_id", result.registCityId);
                }
                OssUploadClient.getInstance().destroyClient();
                // The ad info is cached as JSON for getLatestAdId on the next login. A null
                // adPicInfo removes the cache so an old ad id is not sent again.
                if (result.adPicInfo != null) {
                    String parseString = JsonUtils.toJSONString(result.adPicInfo);
                    ShareStoreHelper.putString(context, "ad_pic_info", parseString);
                } else {
                    ShareStoreHelper.remove(context, "ad_pic_info");
                }

                resetSelectStation(result);

                DwdRiderApplication.getInstance().setRiderId(String.valueOf(result.riderId));
                DwdRiderApplication.getInstance().setMobile(mobile);
                DwdRiderApplication.getInstance().setRiderName(result.riderName);
                DwdRiderApplication.getInstance().setServiceTel(result.csTel);
                DwdRiderApplication.getInstance().setRiderType(result.riderType);
                DwdRiderApplication.getInstance().setRiderJobType(result.jobType);
                DwdRiderApplication.getInstance().setMultipointLogin(result.multipointLogin);
                ShareStoreHelper.putLong(context, "server_time", result.serverTime);
                DwdRiderApplication.newUserReward = result.newUserReward;

                //设置保险费用
                if (result.insuranceFee != ShareStoreHelper.getFloat(context, "INSURANCE_FEE")) {
                    ShareStoreHelper.putFloat(context, "INSURANCE_FEE", result.insuranceFee);
                    ShareStoreHelper.putBoolean(context, "BUY_INSURANCE_TIPS_" + result.riderId, true);
                }

                // Location thresholds are saved as floats; the double fields are narrowed by the
                // casts.
                ShareStoreHelper.putFloat(context, Constant.DISTANCE_THRESHOLD, (float) result.distanceThreshold);
                ShareStoreHelper.putFloat(context, Constant.TARGET_RADIUS, (float) result.targetRadius);
                ShareStoreHelper.putFloat(context, Constant.DISTANCE_TIME_INTERVAL, result.distanceTimeInterval);
                ShareStoreHelper.putFloat(context, Constant.WAIT_FOR_DISTANCE_THRESHOLD, (float) result.waitForDistanceThreshold);
                DwdRiderApplication.getInstance().setCnVerifyStatus(result.cnVerifiedStatus);

                ShareStoreHelper.putBoolean(context, "has_learn_make_money", result.spreadRedPoint);
                ShareStoreHelper.putInt(context, "IS_NEW_COMER", result.isNewComer);
                ShareStoreHelper.putString(context, "origin_city_id", result.originCityId);
                ShareStoreHelper.putInt(context, "home_page_type", result.homPageType);
                ShareStoreHelper.putBoolean(context, "applying_regular", result.applyingRegular);

                // 盗单检测开关，取自 post_params_enable 字段
                ShareStoreHelper.putInt(context, "thief_detection_enable", result.postParamsEnable);
                DwdRiderApplication.getInstance().setRiderTransportType(result.transportType);
                DwdRiderApplication.getInstance().setCpCode(result.cpCode);
                DwdRiderApplication.getInstance().setDutyType(result.dutyType);
                UserInfoManager.getInstance().updateLoginResult(result);
                BizManager.getInstance().checkUser();
                // An empty token leaves the application's current token as it is.
                if (!TextUtils.isEmpty(result.token)) {
                    DwdRiderApplication.getInstance().setToken(result.token);
                }
                ReportDeviceService.start(CNLoginActivity.this);
                EventBus.getDefault().post(new LocationEvent(null, EventEnum.LOGIN));

                // Starts the next screen with the login result. The login-status flags below are
                // set after this call.
                VersionManager.getInstance(DwdRiderApplication.getInstance()).startLaucherActivity(CNLoginActivity.this, result);

                DwdRiderApplication.loginStatus = true;
                // With ALREADY_LOGIN true, the next onCreate of this activity takes the doLogout
                // path, and a second 10018 error opens LauncherActivity_ instead of logging out.
                ShareStoreHelper.putBoolean(context, "ALREADY_LOGIN", true);
                MilavanSdkManager.getInstance().retrySwitchCompany(CNLoginActivity.this);
                OperateDomainManager.getInstance().invokeAfterLogin();
            }

            @Override
            public void onRpcException(final int code, final String msg, String data, Object... objs) {
                // First 10018 retries with the same Milavan session. The counter stays at 2
                // afterwards, so every later 10018 takes the second branch until the activity is
                // recreated.
                if (code == 10018) {
                    toast(msg, Toast.LENGTH_LONG);
                    if (err_10018_check_time == 1) {
                        err_10018_check_time = 2;
                        startDWDLogin();
                    } else if (err_10018_check_time == 2) {
                        if (ShareStoreHelper.getBoolean(context, "ALREADY_LOGIN", false)) {
                            Intent intent = new Intent();
                            intent.setClass(CNLoginActivity.this, LauncherActivity_.class);
                            startActivity(intent);
                            CNLoginActivity.this.finish();
                        } else {
                            loginFailedClean();
                            doLogout();
                        }
                    }
                } else if (code == 10019 || code == 10020 || code == 10021) {
                    toast(msg, Toast.LENGTH_LONG);
                    DwdRiderApplication.getInstance().setShowCustomerService(1);
                    doLogout();
                } else if (code == 9002) {
                    // The dialog stays up while doLogout reopens Milavan login; closing it
                    // finishes this activity.
                    customAlert(msg, context.getString(R.string.close), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                            CNLoginActivity.this.finish();
                        }
                    }, null, null, false);
                    loginFailedClean();
                    doLogout();
                } else if (code == 7000) {
                    loginFailedClean();
                    doLogout();
                } else if (code == 10000) {
                    loginFailedClean();
                    toast(msg, Toast.LENGTH_SHORT);
                    doLogout();
                } else {
                    loginFailedClean();
                    toast(msg, Toast.LENGTH_SHORT);
                    doLogout();
                }

            }
        };
    }

    /**
     * Clears the chosen station when the rider id or job type changed. For example, a stored id of
     * "12" and a result riderId of 15 clears it. With no stored id, TextUtils.equals(null, "15")
     * is false, so it is also cleared. The same id and job type keep it.
     */
    private void resetSelectStation(LoginResult result) {
        //处理切换的站点id

        String localRiderId = DwdRiderApplication.getInstance().getRiderId();
        int localRiderJobType = DwdRiderApplication.getInstance().getRiderJobType();
        if (!TextUtils.equals(localRiderId, String.valueOf(result.riderId))
                || localRiderJobType != result.jobType) {
            ShareStoreHelper.putString(this, "selectStation", "");
        }
    }

    /**
     * Posts STOP_SERVICE to EventBus subscribers, removes the stored rider id and mobile, and
     * enables customer service. Every caller follows this with doLogout.
     */
    private void loginFailedClean() {
        EventBus.getDefault().post(new LocationEvent(null, EventEnum.STOP_SERVICE));
        //DWD接口清除本地存储
        DwdRiderApplication.getInstance().clearRiderId();
        DwdRiderApplication.getInstance().clearMobile();
        DwdRiderApplication.getInstance().setShowCustomerService(1);

    }

    /**
     * Returns the cached ad id as text, for example adId 305 gives "305". It returns "" when
     * nothing is cached, when the JSON does not parse to an object, or when adId is 0.
     */
    private String getLatestAdId() {
        String stringJson = ShareStoreHelper.getString(context, "ad_pic_info");
        if(TextUtils.isEmpty(stringJson)) {
            return "";
        }
        AdPicInfo adPicInfo = JsonUtils.parseObject(stringJson, AdPicInfo.class);
        if (adPicInfo == null) {
            return "";
        }
        return adPicInfo.adId != 0 ? String.valueOf(adPicInfo.adId) : "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlashRouter.clearLoginActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set back to false here, while onCreate sets it to true.
        exist = false;
    }
}
