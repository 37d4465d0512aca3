/*
 * Bridges hybrid calls in the "base" domain to HxBaseSdk, which forwards each request to the
 * IBaseService provider currently chosen. Each method reads any parameters, asks the SDK, copies
 * the returned bean's fields into a flat JSON object, and replies through _success or _failure. An
 * HeApiException thrown by the SDK is passed to handleHeApiException instead of being turned into
 * a reply here.
 */
package com.milavan.wireless.hybridx.ecology.api.base;

import com.milavan.wireless.hybridx.ecology.api.base.bean.AppInfo;
import com.milavan.wireless.hybridx.ecology.api.base.bean.DeviceInfo;
import com.milavan.wireless.hybridx.ecology.api.base.bean.PathObj;
import com.milavan.wireless.hybridx.ecology.api.base.callback.ServerTimeCallBack;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

/**
 * @Description: 基础接口信息
 */
@HeDomain(name = "base")
public class HxBaseApi extends CustomApi {

    /**
     * Replies with a constant {"heNewVersion": true} and calls no service, so it answers even when
     * no base provider is available.
     */
    @HeMethod
    public void getHeInfo(IHybridContext context) {
        // 结果对象
        JsonUtil resJsonUtil = new JsonUtil();

        // 设置参数
        resJsonUtil.addParamBoolean("heNewVersion", true);

        // 回调结果
        _success(context, resJsonUtil.buildParamJSONObject());
    }

    /**
     * When the SDK returns null, which happens when its checkService guard fails, the call still
     * succeeds but with an empty object. Callers must therefore tolerate missing keys.
     */
    @HeMethod
    public void getAppInfo(IHybridContext context) {
        // 结果对象
        JsonUtil resJsonUtil = new JsonUtil();

        try {
            AppInfo appInfo = HxBaseSdk.getInstance().getAppInfo();
            if (appInfo != null) {
                // 设置参数
                resJsonUtil.addParamString("appKey", appInfo.appKey);
                resJsonUtil.addParamString("appId", appInfo.appId);
                resJsonUtil.addParamString("appChannel", appInfo.appChannel);
                resJsonUtil.addParamString("appName", appInfo.appName);
                resJsonUtil.addParamString("appPackageName", appInfo.appPackageName);
                resJsonUtil.addParamString("appVersionName", appInfo.appVersionName);
                // appVersionCode is written as a string, while sdkVersionCode below is written as
                // an int. The web side therefore sees different JSON types for the two codes.
                resJsonUtil.addParamString("appVersionCode", appInfo.appVersionCode);
                resJsonUtil.addParamString("appEnv", appInfo.appEnv);
                resJsonUtil.addParamBoolean("appDebug", appInfo.appDebug);
                resJsonUtil.addParamString("sdkVersionName", appInfo.sdkVersionName);
                resJsonUtil.addParamInt("sdkVersionCode", appInfo.sdkVersionCode);
            }

            // 回调结果
            _success(context, resJsonUtil.buildParamJSONObject());

        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    /**
     * Follows the same pattern as getAppInfo: a null DeviceInfo gives a successful empty object
     * rather than a failure.
     */
    @HeMethod
    public void getDeviceInfo(IHybridContext context) {
        // 结果对象
        JsonUtil resJsonUtil = new JsonUtil();

        try {
            DeviceInfo deviceInfo = HxBaseSdk.getInstance().getDeviceInfo();
            if (deviceInfo != null) {
                // 设置参数
                resJsonUtil.addParamString("osPlatform", deviceInfo.osPlatform);
                resJsonUtil.addParamString("osVersionName", deviceInfo.osVersionName);
                resJsonUtil.addParamString("osVersionCode", deviceInfo.osVersionCode);
                resJsonUtil.addParamString("deviceId", deviceInfo.deviceId);
                resJsonUtil.addParamString("deviceBrand", deviceInfo.deviceBrand);
                resJsonUtil.addParamString("deviceModel", deviceInfo.deviceModel);
                resJsonUtil.addParamString("deviceType", deviceInfo.deviceType);
                resJsonUtil.addParamString("localeLanguage", deviceInfo.localeLanguage);
                resJsonUtil.addParamString("localeCountry", deviceInfo.localeCountry);
                resJsonUtil.addParamBoolean("isIphoneX", deviceInfo.isIphoneX);
                resJsonUtil.addParamInt("statusBarHeight", deviceInfo.statusBarHeight);
                // extParams is nested as a JSON object; every other entry in this reply is a
                // scalar.
                resJsonUtil.addParamJsonObject("extParams", deviceInfo.extParams);
            }

            // 回调结果
            _success(context, resJsonUtil.buildParamJSONObject());

        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    /**
     * Replies asynchronously. The SDK hands this ServerTimeCallBack to the provider, and whichever
     * of its two methods the provider invokes sends the reply, so the hybrid call stays open until
     * then.
     */
    @HeMethod
    public void getServerTime(IHybridContext context) {
        // 获取参数
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        try {
            HxBaseSdk.getInstance().getServerTime(new ServerTimeCallBack() {

                @Override
                public void onGetServerTime(long time) {
                    JsonUtil resJsonUtil = new JsonUtil();
                    // The time is sent as a long under "time", in whatever unit the provider
                    // supplies.
                    resJsonUtil.addParamLong("time", time);
                    _success(context, resJsonUtil.buildParamJSONObject());
                }

                @Override
                public void onGetServerTimeError(String errorCode, String errorMessage) {
                    // The provider's error code and message are passed through unchanged.
                    _failure(context, errorCode, errorMessage);
                }
            });
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    /**
     * Missing "filePath" or "type" default to empty strings and are still forwarded to the SDK. A
     * successful reply carries both actualFilePath and virtualFilePath from the returned PathObj.
     */
    @HeMethod
    @Deprecated
    public void virtualPath(IHybridContext context) {
        // 获取参数
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String filePath = jsonUtil.getParamString("filePath", "");
        String type = jsonUtil.getParamString("type", "");
        try {
            PathObj pathObj = HxBaseSdk.getInstance().virtualPath(filePath, type);
            if (pathObj != null) {
                JsonUtil resJsonUtil = new JsonUtil();
                resJsonUtil.addParamString("actualFilePath", pathObj.actualFilePath);
                resJsonUtil.addParamString("virtualFilePath", pathObj.virtualFilePath);
                _success(context, resJsonUtil.buildParamJSONObject());
            } else {
                // Unlike getAppInfo and getDeviceInfo, a null result here is reported as a failure
                // with code "-1".
                _failure(context, "-1", "获取失败");
            }
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }
}
