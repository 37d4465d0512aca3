/*
 * Weex module that exposes CNLoginManager session and user data to page scripts through callbacks.
 * The getters invoke the callback at once with the manager's current values, while reLogin starts
 * an asynchronous login on the application context and later reports either the new session or an
 * error code and message as a JSON object.
 */
package com.weldaro.rider.weex.milavan;

import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.network.callback.CnLoginCallback;
import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.rider.app.DwdRiderApplication;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class WXCNUserModule extends WXModule {

    @JSMethod
    public void getUserInfo(JSCallback callback) {

        callback.invoke(CNLoginManager.getCnUserInfo());
    }

    @JSMethod
    public void getSession(JSCallback callback) {

        callback.invoke(CNLoginManager.getCnSid());
    }

    @JSMethod
    public void reLogin(final JSCallback callback) {
        CNLoginManager.login(DwdRiderApplication.getInstance(), new CnLoginCallback<String>() {
            @Override
            public void onSuccess(String rightSid) {
                // Stores the current time under this key in shared storage on each successful
                // login.
                ShareStoreHelper.putLong(DwdRiderApplication.getInstance(),"milavan_countine_login_check_time",System.currentTimeMillis());
                // The session is read back from CNLoginManager rather than taken from the rightSid
                // argument.
                String sid = CNLoginManager.getCnSid();
                JSONObject jo = new JSONObject();
                jo.put("session",sid);
                if(callback!=null){
                    callback.invoke(jo);
                }
            }

            @Override
            public void onFailure(int i, String unionSid) {
                JSONObject jo = new JSONObject();
                // The failure payload carries errorCode and message instead of session, so the
                // page can tell outcomes apart by key.
                jo.put("errorCode",i);
                jo.put("message",unionSid);
                if(callback!=null){
                    callback.invoke(jo);
                }
            }
        });
    }

    @JSMethod
    public void checkSession(JSCallback callback) {
        callback.invoke(CNLoginManager.checkCnSessionValid());
    }

    @JSMethod
    public void getCNMTopEnv(JSCallback callback) {
        // Sends the environment in its toString form.
        callback.invoke(MilavanConfig.getInstance().getEnv().toString());
    }

    /**
     * uiThread = true asks Weex to run this on the main thread; navigation uses the Weex
     * instance's context.
     */
    @JSMethod(uiThread = true)
    public void navByScene(String scene) {

        CNLoginManager.navByScene(mWXSDKInstance.getContext() , scene);
    }
}
