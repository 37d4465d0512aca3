package com.milavan.sdk.checker;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.user.account.AccountService;
import com.milavan.sdk.user.entity.Session;

/**
 * Checks that a page asking for a session type (the bizSessionType query parameter that the route
 * builders add) is opened only while the user has a valid session of that type.
 */
public class SessionTypeUtil {

    public static final String KEY_SESSION_TYPE = "bizSessionType";

    /** True when the url names no session type or the account holds a valid session of it. */
    public static boolean checkSession(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String type = Uri.parse(url).getQueryParameter(KEY_SESSION_TYPE);
        if (TextUtils.isEmpty(type)) {
            return true;
        }
        AccountService accountService = CourierSDK.instance().accountService();
        Session session = accountService == null ? null : accountService.session(type);
        if (session != null && session.isOK()) {
            return true;
        }
        Toasts.showShort("请先登录对应的账号");
        return false;
    }
}
