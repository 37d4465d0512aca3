/*
 * Opens another app through a VIEW intent that carries a JSAPI call, then hands that app's later
 * reply to the bridge callback that was waiting for it. jumpToAlipay derives a token from the app
 * id and start token and stores the callback under it. It also puts the token into a callback URL
 * made by the SchemeUrlBuilder. jumpBack parses the returning query, takes the callback out by
 * token and sends it the parsed JSON result. setSchemeUrlBuilder must be called first, or every
 * jump answers UNKNOWN_ERROR.
 */
package com.alipay.mobile.nebulax.inside.extension;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JumpToAlipayManager {
    private static final String TAG = "JumpToAlipayManager";
    private SchemeUrlBuilder mSchemeUrlBuilder;
    /**
     * Pending callbacks keyed by token. An entry leaves only when jumpBack sees its token, so a
     * jump that never returns stays here. A second jump with the same app id and start token
     * replaces the earlier callback.
     */
    private Map<String, BridgeCallback> mJumpList = new ConcurrentHashMap();

    public interface SchemeUrlBuilder {
        String buildCallbackUrl(String appId, String query);

        String buildTargetUrl(String jsapiName, String query);
    }

    /**
     * The holder idiom creates the instance on the first getInstance call, and class
     * initialisation makes that creation happen once.
     */
    private static class SingletonHolder {
        private static JumpToAlipayManager sInstance = new JumpToAlipayManager();
    }

    public static JumpToAlipayManager getInstance() {
        return SingletonHolder.sInstance;
    }

    private JumpToAlipayManager() {
    }

    public void setSchemeUrlBuilder(SchemeUrlBuilder builder) {
        this.mSchemeUrlBuilder = builder;
    }

    /**
     * Returns the input unchanged if encoding throws. For a null input the caught exception yields
     * null, which later string concatenation turns into "null".
     */
    private static String encode(String src) {
        try {
            return URLEncoder.encode(src, "UTF-8");
        } catch (Throwable e) {
            e.printStackTrace();
            return src;
        }
    }

    private static String decode(String src) {
        try {
            return URLDecoder.decode(src, "UTF-8");
        } catch (Throwable e) {
            e.printStackTrace();
            return src;
        }
    }

    /**
     * Splits at the first '=', so values may themselves contain '='. A later duplicate name
     * overwrites an earlier one. Example: "a=1&token=x%3D&flag" gives {a=1, token=x=}.
     */
    private static Map<String, String> splitQuery(String query) {
        Map<String, String> result = new LinkedHashMap<>();
        String[] split = query.split("&");
        for (String param : split) {
            int index = param.indexOf("=");
            // parameters without a value cannot be split into name and value
            if (index < 0) {
                continue;
            }
            String name = decode(param.substring(0, index));
            String value = decode(param.substring(index + 1));
            result.put(name, value);
        }
        return result;
    }

    /**
     * getPackageInfo throws when the package is absent; the catch turns that into false.
     */
    private static boolean isAlipayInstalled(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    public void jumpToAlipay(App app, String jsapiName, String jsapiParam, String targetUrl, BridgeCallback bridgeCallback) {
        if (app == null || app.getAppContext() == null || app.getAppContext().getContext() == null || this.mSchemeUrlBuilder == null) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        final Context context = app.getAppContext().getContext();
        if (!isAlipayInstalled(context)) {
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(101, "Alipay not install!"));
            return;
        }
        // The same app and start token always give the same MD5 token, which is what lets jumpBack
        // find the stored callback again.
        String tokenSource = app.getAppId() + app.getStartToken();
        String token = FileUtils.getMD5(tokenSource);
        this.mJumpList.put(token, bridgeCallback);
        String query = "jsapiName=" + encode(jsapiName) + "&jsapiParam=" + encode(jsapiParam);
        // The callback URL carries jsapiName and the token, and is encoded as a whole so it
        // travels as a single "callback" value inside the query.
        String queryWithCallback = query + "&callback=" + encode(this.mSchemeUrlBuilder.buildCallbackUrl(app.getAppId(), "jsapiName=" + encode(jsapiName) + "&token=" + token));
        if (TextUtils.isEmpty(targetUrl)) {
            targetUrl = this.mSchemeUrlBuilder.buildTargetUrl(jsapiName, "query=" + encode(queryWithCallback));
        } else {
            // A caller-supplied targetUrl must already contain a query string, because the query
            // is appended with '&' rather than '?'.
            targetUrl = targetUrl + "&query=" + encode(queryWithCallback);
        }
        final String finalTargetUrl = targetUrl;
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(finalTargetUrl));
                context.startActivity(intent);
                RVLogger.d(JumpToAlipayManager.TAG, "jump to: " + finalTargetUrl);
            }
        });
    }

    public void jumpBack(String query) {
        if (TextUtils.isEmpty(query)) {
            RVLogger.d(TAG, "jumpBack query is null");
            return;
        }
        Map<String, String> params = splitQuery(query);
        String token = params.get("token");
        if (TextUtils.isEmpty(token)) {
            RVLogger.d(TAG, "jumpBack token is null");
            return;
        }
        // Removing rather than reading means each callback is answered at most once; a repeated or
        // unknown token is only logged.
        BridgeCallback bridgeCallback = this.mJumpList.remove(token);
        if (bridgeCallback == null) {
            RVLogger.d(TAG, "jumpBack bridgeCallback is null");
            return;
        }
        String result = params.get("result");
        // The callback has already been removed here, so a missing or unparsable result still gets
        // an UNKNOWN_ERROR answer instead of leaving the caller waiting.
        if (TextUtils.isEmpty(result)) {
            RVLogger.d(TAG, "jumpBack result is null");
            bridgeCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        JSONObject json = null;
        try {
            json = JSON.parseObject(result);
        } catch (Exception e) {
            RVLogger.d(TAG, "jumpBack result parse error: " + e);
        }
        if (json == null) {
            RVLogger.d(TAG, "jumpBack result is not a json: " + result);
            bridgeCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        RVLogger.d(TAG, "jumpBack result: " + json);
        bridgeCallback.sendJSONResponse(json);
    }
}
