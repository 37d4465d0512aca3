package com.milavan.sdk.common.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.CourierSDK;

import java.util.ArrayList;
import java.util.List;

/** Calls a number: directly when the app may place calls, otherwise through the dialer. */
public class PhoneCallUtils {

    private static final String KEY_RECORDS = "phone_call_records_";

    /** A call to a receiver: when it started (epoch ms) and how long it lasted (ms, 0 = not answered). */
    public static class RecordEntity {
        public long date;
        public long duration;
    }

    /** The calls kept for the mail number (stored as JSON in the SDK's preferences), oldest first. */
    public static List<RecordEntity> getRecordList(Context context, String mailNo) {
        if (TextUtils.isEmpty(mailNo)) {
            return new ArrayList<>();
        }
        String json = CourierSDK.instance().preferences().getString(KEY_RECORDS + mailNo, null);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        List<RecordEntity> records = JSON.parseArray(json, RecordEntity.class);
        return records == null ? new ArrayList<RecordEntity>() : records;
    }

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
