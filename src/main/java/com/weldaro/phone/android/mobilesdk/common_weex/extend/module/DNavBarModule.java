/*
 * Lets Weex script restyle the native navigation bar of a WeexNavBarActivity and receive its click
 * events. Both exposed entry points go through setStyle. setStyle checks that the instance's
 * context is that activity, then reads each recognized key of the params map on the UI thread and
 * applies it to the activity's WeexNavBar; absent keys leave that part of the bar as it was. Only
 * the init entry point rebinds click listeners, so navBarSetStyle changes appearance without
 * touching listeners set earlier. Each bound listener reports through invokeAndKeepAlive, so one
 * callback serves every later tap.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.extend.module;

import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.weldaro.phone.android.mobilesdk.common_weex.activity.WeexNavBarActivity;
import com.weldaro.phone.android.mobilesdk.common_weex.view.WeexNavBar;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;

public class DNavBarModule extends WXModule {
    public static final String GONE = "hide";
    /**
     * Only an exact match of this string shows an element; for every visibility key, any other
     * value, including null or an unknown word, hides it.
     */
    public static final String VISIBLE = "show";

    /**
     * Init entry: applies the style and, because modifyCallback is true, also rebinds the click
     * listeners to callback, or clears them when callback is null. When "hemastate" is absent it
     * also hides the hema status.
     */
    @JSMethod(uiThread = true)
    public void navBarInitStyle(HashMap<String,Object> params,JSCallback callback){
        setStyle(params,callback,true);
    }

    /**
     * Update entry: applies only the given style keys. Listeners bound by an earlier init stay in
     * place because modifyCallback is false.
     */
    @JSMethod(uiThread = true)
    public void navBarSetStyle(HashMap<String,Object> params){
        setStyle(params,null,false);
    }

    /**
     * Every value read from params is cast to String except the two font sizes, which go through
     * String.valueOf, so script must pass strings for the other keys.
     */
    private void setStyle(final HashMap<String,Object> params,final JSCallback callback, final boolean modifyCallback){
        try {
            if(params == null && params.size() <= 0) return;
            // The bar and its visibility record live on WeexNavBarActivity, so on any other host
            // the call returns without doing anything.
            if(!(mWXSDKInstance.getContext() instanceof WeexNavBarActivity)){
                return;
            }
            ((WeexNavBarActivity)(mWXSDKInstance.getContext())).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(params.containsKey("navBarStyle")){

                    }
                    // Fetched once and held final so the click listeners created below can reach
                    // the same bar.
                    final WeexNavBar navBar = ((WeexNavBarActivity)(mWXSDKInstance.getContext())).getNavBar();
                    // Both the view and the activity's own visibility record are set, so the two
                    // stay in agreement.
                    if (params.containsKey("visibility")) {
                        String status = (String) params.get("visibility");
                        if (TextUtils.equals(status, VISIBLE)) {
                            navBar.setVisibility(View.VISIBLE);
                            ((WeexNavBarActivity) (mWXSDKInstance.getContext())).setNavBarVisibilty(View.VISIBLE);
                        } else {
                            navBar.setVisibility(View.GONE);
                            ((WeexNavBarActivity) (mWXSDKInstance.getContext())).setNavBarVisibilty(View.GONE);
                        }
                    }

                    if(params.containsKey("navBarBackgroundColor")){
                        String backgroundColor = (String) params.get("navBarBackgroundColor");
                        navBar.setBgColor(backgroundColor);
                    }

                    if(params.containsKey("title")){
                        String title = (String) params.get("title");
                        navBar.setTitle(title);
                    }

                    if(params.containsKey("titleColor")){
                        String titleColor = (String) params.get("titleColor");
                        navBar.setTitleColor(titleColor);
                    }

                    if(params.containsKey("titleFontSize")){
                        // The value is parsed as a number, truncated to an int and read as sp
                        // units.
                        try {
                            // For example, 17.8 or "17.8" becomes 17 sp. A missing value turns
                            // into "null" and a non-numeric one fails to parse; either way the
                            // exception is printed and the title size is left unchanged.
                            int titleFontSize = (int) Float.parseFloat(String.valueOf(params.get("titleFontSize")));
                            navBar.setTitleSize(TypedValue.COMPLEX_UNIT_SP, titleFontSize);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    if(params.containsKey("leftIcon")){
                        String leftImage = (String)params.get("leftIcon");
                        navBar.setLeftImage(leftImage);
                    }

                    if(params.containsKey("leftIconVisibility")){
                        String status = (String) params.get("leftIconVisibility");
                        if(TextUtils.equals(status,VISIBLE)){
                            navBar.setLeftViewVisibility(View.VISIBLE);
                        }else {
                            navBar.setLeftViewVisibility(View.GONE);
                        }
                    }

                    // A non-empty rightIcon takes precedence: rightTitle, rightTitleColor and
                    // rightTitleFontSize in the same call are then ignored even if present. An
                    // empty or missing rightIcon leaves the current right image alone and applies
                    // the text keys instead.
                    if(params.containsKey("rightIcon") && !TextUtils.isEmpty((String)params.get("rightIcon"))){
                        String rightImage = (String)params.get("rightIcon");
                        navBar.setRightImage(rightImage);
                    } else {

                        if(params.containsKey("rightTitle")){
                            String rightTitle = (String) params.get("rightTitle");
                            navBar.setRightText(rightTitle);
                        }

                        if(params.containsKey("rightTitleColor")){
                            String rightTitleColor = (String) params.get("rightTitleColor");
                            navBar.setRightTextColor(rightTitleColor);
                        }

                        if(params.containsKey("rightTitleFontSize")){
                            try {
                                // Parsed the same way as titleFontSize: truncated to whole sp, and
                                // a bad value is logged and skipped.
                                int rightTitleFontSize = (int) Float.parseFloat(String.valueOf(params.get("rightTitleFontSize")));
                                navBar.setRightTextSize(TypedValue.COMPLEX_UNIT_SP, rightTitleFontSize);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // One key drives the right text area, the hema status and the right image
                    // together.
                    if(params.containsKey("rightVisibility")){
                        String status = (String) params.get("rightVisibility");
                        if(TextUtils.equals(status,VISIBLE)){
                            navBar.setRightVisibility(View.VISIBLE);
                            navBar.setRightHemaStatusVisibility(View.VISIBLE);
                            navBar.setRightImageViewVisibility(View.VISIBLE);
                        }else {
                            navBar.setRightVisibility(View.GONE);
                            navBar.setRightHemaStatusVisibility(View.GONE);
                            navBar.setRightImageViewVisibility(View.GONE);
                        }
                    }

                    // An empty rightSecondIcon is ignored, so the second image keeps what it
                    // showed before.
                    if(params.containsKey("rightSecondIcon") && !TextUtils.isEmpty((String)params.get("rightSecondIcon"))){
                        String rightSecondImg = (String) params.get("rightSecondIcon");
                        navBar.setRightSecondImage(rightSecondImg);
                    }

                    if(params.containsKey("rightSecondVisibility")){
                        String status = (String) params.get("rightSecondVisibility");
                        if(TextUtils.equals(status,VISIBLE)){
                            navBar.setRightSecondImageVisibility(View.VISIBLE);
                        }else {
                            navBar.setRightSecondImageVisibility(View.GONE);
                        }

                    }


                    // A present hemastate is passed to setHemaState unchanged.
                    if(params.containsKey("hemastate")){
                        String hemastate = (String) params.get("hemastate");
                        navBar.setHemaState(hemastate);
                    } else if(modifyCallback || params.containsKey("rightVisibility")){
                        // The hema status is hidden on init, or on a call that sets rightVisibility,
                        // that omits "hemastate".
                        navBar.setRightHemaStatusVisibility(View.GONE);
                    }

                    if(params.containsKey("navBarBottomStyle")){
                        String bottomBg = (String) params.get("navBarBottomStyle");
                        // Only "line" shows the divider; "shadow" and every other value hide it.
                        if (TextUtils.equals(bottomBg,"shadow")) {
                            navBar.setDivideLineVisibility(View.GONE);
                        } else if(TextUtils.equals(bottomBg,"line")){
                            navBar.setDivideLineVisibility(View.VISIBLE);
                        } else {
                            navBar.setDivideLineVisibility(View.GONE);
                        }
                    }

                    if(params.containsKey("overViewVisibility")){
                        String status = (String) params.get("overViewVisibility");
                        if(TextUtils.equals(status,VISIBLE)){
                            navBar.setOverViewVisibility(View.VISIBLE);
                        }else {
                            navBar.setOverViewVisibility(View.GONE);
                        }
                    }
                    // On init with a null callback, only the left, right-text, right-image and
                    // orderly-layout listeners are cleared. The right-second-image and over-right
                    // listeners keep whatever was bound before.
                    if(modifyCallback){
                        if(callback == null){
                            navBar.setLeftListener(null);
                            navBar.setRightTextListener(null);
                            navBar.setRightImageListener(null);
                            navBar.setOrderlyaoutListener(null);
                        } else {
                            navBar.setLeftListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A left tap first closes any open popup through the static
                                    // hidePopupWindowtotal, then reports the tap.
                                    WeexNavBar.hidePopupWindowtotal();

                                    // Payload sent to script: {"data": {"type": "leftClick",
                                    // "data": null}}. invokeAndKeepAlive keeps the callback usable
                                    // for later taps.
                                    HashMap<String,Object> mapRet = new HashMap<String,Object>(1);
                                    HashMap<String,Object> map = new HashMap<String, Object>(2);
                                    map.put("type","leftClick");
                                    map.put("data",null);
                                    mapRet.put("data",map);
                                    if(callback!=null){
                                        callback.invokeAndKeepAlive(mapRet);
                                    }
                                }
                            });

                            // The right text and the right image both report "rightClick", so
                            // script cannot tell them apart from the payload.
                            navBar.setRightTextListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    HashMap<String,Object> mapRet = new HashMap<String,Object>(1);
                                    HashMap<String,Object> map = new HashMap<String, Object>(2);
                                    map.put("type","rightClick");
                                    map.put("data",null);
                                    mapRet.put("data",map);
                                    if(callback != null ){
                                        callback.invokeAndKeepAlive(mapRet);
                                    }
                                }
                            });

                            navBar.setRightImageListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    HashMap<String,Object> mapRet = new HashMap<String,Object>(1);
                                    HashMap<String,Object> map = new HashMap<String, Object>(2);
                                    map.put("type","rightClick");
                                    map.put("data",null);
                                    mapRet.put("data",map);
                                    if(callback != null){
                                        callback.invokeAndKeepAlive(mapRet);
                                    }
                                }
                            });

                            // Bound only when this init call carries a non-empty rightSecondIcon;
                            // otherwise any listener set earlier stays.
                            if(params.containsKey("rightSecondIcon") && !TextUtils.isEmpty((String)params.get("rightSecondIcon"))){
                                navBar.setRightSecondImageListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        HashMap<String,Object> mapRet = new HashMap<String,Object>(1);
                                        HashMap<String,Object> map = new HashMap<String, Object>(2);
                                        map.put("type","rightSecondClick");
                                        map.put("data",null);
                                        mapRet.put("data",map);
                                        if(callback != null){
                                            callback.invokeAndKeepAlive(mapRet);
                                        }
                                    }
                                });
                            }


                            // Toggles the popup using the bar's isShown flag and sends nothing to
                            // script.
                            navBar.setOrderlyaoutListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.d("devuser","hemadot");

                                    if(navBar.isShown){
                                        navBar.hidePopupWindow();
                                    } else {
                                        navBar.showPopupWindow();
                                    }
                                }
                            });

                            // Bound only when the init call includes overViewVisibility. Its taps
                            // are also reported as "rightClick".
                            if (params.containsKey("overViewVisibility")) {
                                navBar.setOverRightClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        HashMap<String,Object> mapRet = new HashMap<String,Object>(1);
                                        HashMap<String,Object> map = new HashMap<String, Object>(2);
                                        map.put("type","rightClick");
                                        map.put("data",null);
                                        mapRet.put("data",map);
                                        if(callback != null){
                                            callback.invokeAndKeepAlive(mapRet);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            });
        } catch (Exception e){
            // The exception is printed and swallowed, so the script side gets no error signal.
            e.printStackTrace();
        }
    }

    @JSMethod(uiThread = false)
    public void getNavBarHeight(JSCallback callback){
    }

}
