/*
 * Bridges Weex page requests to native data sources. Each JS method parses a parameter string into
 * a CNWXRequest, registers the callback with WeexManager under the request's api name, and answers
 * through that callback. fetchData answers synchronously from WXDataManager, while requestWithData
 * and requestWithParams go through HttpDataProvider and answer in a RequestListener. These three
 * use invokeAndKeepAlive, so the same callback can fire again later. handleResult instead hands
 * the parsed data back to the hosting WXContainerActivity as a result Intent. The session type
 * added to requests comes from getSessionType.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.milavan.sdk.common.util.CommonUtils;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.weex.base.HttpDataProvider;
import com.milavan.sdk.common.weex.base.RequestListener;
import com.milavan.sdk.common.weex.base.WXContainerActivity;
import com.milavan.sdk.common.weex.base.WXDataManager;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.jump.WXUrlParser;
import com.milavan.sdk.common.weex.model.CNWXRequest;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

/**
 * WEEX 向native传送数据
 */
public class CNWXFetchModule extends WXModule {

    public static final String TAG = "CNWXFetchModule";
    /**
     * Request-data key under which the session type is sent; the same name is read from the bundle
     * URL's query.
     */
    private static final String SESSION_TYPE = "bizSessionType";

    /**
     * 获取逻辑数据
     * @param param
     * @param callback
     */
    @JSMethod
    public void fetchData(String param, JSCallback callback) {

        Log.d(TAG, "param:" + param);
        CNWXRequest request = WXUrlParser.parseRequestParam(param);
        String sessionType =getSessionType();
        // The session type is added only when it is non-empty and the page has not supplied its
        // own value, so the page's value wins. Empty or null data is first replaced by a fresh map
        // so the put has somewhere to go.
        if (!TextUtils.isEmpty(sessionType)){
            if (CommonUtils.isEmpty(request.data)){
                request.data= new HashMap<>();
            }
            if (!request.data.containsKey(SESSION_TYPE)){
                request.data.put(SESSION_TYPE,sessionType);
            }
        }
        Log.d(TAG, "request:" + request);
        // Registering happens before the answer is produced, so the callback is already known to
        // WeexManager under this api name.
        WeexManager.addCallback(request.api, callback);
        CNWXResponse response = getResponse(request);

        Log.d(TAG, "response:" + response);
        // invokeAndKeepAlive leaves the Weex callback usable for further invocations instead of
        // releasing it after this one.
        callback.invokeAndKeepAlive(WeexManager.getResponseMap(response));

    }

    /**
     * 获取网络数据
     * @param param
     * @param callback
     */
    @JSMethod
    public void requestWithData(String param, final JSCallback callback) {

        Log.d(TAG, "param:" + param);
        CNWXRequest request = WXUrlParser.parseRequestParam(param);
        String sessionType = getSessionType();
        if (!TextUtils.isEmpty(sessionType)){
            if (CommonUtils.isEmpty(request.data)){
                request.data= new HashMap<>();
            }
            if (!request.data.containsKey(SESSION_TYPE)){
                request.data.put(SESSION_TYPE,sessionType);
            }
        }
        Log.d(TAG, "request:" + request);
        WeexManager.addCallback(request.api, callback);

        // The answer arrives later through the listener rather than as a return value.
        sendRequest(request, new RequestListener() {
            @Override
            public void onResponse(CNWXResponse response) {
                Log.d(TAG, "response:" + response);
                Log.d(TAG, "return data = :" + WeexManager.getResponseMap(response));
                callback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
            }
        });
    }


    /**
     *
     * 与网络接口交互 参数自定义
     * @param param
     * @param callback
     */
    @JSMethod
    public void requestWithParams(String param, final JSCallback callback) {
        Log.d(TAG, "param:" + param);
        CNWXRequest request = WXUrlParser.parseRequestParam(param);
        Log.d(TAG, "request:" + request);
        // Guarantees simplify is sent, defaulting to "true" but never overriding the page. For
        // example, {"id":"7"} becomes {"id":"7","simplify":"true"}, while {"simplify":"false"} is
        // left unchanged.
        if (CommonUtils.isEmpty(request.data)){
            request.data= new HashMap<>();
            request.data.put("simplify","true");
        }
        if (request != null && !CommonUtils.isEmpty(request.data) && !request.data.containsKey("simplify")) {
            request.data.put("simplify", "true");
        }
        // Here the session type is looked up only when the page has not already supplied one.
        if (!request.data.containsKey(SESSION_TYPE )){
            String sessionType = getSessionType();
            if (!TextUtils.isEmpty(sessionType)){
                request.data.put(SESSION_TYPE  , sessionType);
            }
        }

        WeexManager.addCallback(request.api, callback);
        sendRequest(request, new RequestListener() {
            @Override
            public void onResponse(CNWXResponse response) {

                Log.d(TAG, "response:" + response);
                Log.d(TAG, "return data = :" + WeexManager.getResponseMap(response));
                callback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
            }
        });
    }

    private CNWXResponse getResponse(CNWXRequest cnwxRequest){
        return WXDataManager.getResponse(cnwxRequest);
    }

    public void sendRequest(CNWXRequest request, RequestListener listener){
        // A new HttpDataProvider is created for each request, and the listener receives its
        // response.
        new HttpDataProvider().getResponse(request,listener);
    }


    @JSMethod
    public void handleResult(String param, JSCallback callback) {

        CNWXRequest request = WXUrlParser.parseRequestParam(param);
        // Only a WXContainerActivity host acts on the result. No callback is invoked on any path
        // of this method.
        Activity activity = (Activity)mWXSDKInstance.getContext();
        if (activity instanceof WXContainerActivity){
            Intent resultIntent = new Intent();
            if (request.data != null){
                for ( Map.Entry<String,String>  entry : request.data.entrySet()){
                    resultIntent.putExtra(entry.getKey(),entry.getValue());
                }
            }
            WXContainerActivity wxActivity  = (WXContainerActivity)activity;
            // request.api carries the numeric result code here: api "1" calls handleResult(1,
            // intent). A non-numeric value makes Integer.parseInt throw NumberFormatException.
            wxActivity.handleResult(Integer.parseInt(request.api),resultIntent );
        }

    }


    @Override
    public String toString() {
        return "CNWXFetchModule{}";
    }

    private String getSessionType(){
        String result;
        // A container activity supplies the value directly and may return anything. Otherwise the
        // bundle URL's query is read, and a missing URL or parameter yields "". For example, a URL
        // ending "?bizSessionType=abc" gives "abc".
        if (mWXSDKInstance.getContext() instanceof  WXContainerActivity){
            result =  ((WXContainerActivity)mWXSDKInstance.getContext()).getSessionType();
        } else {
            String  url = mWXSDKInstance.getBundleUrl();
            if(!TextUtils.isEmpty(url)){
                Uri uri = Uri.parse(url);
                result = uri.getQueryParameter(SESSION_TYPE);
                if (result == null){
                    result = "";
                }
            } else {
                result ="";
            }
        }
        return result;
    }

}
