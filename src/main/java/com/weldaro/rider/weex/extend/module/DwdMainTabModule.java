/*
 * Lets Weex pages drive the app's main tab screen. Several methods act only when the argument map
 * is non-empty and the page's context is a LauncherActivity. They read values as strings and
 * forward them to activity methods that show, hide or cover the top and bottom bars. Tab selection
 * goes through FlashRouter, and the map-icon request is posted as a sticky OrderListEvent on the
 * default EventBus. Cover colours come from getColorWithAlpha, which writes an opacity fraction
 * into the alpha byte of a parsed colour.
 */
package com.weldaro.rider.weex.extend.module;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.rider.activity.common.LauncherActivity;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.OrderListEvent;
import com.weldaro.rider.route.FlashRouter;
import com.weldaro.rider.weex.utils.WeexHelper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * @类名描述 Bridge DwdMainTabModule
 */
public class DwdMainTabModule extends DwdWXModule {

    /**
     * 订单列表中的栅格模块 显示地图icon
     *
     * @param map : 参数
     */
    @JSMethod(uiThread = true)
    public void showExpressMapIcon(final HashMap<String, Object> map) {
        // Nothing is posted for a null or empty map. Being sticky, the event is also delivered to
        // subscribers that register after the post.
        if (map != null && map.size() > 0) {
            OrderListEvent orderListEvent = new OrderListEvent(map, EventEnum.SHOW_ORDER_LIST_RIGHT_MAP_ICON);
            EventBus.getDefault().postSticky(orderListEvent);
        }
    }

    /**
     * 主tab页 显示/隐藏 底部栏
     *
     * @param map : 参数
     */
    @JSMethod(uiThread = true)
    public void showMainTab(final HashMap<String, Object> map) {
        if (map != null && map.size() > 0) {
            if (mWXSDKInstance.getContext() instanceof LauncherActivity) {
                // Any value other than "false", as a string or a boolean, including a missing one, shows the bar.
                String show = String.valueOf(map.get("show"));
                ((LauncherActivity) mWXSDKInstance.getContext()).showHideBottomBar(!"false".equals (show));
            }
        }
    }

    /**
     * 添加透明度
     */
    public static int getColorWithAlpha(float fraction, int color) {
        // The fraction is scaled to 0–255 and clamped. For example, 0.6 gives (int)153.0 = 153
        // (0x99), 1.5 gives 382 and is clamped to 255, and any negative fraction gives 0.
        int alpha = Math.min(255, Math.max(0, (int) (fraction * 255)));
        // The colour's own alpha byte is masked off and replaced. For example, 0.6 with opaque
        // black 0xFF000000 gives 0x99000000. The shift can make the int negative, which is the
        // normal ARGB form. Because the bits never overlap, the addition acts like a bitwise OR.
        return (alpha << 24) + (color & 0x00FFFFFF);
    }

    /**
     * 主tab页 显示/隐藏 底部栏遮罩
     *
     * @param map : 参数
     */
    @JSMethod(uiThread = true)
    public void isCoverTab(final HashMap<String, Object> map) {
        if (map != null && map.size() > 0) {
            if (mWXSDKInstance.getContext() instanceof LauncherActivity) {
                try {
                    // The cover is shown only when "cover" is true as a boolean or the string
                    // "true"; any other value, including a missing one, removes it.
                    boolean show = "true".equals(String.valueOf(map.get("cover")));
                    if (show) {
                        String color = String.valueOf(map.get("color"));
                        // A short "#RGB" colour is expanded by doubling each digit, for example
                        // "#1af" to "#11aaff", so Color.parseColor gets the six-digit form.
                        if (color.length() == 4 && color.charAt(0) == '#') {
                            color = "#" + color.charAt(1) + color.charAt(1) + color.charAt(2) + color.charAt(2) + color.charAt(3) + color.charAt(3);
                        }
                        // "opacity" is required here. A missing value becomes "null" and fails to
                        // parse, as does an unparseable colour. The exception is caught below, so
                        // the cover is left as it was.
                        float opacity = Float.parseFloat(String.valueOf(map.get("opacity")));
                        ((LauncherActivity_) mWXSDKInstance.getContext()).showCoverBottomBar(true, getColorWithAlpha(opacity, Color.parseColor
                                (color)));
                    } else {
                        ((LauncherActivity_) mWXSDKInstance.getContext()).showCoverBottomBar(false, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 主tab页  将所有消息渠道标记为已读
     */
    @JSMethod(uiThread = true)
    public void messageAllReadChannel() {
        if (mWXSDKInstance.getContext() instanceof LauncherActivity) {
            ((LauncherActivity) mWXSDKInstance.getContext()).messageAllReadChannel();
        }
    }

    /**
     * 主tab页  选中tab
     *
     * @param map : 参数
     */
    @JSMethod(uiThread = true)
    public void routerMainTab(final HashMap<String, Object> map) {
        try {
            // A missing key yields the string "null", which fails Integer.parseInt. That error, or
            // a null map, is caught and printed, and no tab is selected.
            String index = String.valueOf(map.get("index"));
            String extend = String.valueOf(map.get("extend"));
            int _index = Integer.parseInt(index);
            int _extend = Integer.parseInt(extend);
            FlashRouter.clearLauncherActivityActivity(_index, _extend);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置主tab页 底部tab遮罩层
     *
     * @param map : 参数
     */
    @JSMethod(uiThread = true)
    public void setBottomBarCover(final HashMap<String, Object> map) {
        if (map != null && map.size() > 0) {
            if (mWXSDKInstance.getContext() instanceof LauncherActivity) {
                // Only the status "show" sets the cover; any other value removes it. The colour is
                // passed to Color.parseColor as given, without the short-form expansion isCoverTab
                // applies. Without "opacity" the alpha is 0.6, which is 153 or 0x99.
                try {
                    // 是否显示tab蒙层 show显示/hidden隐藏
                    if (TextUtils.equals((String) WeexHelper.get (map, "status", String.class), "show")) {
                        // 获取颜色值
                        String color = WeexHelper.get(map, "color", String.class);
                        // 获取透明度
                        float opacity = 0.6f;
                        if (map.containsKey("opacity")) {
                            opacity = Float.parseFloat(String.valueOf(map.get("opacity")));
                        }
                        // 设置蒙层
                        ((LauncherActivity_) mWXSDKInstance.getContext()).setBottomBarCover(true, getColorWithAlpha(opacity, Color.parseColor (color)));
                    } else {
                        // 取消蒙层
                        ((LauncherActivity_) mWXSDKInstance.getContext()).setBottomBarCover(false, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 设置主tab页 顶部tab遮罩层
     *
     * @param map : 参数
     */
    @JSMethod(uiThread = true)
    public void setTopBarCover(final HashMap<String, Object> map) {
        if (map != null && map.size() > 0) {
            if (mWXSDKInstance.getContext() instanceof LauncherActivity) {
                // Works like setBottomBarCover but for the top bar: only "show" covers, the
                // opacity defaults to 0.6, and parse errors are caught before the activity is
                // touched.
                try {
                    // 是否显示tab蒙层 show显示/hidden隐藏
                    if (TextUtils.equals((String) WeexHelper.get (map, "status", String.class), "show")) {
                        // 获取颜色值
                        String color = WeexHelper.get(map, "color", String.class);
                        // 获取透明度
                        float opacity = 0.6f;
                        if (map.containsKey("opacity")) {
                            opacity = Float.parseFloat(String.valueOf(map.get("opacity")));
                        }
                        // 设置蒙层
                        ((LauncherActivity_) mWXSDKInstance.getContext()).setTopBarCover(true, getColorWithAlpha(opacity, Color.parseColor (color)));
                    } else {
                        // 取消蒙层
                        ((LauncherActivity_) mWXSDKInstance.getContext()).setTopBarCover(false, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 设置主tab页 底部tab展现状态
     *
     * @param map : 参数
     */
    @JSMethod(uiThread = true)
    public void setBottomBarVisibility(final HashMap<String, Object> map) {
        if (map != null && map.size() > 0) {
            if (mWXSDKInstance.getContext() instanceof LauncherActivity) {
                // 是否显示底部tab show显示/hidden隐藏
                String status = WeexHelper.get(map, "status", String.class);
                ((LauncherActivity) mWXSDKInstance.getContext()).setBottomBarVisibility(TextUtils.equals(status, "show"));
            }
        }
    }

    /**
     * 获取主tab页 当前tab页以及当前tab页选中的状态
     *
     * @param proxy : 回调函数
     */
    @JSMethod(uiThread = true)
    public void currentMainTabbleShowPageType(final JSCallback proxy) {
        // The launcher is looked up through FlashRouter, whatever the page's own context is.
        LauncherActivity_ launcherActivity = (LauncherActivity_) FlashRouter.findActivity(LauncherActivity_.class);
        if (launcherActivity != null) {
            String tab = "";
            String type = "";
            if (launcherActivity.getBottomBar() != null) {
                // Tab position 0 is reported as "1", meaning the order tab; every other position
                // is reported as "0".
                tab = launcherActivity.getBottomBar().getCurrentTabPosition() == 0 ? "1" : "0";
            }
            if (launcherActivity.getPaiOrderPoolFragment() != null) {
                type = launcherActivity.getPaiOrderPoolFragment().getCurrentShowOrderType();
            }
            HashMap<String, Object> data = new HashMap<>();
            data.put("isOrderTab", tab);
            data.put("orderType", type);
            // If the bottom bar or the order-pool fragment is missing, or the order type is empty,
            // the prepared data is discarded and JS gets a failure instead.
            if ("".equals(tab) || "".equals(type)) {
                onFail(proxy);
                return;
            }
            onSuccess(data, proxy);
            return;
        }
        // Without a launcher instance, JS gets a failure.
        onFail(proxy);
    }

    /**
     * 修改主页引导标题
     *
     * @param map : 参数
     */
    @JSMethod(uiThread = true)
    public void changeGuideRiderMainViewTitle(final HashMap<String, Object> map) {
        // Any exception from reading the title, the lookup or the call is printed and swallowed,
        // so the page gets no signal either way.
        try {
            String title = WeexHelper.get(map, "title", String.class);
            LauncherActivity_ launcherActivity_ = (LauncherActivity_) FlashRouter.findActivity(LauncherActivity_.class);
            launcherActivity_.joinChangeGuideTitle(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调整主页类型
     *
     * @param map : 参数
     */
    @JSMethod(uiThread = true)
    public void reloadHomePageType(final HashMap<String, Object> map) {
        try {
            // The new type is saved under "home_page_type" first. The launcher is then started
            // with "updateVerify" set and tab index 0. A failure at any step is printed and stops
            // the steps after it.
            int type = WeexHelper.get(map, "homePageType", Integer.class);
            ShareStoreHelper.putInt(mWXSDKInstance.getContext(), "home_page_type", type);
            Intent intent = new Intent(mWXSDKInstance.getContext(), LauncherActivity_.class);
            intent.putExtra("updateVerify", true);
            intent.putExtra("change_tabbar_index", 0);
            mWXSDKInstance.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod(uiThread = true)
    public void latestMsgId(final HashMap<String, Object> map) {
    }

    @JSMethod(uiThread = true)
    public void showTabGuide(final HashMap<String, Object> map) {
    }

}
