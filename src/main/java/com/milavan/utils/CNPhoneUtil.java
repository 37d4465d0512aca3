package com.milavan.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Calls a phone number for the rider. With the direct-call switch on (CNPrefer "docall") the call
 * is placed at once; otherwise, or when the app may not place calls, the dialer opens with the
 * number filled in.
 */
public class CNPhoneUtil {

    public static boolean isDirect = false;

    public static void doCall(Context context, String number) {
        if (context == null || TextUtils.isEmpty(number)) {
            return;
        }
        Uri uri = Uri.parse("tel:" + number.trim());
        Intent intent = new Intent(isDirect ? Intent.ACTION_CALL : Intent.ACTION_DIAL, uri);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (SecurityException e) {
            Intent dial = new Intent(Intent.ACTION_DIAL, uri);
            dial.setFlags(intent.getFlags());
            context.startActivity(dial);
        }
    }
}
