/*
 * Looks up mobile numbers for a list of phone entries: the list is joined into one comma-separated
 * string, sent through the CourierSDK HTTP engine as a GetPhoneParams request, and the response's
 * mobileMap JSON string becomes a String-to-String map for the caller's Callback. One lazily
 * created instance is shared.
 */
package com.milavan.sdk.api;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.top.model.TopData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import workflow.a.g;
import workflow.a.t;
import workflow.d;
import workflow.j;

public class HttpUtils {

    private static HttpUtils instanse = null;

    public static HttpUtils getInstance() {
        if(instanse==null) {
            synchronized (HttpUtils.class) {
                if(instanse==null) {
                    instanse = new HttpUtils();
                }
            }
        }
        return instanse;
    }
    private HttpUtils() {

    }

    /**
     * An empty list fails at once without a request; getNoArray would otherwise delete a character
     * from an empty builder and throw.
     */
    public void getPhoneList(List<String> list, final HttpUtils.Callback callback) {
        if (list.isEmpty()) {
            callback.onFail(new IllegalArgumentException("phone list is empty"));
            return;
        }

        //流式调用
        j.a().d(getPhoneList(getNoArray(list)))
                .e(new g<TopData<GetPhoneResponseWrapper>>() {

                    @Override
                    public void end(TopData<GetPhoneResponseWrapper> getPhoneResponseWrapperTopData) {
                        // mobileMap arrives as a JSON string; it is parsed here and its values are
                        // handed on as text through getMapFromJsonObject.
                        com.alibaba.fastjson.JSONObject  mobileMap =JSONObject. parseObject(getPhoneResponseWrapperTopData.modelData.data.mobileMap);
                        callback.onSuccess(getMapFromJsonObject(mobileMap));
                    }
                })
                .a(new d() {
                    @Override
                    public void onError(Throwable throwable) {
                        callback.onFail(throwable);
                    }
                })
                .h();
    }

    /**
     * Returns null for null input, which is why onSuccess allows a null map. Values become their
     * toString form, so {"a":1} maps a to "1".
     */
    private Map<String,String> getMapFromJsonObject( com.alibaba.fastjson.JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        Map<String,String> map = new HashMap<>();

        for(Map.Entry<String, Object> entry : jsonObject.entrySet()){
            map.put(entry.getKey(), entry.getValue().toString());
        }

        return map;
    }

    /**
     * Trims each entry and joins with commas, then drops the final comma: ["1 ", " 2"] gives
     * "1,2". Needs at least one entry.
     */
    private String getNoArray(List<String> list) {
        StringBuilder stringBuilder = new StringBuilder();
        for(String s:list) {
            stringBuilder.append(s.trim()).append(",");
        }
        return stringBuilder.deleteCharAt(stringBuilder.length() -1 ).toString();
    }


    private t<TopData<GetPhoneResponseWrapper>> getPhoneList( String phones) {
        GetPhoneParams getPhoneParams = new GetPhoneParams(phones);
        return CourierSDK.instance().getHttpEngine().createAction(getPhoneParams);
    }

    public interface Callback {
        void onSuccess(@Nullable Map<String,String> map);
        void onFail(Throwable throwable);
    }
}
