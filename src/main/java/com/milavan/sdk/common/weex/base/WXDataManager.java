package com.milavan.sdk.common.weex.base;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Environment;
import com.milavan.sdk.common.weex.model.CNWXRequest;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.entity.User;

/**
 * Answers a Weex page's request for data that native code holds. "getBaseInfo" gives the same
 * base parameters as the H5 bridge's getBaseInfo (user, session and CP code of the account named
 * by bizSessionType, or the main one, and the user agent); other APIs are not known here.
 */
public class WXDataManager {

    public static final String BASE_INFO = "getBaseInfo";
    private static final String SESSION_TYPE = "bizSessionType";

    public static CNWXResponse getResponse(CNWXRequest request) {
        CNWXResponse<JSONObject> response = new CNWXResponse<>();
        if (!BASE_INFO.equals(request.api)) {
            response.success = false;
            response.code = "API_NOT_FOUND";
            response.message = "unknown api: " + request.api;
            response.error = response.message;
            return response;
        }
        String sessionType = request.data == null ? null : request.data.get(SESSION_TYPE);
        Session session;
        User user;
        if (TextUtils.isEmpty(sessionType)) {
            session = CourierSDK.instance().accountService().session();
            user = CourierSDK.instance().accountService().userInfo();
        } else {
            session = CourierSDK.instance().accountService().session(sessionType);
            user = CourierSDK.instance().accountService().userInfo(sessionType);
        }
        JSONObject data = new JSONObject();
        if (session != null && user != null && session.isOK()) {
            data.put("user_id", user.getOpenID());
            data.put("session_code", session.getSession());
            data.put("cp_code", user.getCpCode());
        }
        data.put("user_agent", JSON.parseObject(Environment.getUserAgent(CourierSDK.instance().getApplicationContext())));
        response.success = true;
        response.data = data;
        return response;
    }
}
