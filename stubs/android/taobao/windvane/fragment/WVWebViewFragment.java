// Stand-in for WindVane's WVWebViewFragment (android.taobao.windvane.fragment): a fragment holding a WVWebView that
// loads the URL argument; a stand-in.
package android.taobao.windvane.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.taobao.windvane.webview.WVWebView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class WVWebViewFragment extends Fragment {
    public static final String URL = "url";
    protected Activity mActivity;
    private WVWebView mWebView;

    public WVWebViewFragment() {
    }

    public WVWebViewFragment(Activity activity) {
        mActivity = activity;
    }

    public WebView getWebView() {
        if (mWebView == null && getActivity() != null) {
            mWebView = new WVWebView(getActivity());
        }
        return mWebView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = getWebView();
        Bundle args = getArguments();
        if (webView != null && args != null && args.getString(URL) != null) {
            webView.loadUrl(args.getString(URL));
        }
        return webView;
    }
}
