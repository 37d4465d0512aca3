package com.weldaro.phone.android.mobilesdk.common_util;

import android.content.Intent;

/** Reads intent extras that callers put either as numbers or as strings. */
public class IntentUtil {

    /** A double extra that may also have been put as a string (the hybrid pages pass "12.5"). */
    public static double getDoubleExtra(Intent intent, String key, double defValue) {
        if (intent == null || intent.getExtras() == null || !intent.hasExtra(key)) {
            return defValue;
        }
        Object value = intent.getExtras().get(key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (Exception e) {
            return defValue;
        }
    }
}
