package com.milavan.wireless.hybridx.ecology.api.router;

import android.app.Activity;
import android.net.Uri;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;

/**
 * Page routing provided by the host app: Weex pages, web pages and native pages.
 */
public interface IHxRouterService extends IProvider {

    boolean openPage(String url, JSONObject params);

    boolean openWeex(String weexUrl, JSONObject params, JSONObject option);

    boolean openWeb(String webUrl, JSONObject params, JSONObject option);

    boolean openNative(String nativeUrl, JSONObject params, JSONObject option);

    boolean closeSelf(Activity activity);

    boolean parseHybridXJumpUrl(Uri uri);
}
