/*
 * Reports page-route events to ConfigCenter, tagged with a version parsed from the page URL.
 * Routes whose URL contains no x.y.z version are dropped.
 */
package com.milavan.sdk.base.utils;

import android.text.TextUtils;
import android.util.Log;

import com.milavan.sdk.config.center.ConfigCenter;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PageRouterReportManager {

    /**
     * 页面路由监听对应上报日志
     */
    public static void reportOnPageRoute(final String pageName,final String url, Map<String,String> args) {
        if (TextUtils.isEmpty(pageName) || TextUtils.isEmpty(url)) {
            return ;
        }
        try {
            String version = getPageVersion(url);
            if (!TextUtils.isEmpty(version)) {
                ConfigCenter.reportOnPageRoute(pageName, version, args);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final String reg = "\\d+\\.\\d+\\.\\d+";
    public static Pattern pattern = Pattern.compile(reg);

    public static String getPageVersion(String url) {
        if(TextUtils.isEmpty(url)){
            return "";
        }

        try {
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                // Logs the match at error level on every successful call.
                Log.e("reportOnPageRoute" ,  ":"+matcher.group(0));
                return matcher.group(0);
            }
        }catch (Exception e){
            Log.e("reportOnPageRoute" , "report error");
        }
        return "";
    }
}
