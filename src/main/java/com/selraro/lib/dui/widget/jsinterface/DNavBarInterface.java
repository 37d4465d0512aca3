/*
 * JavaScript bridge that lets a WebView page restyle the native navigation bar of its hosting
 * screen. Both exposed methods parse the JSON argument into parameters plus a callback name and
 * hand them to setNavBar. setNavBar posts all view changes to the UI thread and applies only the
 * keys present. It also replaces the bar's click listeners, so taps are reported back to the page
 * through the inherited onSuccess. toFontSize normalizes font sizes that may arrive either as
 * numbers or as strings.
 */
package com.selraro.lib.dui.widget.jsinterface;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.weldaro.duinavbar.IWeexNavBar;
import com.weldaro.duinavbar.WeexNavBar;

import java.util.HashMap;
import java.util.Map;

public class DNavBarInterface extends JSModule {
    /**
     * Only this exact string makes a visibility key show its view; GONE is never compared in this
     * class, so every other value, including null, hides the view.
     */
    public static final String VISIBLE = "show";
    public static final String GONE = "hide";

    private Context context;
    private WebView webView;

    public DNavBarInterface(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @JavascriptInterface
    public void navBarInitStyle(String jsonstr) {
        // Yields the params map and the onSuccess callback name; passing true means every call
        // also replaces the click listeners, and clears them when no callback is given.
        final FuncInfo fi = JSON.parseObject(jsonstr, FuncInfo.class);
        setNavBar(fi.params, fi.onSuccess, true);
    }

    @JavascriptInterface
    public void navBarSetStyle(String jsonstr) {
        // Identical to navBarInitStyle, so a style update also resets the click listeners.
        navBarInitStyle(jsonstr);
    }

    /**
     * Applies the given keys to the context's bar and, when modifyCallback is true, rebinds its
     * listeners. Nothing happens for null or empty params, or when the context is not both an
     * IWeexNavBar and an Activity. All values are cast to String except the two font sizes.
     */
    public void setNavBar(final Map<String, Object> params, final String callback, final boolean modifyCallback) {
        try {
            if (params != null && params.size() > 0) {

                if (!(context instanceof IWeexNavBar) || !(context instanceof Activity)) {
                    return;
                }

                final WeexNavBar weexNavBar = ((IWeexNavBar) context).getNavBar();
                // JavascriptInterface calls arrive off the UI thread while views may only be
                // changed on it, so every change is posted.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (params.containsKey("navBarStyle")) {
                        }
                        // For example, {visibility: "hide"} and {visibility: "x"} both hide the
                        // bar; only "show" makes it visible.
                        if (params.containsKey("visibility")) {
                            String visibility = (String) params.get("visibility");
                            if (TextUtils.equals(visibility, VISIBLE)) {
                                weexNavBar.setVisibility(View.VISIBLE);
                            } else {
                                weexNavBar.setVisibility(View.GONE);
                            }
                        }

                        // Colors and titles are passed through as raw strings, and their format is
                        // left to WeexNavBar.
                        if (params.containsKey("navBarBackgroundColor")) {
                            String bgcolor = (String) params.get("navBarBackgroundColor");
                            weexNavBar.setBgColor(bgcolor);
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
                            // Accepts a number or numeric string and is applied in sp, e.g. 17 gives 17sp.
                            Integer titleFontSize = toFontSize(params.get("titleFontSize"));
                            if (titleFontSize != null) {
                                weexNavBar.setTitleSize(TypedValue.COMPLEX_UNIT_SP, titleFontSize.intValue());
                            }
                        }

                        if (params.containsKey("leftIcon")) {
                            String leftIcon = (String) params.get("leftIcon");
                            weexNavBar.setLeftImage(leftIcon);
                        }
                        // Changes visibility only; the left click listener is bound separately
                        // further down.
                        if (params.containsKey("leftIconVisibility")) {
                            String visibility = (String) params.get("leftIconVisibility");
                            if (TextUtils.equals(visibility, VISIBLE)) {
                                weexNavBar.setLeftViewVisibility(View.VISIBLE);
                            } else {
                                weexNavBar.setLeftViewVisibility(View.GONE);
                            }
                        }


                        // A non-empty rightIcon takes precedence, so the right title, color and
                        // size apply only when rightIcon is absent or empty. For example,
                        // {rightIcon: "", rightTitle: "Save"} sets the text.
                        if (params.containsKey("rightIcon") && !TextUtils.isEmpty((String) params.get("rightIcon"))) {
                            String rightIcon = (String) params.get("rightIcon");
                            weexNavBar.setRightImage(rightIcon);
                        } else {
                            if (params.containsKey("rightTitle")) {
                                String rightTitle = (String) params.get("rightTitle");
                                weexNavBar.setRightText(rightTitle);
                            }
                            if (params.containsKey("rightTitleColor")) {
                                String rightTitleColor = (String) params.get("rightTitleColor");
                                weexNavBar.setRightTextColor(rightTitleColor);
                            }
                            // Same sp conversion as the title size; text that cannot be parsed
                            // leaves the size unchanged.
                            if (params.containsKey("rightTitleFontSize")) {
                                Integer rightTitleFontSize = toFontSize(params.get("rightTitleFontSize"));
                                if (rightTitleFontSize != null) {
                                    weexNavBar.setRightTextSize(TypedValue.COMPLEX_UNIT_SP, rightTitleFontSize.intValue());
                                }
                            }
                        }
                        // Shows or hides the right area together with its status view and image
                        // view.
                        if (params.containsKey("rightVisibility")) {
                            String visibility = (String) params.get("rightVisibility");
                            if (TextUtils.equals(visibility, VISIBLE)) {
                                weexNavBar.setRightVisibility(View.VISIBLE);

                                weexNavBar.setRightHemaStatusVisibility(View.VISIBLE);
                                weexNavBar.setRightImageViewVisibility(View.VISIBLE);
                            } else {
                                weexNavBar.setRightVisibility(View.GONE);

                                weexNavBar.setRightHemaStatusVisibility(View.GONE);
                                weexNavBar.setRightImageViewVisibility(View.GONE);
                            }
                        }

                        // An empty or missing rightSecondIcon leaves the current second image
                        // untouched.
                        if (params.containsKey("rightSecondIcon") && !TextUtils.isEmpty((String) params.get("rightSecondIcon"))) {
                            String rightSecondIcon = (String) params.get("rightSecondIcon");
                            weexNavBar.setRightSecondImage(rightSecondIcon);
                        }

                        if (params.containsKey("rightSecondVisibility")) {
                            String visibility = (String) params.get("rightSecondVisibility");
                            if (TextUtils.equals(visibility, VISIBLE)) {
                                weexNavBar.setRightSecondImageVisibility(View.VISIBLE);
                            } else {
                                weexNavBar.setRightSecondImageVisibility(View.GONE);
                            }
                        }


                        // Without hemastate the status view is hidden on every call, even a call
                        // that set rightVisibility to show, because this step runs afterwards.
                        if (params.containsKey("hemastate")) {
                            String hemastate = (String) params.get("hemastate");
                            weexNavBar.setHemaState(hemastate);
                        } else {
                            weexNavBar.setRightHemaStatusVisibility(View.GONE);
                        }

                        // Only line shows the divider; shadow and any other value hide it.
                        if (params.containsKey("navBarBottomStyle")) {
                            String navBarBottomStyle = (String) params.get("navBarBottomStyle");
                            if (TextUtils.equals(navBarBottomStyle, "shadow")) {
                                weexNavBar.setDivideLineVisibility(View.GONE);
                            } else if (TextUtils.equals(navBarBottomStyle, "line")) {
                                weexNavBar.setDivideLineVisibility(View.VISIBLE);
                            } else {
                                weexNavBar.setDivideLineVisibility(View.GONE);
                            }
                        }

                        // Follows the same show rule; the over view's click listener is bound
                        // further down, and only in the callback branch.
                        if (params.containsKey("overViewVisibility")) {
                            String visibility = (String) params.get("overViewVisibility");
                            if (TextUtils.equals(visibility, VISIBLE)) {
                                weexNavBar.setOverViewVisibility(View.VISIBLE);
                            } else {
                                weexNavBar.setOverViewVisibility(View.GONE);
                            }
                        }


                        // With no callback, the left, right text, right image and popup listeners
                        // are cleared, while the second-image and over-view listeners keep
                        // whatever was set before.
                        if (modifyCallback) {
                            if (callback == null) {
                                weexNavBar.setLeftListener(null);
                                weexNavBar.setRightTextListener(null);
                                weexNavBar.setRightImageListener(null);
                                weexNavBar.setOrderlyaoutListener(null);
                            } else {
                                // Hides any open popup window, then reports the tap to the page as
                                // {data: {type: leftClick, data: null}}.
                                weexNavBar.setLeftListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        WeexNavBar.hidePopupWindowtotal();
                                        Map<String, Object> map0 = new HashMap<>(1);
                                        Map<String, String> map = new HashMap<>(2);
                                        map.put("type", "leftClick");
                                        map.put("data", null);
                                        map0.put("data", map);
                                        onSuccess(context, webView, map0, callback);
                                    }
                                });

                                // Right text, right image and the over view all report the same
                                // rightClick type, so the page cannot tell them apart.
                                weexNavBar.setRightTextListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Map<String, Object> map0 = new HashMap<>(1);
                                        Map<String, String> map = new HashMap<>(2);
                                        map.put("type", "rightClick");
                                        map.put("data", null);
                                        map0.put("data", map);
                                        onSuccess(context, webView, map0, callback);
                                    }
                                });

                                weexNavBar.setRightImageListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Map<String, Object> map0 = new HashMap<>(1);
                                        Map<String, String> map = new HashMap<>(2);
                                        map.put("type", "rightClick");
                                        map.put("data", null);
                                        map0.put("data", map);
                                        onSuccess(context, webView, map0, callback);
                                    }
                                });

                                // Bound only when this call carries a non-empty rightSecondIcon;
                                // otherwise an earlier listener stays in place.
                                if (params.containsKey("rightSecondIcon") && params.get("rightSecondIcon") != null && !TextUtils.isEmpty(String.valueOf(params.get("rightSecondIcon")))) {
                                    weexNavBar.setRightSecondImageListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Map<String, Object> map0 = new HashMap<>(1);
                                            Map<String, String> map = new HashMap<>(2);
                                            map.put("type", "rightSecondClick");
                                            map.put("data", null);
                                            map0.put("data", map);
                                            onSuccess(context, webView, map0, callback);
                                        }
                                    });
                                }


                                // Toggles the popup using the shared static isShown flag instead
                                // of reporting the tap to the page.
                                weexNavBar.setOrderlyaoutListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (WeexNavBar.isShown) {
                                            weexNavBar.hidePopupWindow();
                                        } else {
                                            weexNavBar.showPopupWindow();
                                        }
                                    }
                                });


                                // Bound only when the call includes overViewVisibility, whatever
                                // its value.
                                if (params.containsKey("overViewVisibility")) {
                                    weexNavBar.setOverRightClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Map<String, Object> map0 = new HashMap<>(1);
                                            Map<String, String> map = new HashMap<>(2);
                                            map.put("type", "rightClick");
                                            map.put("data", null);
                                            map0.put("data", map);
                                            onSuccess(context, webView, map0, callback);
                                        }
                                    });
                                }

                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Catches failures while reading params, fetching the bar or posting; the posted
            // runnable runs later, outside this try.
            e.printStackTrace();
        }

    }

    /**
     * Number values are truncated, so 17.9 gives 17. Other values are trimmed and parsed as a
     * float, so " 16.5 " gives 16. Null or unparseable text gives null, which callers treat as
     * leaving the size unchanged.
     */
    private static Integer toFontSize(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value != null) {
            try {
                return (int) Float.parseFloat(String.valueOf(value).trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


}
