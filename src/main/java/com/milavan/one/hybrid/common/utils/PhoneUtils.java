package com.milavan.one.hybrid.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Phone-state helpers for the hybrid layer.
 */
public class PhoneUtils {

    /**
     * True while a call is ringing or off-hook. False when idle, when there is no telephony
     * service, or when the state cannot be read (e.g. no phone-state permission).
     */
    public static boolean isOnCall(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null && tm.getCallState() != TelephonyManager.CALL_STATE_IDLE;
        } catch (Exception e) {
            return false;
        }
    }
}
