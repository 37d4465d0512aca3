/*
 * Hosts a Weex page and, when Weex rendering fails, switches to a WebView that shows the H5
 * address in mH5 instead. onRenderException builds a new WebView, hides the first child and shows
 * the WebView. onRenderSuccess reverses that. Pages in the WebView send JSON strings to
 * JavaScriptObject.weexCallHandler, which routes them to WeexH5NotifyModule. Messages registered
 * there come back as javascript: calls posted to the main thread. Appear, disappear and resume
 * events reach the page as Hybrid.viewappear or Hybrid.viewdisappear, but only while the WebView
 * is visible.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.base.utils.CNLog;
import com.weldaro.phone.android.mobilesdk.common_util.NetworkUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.phone.android.mobilesdk.common_weex.model.WeexCallHandler;
import com.weldaro.phone.android.mobilesdk.common_weex.notify.WeexH5NotifyModule;
import com.weldaro.phone.android.mobilesdk.common_weex.utils.WebviewHelper;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

/**
 * 该类的实现是在WeexLayout基础上，添加webview兼容容灾降级处理
 */
public abstract class WebViewWeexLayout extends AbsWeexLayout {


    /**
     * Null until the first render failure. Each call to onRenderException creates and adds a fresh
     * WebView and replaces this reference.
     */
    protected WebView webView;

    /**
     * Bound to the main looper so JavaScript-bridge callbacks, which Android runs off the UI
     * thread, can post their javascript: calls back to the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());



    @Override
    protected void onRenderException(String errCode, String msg) {
        // Steps run in this order: postRenderPage, super, render type 2, build the WebView, hide
        // the Weex child, show the WebView. If mH5 is empty it returns early, leaving an empty
        // WebView visible and skipping preRenderPage.
        postRenderPage();
        super.onRenderException(errCode, msg);
        mRenderType = 2;
        addWebView();
        // addView appends the WebView after the existing children, so index 0 is still the
        // original Weex content.
        getChildAt(0).setVisibility(GONE);
        webView.setVisibility(VISIBLE);
        downgrade(errCode, msg);
        if(TextUtils.isEmpty(mH5)){
            return;
        }
        loadUrl(mH5);
        preRenderPage();

    }



    /**
     * Starts hidden so only the caller decides when it shows. The size is set after addView
     * because getLayoutParams is null until the view has a parent.
     */
    private void addWebView() {
        CNLog.d("addWebView");
        webView = new WebView(getContext());
        initWebview();
        webView.setVisibility(GONE);
        addView(webView);
        webView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        webView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
    }



    public void initWebview() {
        String city = DwdApplication.getInstance().getCityId();
        // Builds the user-agent suffix from app version, network type, rider id, token and city
        // id; the RiderName slot is always filled with an empty string.
        String userAgent = String.format(" SELRARO RiderAPP/%s NetType/%s RiderId/%s Token/%s CityId/%s RiderName/%s",
                new Object[]{PhoneUtils.getAppVersion(getContext()), NetworkUtils.getCurrentNetworkType(getContext()),
                        DwdApplication.getInstance().getRiderId(), DwdApplication.getInstance().getToken(), city, ""});
        CNLog.d("UserAgent" + userAgent);
        WebviewHelper.initWebView(getContext(), webView, userAgent);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Finish callbacks that arrive before progress reaches 100 are ignored, so
                // postRenderPage only runs once the page reports a full load.
                if (view.getProgress() >= 100) {
                    postRenderPage();
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

        });
        // Runs after settings and the client are in place, so subclasses see a fully configured
        // WebView.
        addJavaScript();
    }

    protected abstract void addJavaScript();

    public class JavaScriptObject {
        Context mContxt;
        public JavaScriptObject(Context context){
            this.mContxt = context;
        }

        /**
         * Calls are synchronized so they are handled one at a time. Empty data, a null parse
         * result and unknown names are all ignored. For example,
         * {"name":"registerMessage","params":{"name":"x"},"onSuccess":"cb"} calls
         * registerMessage("x","cb").
         */
        @JavascriptInterface
        public synchronized void weexCallHandler(String data){
            CNLog.d("js-msg  " + data);
            if(TextUtils.isEmpty(data)){
                return;
            }
            WeexCallHandler weexCallHandler = JSON.parseObject(data,WeexCallHandler.class);
            if(weexCallHandler == null){
                return;
            }
            switch (weexCallHandler.name){
                case "postMessage":
                    WeexH5NotifyModule.getInstance().postMessage(weexCallHandler.params.name,weexCallHandler.params.data);
                    break;
                case "registerMessage":
                    registerMessage(weexCallHandler.params.name,weexCallHandler.onSuccess);
                    break;
                case "unregisterMessage":
                    unregisterMessage(weexCallHandler.params.name);
                    break;
            }

        }
    }


    /**
     * 降级处理
     */
    private void downgrade(String errCode, String msg) {

    }



    /**
     * webView onResume方法
     * @param activity
     */
    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // The page is only notified while the WebView is showing. Any exception from loadUrl is
        // printed rather than passed to the caller.
        if (webView != null && webView.getVisibility() == VISIBLE) {
            CNLog.d("onResume---+++");
            try {
                webView.loadUrl("javascript:Hybrid.viewappear()");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same page notification as onResume, but the running Weex instance is also told first.
     */
    public void onViewAppear() {
        if(mInstance != null){
            mInstance.onViewAppear();
        }
        if (webView != null && webView.getVisibility() == VISIBLE) {
            CNLog.d("onResume---+++");
            try {
                webView.loadUrl("javascript:Hybrid.viewappear()");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirror of onViewAppear: tells the Weex instance, then the visible page, that the view went
     * away.
     */
    public void onViewDisappear() {
        if(mInstance != null){
            mInstance.onViewDisappear();
        }
        if (webView != null && webView.getVisibility() == VISIBLE) {
            CNLog.d("onResume---+++");
            try {
                webView.loadUrl("javascript:Hybrid.viewdisappear()");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public WebViewWeexLayout(Context context) {
        super(context);
    }

    public WebViewWeexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewWeexLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs webView to exist already, which happens only after onRenderException.
     */
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void unregisterMessage(final String data){
        WeexH5NotifyModule.getInstance().unregisterMessage(data, 0);
    }

    public void registerMessage(final String data,final String callback){
        // Only invokeAndKeepAlive forwards results, so a callback can fire many times; a one-shot
        // invoke is dropped. Each result's toString is passed to the JS function named by
        // callback.
        WeexH5NotifyModule.getInstance().registerMessage(data, 0, new JSCallback() {
            @Override
            public void invokeAndKeepAlive(Object o) {
                String result = o.toString();
                loadJsMethod(callback,result);
            }

            @Override
            public void invoke(Object o) {

            }
        });
    }

    /**
     * Null data becomes an empty string. Backslashes are escaped first so the backslashes added by
     * later replaces are not doubled again. For example, it's becomes it\'s and is sent as
     * cb('it\'s').
     */
    private void loadJsMethod(String method,String data){
        if(data == null){
            data = "";
        }
        // escape so the data stays inside the single-quoted JS string literal
        data = data.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
        loadUrl(method,data);
    }

    void loadUrl(final String method,final String data){
        // Posted to the main thread. webView is checked when the runnable runs, not when it is
        // posted. The method name goes into the URL as given.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(webView == null){
                    return;
                }
                String url = "javascript:"+method+"('"+data+"')";
                webView.loadUrl(url);
            }
        });
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        super.onRenderSuccess(instance, width, height);
        // The Weex child becomes visible again, and any WebView left over from an earlier failure
        // is hidden.
        getChildAt(0).setVisibility(VISIBLE);
        if(webView != null) {
            webView.setVisibility(GONE);
        }
    }
}
