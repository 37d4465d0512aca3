/*
 * Logs in through Alipay: login asks LoginService.loadSign for authorization and, once an auth
 * code comes back, hands it to loginByAuthCode with the stored callback. The anonymous callbacks
 * read the callback field only when they fire, so a callback set through setCallback after login
 * starts is still the one that gets the result.
 */
package com.milavan.login.service;

import android.app.Activity;
import android.text.TextUtils;

import com.milavan.login.LoginManager;
import com.milavan.login.alipay.BindAlipayContract;
import com.milavan.login.api.AlipayAuthResult;
import com.milavan.login.service.callback.ILogin;

public class AlipayLogin implements ILogin {

    private Activity activity = null;
    private LoginCallback callback = null;
    /**
     * Taken from the LoginManager singleton when this object is built.
     */
    private LoginService _service = LoginManager.instance().getLoginService();

    public AlipayLogin(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void login() {
        BindAlipayContract.GetAuthCallback getAuthCallback = new BindAlipayContract.GetAuthCallback(activity) {
            @Override
            public void onAuthSuccess(AlipayAuthResult alipayAuthResult) {
                // A null result or an empty auth code is reported as ERROR_UNKNOW and no server
                // login is tried.
                if (alipayAuthResult == null || TextUtils.isEmpty(alipayAuthResult.getAuthCode())) {
                    if (callback != null) {
                        callback.onFail(ERROR_UNKNOW, "获取AuthCode失败");
                    }
                } else {
                    _service.loginByAuthCode(alipayAuthResult.getAuthCode(), callback);
                }
            }

            @Override
            public void onRequestError(int errorType, String message) {
                // error type 5 is reported as a cancel
                if (errorType == 5) {
                    if (callback != null) {
                        callback.onCancel();
                    }
                } else {
                    if (callback != null) {
                        // Any other error type becomes a string code, for example 3 becomes "3".
                        callback.onFail(errorType + "", message);
                    }
                }
            }
        };
        _service.loadSign(getAuthCallback);
    }

    @Override
    public LoginCallback getCallback() {
        return callback;
    }

    @Override
    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }
}
