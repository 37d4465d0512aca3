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
    /** Call-record switches of the city and the product, the tiny-phone check and the hours looked back. */
    public int call_CityDegrade;
    public int call_ProductDegrade;
    public int tinyPhone_check;
    public int hours;
    private SharedPreferences prefs;

    public static CallManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        degrade = prefs.getInt("degrade", 0);
        call_CityDegrade = prefs.getInt("call_CityDegrade", 0);
        call_ProductDegrade = prefs.getInt("call_ProductDegrade", 0);
        tinyPhone_check = prefs.getInt("tinyPhone_check", 0);
        hours = prefs.getInt("hours", 0);
    }

    public synchronized void addCallRecord(List<CNCallLog> records) {
        if (prefs == null || records == null || records.isEmpty()) {
            return;
        }
        List<CNCallLog> all = getCallRecords();
        all.addAll(records);
        prefs.edit().putString(KEY_RECORDS, JSON.toJSONString(all)).apply();
    }

    /** The local state of the calls to one contact: -1 none, 0 not answered, 1 answered / valid. */
    public static class LocalCallStatusBean {
        public int callStatus = -1;
        public int vaildStatus = -1;
    }

    /** A call of at least this many seconds counts as a valid contact. */
    private static final long VALID_CALL_SECONDS = 10;

    /**
     * The state of the latest recorded call to the phone or its tiny (virtual) number: answered
     * when it lasted, valid when it lasted VALID_CALL_SECONDS; a valid call before it keeps the
     * valid state.
     */
    public synchronized LocalCallStatusBean getCallStatus(String phone, String tinyPhone) {
        LocalCallStatusBean bean = new LocalCallStatusBean();
        long latest = -1;
        for (CNCallLog log : getCallRecords()) {
            String number = log.getNumber();
            if (number == null || !(number.equals(phone) || number.equals(tinyPhone))) {
                continue;
            }
            if (log.getDuration() >= VALID_CALL_SECONDS) {
                bean.vaildStatus = 1;
            } else if (bean.vaildStatus != 1) {
                bean.vaildStatus = 0;
            }
            if (log.getDate() >= latest) {
                latest = log.getDate();
                bean.callStatus = log.getDuration() > 0 ? 1 : 0;
            }
        }
        return bean;
    }

    public synchronized List<CNCallLog> getCallRecords() {
        String json = prefs == null ? null : prefs.getString(KEY_RECORDS, null);
        List<CNCallLog> list = json == null ? null : JSON.parseArray(json, CNCallLog.class);
        return list == null ? new ArrayList<CNCallLog>() : list;
    }
}
