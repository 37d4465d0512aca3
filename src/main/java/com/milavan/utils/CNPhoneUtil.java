package com.milavan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Places a phone call: straight away when isDirect (the rider's "call directly" switch in CNPrefer),
 * otherwise through the dialer with the number filled in.
 */
public class CNPhoneUtil {

    public static boolean isDirect = false;

    public static void doCall(Context context, String phone) {
        if (context == null || TextUtils.isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(isDirect ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Without the call permission the dialer is used instead.
            Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(dial);
        }
    }
}
