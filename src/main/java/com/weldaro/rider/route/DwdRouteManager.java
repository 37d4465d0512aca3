/*
 * Handles push and pop navigation by router URL over ActivityStack's list of alive activities. A
 * push goes straight to FlashRouter.launch from the current activity. A pop first checks for a
 * "Login/pop" URL, which shows an alert and waits for confirmation before popping. Otherwise
 * popRoute looks for an existing Weex or web page whose URL matches the route's "url" query
 * parameter, with query strings ignored. It finishes that page and every later list entry, then
 * relaunches the route; if no page matches, it launches the route with FLAG_ACTIVITY_CLEAR_TOP
 * instead.
 */
package com.weldaro.rider.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.milavan.wireless.hybridx.ecology.api.uicomponent.HxUiComponentSdk;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.listener.HxAlertListener;
import com.selraro.lib.lifecycle.manager.ActivityStack;
import com.weldaro.phone.android.mobilesdk.common_weex.activity.WeexNavBarActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.app.DwdRiderApplication;

import java.util.List;

public class DwdRouteManager {
    public static final int ROUTE_PUSH = 0;
    public static final int ROUTE_POP = 1;

    private final static String WEEX = "/weex";
    private final static String WEB = "/web";


    /**
     * A null or empty URL is ignored, and any routeType other than ROUTE_POP is treated as a push.
     */
    public static void dwdRoute(String routerUrl, int routeType) {
        if (TextUtils.isEmpty(routerUrl)) {
            return;
        }
        if (ROUTE_POP == routeType) {
            // The early return happens only when an alert was actually shown; with no top activity
            // the login URL falls through to an ordinary pop.
            if(goToMilaVanSdkLogin(ActivityStack.getInstance().getCurrent(),routerUrl)){
                 return;
            }
            popRoute(routerUrl);
        } else {
            FlashRouter.launch(ActivityStack.getInstance().getCurrent(), routerUrl);
        }

    }

    /**
     * Returns true only when the URL contains "Login/pop" and the application reports a top
     * activity. The alert texts are read from the given context, but the alert is attached to the
     * top activity. On confirmation it first pops to the same URL and then finishes every alive
     * activity except CNLoginActivity instances.
     */
    private static boolean goToMilaVanSdkLogin(Context context, final String url){
        if(url.contains("Login/pop")){
            final Activity currentActivity = DwdRiderApplication.getInstance().getTopActivity();
            if(currentActivity != null){
                HxUiComponentSdk.getInstance().alert(currentActivity, context.getString(R.string.dwd_account_logout_success), context.getString(R.string.dwd_invalid_user_hint), context.getString(R.string.confirm), " ", false, new HxAlertListener() {
                    @Override
                    public void onAction(String actionName) {
                        DwdRouteManager.popRoute(url);
                        FlashRouter.clearLoginActivity();
                    }
                });
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    /**
     * 如果目标Activity在栈中存在实例，则新启动的Activity中不留下目标Activity中间其他的Activity
     */
    public static void popRoute(String routerUrl) {
        // An index of -1 means no match, so any path other than /weex or /web always ends in the
        // CLEAR_TOP launch.
        int index = -1;
        if (WEEX.equals(getPath(routerUrl))) {
            index = getExistWeexActivity(getQuery(routerUrl, "url"));
        } else if(WEB.equals(getPath(routerUrl))){
            index = getExistWebActivity(getQuery(routerUrl, "url"));
        }

        if(index >= 0){
            // The matched page is finished too, so the relaunch creates a new instance of it
            // rather than reusing the old one.
            finishActivityFromIndex(index);
            FlashRouter.launch(ActivityStack.getInstance().getCurrent(), routerUrl);
        }else{
            FlashRouter.launch(ActivityStack.getInstance().getCurrent(), routerUrl, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }

    /**
     * Scans from the last list entry backward and returns the first WeexNavBarActivity whose
     * bundle_url, cut at "?", equals the target once a leading "/" is added to either side. For
     * example, "order/list.js" matches "/order/list.js?x=1".
     */
    private static int getExistWeexActivity(String url) {
        List<Activity> activities = ActivityStack.getInstance().getAllAliveActivities();
        for(int i=activities.size()-1;i >= 0;i--) {
            Activity activity = activities.get(i);
            if(activity instanceof WeexNavBarActivity) {
                String bundleUrl = activity.getIntent().getStringExtra("bundle_url");
                if(equalsIgnoreStartSeparator(getPrefix(url), getPrefix(bundleUrl))){
                    return activities.indexOf(activity);
                }
            }
        }

        return -1;
    }

    /**
     * Uses the same backward scan over WebviewActivity_ instances and their WEBVIEW_URL extra, but
     * compares prefixes exactly, so a leading "/" on only one side stops the match.
     */
    private static int getExistWebActivity(String url){
        List<Activity> activities = ActivityStack.getInstance().getAllAliveActivities();
        for(int i=activities.size()-1;i >= 0;i--) {
            Activity activity = activities.get(i);
            if(activity instanceof WebviewActivity_) {
                String webviewUrl = activity.getIntent().getStringExtra("WEBVIEW_URL");
                if(getPrefix(url).equals(getPrefix(webviewUrl))){
                    return activities.indexOf(activity);
                }
            }
        }

        return -1;
    }

    /**
     * index >= 0 finishes every activity from index onwards
     */
    private static void finishActivityFromIndex(int index){
        if(index < 0){
            return;
        }else if(index == 0){
            List<Activity> activities = ActivityStack.getInstance().getAllAliveActivities();
            for(int i=0;i < activities.size();i++){
                activities.get(i).finish();
            }
        }else{
            List<Activity> activities = ActivityStack.getInstance().getAllAliveActivities();
            for(int i=index;i < activities.size();i++){
                activities.get(i).finish();
            }
        }
    }

    /**
     * Prefixes a "/" to either input that lacks one before comparing, so "a/b" equals "/a/b". The
     * inputs come from getPrefix, which never returns null.
     */
    private static boolean equalsIgnoreStartSeparator(String src1,String src2) {
        if(!src1.startsWith("/")) {
            src1 = "/"+src1;
        }
        if(!src2.startsWith("/")) {
            src2 = "/"+src2;
        }

        return src1.equals(src2);
    }

    /**
     * A missing parameter yields "" rather than null, so callers can compare the result without a
     * null check.
     */
    private static String getQuery(String url, String key) {
        Uri uri = Uri.parse(url);
        String query = uri.getQueryParameter(key);
        return query == null ? "" : query;
    }

    private static String getPath(String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        return path == null ? "" : path;
    }

    /**
     * Cuts the string at its first "?", so "/a.js?x=1" becomes "/a.js". A null becomes "", so an
     * activity without the extra can only match an empty target.
     */
    private static String getPrefix(String url) {
        if(url == null) {
            return "";
        }
        if(url.contains("?")) {
            url = url.substring(0,url.indexOf("?"));
        }
        return url;
    }

}
