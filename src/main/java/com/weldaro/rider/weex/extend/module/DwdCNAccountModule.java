/*
 * Bridges account actions from Weex pages to the CNLoginManager login library: opening the account
 * security page, reporting whether the session is valid, and logging out. doLogout registers a
 * callback that reports the logout result to JS. It then clears any pending login callback and
 * starts a fresh login with the page's context. These login calls are made right after logout is
 * requested, without waiting for its callback.
 */
package com.weldaro.rider.weex.extend.module;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.config.CnLoginHelper;
import com.milavan.cnloginsdk.network.callback.CnLogoutCallback;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;

public class DwdCNAccountModule extends DwdWXModule {


    @JSMethod(uiThread = true)
    public void openAccountSecurityCenter() {
        // Opens the login library's "UserInfo" scene with the page's context; nothing is reported
        // back to JS.
        CNLoginManager.navByScene(mWXSDKInstance.getContext(), "UserInfo");
    }

    /**
     * 校验登录状态
     */
    @JSMethod(uiThread = true)
    public void validLogin(final JSCallback proxy) {
        // The boolean session check is returned under "isLogin".
        boolean logined = CNLoginManager.checkCnSessionValid();
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("isLogin", logined);
        onSuccess(paramsMap, proxy);
    }

    /**
     * 退出登录并重新拉起登录
     */
    @JSMethod(uiThread = true)
    public void doLogout(final JSCallback proxy) {
        CNLoginManager.logout(new CnLogoutCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean logoutSuccess) {
                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("logoutStatus", logoutSuccess);
                // The module helper must be qualified with the outer instance, because inside this
                // anonymous class the name onSuccess resolves to the callback's own
                // onSuccess(Boolean).
                DwdCNAccountModule.this.onSuccess(paramsMap, proxy);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // The error code and message are dropped; JS only learns that logout failed.
                DwdCNAccountModule.this.onFail(proxy);
            }
        });

        // Exceptions from clearing the callback or starting login are printed and swallowed. The
        // JS callback is answered only by the logout callback above.
        try {
            // 清除登录回调
            CnLoginHelper.getInstance().clearLoginCallback();
            CNLoginManager.login(mWXSDKInstance.getContext(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod(uiThread = true)
    public void userMessage(final JSCallback proxy) {
        CNLoginManager.getCnUserInfo();

    }

}
