/*
 * Runs the login flows and reports every outcome through an ILogin.LoginCallback instead of
 * returning it. An enterprise login chains into a personal SSO call and, depending on that reply,
 * into a station-service CP login or an identity check. The identity check opens HybridActivity
 * and waits for a local broadcast, which the inner receiver turns into a token-based SSO call.
 * Auth-code and refresh-token logins can go on to fetch the user's CP accounts and batch-log them
 * in. The result is a Session holding one primary PersonalSession and a map of EnterpriseSessions
 * keyed by cpCode. The only mutable state is mReceiver, the one identity-check receiver that may
 * be pending at a time.
 */
package com.milavan.login.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.login.LoginManager;
import com.milavan.login.alipay.AlipayBindActivity;
import com.milavan.login.alipay.BindAlipayContract;
import com.milavan.login.alipay.BindAlipayPresenter;
import com.milavan.login.api.EnterpriseAccountParam;
import com.milavan.login.api.GetCPAccountsResponse;
import com.milavan.login.api.UserInfoDO;
import com.milavan.login.api.request.CPAccountBatchLoginRequest;
import com.milavan.login.api.request.EnterpriseLoginRequest;
import com.milavan.login.api.request.GetCPAccountsRequest;
import com.milavan.login.api.request.LoginByAuthCodeRequest;
import com.milavan.login.api.request.LoginByRefreshTokenRequest;
import com.milavan.login.api.request.LoginCPByPersonalRequest;
import com.milavan.login.api.request.SSOPersonalByTokenRequest;
import com.milavan.login.api.request.SSOPersonalRequest;
import com.milavan.login.api.response.CPBatchLoginResponse;
import com.milavan.login.api.response.PersonalLoginResponse;
import com.milavan.login.api.response.SSOPersonalResponse;
import com.milavan.login.data.EnterpriseSession;
import com.milavan.login.data.PersonalSession;
import com.milavan.login.data.Session;
import com.milavan.login.service.callback.ILogin;
import com.milavan.login.support.CNLog;
import com.milavan.login.ui.HybridActivity;
import com.milavan.login.ui.PhoneLoginActivity;
import com.milavan.login.ui.ScanAuthActivity;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.top.model.TopError;
import com.milavan.sdk.common.widget.CustomDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import workflow.a.g;
import workflow.d;
import workflow.j;

public class LoginService {
    public static final String TAG = "LoginService";
    /**
     * Null unless an identity check is pending. ssoPersonalAccount unregisters any old value
     * before storing a new receiver, and that receiver's onReceive unregisters it and sets the
     * field back to null, so at most one receiver from this service is registered at once.
     */
    private CNCheckIdentifyReceiver mReceiver = null;

    /**
     * 获取支付宝授权Sign串
     */
    public void loadSign(BindAlipayContract.GetAuthCallback callback) {
        // Nothing is returned here. A new presenter is built for each call from the given
        // callback, with its second constructor argument left null, and authOnly is called on it.
        new BindAlipayPresenter(callback, null).authOnly();
    }

    /**
     * 打开扫码授权页面
     *
     * @param context 启动页面所用的Context
     * @param data    业务系统数据
     */
    public void doAuth(final Context context, final String data) {
        CNLog.i("doAuth is called.");
        // There is no callback in this method, so a null context or empty data ends the call
        // without any signal to the caller.
        if (context == null || TextUtils.isEmpty(data)) {
            return;
        }

        ScanAuthActivity.action(context, data);
    }

    /**
     * 菜鸟企业账号登录
     *
     * @param accountParams 企业账号参数
     */
    public void loginEnterpriseAccount(final Context context, final String code, final EnterpriseAccountParam accountParams, final ILogin.LoginCallback callback) {
        CNLog.i("loginEnterpriseAccount is called.");
        // This guard rejects the call only when both inputs are missing. A non-empty code with
        // null accountParams still sends the request, and the device id passed on later is then
        // null.
        if (TextUtils.isEmpty(code) && null == accountParams) {
            CNLog.w("Invalid parameters.");
            return;
        }

        // A null callback stops the call before any request is built, so nothing is sent.
        if (null == callback) {
            CNLog.w("No callback provided.");
            return;
        }

        // The request carries both accountParams and code. The end override below handles returned
        // data, and the onError override handles a thrown failure.
        j.a().d(new EnterpriseLoginRequest(accountParams, code).startAction())
            .e(new g<TopDataWrap<EnterpriseSession>>() {
                @Override
                public void end(TopDataWrap<EnterpriseSession> enterpriseSessionTopDataWrap) {
                    CNLog.i("loginEnterpriseAccount callback successfully.");
                    // Both a non-null wrap and isDataOk are required. Anything else is reported as
                    // -1000 without touching LoginManager.
                    if (null != enterpriseSessionTopDataWrap && enterpriseSessionTopDataWrap.isDataOk()) {
                        EnterpriseSession myCnEnterpriseSession = enterpriseSessionTopDataWrap.data;
                        // These flags are set on the enterprise session before it is stored as the
                        // temp session. Sessions built from a batch login get false for both.
                        myCnEnterpriseSession.setAvailableCP(true);
                        myCnEnterpriseSession.setFirstLogin(true);

                        LoginManager.instance().setTempSession(myCnEnterpriseSession);
                        // If sessionDO or userInfoDO is missing, the login fails, although the
                        // temp session has already been stored.
                        if (myCnEnterpriseSession.sessionDO != null && myCnEnterpriseSession.userInfoDO != null) {
                            // The device id comes from accountParams when present and is null
                            // otherwise. It is used for this SSO call and is also kept by the
                            // identity-check receiver for the token retry.
                            ssoPersonalAccount(context, myCnEnterpriseSession, accountParams != null ? accountParams.device_id : null, callback);
                        } else {
                            callback.onFail("-1000", "企业账号登录失败");
                        }
                    } else {
                        CNLog.w("loginEnterpriseAccount callback successfully, but invalid data.");
                        callback.onFail("-1000", "企业账号登录失败");
                    }
                }
            }).a(new d() {
            @Override
            public void onError(Throwable throwable) {
                CNLog.e("loginEnterpriseAccount failed.");
                if (throwable instanceof TopException && ((TopException) throwable).topError != null) {
                    TopError topError = ((TopException) throwable).topError;

                    // sub_code wins when it is non-empty; otherwise the numeric code is turned
                    // into text. For example, an empty sub_code with code 15 gives "15". The
                    // message follows the same rule with sub_msg and msg.
                    String errorCode = !TextUtils.isEmpty(topError.sub_code) ? topError.sub_code : ("" + topError.code);
                    String errorMsg = !TextUtils.isEmpty(topError.sub_msg) ? topError.sub_msg : ("" + topError.msg);

                    // "" + msg yields "null" when msg is null, and that is not empty. So the
                    // default message here is used only when sub_msg is empty and msg is the empty
                    // string.
                    errorMsg = TextUtils.isEmpty(errorMsg) ? "企业账号登录失败" : errorMsg;

                    callback.onFail(errorCode, errorMsg);
                } else {
                    // This covers any Throwable that is not a TopException, and any TopException
                    // whose topError is null.
                    callback.onFail("-1000", "企业账号登录失败");
                }
            }
        }).h();
    }

    /**
     * Reached from loginEnterpriseAccount, and again after a successful AlipayBindActivity
     * binding. It reads enterpriseSession.sessionDO and userInfoDO without checks; the first
     * caller has checked both for null. The callback is also used without a null check.
     */
    private void ssoPersonalAccount(final Context context, final EnterpriseSession enterpriseSession, final String deviceId, final ILogin.LoginCallback callback) {
        CNLog.i("ssoPersonalAccount is called.");

        // The enterprise session_code, the device id and a fixed scene string make up the SSO
        // request.
        j.a().d(new SSOPersonalRequest(enterpriseSession.sessionDO.session_code, deviceId, "bgx_b2c_personalLogin").startAction())
                .e(new g<TopDataWrap<SSOPersonalResponse>>() {
                    @Override
                    public void end(TopDataWrap<SSOPersonalResponse> cpAccountsResponseTopDataWrap) {
                        CNLog.i("ssoPersonalAccount callback successfully.");

                        if (null != cpAccountsResponseTopDataWrap && cpAccountsResponseTopDataWrap.isDataOk()) {
                            SSOPersonalResponse response = cpAccountsResponseTopDataWrap.data;
                            PersonalSession personalSession = response.login_info;

                            // The reply decides one of three outcomes. No iv_url with login_info
                            // present means the personal login is finished. An iv_url with null
                            // login_info starts the identity check. Both present or both absent
                            // fails with -1000.
                            if ((TextUtils.isEmpty(response.iv_url) && null != personalSession)) {
                                /* 驿站或个人账号成功 */
                                CNLog.i("Personal login succeeded.");

                                // The match is by substring, so a tag1 of "a:0,yizhan_fwd:1"
                                // matches. A match hands off to loginStationServiceCP, which adds
                                // a CN_FW entry. Without a match the session holds only this
                                // enterprise account.
                                if (personalSession.userInfoDO != null && !TextUtils.isEmpty(personalSession.userInfoDO.tag1)
                                    && personalSession.userInfoDO.tag1.contains("yizhan_fwd:1")) {
                                    //登录station service cp账户
                                    loginStationServiceCP(enterpriseSession, personalSession, callback);
                                } else {
                                    Session session = new Session();
                                    session.setPrimaryAccount(personalSession);

                                    // The enterprise account is keyed by its own cpCode. Its
                                    // userInfoDO was checked non-null before this method was
                                    // entered.
                                    Map<String, EnterpriseSession> enterpriseAccounts = new HashMap<>();
                                    enterpriseAccounts.put(enterpriseSession.userInfoDO.cpCode, enterpriseSession);
                                    session.setEnterpriseAccounts(enterpriseAccounts);

                                    callback.onSuccess(session);
                                }
                            } else if (!TextUtils.isEmpty(response.iv_url) && null == personalSession) {
                                /* 需要实名认证 */
                                CNLog.i("Personal login requires IV.");
                                IntentFilter intentFilter = new IntentFilter("com.milavan.logins.Hybrid.Token");
                                // The old receiver is unregistered first so only one stays
                                // registered. The earlier pending check then gets no result
                                // through that receiver, and its callback is not called from here.
                                if (mReceiver != null) {
                                    LocalBroadcastManager.getInstance(context).unregisterReceiver(mReceiver);
                                }
                                // The receiver keeps the enterprise session, device id and
                                // callback so that ssoPersonalByToken can resume the login once
                                // the check finishes.
                                mReceiver = new CNCheckIdentifyReceiver(enterpriseSession, deviceId, callback);
                                //注册实名认证广播
                                LocalBroadcastManager.getInstance(context).registerReceiver(mReceiver,
                                        intentFilter);
                                String checkIdentityUrl = response.iv_url;
                                Intent intent = new Intent(context, HybridActivity.class);
                                intent.putExtra("webview_url", checkIdentityUrl);
                                intent.putExtra("hybrid_title", "身份核实");
                                // On Android, starting an activity from a Context that is not an
                                // Activity needs FLAG_ACTIVITY_NEW_TASK.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // No callback method is called on this branch. The login goes on
                                // only when the broadcast reaches the receiver.
                                context.startActivity(intent);
                            } else {
                                CNLog.w("ssoPersonalAccount callback successfully, but invalid data.");
                                callback.onFail("-1000", "SSO个人账号返回数据异常");
                            }
                        } else {
                            CNLog.w("ssoPersonalAccount callback successfully, but invalid data.");
                            callback.onFail("-1000", "SSO个人账号失败");
                        }
                    }
                }).a(new d() {
            @Override
            public void onError(Throwable throwable) {
                CNLog.i("ssoPersonalAccount failed.");

                if (throwable instanceof TopException && ((TopException) throwable).topError != null) {
                    TopError topError = ((TopException) throwable).topError;

                    // Same fallback as in loginEnterpriseAccount: sub_code or, if that is empty,
                    // the code as text. Likewise for the message.
                    String errorCode = (!TextUtils.isEmpty(topError.sub_code) ? topError.sub_code : "" + topError.code);
                    String errorMsg = (!TextUtils.isEmpty(topError.sub_msg) ? topError.sub_msg : "" + topError.msg);

                    // An error code of "210" opens AlipayBindActivity instead of failing. A
                    // successful binding retries ssoPersonalAccount with the same arguments, so
                    // each further "210" reply opens the binding screen again.
                    if ("210".equals(errorCode)) {
                        AlipayBindActivity.action(context, enterpriseSession, new AlipayBindActivity.Callback() {
                            @Override
                            public void onSuccess(UserInfoDO userInfoDO) {
                                // Both the stored and the returned userInfoDO must be non-null, or
                                // the call fails with -1002. The copy changes the enterprise
                                // session in place, which also changes the temp session stored in
                                // LoginManager.
                                if (enterpriseSession.userInfoDO != null && userInfoDO != null) {
                                    enterpriseSession.userInfoDO.alipayId = userInfoDO.alipayId;
                                    enterpriseSession.userInfoDO.identityCard = userInfoDO.identityCard;
                                    enterpriseSession.userInfoDO.alipayAccount = userInfoDO.alipayAccount;
                                    // The retry needs alipayId and identityCard to be non-empty
                                    // after the copy. alipayAccount is copied but not checked.
                                    if (!TextUtils.isEmpty(enterpriseSession.userInfoDO.alipayId)
                                        && !TextUtils.isEmpty(enterpriseSession.userInfoDO.identityCard)) {
                                        ssoPersonalAccount(context, enterpriseSession, deviceId, callback);
                                    } else {
                                        if (null != callback) {
                                            callback.onFail("-1002", "支付宝实名认证信息出错");
                                        }
                                    }
                                } else {
                                    if (null != callback) {
                                        callback.onFail("-1002", "支付宝实名认证信息出错");
                                    }
                                }
                            }

                            @Override
                            public void onFail(String code, String message) {
                                // Failures and cancellation from the binding screen are passed to
                                // the caller unchanged.
                                if (null != callback) {
                                    callback.onFail(code, message);
                                }
                            }

                            @Override
                            public void onCancel() {
                                if (null != callback) {
                                    callback.onCancel();
                                }
                            }
                        });
                    } else {
                        errorMsg = TextUtils.isEmpty(errorMsg) ? "SSO个人账号失败" : errorMsg;
                        callback.onFail(errorCode, errorMsg);
                    }
                } else {
                    callback.onFail("-1000", "SSO个人账号失败");
                }

            }
        }).h();
    }

    /**
     * Logs into the CN_FW CP using the personal session's session_code, so
     * personalSession.sessionDO must be non-null. Both SSO paths call this when tag1 contains the
     * station-service marker.
     */
    private void loginStationServiceCP(final EnterpriseSession enterpriseSession, final PersonalSession personalSession, final ILogin.LoginCallback callback) {
        CNLog.i("loginStationServiceCP is called.");

        j.a().d(new LoginCPByPersonalRequest(personalSession.sessionDO.session_code, "CN_FW", "bgx_c2b_oneLogin").startAction())
                .e(new g<TopDataWrap<EnterpriseSession>>() {
                    @Override
                    public void end(TopDataWrap<EnterpriseSession> cpAccountsResponseTopDataWrap) {
                        CNLog.i("loginStationServiceCP callback successfully.");

                        if (null != cpAccountsResponseTopDataWrap && cpAccountsResponseTopDataWrap.isDataOk()) {
                            /* 驿站服务队CP登录成功 */
                            CNLog.i("ssoPersonalByToken succeeded.");

                            Session session = new Session();
                            session.setPrimaryAccount(personalSession);

                            Map<String, EnterpriseSession> enterpriseAccounts = new HashMap<>();
                            // The map gets two entries: "CN_FW" mapped to the returned session,
                            // and the enterprise cpCode mapped to the enterprise session. If the
                            // enterprise cpCode is itself "CN_FW", the second put overwrites the
                            // first and only the enterprise session remains.
                            enterpriseAccounts.put("CN_FW", cpAccountsResponseTopDataWrap.data);
                            enterpriseAccounts.put(enterpriseSession.userInfoDO.cpCode, enterpriseSession);
                            session.setEnterpriseAccounts(enterpriseAccounts);

                            callback.onSuccess(session);
                        } else {
                            CNLog.w("loginStationServiceCP callback successfully, but invalid data.");
                            callback.onFail("-1000", "登录驿站服务队CP失败");
                        }
                    }
                }).a(new d() {
            @Override
            public void onError(Throwable throwable) {
                CNLog.i("loginStationServiceCP failed.");

                // Only a TopException is examined further. Every other Throwable becomes -1000.
                if (throwable instanceof TopException) {
                    TopError topError = ((TopException) throwable).topError;

                    if (null != topError) {
                        String errorCode = (!TextUtils.isEmpty(topError.sub_code) ? topError.sub_code : "" + topError.code);
                        String errorMsg = (!TextUtils.isEmpty(topError.sub_msg) ? topError.sub_msg : "" + topError.msg);

                        // Sub-code "371" is still reported as success. The session holds only the
                        // original enterprise account, with no CN_FW entry. If topError is null,
                        // the call fails with -1000.
                        if ("371".equals(errorCode)) {
                            // The session has the same shape as the non-station path in
                            // ssoPersonalAccount: the personal session as primary and one
                            // enterprise entry.
                            Session session = constructSession(enterpriseSession, personalSession);
                            callback.onSuccess(session);
                        } else {
                            errorMsg = TextUtils.isEmpty(errorMsg) ? "登录驿站服务队CP失败" : errorMsg;
                            callback.onFail(errorCode, errorMsg);
                        }
                    } else {
                        callback.onFail("-1000", "登录驿站服务队CP失败");
                    }
                } else {
                    callback.onFail("-1000", "登录驿站服务队CP失败");
                }

            }
        }).h();
    }

    /**
     * Called only from CNCheckIdentifyReceiver after the identity check returns a non-empty token.
     * The token is sent together with the enterprise session_code and the device id.
     */
    private void ssoPersonalByToken(final EnterpriseSession enterpriseSession, final String deviceId, final String ivToken, final ILogin.LoginCallback callback) {
        CNLog.i("ssoPersonalByToken is called.");

        j.a().d(new SSOPersonalByTokenRequest(enterpriseSession.sessionDO.session_code, ivToken, deviceId, "bgx_b2c_personalLogin").startAction())
                .e(new g<TopDataWrap<PersonalSession>>() {
                    @Override
                    public void end(TopDataWrap<PersonalSession> cpAccountsResponseTopDataWrap) {
                        CNLog.i("ssoPersonalByToken callback successfully.");

                        if (null != cpAccountsResponseTopDataWrap && cpAccountsResponseTopDataWrap.isDataOk()) {
                            /* 驿站或个人账号成功 */
                            CNLog.i("ssoPersonalByToken succeeded.");
                            PersonalSession personalSession = cpAccountsResponseTopDataWrap.data;

                            // The same tag1 rule as in ssoPersonalAccount, so a station-service
                            // user gets the CN_FW entry on this path too.
                            if(personalSession.userInfoDO!=null&&!TextUtils.isEmpty(personalSession.userInfoDO.tag1)
                                &&personalSession.userInfoDO.tag1.contains("yizhan_fwd:1")){
                                //登录菜鸟驿站cp账户
                                loginStationServiceCP(enterpriseSession, cpAccountsResponseTopDataWrap.data, callback);
                            }else{
                                Session session = new Session();
                                session.setPrimaryAccount(personalSession);

                                Map<String, EnterpriseSession> enterpriseAccounts = new HashMap<>();
                                enterpriseAccounts.put(enterpriseSession.userInfoDO.cpCode, enterpriseSession);
                                session.setEnterpriseAccounts(enterpriseAccounts);

                                callback.onSuccess(session);
                            }
                        } else {
                            CNLog.w("ssoPersonalByToken callback successfully, but invalid data.");
                            callback.onFail("-1000", "根据token SSO个人账号失败");
                        }
                    }
                }).a(new d() {
            @Override
            public void onError(Throwable throwable) {
                CNLog.i("ssoPersonalByToken failed.");

                // Every failure here is -1000 with a fixed message. Unlike the other handlers,
                // this one does not read any TopError detail.
                callback.onFail("-1000", "根据token SSO个人账号失败");
            }
        }).h();
    }

    /**
     * 根据authCode登录
     */
    public void loginByAuthCode(final String authCode, final ILogin.LoginCallback callback) {
        CNLog.i("loginByAuthCode is called.");
        // authCode is not checked before it is sent. On success, getCPAccounts gets a wrapper
        // callback that logs and forwards to the caller, so a null caller callback is tolerated
        // there.
        j.a().d(new LoginByAuthCodeRequest(authCode).startAction()).e(new g<TopDataWrap<PersonalLoginResponse>>() {
            @Override
            public void end(TopDataWrap<PersonalLoginResponse> loginResponseTopDataWrap) {
                CNLog.i("loginByAuthCode callback successfully.");
                // The wrap must be non-null and isDataOk; otherwise the call fails with -1000 and
                // getCPAccounts is not called.
                if (null != loginResponseTopDataWrap && loginResponseTopDataWrap.isDataOk()) {
                    CNLog.i("Ready to get CP accounts.");
                    getCPAccounts(loginResponseTopDataWrap.data, new ILogin.LoginCallback() {
                        @Override
                        public void onSuccess(Session cnSession) {
                            CNLog.i("getCPAccounts callback successfully.");
                            if (null != callback) {
                                callback.onSuccess(cnSession);
                            }
                        }

                        @Override
                        public void onFail(String errCode, String errMsg) {
                            CNLog.e("Failed to login.");
                            if (null != callback) {
                                callback.onFail(errCode, errMsg);
                            }
                        }

                        @Override
                        public void onCancel() {
                            CNLog.w("Login cancelled.");
                            if (null != callback) {
                                callback.onCancel();
                            }
                        }
                    });
                } else {
                    CNLog.i("getCPAccounts callback successfully, but invalid data.");
                    if (null != callback) {
                        callback.onFail("-1000", "用户数据获取失败");
                    }
                }
            }
        }).a(new d() {
            @Override
            public void onError(Throwable throwable) {
                CNLog.i("getCPAccounts failed.");
                if (throwable instanceof TopException) {
                    TopError topError = ((TopException) throwable).topError;
                    if (null != topError) {
                        String errorCode = ((TopException) throwable).topError.sub_code;

                        // "337" sends the user to PhoneLoginActivity with the same authCode. No
                        // callback method is called on that branch, so this call gives the caller
                        // no result.
                        if ("337".equals(errorCode)) {
                            Activity triggerActivity = LoginManager.instance().getTriggerActivity();
                            if (null != triggerActivity) {
                                // 走绑定手机号流程
                                showPhoneCheckWithAuth(triggerActivity, authCode);
                            } else {
                                // Without a trigger activity no screen can be opened, so the call
                                // fails with -1001 and the code appended, for example
                                // "...code=337".
                                callback.onFail("-1001", "找不到TriggerActivity，code=" + errorCode);
                            }
                        } else if ("315".equalsIgnoreCase(errorCode)) {
                            Activity triggerActivity = LoginManager.instance().getTriggerActivity();
                            if (null != triggerActivity) {
                                // 走支付宝实名认证流程
                                handleAlipayCertify(triggerActivity, topError.sub_msg);
                                callback.onCancel();
                            } else {
                                callback.onFail("-1001", "找不到TriggerActivity，code=" + errorCode);
                            }
                        } else {
                            callback.onFail(topError.sub_code, topError.sub_msg);
                        }
                    } else {
                        callback.onFail("-1000", "登录失败，未知错误");
                    }
                } else {
                    callback.onFail("-1000", "登录失败，未知错误");
                }
            }
        }).h();
    }

    /**
     * 根据RefreshToken登录
     */
    public void loginByRefreshToken(String refreshToken, String deviceId, final ILogin.LoginCallback callback) {
        // Reports a personal-only session unless tag1 carries "alipay:1". In that case it goes
        // through getCPAccounts, as loginByAuthCode does.
        CNLog.i("loginByRefreshToken is called.");

        j.a().d(new LoginByRefreshTokenRequest(refreshToken, deviceId).startAction()).e(new g<TopDataWrap<PersonalLoginResponse>>() {
            @Override
            public void end(TopDataWrap<PersonalLoginResponse> loginResponseTopDataWrap) {
                CNLog.i("loginByRefreshToken callback successfully.");

                if (null != loginResponseTopDataWrap && loginResponseTopDataWrap.isDataOk()) {
                    PersonalLoginResponse personalLoginResponse = loginResponseTopDataWrap.data;

                    // A reply with no userInfoDO fails with -1000, because tag1 cannot be read.
                    if (null != personalLoginResponse.userInfoDO) {
                        String tag1 = personalLoginResponse.userInfoDO.tag1;
                        boolean alipayAuth = false;
                        // Substring match. For example, tag1 "alipay:1" leads to getCPAccounts,
                        // while "alipay:0", null or empty gives a session whose enterprise map is
                        // empty.
                        if (!TextUtils.isEmpty(tag1) && tag1.contains("alipay:1")) {
                            alipayAuth = true;
                            CNLog.i("Authenticated by AliPay.");
                        }

                        if (!alipayAuth) {
                            if (null != callback) {
                                // The session is built only when a callback exists, since nothing
                                // else would receive it.
                                Session loginSession = constructSession(personalLoginResponse);
                                callback.onSuccess(loginSession);
                            }
                        } else {
                            CNLog.i("Ready to getCPAccounts.");
                            getCPAccounts(personalLoginResponse, new ILogin.LoginCallback() {
                                @Override
                                public void onSuccess(Session cnSession) {
                                    CNLog.i("getCPAccounts callback successfully.");
                                    if (null != callback) {
                                        callback.onSuccess(cnSession);
                                    }
                                }

                                @Override
                                public void onFail(String errCode, String errMsg) {
                                    CNLog.e("getCPAccounts failed..");
                                    if (null != callback) {
                                        callback.onFail(errCode, errMsg);
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    CNLog.w("getCPAccounts cancelled.");
                                    if (null != callback) {
                                        callback.onCancel();
                                    }
                                }
                            });
                        }
                    } else {
                        if (null != callback) {
                            CNLog.i("loginByRefreshToken callback successfully, but no invalid userInfo.");
                            callback.onFail("-1000", "用户数据获取失败");
                        }
                    }
                } else {
                    CNLog.e("getCPAccounts failed..");
                    if (null != callback) {
                        callback.onFail("-1000", "用户数据获取失败");
                    }
                }
            }
        }).a(new d() {
            @Override
            public void onError(Throwable throwable) {
                CNLog.e("getCPAccounts failed..");
                CNLog.e(Log.getStackTraceString(throwable));
                // With no callback the error is only logged.
                if (null == callback) {
                    return;
                }
                if (throwable instanceof TopException) {
                    TopError topError = ((TopException) throwable).topError;
                    if (null != topError) {
                        // The TopError's sub_code and sub_msg are passed on as they are, even when
                        // they are null or empty.
                        callback.onFail(((TopException) throwable).topError.sub_code, topError.sub_msg);
                    } else {
                        callback.onFail("-1000", "登录失败，未知错误");
                    }
                } else {
                    callback.onFail("-1000", "登录失败，未知错误");
                }
            }
        }).h();
    }

    /**
     * loginResponse must be non-null because it is dereferenced at once. On the error branches the
     * callback is called without a null check, so callers pass a non-null one.
     */
    public void getCPAccounts(final PersonalLoginResponse loginResponse, final ILogin.LoginCallback callback) {
        CNLog.i("getCPAccounts is called.");

        // A missing sessionDO or an empty session_code fails at once with -1000, and no request is
        // sent.
        if (null != loginResponse.sessionDO && !TextUtils.isEmpty(loginResponse.sessionDO.session_code)) {
            String sessionCode = loginResponse.sessionDO.session_code;

            // The request uses a fixed account-type string along with the personal session_code.
            j.a().d(new GetCPAccountsRequest(sessionCode, "yz_p2e").startAction()).e(new g<TopDataWrap<GetCPAccountsResponse>>() {
                @Override
                public void end(TopDataWrap<GetCPAccountsResponse> getCPAccountsResponseTopDataWrap) {
                    CNLog.i("getCPAccounts callback successfully.");
                    if (null != getCPAccountsResponseTopDataWrap && getCPAccountsResponseTopDataWrap.isDataOk()) {
                        GetCPAccountsResponse getCPAccountsResponse = getCPAccountsResponseTopDataWrap.data;
                        // isDataOk with null data is treated as "no enterprise sub-accounts" and
                        // reported as -1100, not -1000.
                        if (null != getCPAccountsResponse) {
                            CNLog.i("Ready to loginEnterpriseAccounts.");
                            loginEnterpriseAccounts(loginResponse, getCPAccountsResponse, callback);
                        } else {
                            CNLog.e("getCPAccounts callback successfully but getCPAccountsResponse is null.");
                            if (null != callback) {
                                callback.onFail("-1100", "当前用户不存在企业子账户");
                            }
                        }
                    } else {
                        CNLog.e("getCPAccounts callback successfully with invalid data.");
                        if (null != callback) {
                            callback.onFail("-1000", "获取用户数据失败");
                        }
                    }
                }
            }).a(new d() {
                @Override
                public void onError(Throwable throwable) {
                    CNLog.e(Log.getStackTraceString(throwable));
                    if (throwable instanceof TopException) {
                        TopError topError = ((TopException) throwable).topError;
                        if (null != topError) {
                            callback.onFail(((TopException) throwable).topError.sub_code, topError.sub_msg);
                        } else {
                            callback.onFail("-1000", "登录失败，未知错误");
                        }
                    } else {
                        callback.onFail("-1000", "登录失败，未知错误");
                    }
                }
            }).h();
        } else {
            CNLog.i("getCPAccounts cancelled as invalid data.");
            callback.onFail("-1000", "loginResponse数据无效，登录失败");
        }
    }

    /**
     * Batch-logs in every listed CP account under the personal session. When the list is null or
     * empty, no request is made and a personal-only session is returned.
     * personalResponse.sessionDO is dereferenced; getCPAccounts has already checked it.
     */
    public void loginEnterpriseAccounts(final PersonalLoginResponse personalResponse, GetCPAccountsResponse getCPAccountsResponse, final ILogin.LoginCallback callback) {
        CNLog.i("loginEnterpriseAccounts is called.");

        if (null != getCPAccountsResponse.cnuser_info_dos && null != getCPAccountsResponse.cnuser_info_dos.cnuserinfodos && getCPAccountsResponse.cnuser_info_dos.cnuserinfodos.size() > 0) {
            final String sessionCode = personalResponse.sessionDO.session_code;

            StringBuilder stringBuilder = new StringBuilder();

            List<UserInfoDO> userInfoDOs = getCPAccountsResponse.cnuser_info_dos.cnuserinfodos;
            // Joins the user ids with commas and no trailing comma. For ids 11, 22, 33: after 11
            // index is 1 (< 3) so a comma follows, and after 33 index is 3, so "11,22,33".
            int index = 0;
            for (UserInfoDO userInfoDO : userInfoDOs) {
                index++;
                stringBuilder.append(userInfoDO.cnUserId);
                if (index < userInfoDOs.size()) {
                    stringBuilder.append(",");
                }
            }

            String userIDs = stringBuilder.toString();

            // The joined id list goes out with the personal session_code and a fixed scene string
            // in one request.
            j.a().d(new CPAccountBatchLoginRequest(sessionCode, userIDs, "bgx_c2b_batchLogin").startAction()).e(new g<TopDataWrap<CPBatchLoginResponse>>() {
                @Override
                public void end(TopDataWrap<CPBatchLoginResponse> response) {
                    if (null != response && response.isDataOk()) {
                        // On this success path the callback is used without the null check applied
                        // to the failure branch below.
                        Session session = constructSession(personalResponse, response.data);
                        callback.onSuccess(session);
                    } else {
                        if (null != callback) {
                            callback.onFail("-1000", "用户数据获取失败");
                        }
                    }
                }
            }).a(new d() {
                @Override
                public void onError(Throwable throwable) {
                    CNLog.e(Log.getStackTraceString(throwable));
                    if (throwable instanceof TopException) {
                        TopError topError = ((TopException) throwable).topError;
                        if (null != topError) {
                            callback.onFail(((TopException) throwable).topError.sub_code, topError.sub_msg);
                        } else {
                            callback.onFail("-1000", "登录失败，未知错误");
                        }
                    } else {
                        callback.onFail("-1000", "登录失败，未知错误");
                    }
                }
            }).h();
        } else {
            CNLog.i("No enterprise account.");
            // 无企业子账户
            Session session = constructSession(personalResponse);
            // Only the no-enterprise branch checks the callback for null before reporting success.
            if (null != callback) {
                callback.onSuccess(session);
            }
        }
    }

    /**
     * Copies the user, session and scene objects from the login response into a new
     * PersonalSession marked as first login. The enterprise map is empty but never null, so
     * callers can iterate it directly.
     */
    public Session constructSession(PersonalLoginResponse personalResponse) {
        Session session = new Session();

        PersonalSession personalSession = new PersonalSession();
        personalSession.userInfoDO = personalResponse.userInfoDO;
        personalSession.sessionDO = personalResponse.sessionDO;
        personalSession.loginSceneDO = personalResponse.loginSceneDO;
        personalSession.setFirstLogin(true);
        session.setPrimaryAccount(personalSession);

        session.setEnterpriseAccounts(new HashMap<String, EnterpriseSession>(0));

        return session;
    }

    /**
     * Used by the "371" path in loginStationServiceCP. It produces one enterprise entry with no
     * CN_FW entry.
     */
    public Session constructSession(EnterpriseSession enterpriseSession, PersonalSession personalSession) {
        Session session = new Session();

        session.setPrimaryAccount(personalSession);

        Map<String, EnterpriseSession> enterpriseAccounts = new HashMap<>();
        // Keyed by the enterprise account's own cpCode, as on the other paths.
        enterpriseAccounts.put(enterpriseSession.userInfoDO.cpCode, enterpriseSession);
        session.setEnterpriseAccounts(enterpriseAccounts);

        return session;
    }

    /**
     * Needs successDOList and succeededAccounts to be non-null, since both are read without
     * checks. Only the accounts that logged in successfully get an entry.
     */
    public Session constructSession(PersonalLoginResponse personalResponse, CPBatchLoginResponse cpBatchLoginResponse) {
        Session session = new Session();

        PersonalSession personalSession = new PersonalSession();
        personalSession.userInfoDO = personalResponse.userInfoDO;
        personalSession.sessionDO = personalResponse.sessionDO;
        personalSession.loginSceneDO = personalResponse.loginSceneDO;
        personalSession.setFirstLogin(true);
        session.setPrimaryAccount(personalSession);

        Map<String, EnterpriseSession> enterpriseAccounts = new HashMap<>();
        for (PersonalLoginResponse loginResponse : cpBatchLoginResponse.successDOList.succeededAccounts) {
            EnterpriseSession enterpriseSession = new EnterpriseSession();
            enterpriseSession.setFirstLogin(false);
            enterpriseSession.setAvailableCP(false);
            enterpriseSession.sessionDO = loginResponse.sessionDO;
            enterpriseSession.loginSceneDO = loginResponse.loginSceneDO;
            enterpriseSession.userInfoDO = loginResponse.userInfoDO;

            // Entries are keyed by cpCode, so a later account with the same cpCode replaces an
            // earlier one. Two accounts with cpCode "X" leave one entry, holding the second
            // account.
            enterpriseAccounts.put(loginResponse.userInfoDO.cpCode, enterpriseSession);
        }
        session.setEnterpriseAccounts(enterpriseAccounts);

        return session;
    }

    /**
     * Opens HybridActivity with a fixed title and terms URL, passed through its ARG_TITLE and
     * ARG_URL keys. No intent flags are set.
     */
    public void showPrivacy(Context activity) {
        Intent intent = new Intent(activity, HybridActivity.class);
        intent.putExtra(HybridActivity.ARG_TITLE, "包裹侠服务条款");
        intent.putExtra(HybridActivity.ARG_URL, "http://h5.m.taobao.com/guoguoact/protocol.html");
        activity.startActivity(intent);
    }

    /**
     * 展示手机号登录页面
     */
    public void showPhoneCheck(Activity activity) {
        PhoneLoginActivity.action(activity);

    }

    /**
     * 支付宝授权后展示绑定手机号页面
     */
    public void showPhoneCheckWithAuth(Activity activity, String authCode) {
        // The authCode goes along to PhoneLoginActivity with a title, a button label and a prompt,
        // so the phone step can finish the pending auth-code login.
        PhoneLoginActivity.action(activity, authCode, "绑定手机号", "注册", "支付宝授权成功，请完善手机号");
    }

    /**
     * Touching outside does not close this dialog. The positive button hands the activity to
     * BindAlipayPresenter.alipayCertified, and the negative button has no listener.
     */
    private void handleAlipayCertify(final Activity activity, String msg) {
        new CustomDialog.Builder(activity)
            .setMessage(msg)
            .setCanceledOnTouchOutside(false)
            .setPositiveButton(com.milavan.login.R.string.account_go_to_alipay_certified, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    BindAlipayPresenter.alipayCertified(activity);
                }
            })
            .setNegativeButton(com.milavan.login.R.string.cn_cancel, null)
            .create()
            .show();
    }


    /**
     * A non-static inner class, so onReceive can read and clear the outer mReceiver field and call
     * ssoPersonalByToken.
     */
    private class CNCheckIdentifyReceiver extends BroadcastReceiver {

        private String mDeviceId;
        private ILogin.LoginCallback mCallback;
        private EnterpriseSession enterpriseSession;

        public CNCheckIdentifyReceiver(EnterpriseSession enterpriseSession, final String deviceId, final ILogin.LoginCallback callback) {
            this.mDeviceId = deviceId;
            this.enterpriseSession = enterpriseSession;
            this.mCallback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            CNLog.i("CNCheckIdentifyReceiver onReceived.");
            // Whatever receiver is in mReceiver is unregistered and cleared, so the first
            // broadcast ends the pending check and later broadcasts no longer reach it.
            if (mReceiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(mReceiver);
                mReceiver = null;
            }

            // A missing "iv_cancelled" extra counts as not cancelled. A cancelled check fails with
            // -1003.
            Boolean cancelled = intent.getBooleanExtra("iv_cancelled", false);
            if (cancelled) {
                CNLog.w("CNCheckIdentifyReceiver onReceived, token is invalid.");
                mCallback.onFail("-1003", "取消核身操作");
            } else {
                String ivToken = intent.getStringExtra("havana_iv_token");
                // Only whether the token is present is logged, never its value.
                CNLog.i("CNCheckIdentifyReceiver onReceived, token is " + (TextUtils.isEmpty(ivToken) ? "empty" : "present"));

                if (!TextUtils.isEmpty(ivToken)) {
                    // A non-empty token resumes the login through the token-based SSO call with
                    // the saved enterprise session, device id and callback. An empty token fails
                    // with -1000.
                    ssoPersonalByToken(enterpriseSession, mDeviceId, ivToken, mCallback);
                } else {
                    CNLog.w("CNCheckIdentifyReceiver onReceived, token is invalid.");
                    mCallback.onFail("-1000", "无效IvToken");
                }
            }

        }
    }

}
