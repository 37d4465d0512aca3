// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.CNLoginManager): no account server here. A login completes only through an
// explicit acceptLogin call (a test's or the start runner's own); the session that results is kept (and saved for
// CNLoginSDK.loadInfo), the waiting login callbacks are answered and CN_NOTIFY_LOGIN_SUCCESS is broadcast.
// Server-side actions (avatar, company switch, authorisation) answer failure; no values are invented.
package com.milavan.cnloginsdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.broadcast.CNLoginBroadcastHelper;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.config.CnLoginHelper;
import com.milavan.cnloginsdk.network.callback.AlipayAuthorizeCallBack;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.callback.CnLoginCallback;
import com.milavan.cnloginsdk.network.callback.CnLogoutCallback;
import com.milavan.cnloginsdk.network.responseData.CnAvatarUrl;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;

import java.util.List;

public class CNLoginManager {
    static final String PREFS = "cnloginsdk_session";
    public static final int NO_SERVER = -1;

    static volatile Context appContext;
    private static volatile CnLoginInfo cnLoginInfo;
    private static volatile CnUserInfo cnUserInfo;
    private static volatile CnFullInfo cnFullInfo;
    private static volatile String lastScene;

    /** Answers at once when a session is kept; otherwise opens the SDK's login screen and the callback waits for acceptLogin. */
    public static void login(Context context, CnLoginCallback<String> callback) {
        if (context != null && appContext == null) appContext = context.getApplicationContext();
        if (checkCnSessionValid()) {
            if (callback != null) callback.onSuccess(getCnSid());
            return;
        }
        CnLoginHelper.getInstance().addLoginCallback(callback);
        if (context != null) {
            android.content.Intent intent = new android.content.Intent(context, com.ali.user.mobile.login.ui.UserLoginActivity.class);
            if (!(context instanceof Activity)) intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** The explicit sign-in: keeps the session, answers the waiting callbacks, broadcasts the login. */
    public static void acceptLogin(Context context, CnLoginInfo loginInfo, CnUserInfo userInfo, CnFullInfo fullInfo) {
        if (loginInfo == null || loginInfo.getSid() == null || loginInfo.getCnAccountId() == null) {
            throw new IllegalArgumentException("a login needs a sid and an account id");
        }
        if (context != null) appContext = context.getApplicationContext();
        setSession(loginInfo, userInfo, fullInfo);
        save();
        List<CnLoginCallback<String>> waiting = CnLoginHelper.getInstance().takeLoginCallbacks();
        for (CnLoginCallback<String> callback : waiting) {
            callback.onSuccess(loginInfo.getSid());
        }
        broadcast(CNLoginAction.CN_NOTIFY_LOGIN_SUCCESS);
    }

    public static void logout(CnLogoutCallback<Boolean> callback) {
        setSession(null, null, null);
        save();
        broadcast(CNLoginAction.CN_NOTIFY_LOGOUT);
        if (callback != null) callback.onSuccess(Boolean.TRUE);
    }

    public static boolean checkCnSessionValid() {
        CnLoginInfo info = cnLoginInfo;
        return info != null && info.getSid() != null && info.getSid().length() > 0;
    }

    public static String getCnSid() {
        return CNSessionManager.getInstance().getCnSid();
    }

    public static Long getCnAccountId() {
        return CNSessionManager.getInstance().getCnAccountId();
    }

    /** The signed-in employee's id as a number; null when nobody is signed in or the id is no number. */
    public static Long getCnEmployeeId() {
        CnLoginInfo info = cnLoginInfo;
        try {
            return info == null || info.getEmployeeId() == null ? null : Long.valueOf(info.getEmployeeId());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Never null, like the SDK: empty when nobody is signed in. */
    public static CnLoginInfo getCnLoginInfo() {
        CnLoginInfo info = cnLoginInfo;
        return info == null ? new CnLoginInfo() : info;
    }

    public static CnUserInfo getCnUserInfo() {
        CnUserInfo info = cnUserInfo;
        return info == null ? new CnUserInfo() : info;
    }

    public static CnFullInfo getCnFullInfo() {
        return cnFullInfo;
    }

    /** Opens the app's screen mapped to the scene (CNLoginSDK.setUIClassMap); the SDK's own pages are not rebuilt. */
    public static void navByScene(Context context, String scene) {
        lastScene = scene;
        Class screen = CNLoginSDK.uiClassFor(scene);
        if (context != null && screen != null) {
            android.content.Intent intent = new android.content.Intent(context, screen);
            if (!(context instanceof Activity)) intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static String getLastScene() {
        return lastScene;
    }

    /** The identity check is not rebuilt: its result arrives only as a broadcast sent by an explicit call. */
    public static void navFaceVerify(Context context) {
        lastScene = "FaceVerify";
    }

    public static void checkCorrectName(Activity activity) {
        lastScene = "CorrectName";
    }

    public static void asyncCnAvatar(Context context, CnLoginCallback<CnAvatarUrl> callback) {
        if (callback != null) callback.onFailure(NO_SERVER, "no account server");
    }

    public static void asyncCnAvatarUrl(Context context, CnLoginCallback<String> callback) {
        if (callback == null) return;
        CnUserInfo info = cnUserInfo;
        if (info != null && info.getAvatarUrl() != null) {
            callback.onSuccess(info.getAvatarUrl());
        } else {
            callback.onFailure(NO_SERVER, "no account server");
        }
    }

    public static void requestHealthyCodePermission(Activity activity, boolean force, AlipayAuthorizeCallBack callBack) {
        if (callBack != null) callBack.onResult(false, NO_SERVER, "not authorized");
    }

    public static void switchCompany(Context context, Long companyId, CNCommonCallBack<CnLoginInfo> callBack) {
        if (callBack != null) callBack.onFailure(NO_SERVER, "no account server");
    }

    private static void setSession(CnLoginInfo loginInfo, CnUserInfo userInfo, CnFullInfo fullInfo) {
        cnLoginInfo = loginInfo;
        cnUserInfo = userInfo;
        cnFullInfo = fullInfo;
        CNSessionManager.getInstance().setSession(loginInfo == null ? null : loginInfo.getSid(),
                loginInfo == null ? null : loginInfo.getCnAccountId());
    }

    private static void save() {
        Context context = appContext;
        if (context == null) return;
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        if (cnLoginInfo == null) {
            editor.clear();
        } else {
            editor.putString("login", JSON.toJSONString(cnLoginInfo));
            editor.putString("user", cnUserInfo == null ? null : JSON.toJSONString(cnUserInfo));
            editor.putString("full", cnFullInfo == null ? null : JSON.toJSONString(cnFullInfo));
        }
        editor.apply();
    }

    static void load(Context context) {
        appContext = context.getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String login = prefs.getString("login", null);
        if (login == null) return;
        String user = prefs.getString("user", null);
        String full = prefs.getString("full", null);
        setSession(JSON.parseObject(login, CnLoginInfo.class),
                user == null ? null : JSON.parseObject(user, CnUserInfo.class),
                full == null ? null : JSON.parseObject(full, CnFullInfo.class));
    }

    private static void broadcast(CNLoginAction action) {
        Context context = appContext;
        if (context != null) CNLoginBroadcastHelper.sendBroadcast(context, action);
    }
}
