package com.milavan.wireless.dpsdk.framework.user;

import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.network.callback.CnLoginCallback;
import com.milavan.wireless.hybridx.ecology.api.user.HxUserSdk;
import com.milavan.wireless.hybridx.framework.he.HxCallback;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;

/**
 * The user's state and the login and logout flows for the dp plugins: state and logout through
 * the hybrid user service, logins through the login SDK.
 */
public class UserSdk {

    private static final UserSdk INSTANCE = new UserSdk();

    public static UserSdk getInstance() {
        return INSTANCE;
    }

    private UserSdk() {
    }

    public JSONObject getUser() {
        return HxUserSdk.getInstance().getUser();
    }

    public boolean isLogin() {
        return HxUserSdk.getInstance().isLogin();
    }

    /**
     * True while the login SDK keeps no valid session.
     */
    public boolean isExpired() {
        return !CNLoginManager.checkCnSessionValid();
    }

    /**
     * Answers at once when a session is kept; otherwise the login screen opens and the extra's
     * task runs when the login ends.
     */
    public void manualLogin(final LoginExtra extra) {
        CNLoginManager.login(ContextUtil.getContext(), new CnLoginCallback<String>() {
            @Override
            public void onSuccess(String sid) {
                run(extra.mLoginSuccessTask);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                run(extra.mLoginFailureTask);
            }
        });
    }

    /**
     * Logs in with the kept session only, opening no screen: fails when there is none.
     */
    public void autoLogin(LoginExtra extra) {
        run(CNLoginManager.checkCnSessionValid() ? extra.mLoginSuccessTask : extra.mLoginFailureTask);
    }

    public void logout(final LogoutExtra extra) {
        HxUserSdk.getInstance().logout(new HxCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                run(extra.mLogoutSuccessTask);
            }

            @Override
            public void onError(String errorCode, String message) {
                run(extra.mLogoutFailureTask);
            }
        });
    }

    private static void run(Runnable task) {
        if (task != null) {
            task.run();
        }
    }
}
