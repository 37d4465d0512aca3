/*
 * Drives a WebView screen. onIntentReady reads a URL and title from intent extras and loads the
 * page. initWebview turns on JavaScript and DOM storage, adds rider, network and app details to
 * the user agent, and registers the injected JsBridgeObject for page scripts under the name
 * "selraro". Progress and page-finish callbacks keep the view's progress bar and title in step
 * with loading, and link clicks are routed by URL scheme. Back presses, right-button clicks and
 * activity results go straight to the bridge object.
 */
package com.weldaro.rider.mvp.ui.alipay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weldaro.phone.android.mobilesdk.common_util.AppUtil;
import com.weldaro.phone.android.mobilesdk.common_util.NetworkUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.mvp.base.BasePresenter;
import com.weldaro.rider.mvp.di.anno.Qualifier.ActivityContext;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.inject.Inject;

public class AlipayWebviewPresenterImpl extends
        BasePresenter<AlipayWebviewContract.View> implements AlipayWebviewContract.Presenter{

    private static final String TAG = "alipay";
    @ActivityContext
    @Inject
    Context context;

    @Inject
    JsBridgeObject jsBridgeObject;

    @Inject
    public AlipayWebviewPresenterImpl() {

    }

    @Override
    public void initWebview() {
        // Remote debugging of page content is enabled only on debuggable builds and only from
        // KITKAT on, the first API level with this static method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (DwdRiderApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        WebSettings webSettings = getView().getWebView().getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        // The WebView's default user agent is kept as the prefix. The placeholders take, in order,
        // app version, network type, rider id, token, city id and the encoded rider name.
        String ua = webSettings.getUserAgentString();
        // Stays empty when no rider name is set or encoding throws, so the string ends with
        // "RiderName/" and no value.
        String riderName = "";

        if (!TextUtils.isEmpty(DwdRiderApplication.getInstance().getRiderName())) {
            try {
                // Encoding keeps spaces and non-ASCII characters out of the header. For example, a
                // space becomes '+'.
                riderName = URLEncoder.encode(DwdRiderApplication.getInstance().getRiderName(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String cityId = DwdRiderApplication.getInstance().getCityId();
        String riderAppUA = String.format(ua + " SELRARO RiderAPP/%s NetType/%s RiderId/%s Token/%s CityId/%s RiderName/%s",
                PhoneUtils.getAppVersion(context),
                NetworkUtils.getCurrentNetworkType(context),
                DwdRiderApplication.getInstance().getRiderId(),
                DwdRiderApplication.getInstance().getToken(),
                cityId,
                riderName);
        webSettings.setUserAgentString(riderAppUA);

        // The bridge gets the WebView and title bar before it is exposed to page scripts as the
        // global object "selraro".
        jsBridgeObject.bindWebView(getView().getWebView());
        jsBridgeObject.attachTitleBar(getView().getTitleBar());
        getView().getWebView().addJavascriptInterface(jsBridgeObject, "selraro");
        getView().getWebView().setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden and the page title is shown. Any lower value shows the
                // bar at that value with a loading placeholder title; for example, 40 shows the
                // bar at 40.
                if (newProgress == 100) {
                    getView().hideLoadingProgress();
                    getView().setTitle(getWebViewTitle());
                } else {
                    getView().showLoadingProgress(newProgress);
                    getView().setTitle("加载中..."+"");
                }
            }
        });

        //设置webviewClient
        getView().getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Sets the title from the finished page in addition to the 100-progress callback.
                getView().setTitle(view.getTitle());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    Log.d(TAG, "shouldOverrideUrlLoading: begin" + url);
                    if (url.contains("tbopen://")) {
                        boolean hasTaobao = AppUtil.checkPackage(context, "com.taobao.taobao");
                        if (hasTaobao) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            context.startActivity(intent);
                            Log.d(TAG, "shouldOverrideUrlLoading: finish");
                            return true;
                        }
                    } else if (url.startsWith("http")) {
                        view.loadUrl(url);
                        return true;
                    } else {
                        return true;
                    }
                } catch (Exception e) {

                }
                // Reached when the package is missing or an exception was thrown. The default
                // returns false, which lets the WebView load the URL itself.
                return super.shouldOverrideUrlLoading(view, url);
            }

        });

    }

    /**
     * Loads into the view's WebView without changing the title or input layout, unlike
     * onIntentReady.
     */
    public void loadUrl(String url) {
        getView().getWebView().loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        jsBridgeObject.onBackPressed();
    }

    @Override
    public void onRightButtonClick() {
        jsBridgeObject.onRightButtonClick();
    }

    private String getWebViewTitle() {
        return getView().getWebView().getTitle();
    }

    @Override
    public void onIntentReady(Intent intent) {
        // A null intent leaves the WebView empty and the title unchanged.
        if (intent == null){
            return;
        }
        String loadUrl = intent.getStringExtra("WEBVIEW_URL");
        String titleName = intent.getStringExtra("WEBVIEW_TITLENAME_URL");

        getView().setTitle(titleName);

        // The marker "local_file" shows the input layout and swaps in the bundled sample.html
        // asset. Any other URL hides the layout and is loaded as given.
        if (TextUtils.equals(loadUrl, "local_file")) {
            getView().getInputLayout().setVisibility(View.VISIBLE);
            loadUrl = "file:///android_asset/sample.html";
        } else {
            getView().getInputLayout().setVisibility(View.GONE);
        }
        getView().getWebView().loadUrl(loadUrl);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Base handling runs first, then the same request code, result code and data go to the
        // bridge object.
        super.onActivityResult(requestCode, resultCode, data);
        jsBridgeObject.onActivityResult(requestCode,resultCode,data);
    }
}
