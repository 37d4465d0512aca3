package com.weldaro.phone.android.mobilesdk.common_weex.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.weldaro.phone.android.mobilesdk.common_weex.utils.WebviewHelper;
import com.weldaro.phone.android.mobilesdk.common_weex.view.WeexNavBar;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;

/**
 * Base of the H5 pages opened from Weex: the native nav bar above a WebView that loads the
 * "WEBVIEW_URL" extra. The nav bar's back button goes back in the page history, then closes.
 */
public class WeexWebviewActivity extends BaseActivity {

    protected WeexNavBar weexNavBar;
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        weexNavBar = new WeexNavBar(this);
        root.addView(weexNavBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webView = new WebView(this);
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        WebviewHelper.initWebView(this, webView, null);
        webView.setWebViewClient(new WebViewClient());
        weexNavBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        String url = getIntent().getStringExtra("WEBVIEW_URL");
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
