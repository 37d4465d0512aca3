/*
 * Answers page-script queries under the name DWork; only statusHeight does work, replying with the
 * value from PhoneUtils.getStatusHeight, while the two guide-mask calls ignore their argument.
 */
package com.weldaro.rider.weex.web.module;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;

import java.util.HashMap;

public class JSDWorkModule extends JSModule {
    private Context context;
    private WebView webView;

    public JSDWorkModule(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    /**
     * 状态栏高度.
     *
     * @JsonConfig {
     * module:'DWork',
     * name:'statusHeight',
     * params:{
     * 'onError':'',
     * 'onSuccess':''
     * }
     * }
     */
    @JavascriptInterface
    public void statusHeight(String param) {
        FuncInfo func = parseFunc(param);
        // Acts only when the JSON parses to a FuncInfo with params and a context exists; there is
        // no fail path, so otherwise the page hears nothing.
        if (func != null && func.params != null && context != null) {
            int res = PhoneUtils.getStatusHeight(context);
            HashMap<String, Object> data = new HashMap<>();
            // The height is sent as an int under the key statusHeight through the success
            // callback.
            data.put("statusHeight", res);
            onSuccess(context, webView, data, func.onSuccess);
        }
    }


    /**
     * 隐藏引导蒙层，空实现.
     *
     * @JsonConfig {
     * module:'DWork',
     * name:'hideGuideMask',
     * params:{
     * 'index':1
     * }
     * }
     */
    @JavascriptInterface
    public void hideGuideMask(String param) {

    }

    /**
     * 显示引导蒙层，空实现.
     *
     * @JsonConfig {
     * module:'DWork',
     * name:'showGuideMask',
     * params:{
     * 'index':1
     * }
     * }
     */
    @JavascriptInterface
    public void showGuideMask(String param) {

    }


}
