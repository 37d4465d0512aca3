/*
 * Exposes navigation-bar control to Weex JavaScript. JS passes a map of style keys, which setStyle
 * applies on the UI thread to the WeexNavBar taken from the hosting Activity. On the init path it
 * also wires click listeners that report taps back through a kept-alive JSCallback. bindingScroll
 * stores a component ref in scrollRef and posts a DNavBarAction. Later taps on the two center
 * titles reuse that ref to post DNavBarScrollAction, so bindingScroll must run before those taps
 * can target a component. Both actions go through postAction, keyed by this instance id.
 */
package com.selraro.lib.dui.widget.module;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.selraro.lib.dui.widget.navbar.DNavBarAction;
import com.selraro.lib.dui.widget.navbar.DNavBarScrollAction;
import com.weldaro.duinavbar.IWeexNavBar;
import com.weldaro.duinavbar.WeexNavBar;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.action.BasicGraphicAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DNavBarModule extends WXModule {

    /**
     * Ref of the scrollable component, set by bindingScroll and read by the center-title
     * listeners. It is null until bindingScroll runs, and each later call overwrites it.
     */
    private String scrollRef;

    /**
     * Init path: passing true lets setStyle install or clear click listeners and hide the status
     * view when hemastate is absent.
     */
    @JSMethod(uiThread = true)
    public void navBarInitStyle(final HashMap<String, Object> params, final JSCallback callback) {
        setStyle(params, callback, true);
    }

    /**
     * Update path: only the styles change. Listeners set by an earlier init stay in place, since
     * modifyCallback is false and no callback is given.
     */
    @JSMethod(uiThread = true)
    public void navBarSetStyle(final HashMap<String, Object> params) {
        setStyle(params, null, false);
    }

    /**
     * Null or empty params do nothing. Each key is applied only when present, so absent keys leave
     * the bar as it is. Values are cast directly: visibility, color, title and icon keys must be
     * strings. Font sizes are parsed as numbers and truncated to an int.
     */
    private void setStyle(final HashMap<String, Object> params, final JSCallback callback, final boolean modifyCallback) {
        try {
            if (params != null && params.size() > 0) {
                // Both types are needed: IWeexNavBar supplies the bar and Activity supplies
                // runOnUiThread. If the context lacks either, the call does nothing and no
                // callback is ever invoked.
                if (!(mWXSDKInstance.getContext() instanceof IWeexNavBar) || !(mWXSDKInstance.getContext() instanceof Activity)) {
                    return;
                }
                Activity activity = (Activity) mWXSDKInstance.getContext();
                // Android runs the runnable at once when already on the UI thread, so exceptions
                // thrown inside it then reach the outer catch.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    if (params.containsKey("navBarStyle")) {
                    }
                    final WeexNavBar weexNavBar = ((IWeexNavBar) mWXSDKInstance.getContext()).getNavBar();
                    if(params.containsKey("visibility")) {
                        // Only the exact string "show" shows the bar. Any other value, including
                        // "hide", another word or null, hides it. The host is told the same
                        // visibility through setNavBarVisibilty.
                        if(TextUtils.equals((String)params.get("visibility"),VISIBLE)) {
                            weexNavBar.setVisibility(View.VISIBLE);
                            ((IWeexNavBar) mWXSDKInstance.getContext()).setNavBarVisibilty(View.VISIBLE);
                        } else  {
                            weexNavBar.setVisibility(View.GONE);
                            ((IWeexNavBar) mWXSDKInstance.getContext()).setNavBarVisibilty(View.GONE);
                        }
                    }
                    if (params.containsKey("navBarBackgroundColor")) {
                        String backgroundColor = (String) params.get("navBarBackgroundColor");
                        weexNavBar.setBgColor(backgroundColor);
                    }

                    if (params.containsKey("title")) {
                        String title = (String) params.get("title");
                        weexNavBar.setTitle(title);
                    }

                    if (params.containsKey("titleColor")) {
                        String titleColor = (String) params.get("titleColor");
                        weexNavBar.setTitleColor(titleColor);
                    }

                    if (params.containsKey("titleFontSize")) {
                        try {
                            // String.valueOf accepts either a number or a string, so 17.8 or
                            // "17.8" both become 17 sp after truncation. A non-numeric value is
                            // printed and skipped, and the keys after it are still applied.
                            int titleSize = (int) Float.parseFloat(String.valueOf(params.get("titleFontSize")));
                            weexNavBar.setTitleSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    //navbar 左图设置
                    if(params.containsKey("leftIcon")) {
                        String leftIcon = (String) params.get("leftIcon");
                        weexNavBar.setLeftImage(leftIcon);
                    }
                    if(params.containsKey("leftIconVisibility")) {
                        if(TextUtils.equals((String)params.get("leftIconVisibility"),VISIBLE)) {
                            weexNavBar.setLeftViewVisibility(View.VISIBLE);
                        } else {
                            weexNavBar.setLeftViewVisibility(View.GONE);
                        }
                    }
                    // A non-empty rightIcon wins, and rightTitle, rightTitleColor and
                    // rightTitleFontSize are ignored in that call. If rightIcon is absent, null or
                    // "", the text keys apply instead.
                    if (params.containsKey("rightIcon") && !TextUtils.isEmpty((String)params.get("rightIcon"))) {
                        String rightIcon = (String) params.get("rightIcon");
                        weexNavBar.setRightImage(rightIcon);

                    }  else {
                        if (params.containsKey("rightTitle")) {
                            String rightTitle = (String) params.get("rightTitle");
                            weexNavBar.setRightText(rightTitle);
                        }

                        if (params.containsKey("rightTitleColor")) {
                            String rightTitleColor = (String) params.get("rightTitleColor");
                            weexNavBar.setRightTextColor(rightTitleColor);
                        }

                        if (params.containsKey("rightTitleFontSize")) {
                            try {
                                int rightTitleSize = (int) Float.parseFloat(String.valueOf(params.get("rightTitleFontSize")));
                                weexNavBar.setRightTextSize(TypedValue.COMPLEX_UNIT_SP, rightTitleSize);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Three right-side views change together. The status view's setting can still
                    // be overridden by the hemastate step below.
                    if(params.containsKey("rightVisibility")) {
                        if(TextUtils.equals((String)params.get("rightVisibility"),VISIBLE)) {
                            weexNavBar.setRightVisibility(View.VISIBLE);
                            weexNavBar.setRightHemaStatusVisibility(View.VISIBLE);
                            weexNavBar.setRightImageViewVisibility(View.VISIBLE);
                        } else {
                            weexNavBar.setRightVisibility(View.GONE);
                            weexNavBar.setRightHemaStatusVisibility(View.GONE);
                            weexNavBar.setRightImageViewVisibility(View.GONE);
                        }
                    }
                    // 第二个右图的坑位设置

                    if (params.containsKey("rightSecondIcon") &&!TextUtils.isEmpty((String)params.get("rightSecondIcon"))) {
                        String secondIcon = (String) params.get("rightSecondIcon");
                        weexNavBar.setRightSecondImage(secondIcon);
                    }
                    if(params.containsKey("rightSecondVisibility")) {
                        if(TextUtils.equals((String)params.get("rightSecondVisibility"),VISIBLE)) {
                            weexNavBar.setRightSecondImageVisibility(View.VISIBLE);
                        } else {
                            weexNavBar.setRightSecondImageVisibility(View.GONE);
                        }
                    }
                    // This runs after rightVisibility. So when hemastate is absent on init or
                    // beside rightVisibility, the status is hidden even if rightVisibility was
                    // "show".
                    if (params.containsKey("hemastate")) {
                        String hemastateOrder = (String) params.get("hemastate");
                        weexNavBar.setHemaState(hemastateOrder);
                    } else if (modifyCallback || params.containsKey("rightVisibility")) {
                        weexNavBar.setRightHemaStatusVisibility(View.GONE);
                    }

                    //底部样式
                    if (params.containsKey("navBarBottomStyle")) {
                        String navigatorBottomStyle = (String) params.get("navBarBottomStyle");
                        // Only "line" shows the divider. "shadow", any other string and null all
                        // hide it.
                        if (TextUtils.equals(navigatorBottomStyle, "shadow")) {
                            weexNavBar.setDivideLineVisibility(View.GONE);
                        } else if (TextUtils.equals(navigatorBottomStyle, "line")) {
                            weexNavBar.setDivideLineVisibility(View.VISIBLE);
                        } else {
                            weexNavBar.setDivideLineVisibility(View.GONE);
                        }
                    }
                    //overView坑位
                    if(params.containsKey("overViewVisibility")) {
                        if(TextUtils.equals((String)params.get("overViewVisibility"),VISIBLE)) {
                            weexNavBar.setOverViewVisibility(View.VISIBLE);
                        } else {
                            weexNavBar.setOverViewVisibility(View.GONE);
                        }
                    }



                    // Listeners are touched only on the init path. With a null callback, four
                    // listeners are cleared so earlier taps stop reaching JS. The second-image,
                    // over-view and center-title listeners are left as they were.
                    if (modifyCallback) { // init style
                        if (callback == null) {
                            weexNavBar.setLeftListener(null);
                            weexNavBar.setRightTextListener(null);
                            weexNavBar.setRightImageListener(null);
                            weexNavBar.setOrderlyaoutListener(null);

                        } else {
                            // The popup is hidden before reporting. JS then receives
                            // {"data":{"type":"leftClick","data":null}}, and invokeAndKeepAlive
                            // keeps the callback usable for later taps.
                            weexNavBar.setLeftListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    WeexNavBar.hidePopupWindowtotal();
                                    final Map<String, Object> param = new HashMap<>(1);
                                    HashMap<String, Object> data = new HashMap<>(2);
                                    data.put("type", "leftClick");
                                    data.put("data", null);
                                    param.put("data", data);
                                    if (callback != null) {
                                        callback.invokeAndKeepAlive(param);
                                    }
                                }
                            });
                            // Both the right text and the right image report "rightClick", so JS
                            // cannot tell which of the two was tapped.
                            weexNavBar.setRightTextListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final Map<String, Object> param = new HashMap<>(1);
                                    HashMap<String, Object> data = new HashMap<>(2);
                                    data.put("type", "rightClick");
                                    data.put("data", null);
                                    param.put("data", data);
                                    if (callback != null) {
                                        callback.invokeAndKeepAlive(param);
                                    }
                                }
                            });

                            weexNavBar.setRightImageListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final Map<String, Object> param = new HashMap<>(1);
                                    HashMap<String, Object> data = new HashMap<>(2);
                                    data.put("type", "rightClick");
                                    data.put("data", null);
                                    param.put("data", data);
                                    if (callback != null) {
                                        callback.invokeAndKeepAlive(param);
                                    }
                                }
                            });
                            // As in the icon step above, a key mapped to null or "" installs no
                            // listener.
                            if (params.containsKey("rightSecondIcon") && !TextUtils.isEmpty((String)params.get("rightSecondIcon"))) {
                                weexNavBar.setRightSecondImageListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final Map<String, Object> param = new HashMap<>(1);
                                        HashMap<String, Object> data = new HashMap<>(2);
                                        data.put("type", "rightSecondClick");
                                        data.put("data", null);
                                        param.put("data", data);
                                        if (callback != null) {
                                            callback.invokeAndKeepAlive(param);
                                        }
                                    }
                                });
                            }
                                // This listener only toggles the popup, based on the static
                                // WeexNavBar.isShown flag; nothing is sent to JS.
                                weexNavBar.setOrderlyaoutListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        Log.d("NavBarDebug","hemadot");
                                        if(WeexNavBar.isShown){
                                            weexNavBar.hidePopupWindow();
                                        }
                                        else{
                                        weexNavBar.showPopupWindow();
                                        }
                                    }

                                });
                                // The over-view listener is attached whenever the key is present,
                                // whatever its value. It reports "rightClick", the same as the
                                // right views.
                                if(params.containsKey("overViewVisibility")) {
                                    weexNavBar.setOverRightClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            final Map<String, Object> param = new HashMap<>(1);
                                            HashMap<String, Object> data = new HashMap<>(2);
                                            data.put("type", "rightClick");
                                            data.put("data", null);
                                            param.put("data", data);
                                            if (callback != null) {
                                                callback.invokeAndKeepAlive(param);
                                            }
                                        }
                                    });
                                }
                                // Center titles are configured only here, so an update call with
                                // titleList has no effect on them.
                                setCentertitleViewStyle(params, weexNavBar, callback);


                            }
                        }
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * titleList needs at least two entries; only indices 0 and 1 get listeners. With fewer entries
     * or no key, the center view is set INVISIBLE, which keeps its space, unlike GONE.
     */
    private void setCentertitleViewStyle(HashMap<String, Object> paramas, final WeexNavBar weexNavBar, final JSCallback callback) {
        List<String> titleList = (List<String>) paramas.get("titleList");
        if (titleList != null && titleList.size() >= 2) {
            weexNavBar.titleNames(titleList);
            weexNavBar.setNavBarTitle1ViewListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Map<String, Object> param = new HashMap<>(1);
                    HashMap<String, Object> data = new HashMap<>(2);
                    data.put("type", "title1ViewClick");
                    data.put("data", null);
                    param.put("data", data);
                    // Each title tap posts a scroll action for the bound ref with its index (0
                    // here, 1 for the second title), restyles the titles, then reports to JS. The
                    // order differs between the two titles, but both steps finish before the
                    // callback.
                    titleClick(scrollRef, 0);
                    weexNavBar.titleStyle(0);
                    if(callback != null){
                        callback.invokeAndKeepAlive(param);

                    }

                }
            });
            weexNavBar.setNavBarTitle2ViewListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Map<String, Object> param = new HashMap<>(1);
                    HashMap<String, Object> data = new HashMap<>(2);
                    data.put("type", "title2ViewClick");
                    data.put("data", null);
                    param.put("data", data);
                    weexNavBar.titleStyle(1);
                    titleClick(scrollRef, 1);
                    if(callback != null){
                        callback.invokeAndKeepAlive(param);

                    }
                }
            });
            weexNavBar.setCenterTitleViewVisibility(View.VISIBLE);
        } else {
            weexNavBar.setCenterTitleViewVisibility(View.INVISIBLE);
        }
    }


    /**
     * Restyles the center titles from JS without posting a scroll action or invoking any callback.
     */
    @JSMethod(uiThread = true)
    public void titleViewStyle(int postion) {
        WeexNavBar weexNavBar = ((IWeexNavBar) mWXSDKInstance.getContext()).getNavBar();
        weexNavBar.titleStyle(postion);


    }

    @JSMethod(uiThread = false)
    public void getNavBarHeight(JSCallback callback) {

    }

    /**
     * The ref is saved for later title taps. The posted action carries the bar's divider line
     * view, obtained from getDwd_navbar_line.
     */
    @JSMethod(uiThread = true)
    public void bindingScroll(String ref) {
        this.scrollRef = ref;
        WeexNavBar weexNavBar = ((IWeexNavBar) mWXSDKInstance.getContext()).getNavBar();
        DNavBarAction action = new DNavBarAction(mWXSDKInstance,ref);
        action.setDwdNavbarLine(weexNavBar.getDwd_navbar_line());
        postAction(action);
    }

    /**
     * Queues the action on the Weex render manager under this instance's id, so it runs in that
     * instance's graphic-action order.
     */
    public  void postAction(BasicGraphicAction action){
        WXSDKManager.getInstance().getWXRenderManager().postGraphicAction(mWXSDKInstance.getInstanceId(),action);
    };

    public void titleClick(String ref, int id) {
        DNavBarScrollAction action = new DNavBarScrollAction(mWXSDKInstance, ref, id);
        postAction(action);
    }

    /**
     * The only value that the visibility keys treat as visible.
     */
    public static final String VISIBLE = "show";
    public static final String GONE = "hide";
}
