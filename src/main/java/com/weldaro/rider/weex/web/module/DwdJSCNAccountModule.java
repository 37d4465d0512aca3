/*
 * Exposes login SDK account actions to page script under the name CNAccount: opening the
 * "UserInfo" scene, reporting whether the session is valid, and logging out. Replies go back
 * through the inherited onSuccess and onFail helpers, which take the stored context and WebView; a
 * call whose JSON yields no FuncInfo or no params gets no reply.
 */
package com.weldaro.rider.weex.web.module;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.config.CnLoginHelper;
import com.milavan.cnloginsdk.network.callback.CnLogoutCallback;

import java.util.HashMap;

public class DwdJSCNAccountModule extends JSModule {


    private Context context;
    private WebView webView;

    public DwdJSCNAccountModule(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    /**
     * 安全中心
     *
     * @JsonConfig {
     * module:'CNAccount',
     * name:'openAccountSecurityCenter',
     * params:{}
     * }
     */
    @JavascriptInterface
    public void openAccountSecurityCenter(String data) {
        // The data argument is not read.
        CNLoginManager.navByScene(context, "UserInfo");
    }

    /**
     * 菜鸟手机号登陆信息.
     *
     * @JsonConfig {
     * module:'CNAccount',
     * name:'validLogin',
     * params:{
     * 'onError':'',
     * 'onSuccess':''
     * }
     * }
     */
    @JavascriptInterface
    public void validLogin(String param) {
        boolean isLogin = CNLoginManager.checkCnSessionValid();
        HashMap<String, Object> params = new HashMap<>();
        params.put("isLogin", isLogin);
        FuncInfo func = parseFunc(param);
        // Replies only through the success callback, with isLogin true or false; a null FuncInfo,
        // missing params or null context means no reply at all.
        if (func != null && func.params != null && context != null) {
            onSuccess(context, webView, params, func.onSuccess);

        }
    }


    /**
     * 菜鸟退出登录
     *
     * @JsonConfig {
     * module:'CNAccount',
     * name:'doLogout',
     * params:{
     * 'onError':'',
     * 'onSuccess':''
     * }
     * }
     */
    @JavascriptInterface
    public void doLogout(String param) {
        final FuncInfo func = parseFunc(param);
        if (func != null && func.params != null && context != null) {
            // Logout reports asynchronously: success sends logoutStatus with the SDK's Boolean,
            // failure calls the page's fail callback without the error code or message.
            CNLoginManager.logout(new CnLogoutCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("logoutStatus", aBoolean);
                    DwdJSCNAccountModule.this.onSuccess(context, webView, params, func.onSuccess);
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    DwdJSCNAccountModule.this.onFail(context, webView, func.onFail);
                }
            });
            // 菜鸟登录回调清除
            try {
                // Runs straight after logout is called, without waiting for its callback;
                // exceptions here are only printed, so the logout callback above can still report.
                CnLoginHelper.getInstance().clearLoginCallback();
                CNLoginManager.login(context, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @JavascriptInterface
    public void userMessage(String param) {
        // param is not read and nothing is sent back to the page.
        CNLoginManager.getCnUserInfo();
    }


}
