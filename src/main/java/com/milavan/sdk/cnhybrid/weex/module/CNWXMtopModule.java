/*
 * Lets Weex JavaScript send Mtop requests and get the outcome back as a plain JSON object.
 * requestWithParams turns a JSON string into a CNMtopRequest through parseRequest, which uses
 * paramsToMap, headersToMap and getPageName. It starts the request on the CNMtopNetwork singleton,
 * and the listener folds either outcome into the same shape: result, success, errorCode, errorMsg
 * and an optional data field. requestWithParamsV2 first swaps ${...} placeholders in the raw
 * string for current login and app values, then takes the same path. A string that cannot be
 * parsed is answered at once through sendRawResultToWeex, while network outcomes go through
 * postSendRawResultToWeex.
 */
package com.milavan.sdk.cnhybrid.weex.module;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.sdk.cnhybrid.weex.module.base.BaseWXModule;
import com.milavan.wireless.cnmtop.CNMtopNetwork;
import com.milavan.wireless.cnmtop.CNMtopRequest;
import com.milavan.wireless.cnmtop.ICNMtopResultListener;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.Destroyable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;

/**
 * weex端Mtop请求能力
 *
 */
public class CNWXMtopModule extends BaseWXModule implements Destroyable {

    private static final String TAG = CNWXMtopModule.class.getSimpleName();

    @JSMethod
    public void requestWithParams(String requestParams, final JSCallback callback) {
        // Null here means the string was empty, was not valid JSON, or had no "api" key. The
        // caller then gets success false with errorCode miss_arguments, and no request is started.
        CNMtopRequest request = parseRequest(requestParams);
        if (request == null) {
            JSONObject rawResult = new JSONObject();
            rawResult.put("success", false);
            rawResult.put("errorCode", "miss_arguments");
            sendRawResultToWeex(callback, rawResult);
        } else {
            CNMtopNetwork.getInstance().startRequest(request, new ICNMtopResultListener() {
                @Override
                public void onSuccess(MtopResponse response) {
                    JSONObject jsonObject = new JSONObject();
                    if (response != null) {

                        // Even on the success path the API can report a business failure, so both
                        // result and success follow isApiSuccess. errorCode and errorMsg are added
                        // only when it is false.
                        boolean isSuccess = response.isApiSuccess();
                        jsonObject.put("result", isSuccess ? "MSG_SUCCESS" : "MSG_FAILED");
                        jsonObject.put("success", isSuccess);
                        if (!isSuccess) {
                            jsonObject.put("errorCode", response.getRetCode());
                            jsonObject.put("errorMsg", response.getRetMsg());
                        }
                        if (response.getDataJsonObject() != null) {
                            // The org.json data object is printed and re-parsed with fastjson, so
                            // it nests inside the fastjson result as a real structure rather than
                            // as a string.
                            jsonObject.put("data", JSON.parse(response.getDataJsonObject().toString()));
                        }
                    } else {
                        // A success callback with no response is still reported as a failure, with
                        // errorCode "-1".
                        jsonObject.put("result", "MSG_FAILED");
                        jsonObject.put("success", false);
                        jsonObject.put("errorCode", "-1");
                        jsonObject.put("errorMsg", "请求返回数据为空");
                    }
                    postSendRawResultToWeex(callback, jsonObject);
                }

                @Override
                public void onFail(MtopResponse response) {
                    JSONObject jsonObject = new JSONObject();
                    if (response != null) {
                        // A failed call still passes along any data object the response carries.
                        jsonObject.put("result", "MSG_FAILED");
                        jsonObject.put("success", false);
                        jsonObject.put("errorCode", response.getRetCode());
                        jsonObject.put("errorMsg", response.getRetMsg());
                        if (response.getDataJsonObject() != null) {
                            jsonObject.put("data", JSON.parse(response.getDataJsonObject().toString()));
                        }
                    } else {
                        jsonObject.put("result", "MSG_FAILED");
                        jsonObject.put("success", false);
                        jsonObject.put("errorCode", "-1");
                        jsonObject.put("errorMsg", "接口请求失败");
                    }
                    postSendRawResultToWeex(callback, jsonObject);
                }
            });
        }
    }

    /**
     * Any exception, including the JSONException that getString throws when "api" is absent, is
     * logged and turns into a null return.
     */
    private CNMtopRequest parseRequest(String paramsStr) {
        if (!TextUtils.isEmpty(paramsStr)) {
            try {
                org.json.JSONObject paramsJson = new org.json.JSONObject(paramsStr);
                String apiName = paramsJson.getString("api");
                // The defaults are version "*", POST, ecode on and wua off. For example,
                // {"api":"x.y"} gives version "*", method POST, needEcode true, useWua false and
                // an empty parameter map.
                String v = paramsJson.optString("v", "*");

                // Every non-zero value selects POST; only 0 selects GET.
                int forPost = paramsJson.optInt("post", 1);

                int forEcode = paramsJson.optInt("ecode", 1);

                // Unlike post and ecode, only the exact value 1 turns wua on, so isSec 2 leaves it
                // off.
                int isSec = paramsJson.optInt("isSec", 0);
                Map<String, String> requestParams = paramsToMap(paramsJson.optJSONObject("param"));
                Map<String, String> extHeader = headersToMap(paramsJson.optJSONObject("extHeaders"));
                // getPageName catches its own errors and returns "" when nothing is found, so the
                // header is simply left out. Because the header is put after extHeaders is copied,
                // it replaces any "pageName" the page supplied.
                String pageName = getPageName(mWXSDKInstance);
                if (!TextUtils.isEmpty(pageName)) {
                    extHeader.put("pageName", pageName);
                }
                CNMtopRequest request = new CNMtopRequest();

                request.setApiName(apiName);
                request.setVersion(v);
                //是否请求带ecode参数
                request.setNeedEcode(forEcode != 0);
                //设置请求方法 get/post
                request.setMethod(forPost != 0 ? MethodEnum.POST : MethodEnum.GET);
                //是否启用验签
                request.setUseWua(isSec == 1);
                //设置业务参数
                request.dataParams = requestParams;
                //加入请求header
                request.setHeaders(extHeader);
                return request;
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
        return null;
    }

    /**
     * Each value is stored through toString, so numbers, booleans and nested objects or arrays
     * become their text form. Pairs whose key or text is empty are dropped. For example,
     * {"a":1,"b":"","c":{"x":2}} gives a="1" and c="{"x":2}". If a JSONException occurs, the
     * entries gathered so far are kept.
     */
    private Map<String, String> paramsToMap(org.json.JSONObject jsonObject) {

        Map<String, String> map = new HashMap<>();
        if (jsonObject != null) {

            try {
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = jsonObject.get(key).toString();
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        map.put(key, value);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }


    /**
     * Same filtering as paramsToMap, but values are read with getString. If a JSONException
     * occurs, the headers gathered so far are kept.
     */
    private Map<String, String> headersToMap(org.json.JSONObject jsonObject) {

        Map<String, String> map = new HashMap<>();
        if (jsonObject != null) {

            try {
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = jsonObject.getString(key);
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        map.put(key, value);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * The annotation has this method run off the UI thread. Placeholder filling happens on the raw
     * text before any JSON parsing.
     */
    @JSMethod(uiThread = false)
    public void requestWithParamsV2(String paramStr, JSCallback jsCallback) {

        String paramsStr = fillPlaceholder(paramStr);
        requestWithParams(paramsStr, jsCallback);
    }

    @Override
    public void destroy() {

    }


    /***
     * 参数中的占位符替换
     * @param paramsStr
     * @return
     */
    private String fillPlaceholder(String paramsStr) {
        // Each ${name} token is replaced as text, and no quotes are added. So
        // "{\"uid\":\"${userId}\"}" with account 42 becomes {"uid":"42"}. quoteValue stops $ and \
        // in a value from being read as replaceAll group syntax.
        paramsStr = paramsStr.replaceAll("\\$\\{session\\}", quoteValue(CNLoginManager.getCnSid()));
        // With no login info, ${userId} becomes an empty string. ${employeeId} below is handled
        // the same way.
        paramsStr = paramsStr.replaceAll("\\$\\{userId\\}", quoteValue(CNLoginManager.getCnLoginInfo() != null ? String.valueOf(CNLoginManager.getCnLoginInfo().getCnAccountId()) : null));
        paramsStr = paramsStr.replaceAll("\\$\\{cityId\\}", quoteValue(DwdApplication.getInstance().getCurrentCityId()));
        paramsStr = paramsStr.replaceAll("\\$\\{siteId\\}", quoteValue(DwdApplication.getInstance().getSiteId()));
        paramsStr = paramsStr.replaceAll("\\$\\{cpCode\\}", quoteValue(DwdApplication.getInstance().getCpCode()));
        paramsStr = paramsStr.replaceAll("\\$\\{riderId\\}", quoteValue(DwdApplication.getInstance().getRiderId()));
        // lat and lng are static fields on DwdApplication, turned into their decimal text with
        // String.valueOf.
        paramsStr = paramsStr.replaceAll("\\$\\{lat\\}", quoteValue(String.valueOf(DwdApplication.lat)));
        paramsStr = paramsStr.replaceAll("\\$\\{lng\\}", quoteValue(String.valueOf(DwdApplication.lng)));
        paramsStr = paramsStr.replaceAll("\\$\\{riderPhone\\}", quoteValue(DwdApplication.getInstance().getMobile()));
        paramsStr = paramsStr.replaceAll("\\$\\{riderName\\}", quoteValue(DwdApplication.getInstance().getRiderName()));
        paramsStr = paramsStr.replaceAll("\\$\\{employeeId\\}", quoteValue(CNLoginManager.getCnLoginInfo() != null ? String.valueOf(CNLoginManager.getCnLoginInfo().getEmployeeId()) : null));
        return paramsStr;
    }

    /**
     * A null value maps to "", so a missing value erases its placeholder instead of inserting
     * "null".
     */
    private String quoteValue(String value) {
        return value == null ? "" : Matcher.quoteReplacement(value);
    }

    /**
     * 获取当前页面的PageName
     *
     * @param sdkInstance
     * @return
     */
    private String getPageName(WXSDKInstance sdkInstance) {
        // An intent extra "pageName" on the hosting Activity wins; the bundle URL comes next. The
        // result is "" when the context is not an Activity, when both are empty, or when any
        // exception occurs, such as a null instance.
        String pageName = "";
        try {
            Context context = sdkInstance.getUIContext();
            if (context instanceof Activity) {
                String intentPageName = ((Activity) context).getIntent().getStringExtra("pageName");
                if (!TextUtils.isEmpty(intentPageName)) {
                    return intentPageName;
                }
                String bundleUrl = sdkInstance.getBundleUrl();
                if (!TextUtils.isEmpty(bundleUrl)) {
                    pageName = bundleUrl;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pageName;
    }

}
