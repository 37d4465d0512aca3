/*
 * Hosts a task-center web page in a WebView and keeps the title bar in step with whether the page
 * shows the list or a task detail. onCreate reads the URL and marks the first load. Once views are
 * bound, setupWebView sets up the title bar and WebView settings, extends the user agent with
 * rider fields, adds a JavaScript bridge named selraro, and installs progress and navigation
 * handlers before loading the URL. The page calls NativeGoToTaskDetail to set a detail title, and
 * back navigation reads that title to choose between going back in WebView history and closing the
 * screen.
 */
package com.weldaro.rider.activity.personal;

import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.common_util.NetworkUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.app.DwdRiderApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TaskCenterActivity extends BaseActivity {

    WebView webView;
    ProgressBar progressBar;
    TitleBar titleBar;
    /**
     * Initial title text. The subclass fills it from a string resource before setupWebView reads
     * it.
     */
    String title;

    private String url;
    /**
     * Stays true until the first load reaches 100, so applyListTitleIfNeeded runs only once per
     * instance.
     */
    private boolean firstLoad;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("WEBVIEW_URL");
        firstLoad = true;
    }

    void setupWebView() {
        titleBar.setTitleText(title);
        TextView textView = titleBar.getTitleTextView();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        // Reserves 50dp on each side of the title text, converted to pixels for the current
        // display density.
        params.leftMargin = DisplayUtil.dip2px(this, 50f);
        params.rightMargin = DisplayUtil.dip2px(this, 50f);
        textView.setLayoutParams(params);
        titleBar.setLeftGenericButtonVisiable(true);
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                handleBack();
            }
        });
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        String userAgent = webView.getSettings().getUserAgentString();
        String riderName = null;
        try {
            riderName = URLEncoder.encode(DwdRiderApplication.getInstance().getRiderName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Appends space-separated Name/value pairs to the stock agent string. If encoding throws,
        // riderName stays null and %s prints it as the text null.
        userAgent = String.format(userAgent + " SELRARO RiderAPP/%s NetType/%s RiderId/%s Token/%s CityId/%s RiderName/%s",
                PhoneUtils.getVersionName((Context) this), NetworkUtils.getNetworkTypeName(this), DwdRiderApplication.getInstance().getRiderId(),
                DwdRiderApplication.getInstance().getToken(), DwdRiderApplication.getInstance().getCityId(), riderName);
        webView.getSettings().setUserAgentString(userAgent);
        // Page script reaches JavaScriptObject under the name selraro. Only its
        // @JavascriptInterface methods are callable from the page.
        webView.addJavascriptInterface(new JavaScriptObject(this), "selraro");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides, and on the first completion only the list title may be
                // applied. Below 100 the bar is shown again if it was hidden, and set to the
                // current percentage.
                if (newProgress == 100) {
                    if (firstLoad) {
                        firstLoad = false;
                        applyListTitleIfNeeded();
                    }
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler means a page with a certificate error is not loaded.
                handler.cancel();
            }

            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the app handled the URL. Since nothing else
                // happens, link navigations inside the page are not loaded.
                return true;
            }

            @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });
        webView.loadUrl(url);
    }

    @Override public void onBackPressed() {
        handleBack();
    }

    /**
     * Goes back in history only when there is history and the title equals the detail text that
     * setPageTitle falls back to. Otherwise it finishes. For example, on the list page the title
     * is the list text, so back closes the screen even if history exists.
     */
    private void handleBack() {
        String title = titleBar.getTitleTextView().getText().toString();
        if (null != webView && webView.canGoBack() && TextUtils.equals("任务详情", title)) {
            webView.goBack();
            setListTitle();
        } else {
            finish();
        }
    }

    void setListTitle() {
        titleBar.setTitleText("任务中心");
    }

    void applyListTitleIfNeeded() {
        // Checks the starting url, not the page currently shown. A missing WEBVIEW_URL extra
        // leaves url null, and this call then throws.
        if (url.contains("list")) {
            titleBar.setTitleText("任务中心");
        }
    }

    /**
     * A null or empty title falls back to the detail text, which is the value handleBack compares
     * against.
     */
    void setPageTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitleText(title);
        } else {
            titleBar.setTitleText("任务详情");
        }
    }

    public class JavaScriptObject {
        Context context;

        public JavaScriptObject(Context context) {
            this.context = context;
        }

        /**
         * Page script calls this on a WebView background thread rather than the main thread. The
         * subclass override of setPageTitle moves the title change onto the main thread.
         */
        @JavascriptInterface public void NativeGoToTaskDetail(String info) {
            setPageTitle(info);
        }
    }
}
