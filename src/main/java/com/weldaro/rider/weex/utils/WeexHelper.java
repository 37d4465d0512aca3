/*
 * Connects page script to native code: it attaches and detaches the JS bridge objects on a
 * WebView, reads typed values out of the loose parameter maps those objects receive, builds the
 * JSON reply for a page, and polls until the Weex SDK reports it is initialized. get, convert and
 * zero share one fallback: numeric classes yield a boxed zero and Boolean yields false when a
 * value is missing or cannot be read.
 */
package com.weldaro.rider.weex.utils;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.base.utils.CNLog;
import com.selraro.lib.dui.widget.DuiManager;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.rider.weex.web.module.DwdJSCNAccountModule;
import com.weldaro.rider.weex.web.module.JSAudioPlayerModule;
import com.weldaro.rider.weex.web.module.JSDWorkModule;
import com.weldaro.rider.weex.web.module.JSLogAgentModule;
import com.weldaro.rider.weex.web.module.JSMainTabModule;
import com.weldaro.rider.weex.web.module.JSModalModule;
import com.weldaro.rider.weex.web.module.JSOrderModule;
import com.weldaro.rider.weex.web.module.JSOrderSettingModule;
import com.weldaro.rider.weex.web.module.JSPluginModule;
import com.weldaro.rider.weex.web.module.JSQrCodeModule;
import com.weldaro.rider.weex.web.module.JSRouterModule;
import com.weldaro.rider.weex.web.module.JSSPInfoModule;
import com.weldaro.rider.weex.web.module.map.JSMapSearchModule;
import com.taobao.weex.WXSDKEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * Weex页面帮助类.
 */
public class WeexHelper {

    /**
     * webview注入js脚本.
     */
    public static void injectWebviewJavascript(Context mContext, WebView webView) {
        if (webView == null) {
            return;
        }
        // The second argument is the global name page script calls, e.g. DModal.showToast(json);
        // each name needs a matching removal in removeWebviewJavascript.
        webView.addJavascriptInterface(new JSOrderModule(mContext, webView), "DOrder");
        webView.addJavascriptInterface(new JSOrderSettingModule(mContext, webView), "DOrderSetting");
        webView.addJavascriptInterface(new JSQrCodeModule(mContext, webView), "DQrCode");
        webView.addJavascriptInterface(new JSRouterModule(mContext, webView), "DRouter");
        webView.addJavascriptInterface(new JSMainTabModule(mContext, webView), "DMainTab");
        webView.addJavascriptInterface(new JSDWorkModule(mContext, webView), "DWork");
        webView.addJavascriptInterface(new JSPluginModule(mContext, webView), "DPlugin");
        webView.addJavascriptInterface(new JSSPInfoModule(mContext, webView), "DSPInfo");
        webView.addJavascriptInterface(new JSMapSearchModule(mContext, webView), "DMapSearchModule");
        webView.addJavascriptInterface(new JSLogAgentModule(mContext, webView), "DLogAgent");
        webView.addJavascriptInterface(new JSAudioPlayerModule(mContext), "DAudioPlayer");
        webView.addJavascriptInterface(new JSModalModule(mContext), "DModal");
        webView.addJavascriptInterface(new DwdJSCNAccountModule(mContext, webView), "CNAccount");

        // 注册dui js
        if (mContext instanceof FragmentActivity) {
            DuiManager.registerJs((FragmentActivity) mContext, webView);
        }

    }

    public static void removeWebviewJavascript(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.removeJavascriptInterface("selraro");
        webView.removeJavascriptInterface("DOrder");
        webView.removeJavascriptInterface("DOrderSetting");
        webView.removeJavascriptInterface("DQrCode");
        webView.removeJavascriptInterface("DRouter");
        webView.removeJavascriptInterface("DMainTab");
        webView.removeJavascriptInterface("DWork");
        webView.removeJavascriptInterface("DPlugin");
        webView.removeJavascriptInterface("DSPInfo");
        webView.removeJavascriptInterface("DMapSearchModule");
        webView.removeJavascriptInterface("DLogAgent");
        webView.removeJavascriptInterface("DAudioPlayer");
        webView.removeJavascriptInterface("DModal");
        webView.removeJavascriptInterface("CNAccount");

        DuiManager.removeJs(webView);
    }


    /**
     * 从map数据中获取key的数据，支持数字类型的转换.
     * @param map
     * @param key
     * @param tClass
     * @param <T>    String,Integer,Long,Float,Double,Boolean
     * @return
     */
    public static <T> T get(HashMap<String, Object> map, String key, Class<T> tClass) {
        T t = null;
        try {
            // A present key returns the stored object unchanged, null included; the cast is
            // unchecked, so an Integer asked for as Long.class comes back as that Integer and
            // fails only where the caller uses it as a Long.
            if (map != null && map.containsKey(key)) {
                t = (T) map.get(key);
            } else {
                // Null map or missing key: Integer, Long, Float and Double give a boxed zero,
                // Boolean gives false, and any other class, String included, gives null.
                if (tClass == Integer.class || tClass == Long.class || tClass == Float.class || tClass == Double.class) {
                    t = zero(tClass);
                } else if (tClass == Boolean.class) {
                    t = tClass.cast(false);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (tClass == Integer.class || tClass == Long.class || tClass == Float.class || tClass == Double.class) {
                t = zero(tClass);
            } else if (tClass == Boolean.class) {
                t = tClass.cast(false);
            }
        }
        return t;
    }

    /**
     * 转换数据.
     */
    public static <T> T convert(Object obj, Class<T> tClass) {
        // Null input gives null for every class, without the zero/false fallback that get applies.
        if (obj == null) {
            return null;
        }
        T result = null;
        try {
            // A fastjson JSONObject is re-serialized and parsed into tClass; any other object
            // passes through by unchecked cast.
            if(obj instanceof JSONObject){
                obj  = JsonUtils.parseObject(((JSONObject) obj).toJSONString(),tClass);
            }
            result = (T)obj;
        } catch (Exception e) {
            if (tClass == Integer.class || tClass == int.class
                    || tClass == Long.class || tClass == long.class
                    || tClass == Float.class || tClass == float.class
                    || tClass == Double.class || tClass == double.class) {
                result = zero(tClass);
            } else if (tClass == Boolean.class) {
                result = tClass.cast(false);
            }
        }
        return result;
    }

    /**
     * Any class not matched, including Integer, int or Short, falls through to Integer 0; e.g.
     * zero(float.class) gives 0f and zero(Short.class) gives Integer 0.
     */
    @SuppressWarnings("unchecked")
    private static <T> T zero(Class<T> tClass) {
        if (tClass == Long.class || tClass == long.class) {
            return (T) Long.valueOf(0L);
        } else if (tClass == Float.class || tClass == float.class) {
            return (T) Float.valueOf(0f);
        } else if (tClass == Double.class || tClass == double.class) {
            return (T) Double.valueOf(0d);
        }
        return (T) Integer.valueOf(0);
    }

    /**
     * 创建weex页面结果反馈.
     */
    public static String createWeexFeedback(String channel, boolean isSuccess, HashMap<String, Object> params) {
        // data is attached before it is filled; the root holds that same object, so the later puts
        // still appear in the output.
        JSONObject root = new JSONObject();
        root.put("result", isSuccess ? "success" : "fail");
        root.put("channel", channel);
        JSONObject data = new JSONObject();
        root.put("data", data);
        if (params == null) {
            return root.toJSONString();
        }
        if (params.entrySet() == null) {
            return root.toJSONString();
        }
        // Null or empty keys are dropped: channel "scan", true and {"code": 1, "": 2} give result
        // success, channel scan and data {code: 1}.
        for (Map.Entry<String, Object> item : params.entrySet()) {
            if (TextUtils.isEmpty(item.getKey())) {
                continue;
            }
            data.put(item.getKey(), item.getValue());
        }
        return root.toJSONString();
    }


    /**
     * 轮询等待weex初始化完成后回调.
     *
     * @param period   轮询周期
     * @param count    轮询次数
     * @param listener 监听
     */
    public static void postInitialize(final int period, final int count, final WeexInitializeListener listener) {
        if (listener == null) {
            return;
        }
        // Non-positive period or count, or an SDK that is already initialized, reports success at
        // once without polling.
        if (period <= 0 || count <= 0 || WXSDKEngine.isInitialized()) {
            listener.onSuccess();
            return;
        }
        // The no-argument Handler binds to the calling thread's Looper, so the caller needs one,
        // and both listener methods run on that thread.
        final Handler handler = new Handler();
        final int[] currentCount = {0};
        // The first check runs as soon as the Looper reaches it, later ones period ms apart. With
        // period 100 and count 3: attempt 0 reposts, attempt 1 at 100 ms reposts, attempt 2 at 200
        // ms equals count - 1 and calls onFail, so at most count checks run and one listener
        // method fires.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (currentCount[0] >= count) {
                    listener.onFail();
                    handler.removeCallbacksAndMessages(null);
                    return;
                }
                CNLog.d("weex_helper->" + currentCount[0] + "  weex.initialized->" + WXSDKEngine.isInitialized());
                if (WXSDKEngine.isInitialized()) {
                    listener.onSuccess();
                    handler.removeCallbacksAndMessages(null);
                } else if (currentCount[0] == count - 1) {
                    listener.onFail();
                    handler.removeCallbacksAndMessages(null);
                } else {
                    handler.postDelayed(this, period);
                }
                // Incremented after the checks, so the count - 1 test above matches the attempt
                // now running.
                currentCount[0] += 1;
            }
        });
    }

    /**
     * Each postInitialize call with a non-null listener ends in exactly one of these two methods.
     */
    public interface WeexInitializeListener {
        void onSuccess();

        void onFail();
    }

}
