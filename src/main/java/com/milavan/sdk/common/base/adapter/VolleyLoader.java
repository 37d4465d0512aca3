/*
 * Turns a page request into one Volley request. The subclass's parameters for the start index,
 * plus the method name, go to CPJsonObjectRequest, whose handler either parses the answer object
 * into a ResultList or passes the failure on. Each loader holds at most one request: a new load
 * cancels the previous one, and an answer clears the handle.
 */
package com.milavan.sdk.common.base.adapter;

import com.android.volley.Request;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.module.SimpleMsg;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Loads a page through the courier API over the SDK's Volley queue: the subclass names the API
 * method, gives its parameters and turns the answer (under "&lt;method_with_underscores&gt;_response")
 * into a ResultList.
 */
public abstract class VolleyLoader<T> extends NetworkLoader<T> {

    private Request<?> mRequest;

    public abstract String getRequestMethod();

    public abstract TreeMap<String, String> getRequestParams(long nextIndex);

    public abstract ResultList<T> parseJSONObject2ResultList(JSONObject response);

    public String getResponseKey() {
        // Example: the method "a.b.list" gives the key "a_b_list_response".
        return getRequestMethod().replace('.', '_') + "_response";
    }

    @Override
    public void load(long nextIndex, final Callback<T> callback) {
        // Cancels any earlier request of this loader, so only the newest page can answer.
        cancel();
        TreeMap<String, String> params = getRequestParams(nextIndex);
        // A null parameter map is allowed and becomes an empty one.
        if (params == null) {
            params = new TreeMap<>();
        }
        // Put last, so it overrides any method entry the subclass gave.
        params.put("method", getRequestMethod());
        Request<?> request = CPJsonObjectRequest.generatorLKJsonObjectRequest(getResponseKey(), params,
                new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject response) {
                        // Cleared before the callback, so a load started from inside the callback
                        // keeps its new request handle.
                        mRequest = null;
                        ResultList<T> resultList = parseJSONObject2ResultList(response);
                        if (callback != null) {
                            callback.onLoaded(resultList);
                        }
                    }

                    @Override
                    public void onResponseFailed(SimpleMsg simpleMsg) {
                        mRequest = null;
                        if (callback != null) {
                            callback.onFailed(simpleMsg);
                        }
                    }
                });
        // Page answers are not cached, so each load reaches the server.
        request.setShouldCache(false);
        mRequest = request;
        CourierSDK.instance().requestQueue().add(request);
    }

    @Override
    public void cancel() {
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
    }
}
