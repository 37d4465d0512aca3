package com.milavan.sdk.common.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

/** Calls a number: directly when the app may place calls, otherwise through the dialer. */
public class PhoneCallUtils {

    public static void requestCall(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            Toasts.showShort("电话号码为空");
            return;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            start(context, new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
        } else {
            requestDial(context, phone);
        }
    }

    public static void requestDial(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            Toasts.showShort("电话号码为空");
            return;
        }
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
