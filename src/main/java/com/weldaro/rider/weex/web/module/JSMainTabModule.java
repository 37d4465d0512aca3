/*
 * Lets page script, under the name DMainTab, drive the launcher screen: top and bottom bar covers
 * and visibility, tab switching, the order-list map icon, the guide title and the home page type.
 * Each call parses its JSON into a FuncInfo with parseFunc and needs params and a context before
 * acting. Bridge calls arrive on a background thread, so view changes are posted with
 * runOnUiThread, and most of them run only when the context is a LauncherActivity. Bad input such
 * as an unparsable color or number is caught and printed, leaving the screen as it was; only
 * currentMainTabbleShowPageType replies to the page.
 */
package com.weldaro.rider.weex.web.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.rider.activity.common.LauncherActivity;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.OrderListEvent;
import com.weldaro.rider.route.FlashRouter;
import com.weldaro.rider.weex.utils.WeexHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class JSMainTabModule extends JSModule {

    /**
     * context receives the UI calls and is cast to LauncherActivity or LauncherActivity_; webView
     * is used only to address replies.
     */
    private Context context;
    private WebView webView;

    public JSMainTabModule(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }


    /**
     * 显示/隐藏订单列表右侧地图图标.
     *
     * @JsonConfig {
     * module:'DMainTab',
     * name:'showExpressMapIcon',
     * params:{
     * 'onError':'',
     * 'onSuccess':'',
     * 'status': 'show'
     * }
     * }
     */
    @JavascriptInterface
    public void showExpressMapIcon(String param) {
        FuncInfo func = parseFunc(param);
        if (func != null && func.params != null && context != null) {
            HashMap<String, Object> params = func.params;
            // The whole params map, status included, travels in the event; postSticky keeps the
            // last event so a subscriber that registers later still receives it.
            OrderListEvent orderListEvent = new OrderListEvent(params, EventEnum.SHOW_ORDER_LIST_RIGHT_MAP_ICON);
            EventBus.getDefault().postSticky(orderListEvent);
        }
    }


    /**
     * 显示/隐藏底部的tab.
     *
     * @JsonConfig {
     * module:'DMainTab',
     * name:'showMainTab',
     * params:{
     * 'onError':'',
     * 'onSuccess':'',
     * 'show':'true'
     * }
     * }
     */
    @JavascriptInterface
    public void showMainTab(String param) {
        FuncInfo func = parseFunc(param);
        if (func != null && func.params != null && context != null) {
            final HashMap params = func.params;
            if (context instanceof LauncherActivity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // String.valueOf turns a missing key into "null", so only an exact
                        // "false", string or boolean, hides the bar; "False" or no key shows it.
                        String show = String.valueOf(params.get("show"));
                        ((LauncherActivity) context).showHideBottomBar(!"false".equals(show));
                    }
                });
            }
        }
    }

    /**
     * @param opacity (0,1) 之间的正浮点数
     * @param color   颜色
     */
    public static int getColorWithAlpha(float opacity, int color) {
        // Example: opacity 0.5 on 0xFF336699 gives 255 × 0.5 = 127.5, truncated to 127 = 0x7F, and
        // result 0x7F336699. Addition acts like OR here because the masked color's top byte is
        // zero.
        int alpha = (int) (255f * opacity);
        //确保alpha处于0到255之间
        alpha = Math.min(255, Math.max(0, alpha));
        //0x00FFFFFF是为了过滤掉alpha通道的值
        return ((alpha << 24)) + (color & 0x00ffffff);
    }

    /**
     * 是否覆盖底部Tab.
     *
     * @JsonConfig {
     * module:'DMainTab',
     * name:'isCoverTab',
     * params:{
     * 'onError':'',
     * 'onSuccess':'',
     * 'cover':'true'
     * 'color':'#FFF',
     * 'opacity':'0.1'
     * }
     * }
     */
    @JavascriptInterface
    public void isCoverTab(String param) {
        FuncInfo func = parseFunc(param);
        if (func != null && func.params != null && context != null) {
            final HashMap params = func.params;
            if (context instanceof LauncherActivity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Only a string or boolean true covers the tab; anything else, a
                            // missing key included, removes the cover with color 0.
                            String cover = String.valueOf(params.get("cover"));
                            if ("true".equals(cover)) {
                                String color = String.valueOf(params.get("color"));
                                // Three-digit shorthand is doubled out for Color.parseColor:
                                // "#FFF" becomes "#FFFFFF" and "#1A3" becomes "#11AA33".
                                if (color.length() == 4 && color.charAt(0) == '#') {
                                    color = "#" + color.charAt(1) + color.charAt(1) + color.charAt(2) + color.charAt(2) + color.charAt(3) + color.charAt(3);
                                }
                                // opacity is required here, unlike the 0.6 default in the cover
                                // setters below; a missing key becomes "null" and throws
                                // NumberFormatException.
                                float opacity = Float.parseFloat(String.valueOf(params.get("opacity")));
                                ((LauncherActivity) context).showCoverBottomBar(true, getColorWithAlpha(opacity, Color.parseColor(color)));
                            } else {
                                ((LauncherActivity) context).showCoverBottomBar(false, 0);
                            }
                        } catch (Exception e) {
                            // Any failure above, including an unknown color, stops before
                            // showCoverBottomBar is called, so the bar keeps its state.
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * 消息渠道全部已读.
     *
     * @JsonConfig {
     * module:'DMainTab',
     * name:'messageAllReadChannel'
     * }
     */
    @JavascriptInterface
    public void messageAllReadChannel() {
        // Takes no argument and runs only for a LauncherActivity context.
        if (context instanceof LauncherActivity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((LauncherActivity) context).messageAllReadChannel();
                }
            });
        }
    }

    /**
     * 消息最新的id，空实现.
     *
     * @JsonConfig {
     * module:'DMainTab',
     * name:'latestMsgId',
     * params:{
     * 'onError':'',
     * 'onSuccess':'',
     * 'id':'djja2',
     * 'carrierId':'',
     * 'channelType': ''
     * }
     * }
     */
    @JavascriptInterface
    synchronized public void latestMsgId(String param) {
        FuncInfo func = parseFunc(param);
        if (func != null && func.params != null && context != null) {
        }
    }

    /**
     * 底部bar tab切换.
     *
     * @JsonConfig {
     * module:'DMainTab',
     * name:'routerMainTab',
     * params:{
     * 'index': 'IDX_MAIN',
     * 'extend': 'asdfasdf',
     * 'onError':'',
     * 'onSuccess':''
     * }
     * }
     */
    @JavascriptInterface
    public void routerMainTab(String param) {
        FuncInfo func = parseFunc(param);
        if (func != null && func.params != null && context != null) {
            try {
                // Everything up to the post sits inside the try, so a ClassCastException from a
                // non-Activity context is caught as well.
                Map params = func.params;

                // Both values must parse as ints: index "2" with extend "0" routes to
                // clearLauncherActivityActivity(2, 0), while a non-numeric or missing value throws
                // before anything is posted and is caught.
                final int index = Integer.parseInt(String.valueOf(params.get("index")));
                final int extend = Integer.parseInt(String.valueOf(params.get("extend")));
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Routing runs on the UI thread with the values already parsed on the
                        // bridge thread.
                        FlashRouter.clearLauncherActivityActivity(index, extend);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 底部bar tab 背景设置.
     *
     * @JsonConfig {
     * module:'DMainTab',
     * name:'setBottomBarCover',
     * params:{
     * 'onError':'',
     * 'onSuccess':'',
     * 'status': 'show',
     * 'color': 'FF000',
     * 'opacity': '0.1'
     * }
     * }
     */
    @JavascriptInterface
    public void setBottomBarCover(String param) {
        FuncInfo func = parseFunc(param);
        if (func != null && func.params != null && context != null) {
            final HashMap<String, Object> params = func.params;
            if (context instanceof LauncherActivity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // status must be exactly the string "show" to apply a cover; anything
                            // else, a missing key included, clears it with color 0.
                            String cover = WeexHelper.get(params, "status", String.class);
                            if (TextUtils.equals(cover, "show")) {
                                // No shorthand expansion here: color must be a form
                                // Color.parseColor accepts, such as "#FF0000", or it throws and
                                // the catch leaves the bar unchanged.
                                String color = WeexHelper.get(params, "color", String.class);
                                // With no opacity key the default 0.6 gives alpha (int)(255 × 0.6)
                                // = 153 = 0x99.
                                float opacity = 0.6f;
                                if (params.containsKey("opacity")) {
                                    opacity = Float.parseFloat(String.valueOf(params.get("opacity")));
                                }
                                ((LauncherActivity_) context).setBottomBarCover(true, getColorWithAlpha(opacity, Color.parseColor(color)));
                            } else {
                                ((LauncherActivity_) context).setBottomBarCover(false, 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * 顶部bar tab 背景设置.
     *
     * @JsonConfig {
     * module:'DMainTab',
     * name:'setTopBarCover',
     * params:{
     * 'onError':'',
     * 'onSuccess':'',
     * 'status': 'show',
     * 'color': 'FF000',
     * 'opacity': '0.1'
     * }
     * }
     */
    @JavascriptInterface
    public void setTopBarCover(String param) {
        FuncInfo func = parseFunc(param);
        if (func != null && func.params != null && context != null) {
            final HashMap<String, Object> params = func.params;
            if (context instanceof LauncherActivity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Same rules as setBottomBarCover, applied to the top bar: status
                            // "show", a full color form and opacity defaulting to 0.6.
                            String cover = WeexHelper.get(params, "status", String.class);
                            if (TextUtils.equals(cover, "show")) {
                                String color = WeexHelper.get(params, "color", String.class);
                                float opacity = 0.6f;
                                if (params.containsKey("opacity")) {
                                    opacity = Float.parseFloat(String.valueOf(params.get("opacity")));
                                }
                                ((LauncherActivity_) context).setTopBarCover(true, getColorWithAlpha(opacity, Color.parseColor(color)));
                            } else {
                                ((LauncherActivity_) context).setTopBarCover(false, 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }


    /**
     * 显示、隐藏底部bar.
     *
     * @JsonConfig {
     * module:'DMainTab',
     * name:'setBottomBarVisibility',
     * params:{
     * 'onError':'',
     * 'onSuccess':'',
     * 'status': 'show',
     * }
     * }
     */
    @JavascriptInterface
    public void setBottomBarVisibility(String param) {
        FuncInfo func = parseFunc(param);
        if (func != null && func.params != null && context != null) {
            final HashMap<String, Object> params = func.params;
            if (context instanceof LauncherActivity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Only status "show" makes the bar visible; any other value or a
                            // missing key hides it.
                            String cover = WeexHelper.get(params, "status", String.class);
                            ((LauncherActivity) context).setBottomBarVisibility(TextUtils.equals(cover, "show"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }


    /**
     * 当前是否是分组页面类型的回调.
     *
     * @JsonConfig {
     * module:'DMainTab',
     * name:'currentMainTabbleShowPageType',
     * params:{
     * 'onError':'',
     * 'onSuccess':''
     * }
     * }
     */
    @JavascriptInterface
    public void currentMainTabbleShowPageType(String param) {
        FuncInfo func = parseFunc(param);
        if (func != null && func.params != null && context != null) {
            HashMap<String, Object> params = new HashMap<>();


            // Looks up the running launcher through FlashRouter instead of using the stored
            // context; empty strings mark values that could not be read.
            LauncherActivity_ activity = (LauncherActivity_) FlashRouter.findActivity(LauncherActivity_.class);
            String isOrderTab = "";
            String orderType = "";
            if (activity != null) {
                if (activity.getBottomBar() != null) {
                    // isOrderTab is "1" when the bottom bar sits on position 0 and "0" for any
                    // other position.
                    isOrderTab = activity.getBottomBar().getCurrentTabPosition() == 0 ? "1" : "0";
                }

                if (activity.getPaiOrderPoolFragment() != null) {
                    orderType = activity.getPaiOrderPoolFragment().getCurrentShowOrderType();
                }
            }

            params.put("isOrderTab", isOrderTab);
            params.put("orderType", orderType);

            // Success is sent only when both values were read; a missing activity, bar or
            // fragment, or an empty order type, calls the fail callback with no data.
            if (!"".equals(isOrderTab) && !"".equals(orderType)) {
                onSuccess(context, webView, params, func.onSuccess);
            } else {
                onFail(context, webView, func.onFail);
            }


        }
    }


    /**
     * 修改新手引导主页标题.
     *
     * @JsonConfig {
     * module:'DMainTab',
     * name:'changeGuideRiderMainViewTitle',
     * params:{
     * 'onError':'',
     * 'onSuccess':'',
     * 'title': ''
     * }
     * }
     */
    @JavascriptInterface
    public void changeGuideRiderMainViewTitle(String param) {
        FuncInfo func = parseFunc(param);
        if (func != null && func.params != null && context != null) {
            HashMap<String, Object> params = func.params;
            try {
                // A missing title is passed on as null; if no launcher is found, the
                // NullPointerException is caught and printed.
                String title = WeexHelper.get(params, "title", String.class);
                LauncherActivity_ activity = (LauncherActivity_) FlashRouter.findActivity(LauncherActivity_.class);
                activity.joinChangeGuideTitle(title);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 重新加载首页tab.
     *
     * @JsonConfig {
     * module:'DMainTab',
     * name:'reloadHomePageType',
     * params:{
     * 'onError':'',
     * 'onSuccess':'',
     * 'homePageType': 1
     * }
     * }
     */
    @JavascriptInterface
    public void reloadHomePageType(String param) {
        FuncInfo func = parseFunc(param);
        if (func != null && func.params != null && context != null) {
            HashMap<String, Object> params = func.params;
            try {
                // A missing homePageType becomes 0 through WeexHelper.get; a value stored as
                // anything but Integer, such as "1", fails on unboxing and is caught before
                // anything is saved.
                int homePageType = WeexHelper.get(params, "homePageType", Integer.class);
                // The type is saved first, then the launcher is started with extras updateVerify
                // true and change_tabbar_index 0.
                ShareStoreHelper.putInt(context, "home_page_type", homePageType);
                Intent intent = new Intent(context, LauncherActivity_.class);
                intent.putExtra("updateVerify", true);
                intent.putExtra("change_tabbar_index", 0);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 切换模块，空实现.
     *
     * @JsonConfig {
     * module:'DMainTab',
     * name:'showTabGuide',
     * params:{
     * 'show': true,
     * 'index':1
     * }
     * }
     */
    @JavascriptInterface
    public void showTabGuide(String param) {
    }

}
