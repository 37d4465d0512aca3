/*
 * Turns the PackageManager's list of installed packages into AppInfo records and wraps that list
 * in a single-entry map for use as request parameters.
 */
package me.ele.foundation.applist;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.deadpool.O00000o0_2;
import me.ele.foundation.Application;

/**
 * 获取App安装列表相关的工具类
 */
public class AppUtil {

    /**
     * The map always holds exactly one entry, whose value is the list from getAllAppInfos.
     */
    public static Map<String, Object> getAppListParamMap() {
        Map<String, Object> params = new HashMap<>();
        params.put(O00000o0_2.O00000Oo(""), getAllAppInfos());
        return params;
    }

    /**
     * Returns an empty list when there is no context; any exception is printed and the records
     * gathered before it are returned, so callers get a partial list rather than an error.
     */
    public static List<AppInfo> getAllAppInfos() {
        List<AppInfo> appInfos = new ArrayList<>();
        try {
            Context context = Application.getApplicationContext();
            if (context != null) {
                PackageManager pm = context.getPackageManager();

                List<PackageInfo> packageInfos =
                        pm.getInstalledPackages(0);
                for (PackageInfo item : packageInfos) {
                    AppInfo appInfo = new AppInfo();
                    appInfo.packageName = item.packageName;
                    appInfo.version = item.versionName;
                    // The label comes from loadLabel, so it is the user-visible name rather than
                    // the package name.
                    appInfo.name = item.applicationInfo.loadLabel(pm).toString();
                    appInfos.add(appInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appInfos;
    }
}
