/*
 * Exposes SDK configuration to Weex pages through JS-callable methods, each reading from the
 * CourierSDK singleton and answering through the page's callback with a CNWXResponse.
 * getConfigInfo combines the support title and phone, a version label, the environment name and
 * the app key into one object. getConfigForMainKey looks up a single field of the postman config
 * by name. getEnv, getAppKey and isBGX each return one value. All but getConfigForMainKey pass the
 * response through WeexManager.getResponseMap before invoking the callback; getConfigForMainKey
 * hands over the response object itself.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.text.TextUtils;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.SDKEnv;
import com.milavan.sdk.common.util.BeanUtils;
import com.milavan.sdk.common.util.CommonUtils;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.cnhybrid.weex.module.model.CNConfigInfo;
import com.milavan.sdk.cnhybrid.weex.module.model.CNEnv;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.user.entity.ConfigData;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.Serializable;
import java.util.Map;

/**
 * @PackageName: com.milavan.sdk.common.weex.extend.module
 */

public class CNWXConfigModule extends WXModule {

    @JSMethod()
    public void getConfigInfo(final JSCallback callback) {
        CNWXResponse<CNConfigInfo> response = new CNWXResponse<>();
        // Without a callback there is nobody to receive the answer, so no SDK state is read.
        if (callback == null) {
            return;
        }
        ConfigData data = CourierSDK.instance().getConfigData();
        // Fallback title and number, kept when the server config below is absent.
        String milavan_kf_title = "联系客服";
        String milavan_kf_tel = "4000000000";
        SDKEnv env = CourierSDK.instance().getSdkEnv();
        // The label is the app version followed by the SDK version in parentheses. With any
        // environment other than ONLINE, a hyphen and the environment enum's string form are
        // appended.
        String version = "版本: " + CourierSDK.instance().getAppVersion() + "(" + CourierSDK.instance().getSdkVersion() + ")";
        if (env != SDKEnv.ONLINE) {
            version += "-" + CourierSDK.instance().getSdkEnv();
        }
        // All three levels must be non-null. Once they are, both defaults are replaced by the
        // config values, even if those values are null.
        if (data != null && data.klitPostmanConfig != null && data.klitPostmanConfig.data != null) {
            milavan_kf_tel = data.klitPostmanConfig.data.milavan_official_tel;
            milavan_kf_title = data.klitPostmanConfig.data.milavan_official_tel_title;
        }

        // Maps the environment to a lowercase name: DAILY gives "daily" and PRE_ONLINE gives
        // "preonline". Every other value, ONLINE included, falls through to "online". getEnv
        // repeats the same mapping.
        String sdkEnv = "online";
        if (CourierSDK.instance().getSdkEnv() == SDKEnv.DAILY) {
            sdkEnv = "daily";
        } else if (CourierSDK.instance().getSdkEnv() == SDKEnv.PRE_ONLINE) {
            sdkEnv = "preonline";
        }
        String appKey = CourierSDK.instance().getAppKey();
        CNConfigInfo info = new CNConfigInfo(milavan_kf_title, milavan_kf_tel, version, sdkEnv, appKey);
        response.data = info;
        response.success = true ;
        callback.invoke(WeexManager.getResponseMap(response));
    }

    @JSMethod()
    public void getConfigForMainKey(String mainKey, final JSCallback callback) {
        CNWXResponse response = new CNWXResponse();
        // No return follows this branch, so the config lookup below still runs and may set success
        // and data again.
        if (TextUtils.isEmpty(mainKey)) {
            response.success = false;
            response.data = null;
            response.error = "mainKey cannot be empty!";
        }
        ConfigData data = CourierSDK.instance().getConfigData();
        if (data != null && data.klitPostmanConfig != null && data.klitPostmanConfig.data != null) {
            // Turns the config bean into a map so a field can be fetched by the name the page
            // passes, keyed as BeanUtils.objectToMap produces them.
            Map<String, Object> dataMap = BeanUtils.objectToMap(data.klitPostmanConfig.data);
            // If the config is absent or the map is empty, the response keeps whatever was set
            // above.
            if (!CommonUtils.isEmpty(dataMap)) {
                if (dataMap.containsKey(mainKey)) {
                    response.success = true;
                    response.data = dataMap.get(mainKey);
                } else {
                    response.success = false;
                    response.data = null;
                    response.error = "no such key for value";
                }

            }
        }
        if(callback != null){
            callback.invoke(response);
        }

    }

    @JSMethod()
    public void getEnv(final JSCallback callback) {
        SDKEnv env = CourierSDK.instance().getSdkEnv();
        String sdkEnv = "online";
        if (env == SDKEnv.DAILY) {
            sdkEnv = "daily";
        } else if (env == SDKEnv.PRE_ONLINE) {
            sdkEnv = "preonline";
        }
        CNWXResponse<CNEnv> response = new CNWXResponse<>();
        response.data = new CNEnv(sdkEnv);
        response.success = true ;
        // The callback is invoked without a null check here.
        callback.invoke(WeexManager.getResponseMap(response));

    }

    @JSMethod()
    public void getAppKey(final JSCallback callback) {

        String appKey = CourierSDK.instance().getAppKey();
        CNWXResponse<CNAppKey> response = new CNWXResponse<>();
        response.data = new CNAppKey(appKey);
        response.success = true ;
        callback.invoke(WeexManager.getResponseMap(response));

    }


    /**
     * Serializable payload that carries the app key under the field appKey. Being a non-static
     * inner class, each instance also holds a reference to its enclosing module.
     */
    public class CNAppKey implements Serializable {
        public String appKey;

        public CNAppKey(String appKey) {
            this.appKey = appKey;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }
    }
    /**
     * 判断SDK是不是在快递员App环境内
     * @param callback
     */
    @JSMethod
    public void isBGX(JSCallback callback){
        CNWXResponse<Object> response = new CNWXResponse<>();
        // The answer travels in success itself; data and error are left unset.
        response.success = CourierSDK.instance().isCourierAPP();
        if (callback != null){
            callback.invoke(WeexManager.getResponseMap(response));
        }
    }


}
