package com.milavan.wireless.locus.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Texts of the track screen: durations, distances and times. */
public class GlobalUtil {

    /** A duration in milliseconds as hours, minutes and seconds, e.g. 3725000 gives "1小时2分5秒". */
    public static String getTimeDes(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        StringBuilder sb = new StringBuilder();
        if (hours > 0) {
            sb.append(hours).append("小时");
        }
        if (hours > 0 || minutes > 0) {
            sb.append(minutes).append("分");
        }
        return sb.append(seconds % 60).append("秒").toString();
    }

    /** A route length in metres: below 1000 m in metres, else in kilometres with two decimals. */
    public static String getRouteMiDes(double metres) {
        if (metres < 1000) {
            return Math.round(metres) + "米";
        }
        return new DecimalFormat("0.00").format(metres / 1000) + "公里";
    }

    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
