package com.weldaro.phone.android.mobilesdk.common_weex.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weldaro.phone.android.mobilesdk.common_weex.R;
import com.weldaro.phone.android.mobilesdk.common_weex.constants.WeexConstants;
import com.weldaro.phone.android.mobilesdk.common_weex.utils.WebviewHelper;
import com.weldaro.phone.android.mobilesdk.common_weex.view.WeexNavBar;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;

/**
 * Base of the H5 pages opened from Weex: the native nav bar above a WebView that loads the
 * "h5" extra (WeexConstants.EXTRA_H5), the web page of a Weex page that falls back to it
 * (FlashWeexManager). The nav bar's back button goes back in the page history, then closes.
 */
public class WeexWebviewActivity extends BaseActivity {

    protected WeexNavBar weexNavBar;
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_navbar);
        weexNavBar = (WeexNavBar) findViewById(R.id.nav_bar);
        webView = new WebView(this);
        ((ViewGroup) findViewById(R.id.container)).addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebviewHelper.initWebView(this, webView, null);
        webView.setWebViewClient(new WebViewClient());
        weexNavBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        String url = getIntent().getStringExtra(WeexConstants.EXTRA_H5);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    protected void onBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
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
