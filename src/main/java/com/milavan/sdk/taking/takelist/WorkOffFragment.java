/*
 * Hosts a WindVane web view fragment that shows the work-off entry page from WebUrls. Once the
 * view exists, it turns on JavaScript, app cache and vertical scrolling. The Activity constructor
 * stores the entry URL in the fragment arguments under the base class's URL key. refresh loads
 * that same URL again into the existing web view. The inner PushUrlClient hands every intercepted
 * URL to WVNavhelper instead of loading it in place.
 */
package com.milavan.sdk.taking.takelist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.taking.WebUrls;

public class WorkOffFragment extends WVWebViewFragment {


    /**
     * This constructor sets no arguments, so this instance stores no URL under
     * WVWebViewFragment.URL.
     */
    public WorkOffFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public WorkOffFragment(Activity activity) {
        super(activity);
        Bundle data = new Bundle();
        data.putString(WVWebViewFragment.URL, WebUrls.workOffEntry());
        setArguments(data);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        WebView webView = getWebView();
        // The settings are applied only when the base class returns a WVWebView. A null or plain
        // WebView fails the instanceof check and is left as it is.
        if (webView instanceof WVWebView) {
            webView.setPadding(0, 0, 0, 0);
            webView.setVerticalScrollBarEnabled(true);
            webView.setHorizontalScrollBarEnabled(false);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }

    }

    /**
     * Loads the entry URL rather than reloading the current page, so any in-page navigation is
     * discarded. Does nothing while getWebView returns null.
     */
    public void refresh() {
        if (getWebView() != null) {
            getWebView().loadUrl(WebUrls.workOffEntry());
        }
    }

    private class PushUrlClient extends WVWebViewClient {

        PushUrlClient(Context context) {
            super(context);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true below tells the WebView not to load the URL itself. The page is
            // opened through WVNavhelper with the fragment's context instead.
            WVNavhelper.gotoWVWebView(WorkOffFragment.this.getContext(), url);
            return true;


        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
}
