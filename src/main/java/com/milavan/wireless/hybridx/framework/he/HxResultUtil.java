/*
 * Builds the JSON envelope strings returned to hybrid callers and defines the framework error
 * codes hx0001 to hx0004. A success holds "success" true and a "data" object; a failure holds
 * "success" false, "errorCode" and "errorMsg".
 */
package com.milavan.wireless.hybridx.framework.he;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

public class HxResultUtil {

    public static enum Error{
        API_CALL_ERROR("hx0001","api调用异常"),
        API_NOT_EXIST("hx0002","api不存在"),
        API_NOT_SUPPORT("hx0003","api不支持"),
        API_NEED_SUPPORT_BY_YOURSELF("hx0004","api需要业务方自己实现");

        public String errorCode;
        public String errorMsg;

        private Error(String errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }
    }

    public static String formatSuccess(JSONObject data) {
        JsonUtil result = new JsonUtil();
        result.addParamBoolean("success", true);
        result.addParamJsonObject("data", data);
        return result.buildParamString();
    }

    public static String formatFailure(String errorCode, String description, JSONObject data) {
        JsonUtil result = new JsonUtil();
        result.addParamBoolean("success", false);
        result.addParamString("errorCode", errorCode);
        result.addParamString("errorMsg", description);
        // Failure data is optional, so the "data" key is present only when an object is passed in.
        if (data != null) {
            result.addParamJsonObject("data", data);
        }
        return result.buildParamString();
    }
}
