/*
 * Models the reply a hybrid module returns to a page: the static builders fill it for success or
 * failure, and toResponseMap flattens its fields into a map. A failure carries its code and
 * message three times, in code/message, in error/errorCode and inside an ErrorInfo, so a page
 * reading any of them gets the same values.
 */
package com.milavan.sdk.cnhybrid.weex.module.base;

import java.util.HashMap;
import java.util.Map;

/**
 * The answer a hybrid module gives a page:
 * {success, code, message, error, errorCode, errorInfo, data}.
 */
public class CNWXResponse<T> {

    public static final String CODE_SUCCESS = "0";
    public static final String CODE_FAIL = "-1";

    public boolean success;
    /**
     * These defaults stay on success answers, because buildSuccessResponse sets only success and
     * data.
     */
    public String code = CODE_SUCCESS;
    public String message = "OK";
    public String error;
    public String errorCode;
    public ErrorInfo errorInfo;
    public T data;

    public CNWXResponse() {
    }

    public CNWXResponse(boolean success) {
        this.success = success;
    }

    public static <T> CNWXResponse<T> buildSuccessResponse(T data) {
        CNWXResponse<T> response = new CNWXResponse<>(true);
        response.data = data;
        return response;
    }

    public static CNWXResponse buildFailResponse(String message) {
        return buildFailResponse(CODE_FAIL, message);
    }

    /**
     * A numeric code becomes its text, e.g. 404 gives "404".
     */
    public static CNWXResponse buildFailResponse(int code, String message) {
        return buildFailResponse(String.valueOf(code), message);
    }

    public static CNWXResponse buildFailResponse(String code, String message) {
        CNWXResponse response = new CNWXResponse(false);
        response.code = code;
        response.errorCode = code;
        response.message = message;
        response.error = message;
        response.errorInfo = new ErrorInfo(message, code);
        return response;
    }

    /** The answer as a map the caller may add keys to. */
    public Map<String, Object> toResponseMap() {
        // Each call makes a new map, so keys the caller adds never reach the response; null fields
        // still become keys with null values.
        Map<String, Object> map = new HashMap<>();
        map.put("success", success);
        map.put("code", code);
        map.put("message", message);
        map.put("error", error);
        map.put("errorCode", errorCode);
        map.put("errorInfo", errorInfo);
        map.put("data", data);
        return map;
    }
}
