/*
 * Forwards order-flow log events from page script, under the name DLogAgent, to WLogAgentManager;
 * it sends no reply to the page.
 */
package com.weldaro.rider.weex.web.module;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.weldaro.rider.weex.manager.WLogAgentManager;

public class JSLogAgentModule extends JSModule {
    private Context context;
    private WebView webView;


    public JSLogAgentModule(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }



    /**
     * 业务流程日志埋点.
     *
     * @JsonConfig {
     * module:'DLogAgent',
     * name:'logOrderFlow',
     * params:{
     * 'logData':{
     * 'orderid':'xxxx',
     * 'action':'xxxxx',
     * 'status':'xxxx',
     * 'extra':'xxxx'
     * },
     * 'onError':'',
     * 'onSuccess':''
     * }
     * }
     */
    @JavascriptInterface
    public void logOrderFlow(String param) {
        FuncInfo func = parseFunc(param);
        // Needs parsed params and a context; the whole params map is passed on, so the manager
        // receives the callback entries alongside logData.
        if (func != null && func.params != null && context != null) {
            WLogAgentManager.logOrderFlow(context, func.params);
        }
    }

    /**
     * 饿了么事件的日志埋点，空实现.
     *
     * @JsonConfig {
     * module:'DLogAgent',
     * name:'logElemeEvent',
     * params:{
     * 'platid':'xxxx',
     * 'orderid':'xxxxx',
     * 'event':'xxxx',
     * 'msg':'xxxx'
     * }
     * }
     */
    @JavascriptInterface
    public void logElemeEvent(String param) {

    }

}
