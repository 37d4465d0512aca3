/*
 * Adds the three identity fields sent with every request built from a subclass. It also turns
 * errors raised while assembling the signed parameter map into a null result.
 */
package com.milavan.wireless.cntop.base;

import com.milavan.sdk.top.ITopSign;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.query.JsonQueryBuilder;
import com.litesuits.http.request.query.ModelQueryBuilder;

import java.util.TreeMap;

/**
 * 基础 ApiParam，使用JsonQueryBuilder
 */
public abstract class ApiBaseParam<T> extends ApiAction<T> {

    @HttpParam("open_id")
    public String open_id;

    @HttpParam("session_code")
    public String session_code;

    @HttpParam("user_id")
    public String user_id;

    public ApiBaseParam() {
    }

    @Override
    public TreeMap<String, String> buildParams(String method, ITopSign sign) {
        // Any exception from the parent builder is printed and becomes a null return, so callers
        // must check for a null map instead of catching.
        try {
            return super.buildParams(method, sign);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected ModelQueryBuilder createQueryBuilder() {
        return new JsonQueryBuilder();
    }

    @Override
    public String toString() {
        // The parent's toString is appended, so inherited fields follow these three.
        return "ApiBaseParam{" +
               "open_id='" + open_id + '\'' +
               ", session_code='" + session_code + '\'' +
               ", user_id='" + user_id + '\'' +
               "} " + super.toString();
    }

    @Override
    public boolean printDetail() {
        return true;
    }
}
