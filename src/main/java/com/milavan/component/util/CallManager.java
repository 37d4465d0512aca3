package com.milavan.component.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.milavan.call.CNCallLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the rider's call records of order contacts in local storage. A degrade value of 1 turns the
 * call-record feature off.
 */
public class CallManager {
    private static final CallManager INSTANCE = new CallManager();
    private static final String PREFS = "cn_call_manager";
    private static final String KEY_RECORDS = "records";

    public int degrade;
    private SharedPreferences prefs;

    public static CallManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        degrade = prefs.getInt("degrade", 0);
    }

    public synchronized void addCallRecord(List<CNCallLog> records) {
        if (prefs == null || records == null || records.isEmpty()) {
            return;
        }
        List<CNCallLog> all = getCallRecords();
        all.addAll(records);
        prefs.edit().putString(KEY_RECORDS, JSON.toJSONString(all)).apply();
    }

    public synchronized List<CNCallLog> getCallRecords() {
        String json = prefs == null ? null : prefs.getString(KEY_RECORDS, null);
        List<CNCallLog> list = json == null ? null : JSON.parseArray(json, CNCallLog.class);
        return list == null ? new ArrayList<CNCallLog>() : list;
    }
}
