/*
 * Opens phone verification through LoginService, passing along an auth code when the constructor
 * was given one. login only opens the screen; the callback held here is only stored and returned
 * by getCallback.
 */
package com.milavan.login.service;

import android.app.Activity;
import android.text.TextUtils;

import com.milavan.login.LoginManager;
import com.milavan.login.service.callback.ILogin;

public class PhoneLogin implements ILogin {

    private Activity activity = null;
    private String authCode = null;
    private LoginCallback callback = null;
    LoginService _service = LoginManager.instance().getLoginService();

    public PhoneLogin(Activity activity, String authCode, LoginCallback callback) {
        this.activity = activity;
        this.authCode = authCode;
        this.callback = callback;
    }

    /**
     * Leaves authCode and callback null, so login takes the plain phone check.
     */
    public PhoneLogin(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void login() {
        // A null or empty code picks showPhoneCheck; any other value goes to
        // showPhoneCheckWithAuth.
        if (TextUtils.isEmpty(authCode)) {
            _service.showPhoneCheck(activity);
        } else {
            _service.showPhoneCheckWithAuth(activity, authCode);
        }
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
