/*
 * Exposes the user domain to hybrid callers. HeManager dispatches a call such as "user.getUser" to
 * the matching @HeMethod here, and each method forwards to the HxUserSdk singleton. Each result is
 * wrapped in a JSON object under one key and returned through _success. A HeApiException is turned
 * into a failure by handleHeApiException. getAvatar and logout answer later, from their callbacks,
 * rather than before they return.
 */
package com.milavan.wireless.hybridx.ecology.api.user;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.framework.he.CallBack;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.HxCallback;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

/**
 * @Description :  用户相关api
 */
@HeDomain(name = "user")
public class HxUserApi extends CustomApi {

    /**
     * 获取用户信息。调用方式：hx.call("user.getUser",'',function(result){});
     *
     * @param context
     */
    @HeMethod
    public void getUser(final IHybridContext context) {
        // No parameters are read; the SDK's user object goes to the caller unchanged under the
        // "user" key.
        try {
            JSONObject userObj = HxUserSdk.getInstance().getUser();
            JsonUtil resultJson = new JsonUtil();
            resultJson.addParamObject("user", userObj);
            _success(context, resultJson.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    /**
     * 获取用户信息。调用方式：hx.call("user.getUser2",'fullInfo:false',function(result){});
     *
     * @param context
     * @deprecated 请使用getUser
     */
    @Deprecated
    @HeMethod
    public void getUser2(final IHybridContext context) {
        try {
            // _getParams never returns null, so an unparsable or empty parameter string still
            // reaches JsonUtil as an empty object.
            JSONObject params = _getParams(context);
            JsonUtil jsonUtil = new JsonUtil(params);
            // The second argument is the fallback when the key is absent, so '{"fullInfo":true}'
            // selects the full form and '' selects the short one.
            boolean fullInfo = jsonUtil.getParamBoolean("fullInfo", false);
            JSONObject userObj = HxUserSdk.getInstance().getUser2(fullInfo);
            JsonUtil resultJson = new JsonUtil();
            resultJson.addParamObject("user", userObj);
            _success(context, resultJson.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    /**
     * 获取登录session。调用方式：hx.call("user.getSession",'',function(result){});
     *
     * @param context
     */
    @HeMethod
    public void getSession(final IHybridContext context) {
        try {
            String session = HxUserSdk.getInstance().getSession();
            JsonUtil resultJson = new JsonUtil();
            resultJson.addParamObject("session", session);
            _success(context, resultJson.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    /**
     * 查询是否已登录。调用方式：hx.call("user.isLogin",'',function(result){});
     *
     * @param context
     */
    @HeMethod
    public void isLogin(final IHybridContext context) {
        try {
            boolean login = HxUserSdk.getInstance().isLogin();
            JsonUtil resultJson = new JsonUtil();
            resultJson.addParamBoolean("isLogin", login);
            _success(context, resultJson.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    /**
     * 获取用户头像地址。调用方式：hx.call("user.getAvatar",'',function(result){});
     *
     * @param context
     */
    @HeMethod
    public void getAvatar(final IHybridContext context) {
        try {
            // The result is delivered from the callback, so the call stays open until the user
            // service answers through onSuccess or onError.
            HxUserSdk.getInstance().getAvatar(new CallBack<String>() {
                @Override
                public void onSuccess(String url) {
                    JsonUtil result = new JsonUtil();
                    result.addParamString("avatar", url);
                    _success(context, result.buildParamJSONObject());
                }

                @Override
                public void onError(int code, String message) {
                    // The numeric code is concatenated into a string because _failure takes string
                    // codes, so code 5 is reported as "5".
                    _failure(context, "" + code, message);
                }
            });
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    /**
     * 退出登录，注销。调用方式：hx.call("user.logout",'',function(result){});
     *
     * @param context
     */
    @HeMethod
    public void logout(final IHybridContext context) {
        try {
            // The raw HxCallback is used, so the result passed to onSuccess is of no declared
            // type, and it is ignored.
            HxUserSdk.getInstance().logout(new HxCallback() {
                @Override
                public void onSuccess(Object result) {
                    JsonUtil jsonUtil = new JsonUtil();
                    // A successful logout carries an empty data object.
                    _success(context, jsonUtil.buildParamJSONObject());
                }

                @Override
                public void onError(String errorCode, String message) {
                    _failure(context, errorCode, message);
                }

            });
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }
}
