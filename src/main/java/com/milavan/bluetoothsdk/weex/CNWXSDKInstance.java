/*
 * Subclasses the Weex SDK instance and overrides both render entry points. Each override passes
 * every argument, including the page name, template, options, initial JSON data and render
 * strategy, unchanged to the superclass. Rendering therefore behaves exactly as in WXSDKInstance.
 */
package com.milavan.bluetoothsdk.weex;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.Map;

public class CNWXSDKInstance extends WXSDKInstance {
    public CNWXSDKInstance(Context context) {
        super(context);
    }

    @Override
    public void renderByUrl(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy appWxRenderStrategy) {
        super.renderByUrl(pageName, template, options, jsonInitData, appWxRenderStrategy);
    }

    @Override
    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy appWxRenderStrategy) {
        super.render(pageName, template, options, jsonInitData, appWxRenderStrategy);
    }
}
