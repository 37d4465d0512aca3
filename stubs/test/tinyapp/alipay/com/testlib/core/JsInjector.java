/** Stand-in for the test library's JsInjector (test.tinyapp.alipay.com.testlib.core): runs a script in an H5 page through the page's web view; a page without a web view takes no script. */
package test.tinyapp.alipay.com.testlib.core;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.webview.APWebView;

public class JsInjector {
    private final H5Page page;

    public JsInjector(H5Page page) {
        this.page = page;
    }

    /** True when the script was handed to the page's web view. */
    public boolean inject(String script) {
        APWebView webView = page == null ? null : page.getWebView();
        if (webView == null) {
            return false;
        }
        webView.loadUrl("javascript:" + script);
        return true;
    }
}
