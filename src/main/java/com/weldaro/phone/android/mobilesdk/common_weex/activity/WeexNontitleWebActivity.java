package com.weldaro.phone.android.mobilesdk.common_weex.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weldaro.phone.android.mobilesdk.common_weex.constants.WeexConstants;
import com.weldaro.phone.android.mobilesdk.common_weex.utils.WebviewHelper;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;

/**
 * Base of the full-screen H5 pages opened from Weex: a WebView alone, loading the "h5" extra
 * (WeexConstants.EXTRA_H5), the web page of a Weex page that falls back to it (FlashWeexManager).
 * Back goes back in the page history, then closes.
 */
public class WeexNontitleWebActivity extends BaseActivity {

    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        WebviewHelper.initWebView(this, webView, null);
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(WeexConstants.EXTRA_H5);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /** The page's close action: steps back in the web history, or leaves the screen. */
    protected void onBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
