/*
 * Contract shared by the login types: login starts a flow whose outcome reaches LoginCallback as
 * success with a Session, failure with a string error code, or cancel. The ERROR_ constants are
 * such string codes.
 */
package com.milavan.login.service.callback;

import android.app.Activity;

import com.milavan.login.data.Session;

public interface ILogin {

    String ERROR_NATIVE = "-1001";
    //内部错误
    String ERROR_UNKNOW = "-1000";
    //未实名认证
    String ERROR_NOT_REALNAME = "315";
    String ERROR_BIND_ALIPAY = "-1002";
    //没有个人帐户
    String ERROR_NO_PERSON_ACCOUTN = "337";
    //没有企业帐户
    String ERROR_NO_ENTERPRISE_ACCOUNT = "-1100";
    //取消IV
    String ERROR_IV_CANCELLED = "-1003";

    void login();

    LoginCallback getCallback();

    void setCallback(LoginCallback callback);

    Activity getActivity();

    public interface LoginCallback {
        void onSuccess(Session session);

        void onFail(String errorCode, String reason);

        void onCancel();
    }
}
