/*
 * Holds logging helpers gated by Constants.LOG_LEVEL and picks the server URL that log files are
 * posted to. logByLevel drops any message above the configured level, sends levels 1 and 2 to
 * Log.v under a Flash_ tag prefix, and sends levels 3 to 5 to a no-op. getServerUrl reads the
 * rider_server_url config and uses isAppDebuggable and queryUrlFromProvider to choose between a
 * content-provider URL, which has its own default, and a fixed URL.
 */
package com.weldaro.phone.android.mobilesdk.logagent;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.weldaro.phone.android.mobilesdk.common_util.SettingsUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;

public class LogUtil {

    private static final boolean debug = false;


    public static void logVerbose(String tag, String msg) {
        Log.v("Flash_" + tag, msg);
    }

    /**
     * Lower numbers pass more easily; e.g. with LOG_LEVEL 2, levels 1 and 2 are printed and level
     * 3 returns here, while with LOG_LEVEL 4, level 3 passes but reaches the no-op.
     */
    public static void logByLevel(int verbose, String tag, String msg) {
        if (verbose > Constants.LOG_LEVEL) {
            return;
        }
        switch (verbose) {
            case 1:
                logVerbose(tag, msg);
                break;
            case 2:
                logVerbose(tag, msg);
                break;
            case 3:
                logNoOp(tag, msg);
                break;
            case 4:
                logNoOp(tag, msg);
                break;
            case 5:
                logNoOp(tag, msg);
                break;
            default:
                break;
        }
    }


    private static boolean isAppDebuggable(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 16384);
            // A failed package lookup falls through to false.
            if ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static String queryUrlFromProvider(Context context,String providerUri,String defaultUrl){
        Uri url = Uri.parse(providerUri);
        String result = defaultUrl;
        // Uses the url column of the first row; a null cursor or an empty result returns
        // defaultUrl.
        Cursor cursor = context.getContentResolver().query(url, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = cursor.getString(cursor.getColumnIndex("url"));
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            result = defaultUrl;
        }
        return result;
    }

    public static final String getServerUrl(Context context) {
        // With no config value, the build's debuggable flag decides between the provider lookup
        // and the fixed URL; with a value, one without hulk goes to the provider lookup and one
        // containing it gets the fixed URL.
        String server = SettingsUtil.queryConfig(DwdApplication.getInstance().getContentResolver(),"rider_server_url", "url");
        if (TextUtils.isEmpty(server)) {
            if (isAppDebuggable(context)) {
                return queryUrlFromProvider(context,"content://com.weldaro.provider.config/StatisticsServerUrl","https://stats-dev.example/i");
            } else {
                return "https://stats.example/i";
            }
        } else{
            if(!server.contains("hulk")){
                return queryUrlFromProvider(context,"content://com.weldaro.provider.config/StatisticsServerUrl","https://stats-dev.example/i");
            } else{
                return "https://stats.example/i";
            }
        }

    }

    public static void logNoOp(String tag, String msg) {
        //no-op
    }
}
