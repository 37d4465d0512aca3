/*
 * Keeps a once-per-day report flag in the private handset_report preferences.
 * setIsReportApps(Context) asks getIsReportApps whether a report was recorded less than a day ago.
 * If not, it records one now with the current time and returns true, so a caller reports only when
 * it gets true.
 */
package com.weldaro.rider.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class ReportUtil {

    public final static String TAG = ReportUtil.class.getSimpleName();
    /**
     * 一天内未上报过时记录上报并返回true，否则返回false
     */
    public static boolean setIsReportApps(Context context) {
        try {
            if (!getIsReportApps(context)) {
                setIsReportApps(context, true);
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            // An exception is logged and treated as "report now" by returning true, without
            // recording anything.
            return true;
        }
        return false;
    }

    public static void setIsReportApps(Context context, boolean isReport) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("handset_report", Context.MODE_PRIVATE);
            SharedPreferences.Editor spe = sharedPreferences.edit();
            spe.putBoolean("isreportapps", isReport);
            // The timestamp is rewritten on every call, even when isReport is false, which
            // restarts the one-day window.
            spe.putLong("updatereporttime", System.currentTimeMillis());
            // commit writes synchronously, so the next getIsReportApps already sees the new
            // values.
            spe.commit();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public static boolean getIsReportApps(Context context) {
        boolean isReport = false;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("handset_report", Context.MODE_PRIVATE);
            isReport = sharedPreferences.getBoolean("isreportapps", false);
            long updatetime = sharedPreferences.getLong("updatereporttime", System.currentTimeMillis());
            // Integer division by 86,400,000 ms floors to whole days. With 23 hours elapsed it
            // gives 0, so the report still counts; with 25 hours it gives 1, so a report is due
            // again. A missing timestamp defaults to now, and a clock set backwards gives a
            // negative count; both count as under a day.
            long days = (System.currentTimeMillis() - updatetime) / (1000 * 60 * 60 * 24);
            if (isReport) {
                if (days < 1)
                    return true;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return false;
    }
}
