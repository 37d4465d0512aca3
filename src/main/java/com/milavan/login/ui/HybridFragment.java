/*
 * Fragment that creates one WVWebView, loads the URL from its arguments and ties the view to the
 * fragment lifecycle. newInstance stores the URL in the arguments Bundle, onCreate reads it back,
 * and onCreateView builds the view through setupWebView and loads the URL. Clients set before the
 * view exists are kept in fields and applied when setupWebView creates it; clients set later are
 * applied at once. onResume and onPause forward to the WebView. onDestroyView detaches, blanks and
 * destroys the WebView, then clears the field so that a later setupWebView builds a fresh one.
 */
package com.milavan.login.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class HybridFragment extends Fragment {
    // Arguments Bundle key for the URL to load.
    public static final String ARG_URL = "webview_url";
    public final String TAG = HybridFragment.class.getSimpleName();
    
    // URL that our WebView loads.
    private String mUrl;
    /**
     * Null until setupWebView runs, and null again after onDestroyView.
     */
    private WVWebView mWebView = null;
    /**
     * Kept so that a client set before the WebView exists is applied when the view is created.
     */
    private WVWebViewClient mWebclient = null;
    private WVWebChromeClient mChromeClient = null;
    
    public static HybridFragment newInstance(String url) {
        HybridFragment fragment = new HybridFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Empty public constructor; the URL travels through the arguments Bundle instead, so it
     * survives the system re-creating the fragment.
     */
    public HybridFragment(){

    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mUrl = getArguments().getString(ARG_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupWebView();
        // With a null URL the view is still returned, just without a page loaded.
        if (mUrl != null && mWebView != null) {
            mWebView.loadUrl(mUrl);
        } else {
            Log.i(TAG, "url is null");
        }
        
        // The returned view is the WebView itself, with no wrapping layout.
        return mWebView;
    }
    
    /**
     * Creates and configures the WebView once.
     *
     * @return the WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    public WebView setupWebView() {
        // Repeat calls return the same instance. The first call needs getActivity() to be
        // non-null.
        if (mWebView == null) {
            mWebView = new WVWebView(getActivity());

            WebSettings settings = mWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            // Cached content is used whenever it is available, even if stale, before the network
            // is tried.
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setLoadWithOverviewMode(true);

            // set client
            setWebViewClient(mWebclient);
            setWebChormeClient(mChromeClient);

            ViewGroup.LayoutParams webviewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mWebView.setLayoutParams(webviewParams);
        }

        return mWebView;
    }

    /**
     * Null is ignored, so an earlier client cannot be cleared through this method.
     */
    public void setWebViewClient(WVWebViewClient webclient) {
        if (webclient != null) {
            mWebclient = webclient;
            if (mWebView != null) {
                mWebView.setWebViewClient(mWebclient);
            }
        }
    }

    public void setWebChormeClient(WVWebChromeClient chromeClient) {
        if (chromeClient != null) {
            mChromeClient = chromeClient;
            if (mWebView != null) {
                mWebView.setWebChromeClient(mChromeClient);
            }
        }
    }

    /**
     * Navigates back in the WebView history if possible.
     *
     * @return true if the WebView went back
     */
    public boolean onBackPressed() {
        boolean ret = false;
        // Each setupWebView call returns the existing view, or builds a new one if it has been
        // destroyed.
        if ((setupWebView() != null) && setupWebView().canGoBack()) {
            setupWebView().goBack();
            ret = true;
        }

        return ret;
    }

    @Override
    public void onResume() {
        if(mWebView != null) {
            mWebView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if(mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if(mWebView != null) {
            // The steps run in order: hide, remove children, detach from the parent, load a blank
            // page and then destroy. The view is therefore out of the hierarchy when it is
            // destroyed.
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup)parent).removeView(mWebView);
            }
            mWebView.loadUrl("about:blank");
            mWebView.destroy();
            // Clearing the field lets a later onCreateView build a new WebView instead of touching
            // a destroyed one.
            mWebView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
