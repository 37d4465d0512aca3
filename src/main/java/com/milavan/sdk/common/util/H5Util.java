/*
 * Bridges app code to the SDK's H5 container. showTitleBar registers a view provider that decides
 * whether later pages show a title bar, and startPage opens a URL in the container.
 */
package com.milavan.sdk.common.util;

import android.os.Bundle;

import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.webview.CourierH5View;

import java.net.URLDecoder;

public class H5Util {
    /**
     * 显示Titlebar
     */
    public static void showTitleBar(String showTitleBar) {
        String isShowTitleBar = "YES";
        // The substring test is only a quick filter; the value is still found by decoding the text
        // and splitting it into name=value pairs. For example, "a=1&showTitleBar=NO" yields "NO".
        // Only the first matching pair counts, and a bare "showTitleBar" with no '=' keeps "YES".
        if (StringUtil.isNotBlank(showTitleBar) && showTitleBar.contains("showTitleBar")) {
            String[] queryList = URLDecoder.decode(showTitleBar).split("&");
            for (String item : queryList) {
                String[] values = item.split("=");
                String name = values[0];
                if (name.equals("showTitleBar")) {
                    if (values.length > 1) isShowTitleBar = values[1];
                    break;
                }
            }
        }
        // The new provider replaces any earlier one, so the choice affects title views created
        // after this call.
        CourierSDK.instance().getH5Service().getProviderManager()
            .setProvider(H5ViewProvider.class.getName(), new CourierH5View(isShowTitleBar));
    }

    /**
     * 打开H5页面
     */
    public static void startPage(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        H5Bundle bindData = new H5Bundle();
        bindData.setParams(bundle);
        // The URL goes to the container under the "url" key, and no app context is passed.
        CourierSDK.instance().getH5Service().startPage(null, bindData);
    }
}
