/*
 * Lets page JavaScript report a rider work-status change. Once the call parses with params, two
 * EventBus events are posted on the UI thread to refresh rider info and the list fragment. The
 * params contents are not read and nothing is reported back to the page.
 */
package com.weldaro.rider.weex.web.module;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.LauncherEvent;
import com.weldaro.rider.event.PersonalEvent;
import com.litesuits.common.utils.HandlerUtil;

import org.greenrobot.eventbus.EventBus;

public class JSOrderSettingModule extends JSModule {
    private Context context;
    private WebView webView;
    public JSOrderSettingModule(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }
    @JavascriptInterface
    public void updateRiderWorkStaus(final String func) {
        final FuncInfo info = parseFunc(func);
        if (info == null || info.params == null) {
            return;
        }
        HandlerUtil.runOnUiThread(() -> {
            EventBus.getDefault().post(new PersonalEvent(null, EventEnum.REFRESH_RIDER_INFO));
            EventBus.getDefault().post(new LauncherEvent(null, EventEnum.REFRESH_LIST_FRAGMENT));
        });
    }
}
