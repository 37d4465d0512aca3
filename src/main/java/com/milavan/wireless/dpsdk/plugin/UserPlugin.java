/*
 * Exposes login state to the bridge through the UserSdk singleton. getUser, isLogin and isExpired
 * answer at once, each wrapping one UserSdk value in a JSONObject under the key user, isLogin or
 * isExpired. manualLogin, autoLogin and logout are asynchronous: they give UserSdk a success
 * Runnable and a failure Runnable, and the callback fires only when UserSdk runs one of them, so a
 * flow that runs neither never answers the caller. No action reads params, and unknown actions
 * make execute return false.
 */
package com.milavan.wireless.dpsdk.plugin;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.dpsdk.framework.plugin.Callback;
import com.milavan.wireless.dpsdk.framework.plugin.wrapper.Plugin;
import com.milavan.wireless.dpsdk.framework.user.LoginExtra;
import com.milavan.wireless.dpsdk.framework.user.LogoutExtra;
import com.milavan.wireless.dpsdk.framework.user.UserSdk;
import com.milavan.wireless.sdk.router.util.StringUtil;

public class UserPlugin extends Plugin {
    public static final String PLUGIN_NAME = "UserPlugin";
    private static final String ACTION_GET_USER = "getUser";
    private static final String ACTION_IS_LOGIN = "isLogin";
    private static final String ACTION_IS_EXPIRED = "isExpired";
    private static final String ACTION_MANUAL_LOGIN = "manualLogin";
    private static final String ACTION_AUTO_LOGIN = "autoLogin";
    private static final String ACTION_LOGOUT = "logout";

    public UserPlugin() {
        super(PLUGIN_NAME);
    }

    @Override
    public boolean execute(final String action, final JSONObject params, final Callback callback) {

        if (StringUtil.equalString(action, ACTION_GET_USER)) {
            getUser(params, callback);
            return true;
        } else if (StringUtil.equalString(action, ACTION_IS_LOGIN)) {
            isLogin(params, callback);
            return true;
        } else if (StringUtil.equalString(action, ACTION_IS_EXPIRED)) {
            isExpired(params, callback);
            return true;
        } else if (StringUtil.equalString(action, ACTION_MANUAL_LOGIN)) {
            manualLogin(params, callback);
            return true;
        } else if (StringUtil.equalString(action, ACTION_AUTO_LOGIN)) {
            autoLogin(params, callback);
            return true;
        } else if (StringUtil.equalString(action, ACTION_LOGOUT)) {
            logout(params, callback);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取用户
     *
     * @param params
     * @param callback
     */
    private void getUser(final JSONObject params, final Callback callback) {
        JSONObject extra = new JSONObject();
        // Whatever getUser returns, including null, is stored under "user" and still reported as
        // success, so callers must inspect the field rather than expect a failure.
        extra.put("user", UserSdk.getInstance().getUser());
        callback.success(extra);
    }

    /**
     * 是否登录
     *
     * @param params
     * @param callback
     */
    private void isLogin(final JSONObject params, final Callback callback) {
        JSONObject extra = new JSONObject();
        // The answer always arrives through success; a false value is a field value, not a
        // failure.
        extra.put("isLogin", UserSdk.getInstance().isLogin());
        callback.success(extra);
    }

    /**
     * 是否ss过期
     *
     * @param params
     * @param callback
     */
    private void isExpired(final JSONObject params, final Callback callback) {
        JSONObject extra = new JSONObject();
        // As with isLogin, an expired session shows up as a field value on success, never as a
        // failure.
        extra.put("isExpired", UserSdk.getInstance().isExpired());
        callback.success(extra);
    }

    /**
     * 手动登录
     *
     * @param params
     * @param callback
     */
    private void manualLogin(final JSONObject params, final Callback callback) {
        // Each call builds its own LoginExtra, so both Runnables capture only this call's
        // callback.
        LoginExtra loginExtra = new LoginExtra();
        loginExtra.mLoginSuccessTask = new Runnable() {
            @Override
            public void run() {
                callback.success();
            }
        };
        loginExtra.mLoginFailureTask = new Runnable() {
            @Override
            public void run() {
                // Failure carries no payload, so the caller learns that login did not succeed but
                // not why.
                callback.failure();
            }
        };
        // The method returns before login completes; if UserSdk runs the Runnables more than once
        // in total, the callback is invoked that many times.
        UserSdk.getInstance().manualLogin(loginExtra);
    }

    /**
     * 自动登录
     *
     * @param params
     * @param callback
     */
    private void autoLogin(final JSONObject params, final Callback callback) {
        // autoLogin is built exactly like manualLogin and differs only in the UserSdk entry point
        // it calls.
        LoginExtra loginExtra = new LoginExtra();
        loginExtra.mLoginSuccessTask = new Runnable() {
            @Override
            public void run() {
                callback.success();
            }
        };
        loginExtra.mLoginFailureTask = new Runnable() {
            @Override
            public void run() {
                callback.failure();
            }
        };
        UserSdk.getInstance().autoLogin(loginExtra);
    }

    /**
     * 登出
     *
     * @param params
     * @param callback
     */
    private void logout(final JSONObject params, final Callback callback) {
        // logout uses its own LogoutExtra type with the same pattern of a success Runnable and a
        // failure Runnable, and sends no payload either way.
        LogoutExtra logoutExtra = new LogoutExtra();
        logoutExtra.mLogoutSuccessTask = new Runnable() {
            @Override
            public void run() {
                callback.success();
            }
        };
        logoutExtra.mLogoutFailureTask = new Runnable() {
            @Override
            public void run() {
                callback.failure();
            }
        };
        UserSdk.getInstance().logout(logoutExtra);
    }
}
