/*
 * Captures the client version, OS release, device model and user id once, when an instance is
 * created through create(). Each value comes from H5AppUtil, so it carries that class's fallbacks:
 * "unknown" for the version and "" for a missing user. The values can be exported as a fastjson
 * object, as a JSON string, or as a readable string.
 */
package test.tinyapp.alipay.com.testlib.util;

import com.alibaba.fastjson.JSONObject;

/**
 * <p>
 *     运行环境信息
 */
public class EnvInfo {

    public final String clientVersion;
    public final String osVersion;
    public final String deviceModel;
    public final String userId;

    /**
     * Private so that instances come only from create(); the fields are a snapshot and are not
     * refreshed if the login or environment changes later.
     */
    private EnvInfo() {
        clientVersion = H5AppUtil.getProductVersion();
        osVersion = H5AppUtil.getOsRelease();
        deviceModel = H5AppUtil.getDeviceName();
        userId = H5AppUtil.getUserId();
    }

    public static EnvInfo create() {
        return new EnvInfo();
    }

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        json.put("clientVersion", clientVersion);
        json.put("osVersion", osVersion);
        json.put("deviceModel", deviceModel);
        json.put("userId", userId);
        return json;
    }

    /**
     * Builds a fresh JSONObject on each call, so the string always matches the same four keys used
     * in toJsonObject.
     */
    public String toJsonString() {
        return toJsonObject().toJSONString();
    }

    @Override
    public String toString() {
        return "{"
                + "clientVersion=" + clientVersion + ", "
                + "osVersion=" + osVersion + ", "
                + "deviceModel=" + deviceModel + ", "
                + "userId=" + userId
                + "}";
    }

}
