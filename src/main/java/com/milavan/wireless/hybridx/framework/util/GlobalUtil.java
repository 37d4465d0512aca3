/*
 * Adds a fixed set of "hx_" keys describing the app, the device and the current user to a set of
 * request parameters, in two forms: a string map and a fastjson JSONObject. Both overloads read
 * the same three sources on every call: app info and device info from HxBaseSdk, and the user from
 * HxUserSdk turned into a User bean. A group of keys is skipped as a whole when its source is
 * null. Both forms add the same key names in the same order, so a change to one overload should be
 * mirrored in the other.
 */
package com.milavan.wireless.hybridx.framework.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.base.HxBaseSdk;
import com.milavan.wireless.hybridx.ecology.api.base.bean.AppInfo;
import com.milavan.wireless.hybridx.ecology.api.base.bean.DeviceInfo;
import com.milavan.wireless.hybridx.ecology.api.user.HxUserSdk;
import com.milavan.wireless.hybridx.ecology.api.user.bean.User;

import java.util.LinkedHashMap;
import java.util.Map;

public class GlobalUtil {

    /**
     * When a map is passed, that same map is filled and returned, and existing entries with these
     * key names are overwritten. A null map is replaced by a new LinkedHashMap, which keeps the
     * keys in the order they are put below, so callers must use the return value.
     */
    public static Map<String, String> wrapGlobalParams(Map<String, String> params) {
        AppInfo appInfo = HxBaseSdk.getInstance().getAppInfo();
        DeviceInfo deviceInfo = HxBaseSdk.getInstance().getDeviceInfo();
        // The user comes back from HxUserSdk in JSON form and is converted with fastjson into the
        // User bean before its fields are read.
        User user = JSON.toJavaObject(HxUserSdk.getInstance().getUser(), User.class);

        if (params == null) {
            params = new LinkedHashMap<>();
        }
        if (appInfo != null) {
            params.put("hx_appKey", appInfo.appKey);
            params.put("hx_appId", appInfo.appId);
            params.put("hx_appChannel", appInfo.appChannel);
            params.put("hx_appName", appInfo.appName);
            params.put("hx_appVersionName", appInfo.appVersionName);
            params.put("hx_appVersionCode", appInfo.appVersionCode);
            params.put("hx_appEnv", appInfo.appEnv);
            // The boolean is joined with an empty string to store it as text, so true becomes
            // "true".
            params.put("hx_appDebug", appInfo.appDebug + "");
        }
        if (deviceInfo != null) {
            params.put("hx_osPlatform", deviceInfo.osPlatform);
            params.put("hx_osVersionName", deviceInfo.osVersionName);
            params.put("hx_osVersionCode", deviceInfo.osVersionCode);
            params.put("hx_deviceId", deviceInfo.deviceId);
            params.put("hx_deviceBrand", deviceInfo.deviceBrand);
            params.put("hx_deviceModel", deviceInfo.deviceModel);
            params.put("hx_deviceType", deviceInfo.deviceType);
        }
        // A user whose personal or business part is null still gets those keys, set to empty
        // strings. This keeps the key set the same for any non-null user. A null user adds none of
        // these keys.
        if (user != null) {
            params.put("hx_personal_userId",
                user.cnPersonalUser != null ? user.cnPersonalUser.userId : "");
            params.put("hx_personal_name", user.cnPersonalUser != null ? user.cnPersonalUser.name : "");
            params.put("hx_personal_phone",
                user.cnPersonalUser != null ? user.cnPersonalUser.phone : "");
            params.put("hx_business_userId",
                user.cnBusinessUser != null ? user.cnBusinessUser.userId : "");
            params.put("hx_business_name", user.cnBusinessUser != null ? user.cnBusinessUser.name : "");
            params.put("hx_business_phone",
                user.cnBusinessUser != null ? user.cnBusinessUser.phone : "");
            params.put("hx_business_cpCode",
                user.cnBusinessUser != null ? user.cnBusinessUser.cpCode : "");
        }
        return params;
    }

    public static JSONObject wrapGlobalParams(JSONObject params) {
        AppInfo appInfo = HxBaseSdk.getInstance().getAppInfo();
        DeviceInfo deviceInfo = HxBaseSdk.getInstance().getDeviceInfo();
        User user = JSON.toJavaObject(HxUserSdk.getInstance().getUser(), User.class);

        // The JSON form is built through JsonUtil instead of being written into params directly.
        JsonUtil jsonUtil = new JsonUtil(params);
        if (appInfo != null) {
            jsonUtil.addParamString("hx_appKey", appInfo.appKey);
            jsonUtil.addParamString("hx_appId", appInfo.appId);
            jsonUtil.addParamString("hx_appChannel", appInfo.appChannel);
            jsonUtil.addParamString("hx_appName", appInfo.appName);
            jsonUtil.addParamString("hx_appVersionName", appInfo.appVersionName);
            jsonUtil.addParamString("hx_appVersionCode", appInfo.appVersionCode);
            jsonUtil.addParamString("hx_appEnv", appInfo.appEnv);
            // Unlike the map form, the debug flag is added as a boolean here, not as the text
            // "true" or "false".
            jsonUtil.addParamBoolean("hx_appDebug", appInfo.appDebug);
        }
        if (deviceInfo != null) {
            jsonUtil.addParamString("hx_osPlatform", deviceInfo.osPlatform);
            jsonUtil.addParamString("hx_osVersionName", deviceInfo.osVersionName);
            jsonUtil.addParamString("hx_osVersionCode", deviceInfo.osVersionCode);
            jsonUtil.addParamString("hx_deviceId", deviceInfo.deviceId);
            jsonUtil.addParamString("hx_deviceBrand", deviceInfo.deviceBrand);
            jsonUtil.addParamString("hx_deviceModel", deviceInfo.deviceModel);
            jsonUtil.addParamString("hx_deviceType", deviceInfo.deviceType);
        }
        if (user != null) {
            jsonUtil.addParamString("hx_personal_userId",
                user.cnPersonalUser != null ? user.cnPersonalUser.userId : "");
            jsonUtil.addParamString("hx_personal_name",
                user.cnPersonalUser != null ? user.cnPersonalUser.name : "");
            jsonUtil.addParamString("hx_personal_phone",
                user.cnPersonalUser != null ? user.cnPersonalUser.phone : "");
            jsonUtil.addParamString("hx_business_userId",
                user.cnBusinessUser != null ? user.cnBusinessUser.userId : "");
            jsonUtil.addParamString("hx_business_name",
                user.cnBusinessUser != null ? user.cnBusinessUser.name : "");
            jsonUtil.addParamString("hx_business_phone",
                user.cnBusinessUser != null ? user.cnBusinessUser.phone : "");
            jsonUtil.addParamString("hx_business_cpCode",
                user.cnBusinessUser != null ? user.cnBusinessUser.cpCode : "");
        }
        // The result is what JsonUtil builds, so callers should use the returned object rather
        // than the params they passed in.
        return jsonUtil.buildParamJSONObject();
    }
}
