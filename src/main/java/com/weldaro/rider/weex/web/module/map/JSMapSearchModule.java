/*
 * Lets web pages run a POI search: searchPoi parses the page's call description, runs the search
 * through WMapSearchManager and answers through the success or failure handler the page named. A
 * successful result goes back under the key "result".
 */
package com.weldaro.rider.weex.web.module.map;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.weldaro.rider.model.PoiSearchResult;
import com.weldaro.rider.weex.manager.map.WMapSearchManager;
import com.weldaro.rider.weex.web.module.FuncInfo;
import com.weldaro.rider.weex.web.module.JSModule;

import java.util.HashMap;

/**
 * H5地址搜索模块(DMapSearchModule), 同WXMapSearchModule.
 */
public class JSMapSearchModule extends JSModule {
    private Context context;
    private WebView webView;

    public JSMapSearchModule(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    /**
     * 地址搜索
     */
    @JavascriptInterface
    public void searchPoi(String param) {
        final FuncInfo func = parseFunc(param);
        // Without a parsed call, its params or a context, the method returns without answering the
        // page.
        if (func == null || func.params == null || context == null) {
            return;
        }
        try {
            WMapSearchManager.searchPoi(context, func.params, new WMapSearchManager.OnSearchPoiListener() {
                @Override
                public void onPoiSearched(PoiSearchResult result, int rCode) {
                    if (result == null) {
                        // A null result counts as a failure.
                        onFail(context, webView, func.onFail);
                        return;
                    }
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("result", result);
                    onSuccess(context, webView, data, func.onSuccess);
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while the search is being started are reported through the page's
            // failure handler.
            onFail(context, webView, func.onFail);
        }
    }
}
