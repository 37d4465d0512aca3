/*
 * Runs a gateway request described by a JSON string from a WebView page and hands the outcome back
 * to the page's JavaScript. request parses the string with parseRequest, which uses paramsToMap
 * and headersToMap for the param and extHeaders objects. It then starts the call through
 * CNMtopNetwork. Each outcome, a parse failure included, becomes one JSON object with result,
 * success and, where available, errorCode, errorMsg and data. callBack then posts to the WebView a
 * javascript: URL that calls the page function named by httpsuccess or httpfail, with that object
 * as its argument.
 */
package com.weldaro.rider.rpc.api;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cnmtop.CNMtopNetwork;
import com.milavan.wireless.cnmtop.CNMtopRequest;
import com.milavan.wireless.cnmtop.ICNMtopResultListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;

public class MtopRequestByJs {
    private static final String TAG = MtopRequestByJs.class.getSimpleName();

    /**
     * httpsuccess and httpfail are JavaScript function names placed unescaped before the argument
     * list, so each must be a callable expression on the page.
     */
    public void request(final WebView webView, final String requestString, final String httpsuccess, final String httpfail) {
        CNMtopRequest request = parseRequest(requestString);

        // A null request means the string was empty, was not JSON, or lacked api. In that case the
        // page gets a failure object through httpfail and no network call is made.
        if (null == request) {
            JSONObject responseObj = new JSONObject();
            responseObj.put("result", "MSG_FAILED");
            responseObj.put("success", false);
            responseObj.put("errorCode", "-1");
            responseObj.put("errorMsg", "请求参数错误");
            callBack(webView, httpsuccess, httpfail, responseObj.toJSONString(), false);
            return;
        }

        CNMtopNetwork.getInstance().startRequest(request, new ICNMtopResultListener() {
            @Override
            public void onSuccess(MtopResponse response) {

                JSONObject responseObj = new JSONObject();
                if (null != response) {
                    // A response that reaches onSuccess can still report an API failure. It is
                    // still sent through httpsuccess, with success false and the error code and
                    // message, so the page must check success and not only which function ran.
                    boolean success = response.isApiSuccess();
                    responseObj.put("result", success ? "MSG_SUCCESS" : "MSG_FAILED");
                    responseObj.put("success", success);
                    if (!success) {
                        responseObj.put("errorCode", response.getRetCode());
                        responseObj.put("errorMsg", response.getRetMsg());
                    }
                    if (null != response.getDataJsonObject()) {
                        // The data object is reparsed with fastjson so it is embedded as nested
                        // JSON rather than as a quoted string.
                        responseObj.put("data", JSON.parse(response.getDataJsonObject().toString()));
                    }
                } else {
                    responseObj.put("result", "MSG_FAILED");
                    responseObj.put("success", false);
                    responseObj.put("errorCode", "-1");
                    responseObj.put("errorMsg", "请求返回数据为空");
                }

                callBack(webView, httpsuccess, httpfail, responseObj.toJSONString(), true);
            }

            @Override
            public void onFail(MtopResponse response) {

                JSONObject responseObj = new JSONObject();
                if (null != response) {
                    responseObj.put("result", "MSG_FAILED");
                    responseObj.put("success", false);
                    responseObj.put("errorCode", response.getRetCode());
                    responseObj.put("errorMsg", response.getRetMsg());
                    if (null != response.getDataJsonObject()) {
                        responseObj.put("data", JSON.parse(response.getDataJsonObject().toString()));
                    }
                } else {
                    responseObj.put("result", "MSG_FAILED");
                    responseObj.put("success", false);
                    responseObj.put("errorCode", "-1");
                    responseObj.put("errorMsg", "接口请求失败");
                }

                // onFail always answers through httpfail, even when the response carries data.
                callBack(webView, httpsuccess, httpfail, responseObj.toJSONString(), false);
            }
        });
    }

    private void callBack(final WebView webView, final String httpsuccess, final String httpfail, final String response, final boolean status) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                // post queues this on the WebView's UI thread, where WebView methods must be
                // called. Percent signs are escaped because a javascript: URL is percent-decoded
                // before it runs: a value such as 100%41 in the JSON would otherwise reach the
                // script as 100A.
                webView.loadUrl("javascript:" + (status ? httpsuccess : httpfail) + "(" + response.replace("%", "%25") + ")");
            }
        });
    }

    private CNMtopRequest parseRequest(String requestString) {

        if (!TextUtils.isEmpty(requestString)) {
            org.json.JSONObject requestObj;

            try {
                requestObj = new org.json.JSONObject(requestString);
                // getString throws when api is missing, and the catch turns that into a null
                // return. The other keys are optional: v defaults to "*", post and ecode default
                // to 1, so POST and ecode stay on unless 0 is sent, and isSec defaults to 0.
                String api = requestObj.getString("api");
                String v = requestObj.optString("v", "*");
                boolean post = requestObj.optInt("post", 1) != 0;
                boolean ecode = requestObj.optInt("ecode", 1) != 0;
                int isSec = requestObj.optInt("isSec", 0);

                Map<String, String> dataParams = paramsToMap(requestObj.optJSONObject("param"));
                Map<String, String> headers = headersToMap(requestObj.optJSONObject("extHeaders"));

                CNMtopRequest request = new CNMtopRequest();
                request.setApiName(api); // 接口名称
                request.setVersion(v); // 版本号
                request.setNeedEcode(ecode);
                request.setMethod(post ? MethodEnum.POST : MethodEnum.GET); // 请求方式
                // Only an isSec of exactly 1 turns this on; 0, 2 or any other number leaves it
                // off.
                request.setUseWua(isSec == 1);//是否走sec协议的标志
                request.dataParams = dataParams; // 设置参数
                request.setHeaders(headers);

                return request;
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
        return null;
    }

    private Map<String, String> paramsToMap(org.json.JSONObject requestObj) {
        Map<String, String> dataParams = new HashMap<>();

        try {
            if (null != requestObj) {
                Iterator<String> paramIterator = requestObj.keys();
                String key, value;
                while (paramIterator.hasNext()) {
                    key = paramIterator.next();
                    // Every JSON value is stringified, so a nested object or array is passed as
                    // its JSON text and a number such as 3 as "3". Entries with an empty key or
                    // empty text are dropped.
                    value = requestObj.get(key).toString();
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        dataParams.put(key, value);
                    }
                }
            }
        } catch (JSONException e) {
            // A JSONException stops the loop but keeps the entries added before it, so the request
            // goes out with a partial map.
            e.printStackTrace();
        }

        return dataParams;
    }

    private Map<String, String> headersToMap(org.json.JSONObject requestObj) {
        Map<String, String> headerParams = new HashMap<>();

        try {
            if (null != requestObj) {
                Iterator<String> paramIterator = requestObj.keys();
                String key, value;
                while (paramIterator.hasNext()) {
                    key = paramIterator.next();
                    // Header values are read with getString rather than through toString. As in
                    // paramsToMap, empty keys or values are skipped, and a failure returns
                    // whatever was collected.
                    value = requestObj.getString(key);
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        headerParams.put(key, value);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return headerParams;
    }


}
