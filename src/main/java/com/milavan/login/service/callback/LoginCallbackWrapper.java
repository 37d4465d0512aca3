/*
 * Decorates a LoginCallback: each outcome is logged, passed to the wrapped callback and then
 * closed with LoginManager.finishLogin. On success the session is synced into LoginManager before
 * the wrapped callback runs. Exceptions from syncing or from the wrapped callback are logged and
 * swallowed, and finishLogin sits outside the try, so it runs on every path.
 */
package com.milavan.login.service.callback;

import android.util.Log;

import com.milavan.login.LoginManager;
import com.milavan.login.data.Session;
import com.milavan.login.support.CNLog;

public class LoginCallbackWrapper implements ILogin.LoginCallback {

    public static final String TAG = "LoginCallbackWrapper";
    private ILogin.LoginCallback originCallback = null;

    public LoginCallbackWrapper(ILogin.LoginCallback callback) {
        originCallback = callback;
    }

    @Override
    public void onSuccess(Session response) {
        try {
            CNLog.i("login success");
            // Both branches pass the same value, so a null session is synced as null too.
            if (response != null) {
                LoginManager.instance().syncSession(response);
            } else {
                LoginManager.instance().syncSession(null);
            }
            if (originCallback != null) {
                originCallback.onSuccess(response);
            }
        } catch (Exception e) {
            CNLog.e(Log.getStackTraceString(e));
        }
        LoginManager.instance().finishLogin();
    }

    @Override
    public void onFail(String errorCode, String reason) {
        try {
            CNLog.i("login fail-->code:" + errorCode + "  info:" + reason);
            // A null code is replaced with ERROR_UNKNOW so the wrapped callback always receives a
            // code.
            if (errorCode == null) {
                errorCode = ILogin.ERROR_UNKNOW;
            }
            if (originCallback != null) {
                originCallback.onFail(errorCode, reason);
            }
        } catch (Exception e) {
            CNLog.e(Log.getStackTraceString(e));
        }
        LoginManager.instance().finishLogin();
    }

    @Override
    public void onCancel() {
        try {
            CNLog.i("login cancel");
            if (originCallback != null) {
                originCallback.onCancel();
            }
        } catch (Exception e) {
            CNLog.e(Log.getStackTraceString(e));
        }
        LoginManager.instance().finishLogin();
    }
}
