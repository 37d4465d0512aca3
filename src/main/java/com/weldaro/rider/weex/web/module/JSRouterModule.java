/*
 * Lets page JavaScript open native screens and routes. Most methods parse a FuncInfo, check
 * params, and forward to DwdRouteManager, FlashRouter, WRouterManager or an Intent for
 * WebviewActivity_. Most calls run directly on the bridge thread. gotoFaceIdentify and
 * dealStartWork post to the UI thread first. None of the methods reports a result back to the
 * page.
 */
package com.weldaro.rider.weex.web.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.route.DwdRouteManager;
import com.weldaro.rider.route.FlashRouter;
import com.weldaro.rider.weex.FlashWeexManager;
import com.weldaro.rider.weex.manager.router.WRouterManager;
import com.litesuits.common.utils.HandlerUtil;

public class JSRouterModule extends JSModule {
    private Context context;
    private WebView webView;

    public JSRouterModule(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @JavascriptInterface
    public void dwdRoute(String func) {
        FuncInfo info = parseFunc(func);
        if (info == null) {
            return;
        }
        if (info.params == null) {
            return;
        }
        Object routeUrlValue = info.params.get("routeUrl");
        // routeUrl may be any JSON type, so String.valueOf turns it into text. A missing key stays
        // null, so the emptiness check rejects it.
        String routeUrl = routeUrlValue == null ? null : String.valueOf(routeUrlValue);
        if (TextUtils.isEmpty(routeUrl)) {
            return;
        }
        // The second argument is 0 here and 1 in routePop. These are the only two values passed
        // from this module.
        DwdRouteManager.dwdRoute(routeUrl, 0);
    }

    /**
     * routePop 并且关闭当前页面
     */
    @JavascriptInterface
    public void routePop(String func) {
        // The current Activity is finished before the arguments are parsed, so the page closes
        // even when no route follows. If the Activity is already finishing, the call returns
        // without routing.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
            ((Activity) context).finish();
        }
        FuncInfo info = parseFunc(func);
        if (info == null) {
            return;
        }
        if (info.params == null) {
            return;
        }
        Object routeUrlValue = info.params.get("routeUrl");
        String routeUrl = routeUrlValue == null ? null : String.valueOf(routeUrlValue);
        if (TextUtils.isEmpty(routeUrl)) {
            return;
        }
        DwdRouteManager.dwdRoute(routeUrl, 1);
    }

    @JavascriptInterface
    public synchronized void toMyWallet(final String func) {
    }

    @JavascriptInterface
    public synchronized void toNoDetailsOfWithdrawals() {
        // Unlike its neighbours, this call casts context to BaseActivity.
        WRouterManager.getInstance().toNoDetailsOfWithdrawals((BaseActivity) context);
    }

    @JavascriptInterface
    public synchronized void tofaildDetailsOfWithdrawals() {
        WRouterManager.getInstance().tofaildDetailsOfWithdrawals(context);
    }


    @JavascriptInterface
    public synchronized void toMyPrivilege() {
    }


    @JavascriptInterface
    public synchronized void toMonthFinish() {
    }

    @JavascriptInterface
    public synchronized void openWebview(final String func) {
        // The checks require params and a context. The params map is then handed to WRouterManager
        // unchanged, on the bridge thread.
        final FuncInfo info = parseFunc(func);
        if (info == null || info.params == null || context == null) {
            return;
        }
        WRouterManager.getInstance().openWebview(context,info.params);
    }

    @JavascriptInterface
    public synchronized void advanceFundStatistics() {
        WRouterManager.getInstance().advanceFundStatistics(context);
    }

    @JavascriptInterface
    public synchronized void changeHomeOrderView() {
        WRouterManager.getInstance().changeHomeOrderView();
    }

    @JavascriptInterface
    public void toSubmitAuthSuccess(String func) {
        FuncInfo info = parseFunc(func);
        if (info == null || info.params == null || context == null) {
            return;
        }
        WRouterManager.getInstance().toSubmitAuthSuccess(context, info.params);
    }

    @JavascriptInterface
    public void gotoFaceIdentify(final String func) {
        final FuncInfo info = parseFunc(func);
        if (info == null || info.params == null || context == null) {
            return;
        }
        // These two calls post to the UI thread before calling the static WRouterManager methods.
        HandlerUtil.runOnUiThread(() -> {
            WRouterManager.gotoFaceIdentify(context, info.params);
        });
    }

    @JavascriptInterface
    public void dealStartWork(final String func) {
        final FuncInfo info = parseFunc(func);
        if (info == null || info.params == null || context == null) {
            return;
        }
        HandlerUtil.runOnUiThread(() -> {
            WRouterManager.dealStartWork(context, info.params);
        });
    }

    @JavascriptInterface
    public void newToLauncherView() {
        // The no-argument routes below pass context straight to WRouterManager, with no null
        // check.
        WRouterManager.newToLauncherView(context);
    }


    @JavascriptInterface
    public void toReceiveOrderMap() {
        WRouterManager.toReceiveOrderMap(context);
    }

    @JavascriptInterface
    public void toReceiveOrderSetting() {
        WRouterManager.toReceiveOrderSetting(context);
    }

    @JavascriptInterface
    public void toResidentTask() {
        WRouterManager.toResidentTask(context);
    }

    @JavascriptInterface
    public void toCustomerServiceCenter() {
        WRouterManager.toCustomerServiceCenter(context);
    }

    @JavascriptInterface
    public void toDirectionalService() {
        WRouterManager.toDirectionalService(context);
    }

    @JavascriptInterface
    public void toOrderHistory() {
        WRouterManager.toOrderHistory(context);
    }

    @JavascriptInterface
    public void toBoxMaXianRaw() {
        WRouterManager.toBoxMaXianRaw(context);
    }

    @JavascriptInterface
    public void toDailyOptimalFresh() {
        WRouterManager.toDailyOptimalFresh(context);
    }

    @JavascriptInterface
    public void toNotifyCenter(String func) {
        FuncInfo info = parseFunc(func);
        if (info == null || info.params == null || context == null) {
            return;
        }
        String url = null;
        String mserviceid = null;
        String title = null;
        // routerType defaults to 0, which selects the titled notification branch. Values other
        // than 0 and 3 to 7 add no extras except WEBVIEW_URL. For example, routerType 4 sets
        // WEBVIEW_TYPE 10063 plus the url.
        int routerType = 0;
        if (info.params.containsKey("url")) {
            url = (String) info.params.get("url");
        }
        if (info.params.containsKey("notifyid")) {
            mserviceid = (String) info.params.get("notifyid");
        }
        if (info.params.containsKey("title")) {
            title = (String) info.params.get("title");
        }
        if (info.params.containsKey("routerType")) {
            // The cast requires an Integer, which is how fastjson holds a small JSON integer in a
            // parsed map.
            routerType = (Integer) info.params.get("routerType");
        }

        Intent intent = new Intent(context, WebviewActivity_.class);
        switch (routerType) {
            case 0:
                intent.putExtra("WEBVIEW_TITLENAME_URL", title);
                intent.putExtra("WEBVIEW_TYPE", 10016);
                intent.putExtra("NOTIFICATION_ID", mserviceid);//网页通知类消息id
                break;
            case 3:
                intent.putExtra("WEBVIEW_TYPE", 10059);
                break;
            case 4:
                intent.putExtra("WEBVIEW_TYPE", 10063);
                break;
            case 5:
                // Only this case reads string resources, for the title and the right-hand text.
                intent.putExtra("WEBVIEW_TITLENAME_URL", context.getResources().getString(R.string.learn_make_money));
                intent.putExtra("WEBVIEW_RIGHT_TEXT_KEY", context.getResources().getString(R.string.has_to_invite_history));
                intent.putExtra("WEBVIEW_TYPE", 10012);
                break;
            case 6:
                intent.putExtra("WEBVIEW_TYPE", 10044);
                break;
            case 7:
                intent.putExtra("WEBVIEW_BACK_FINISH_KEY", "finish");
                intent.putExtra("WEBVIEW_TYPE", 10038);
                break;
        }
        // WEBVIEW_URL is set for every case, and may be null when the page sent no url.
        intent.putExtra("WEBVIEW_URL", url);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void bannerClickRoute(String func) {
        FuncInfo info = parseFunc(func);
        if (info == null) {
            return;
        }
        if (info.params == null) {
            return;
        }
        String routeUrl = String.valueOf(info.params.get("routeUrl"));
        if (TextUtils.isEmpty(routeUrl)) {
            return;
        }
        if (routeUrl.startsWith("http")) {
            Intent intent = new Intent(context, WebviewActivity_.class);
            intent.putExtra("WEBVIEW_URL", routeUrl);
            FlashWeexManager.getInstance().startActivity(context, intent);
        } else if (routeUrl.startsWith("dwd-rider://view/weex")) {
            final String URL_TEMPLATE = "dwd-rider://view/weex?url=";
            String url = routeUrl.replace(URL_TEMPLATE, "");
            FlashWeexManager.getInstance().startActivityFromWeex(context, url);
        }
    }

    @JavascriptInterface
    public void popToWeex(String func) {
        FuncInfo info = parseFunc(func);
        if (info == null) {
            return;
        }
        if (info.params == null) {
            return;
        }
        // The weexPath value goes through String.valueOf, so non-string JSON values reach
        // FlashRouter as their text form.
        String weexPath = String.valueOf(info.params.get("weexPath"));
        FlashRouter.popToWeex(weexPath);
    }

}
