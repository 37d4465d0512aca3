/*
 * Base activity that hosts a WebView page under a styled title bar, leaving subclasses to supply
 * the URL and the chrome and view clients. onCreate inflates the layout and finds the views; if no
 * WebView is obtained, the activity finishes and the rest of setup is skipped. Otherwise the
 * clients are created, WebView settings are applied, and the URL is loaded on the first onResume,
 * gated by firstLoadUrl. Back presses go first to the chrome client, then to WebView history, and
 * onDestroy detaches and destroys the WebView.
 */
package zalverio.library.web;

import zalverio.library.R;
import zalverio.library.style.AdmTitleStyle;
import zalverio.library.log.AdmErrorLog;
import zalverio.library.event.AdmSingleClickListener;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class BaseWebActivity extends FragmentActivity implements DownloadListener {

    protected FrameLayout flContent;
    /**
     * Set in initData and cleared on the first onResume, so the page loads once and not on every
     * return to the activity.
     */
    private boolean firstLoadUrl;
    protected FrameLayout flFullVideoView;
    protected WebView webView;
    protected TextView titleText;
    protected TextView closeTv;
    protected RelativeLayout rlTitle;
    protected ProgressBar pbProgress;
    protected RelativeLayout backLayout;
    protected AdmWebChromeClient webChromeClient;
    protected AdmWebViewClient webViewClient;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admad_detail);
        initView();
        // 没有WebView时页面已关闭，其余视图未初始化
        if (webView == null) {
            return;
        }
        initListener();
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The chrome client sees the result first, and super still runs so the fragments receive
        // it too.
        if (webChromeClient != null) {
            webChromeClient.handleActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The chrome client may consume back by returning true; otherwise WebView history is used,
        // and only when it is empty does the activity close.
        if (webChromeClient == null || !webChromeClient.handleBackPressed()) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstLoadUrl) {
            firstLoadUrl = false;
            loadUrl();
        }
    }

    @Override
    protected void onDestroy() {
        // Clients are released and views torn down before super.onDestroy, while webView is still
        // set.
        if (webViewClient != null) {
            webViewClient.release();
        }
        if (flFullVideoView != null) {
            flFullVideoView.removeAllViews();
        }
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                // Removing all children of the parent detaches the WebView before destroy, and
                // also removes any views beside it in that container.
                group.removeAllViews();
            }
            webView.setVisibility(View.GONE);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
            // Nulling the field makes onBackPressed and any later teardown skip the destroyed
            // WebView.
            webView = null;
        }
        super.onDestroy();
    }

    public void initView() {
        closeTv = (TextView) findViewById(R.id.admad_library_close_tv);
        flContent = (FrameLayout) findViewById(R.id.admad_library_content);
        flFullVideoView = (FrameLayout) findViewById(R.id.admad_library_video_fullView);
        try {
            // Any exception from the lookup leaves webView null, which is handled below.
            webView = (WebView) findViewById(R.id.admad_library_webview_goods);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (webView == null) {
            AdmErrorLog.error("设备暂不支持WebView");
            // finish only schedules the close, so initView returns here and onCreate checks
            // webView to skip the remaining setup.
            finish();
            return;
        }

        titleText = (TextView) findViewById(R.id.admad_library_title);
        backLayout = (RelativeLayout) findViewById(R.id.admad_library_backlayout);
        rlTitle = (RelativeLayout) findViewById(R.id.admad_library_rl_title);
        pbProgress = (ProgressBar) findViewById(R.id.admad_library_pb_progress);
        // When setup continues, initListener replaces this plain listener with the single-click
        // one.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        try {
            // Colors come from AdmTitleStyle as strings; if Color.parseColor rejects one, the
            // layout's own colors remain for the views not yet set.
            rlTitle.setBackgroundColor(Color.parseColor(AdmTitleStyle.getInstance().getTitleBackgroundColor()));
            final int titleTextColor = Color.parseColor(AdmTitleStyle.getInstance().getTitleTextColor());
            closeTv.setTextColor(titleTextColor);
            titleText.setTextColor(titleTextColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListener() {
        // One shared listener closes the page from either the close text or the back area.
        AdmSingleClickListener l = new AdmSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        };
        closeTv.setOnClickListener(l);
        backLayout.setOnClickListener(l);
    }

    public void initData() {
        firstLoadUrl = true;
        // The clients are created before initWebView because it attaches them to the WebView.
        webChromeClient = initWebChromeClient();
        webViewClient = initWebViewClient();
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        try {
            WebSettings mWebSettings = webView.getSettings();
            mWebSettings.setJavaScriptEnabled(true);
            // Pages are never served from cache, and the cache, history and form data are cleared
            // at the end, so each visit starts fresh.
            mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebSettings.setDomStorageEnabled(true);
            mWebSettings.setDefaultTextEncodingName("UTF-8");
            mWebSettings.setSupportZoom(false);
            mWebSettings.setDatabaseEnabled(true);
            mWebSettings.setGeolocationEnabled(true);
            mWebSettings.setBuiltInZoomControls(false);
            mWebSettings.setLoadsImagesAutomatically(true);
            mWebSettings.setDisplayZoomControls(false);
            mWebSettings.setUseWideViewPort(true);

            // Mixed content mode exists only from Lollipop on; compatibility mode lets an HTTPS
            // page load some HTTP content.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Cookies are accepted, but all existing session and persistent cookies in the shared
            // CookieManager are removed first.
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            // Downloads started by the page go to this activity's onDownloadStart, which a
            // concrete subclass must implement.
            webView.setDownloadListener(this);
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(webChromeClient);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);

            webView.clearHistory();
            webView.clearFormData();
            webView.clearCache(true);
        } catch (Exception e) {
            // A failure in any setting stops the remaining setup and is only logged.
            e.printStackTrace();
        }
    }

    protected abstract AdmWebChromeClient initWebChromeClient();

    protected abstract AdmWebViewClient initWebViewClient();

    public abstract String getWebUrl();

    public void loadUrl() {
        // firstLoadUrl is set only once a WebView exists, so the first-resume call never finds
        // webView null.
        final String url = getWebUrl();
        webView.loadUrl(url);
    }

    /**
     * 跳转到其他app，如浏览器
     */
    public void jump2OtherApp(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            // NEW_TASK lets the target app open in its own task; a URL no app can handle, or one
            // that fails to parse, is only logged.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
