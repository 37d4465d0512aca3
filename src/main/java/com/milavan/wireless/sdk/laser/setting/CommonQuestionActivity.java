/*
 * Shows a local HTML help page from the app assets in a WebView that is built in code and added to
 * a frame layout. JavaScript is enabled and a SettingJsInterface bridge is exposed to pages as
 * SettingInterface. The title bar's back button and the Back key both step back through WebView
 * history before closing the activity. The WebView is hidden on pause, shown on resume, and
 * removed from its layout and destroyed in onDestroy.
 */
package com.milavan.wireless.sdk.laser.setting;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.milavan.wireless.sdk.laser.R;

/**
 * 常见问题
 */
public class CommonQuestionActivity extends Activity {

    /**
     * Created in onCreate and set to null in onDestroy, which is why the lifecycle and key
     * handlers check it for null.
     */
    private WebView webView;
    private FrameLayout wrapWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.scan_laser_sdk_activity_common_question);

        TextView titleView = (TextView) findViewById(R.id.title_view);
        titleView.setText(R.string.setting_common_question);
        findViewById(R.id.left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        wrapWebView = (FrameLayout) findViewById(R.id.frame_layout);
        // Built with the application context and sized to fill the frame layout; onDestroy
        // detaches it from that layout before destroying it.
        webView = new WebView(getApplicationContext());
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        wrapWebView.addView(webView, layoutParam);
        webView.setPadding(0, 0, 0, 0);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(true);
        // Pages loaded from file URLs may not use script to reach other origins or read other
        // local files.
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        // The bridge receives this activity, and because JavaScript is enabled, a page shown here
        // can call it through the global SettingInterface.
        webView.addJavascriptInterface(new SettingJsInterface(this), "SettingInterface");

        // Links to web sites open in the browser, so no remote page reaches SettingInterface. Every
        // other link opens inside this WebView, so the back button and Back key can walk back
        // through it with canGoBack.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // no browser on the device: the link stays unopened
                    }
                    // Returning true stops the WebView from also loading the web link itself.
                    return true;
                }
                // Non-web URLs, such as other asset pages, are loaded here so they enter the
                // history that goBack walks; true is returned because the load has already been
                // started.
                webView.loadUrl(url);
                return true;
            }
        });
        // Entry page, read from the app's bundled assets folder.
        webView.loadUrl("file:///android_asset/common_question.html");

    }


    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed only when there is history to return to; otherwise the default
            // handling runs and closes the activity.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wrapWebView != null) {
            // The WebView is detached from its parent before destroy is called on it.
            wrapWebView.removeAllViews();
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

}
