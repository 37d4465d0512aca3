/*
 * Answers Weex queries about the app's environment and app key from MilavanConfig, wrapping each
 * value in a small model object inside a success response. getConfigForMainKey and isBGX return
 * fixed replies.
 */
package com.milavan.sdk.cnhybrid.weex.module;

import com.milavan.sdk.base.config.MilavanConfig;
import com.milavan.sdk.base.config.MilavanEnv;
import com.milavan.sdk.cnhybrid.weex.module.base.BaseWXModule;
import com.milavan.sdk.cnhybrid.weex.module.base.CNWXResponse;
import com.milavan.sdk.cnhybrid.weex.module.model.CNAppKey;
import com.milavan.sdk.cnhybrid.weex.module.model.CNConfigInfo;
import com.milavan.sdk.cnhybrid.weex.module.model.CNEnv;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

/**
 * 菜鸟配置信息模块
 */
public class CNWXConfigModule extends BaseWXModule {

    @JSMethod
    public void getConfigInfo(JSCallback callback) {
        MilavanEnv env = MilavanConfig.getInstance().getEnv();
        String appKey = MilavanConfig.getInstance().getAppKey();
        String envStr = null;
        // A null environment leaves envStr null; DAILY maps to "daily", PREPARE to "preonline",
        // and every other value to "online". getEnv repeats this mapping, so both must change
        // together to give consistent answers.
        if (env != null) {
            if (env == MilavanEnv.DAILY) {
                envStr = "daily";
            } else if (env == MilavanEnv.PREPARE) {
                envStr = "preonline";
            } else {
                envStr = "online";
            }
        }
        CNConfigInfo cnConfigInfo = new CNConfigInfo("", "", "",
                envStr, appKey);
        sendResultToWeex(callback, CNWXResponse.buildSuccessResponse(cnConfigInfo));
    }

    @JSMethod
    public void getConfigForMainKey(String mainKey, JSCallback callback){
        // mainKey is ignored, and every call succeeds with the literal string "{}".
        sendResultToWeex(callback, CNWXResponse.buildSuccessResponse("{}"));
    }


    @JSMethod
    public void getEnv(JSCallback callback){
        MilavanEnv env = MilavanConfig.getInstance().getEnv();
        String envStr = null;
        if(env != null){
            if(env == MilavanEnv.DAILY){
                envStr = "daily";
            }else if(env == MilavanEnv.PREPARE){
                envStr = "preonline";
            }else {
                envStr = "online";
            }
        }
        CNEnv cnEnv = new CNEnv(envStr);
        sendResultToWeex(callback, CNWXResponse.buildSuccessResponse(cnEnv));
    }

    @JSMethod
    public void getAppKey(JSCallback callback){
        // The app key is passed through unchanged, with no check for null or empty.
        String appKey = MilavanConfig.getInstance().getAppKey();
        CNAppKey cnAppKey = new CNAppKey(appKey);
        sendResultToWeex(callback, CNWXResponse.buildSuccessResponse(cnAppKey));
    }

    @JSMethod
    public void isBGX(JSCallback callback){
        // Always answers with a failure carrying an empty message.
        sendResultToWeex(callback, CNWXResponse.buildFailResponse(""));
    }


}
