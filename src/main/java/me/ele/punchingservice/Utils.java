package me.ele.punchingservice;

import android.text.TextUtils;

/** Small helpers of the punching service. */
public class Utils {

    /** True when both strings are equal, two nulls included. */
    public static boolean compareStr(String a, String b) {
        return TextUtils.equals(a, b);
    }
}
