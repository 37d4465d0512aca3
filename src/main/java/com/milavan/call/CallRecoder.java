package com.milavan.call;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Records calls the rider placed to order contacts. Calls are queued with {@link #record}; each
 * {@link #checkOrUpdate} hands back the calls queued since the last check and clears them.
 */
public class CallRecoder {
    private static final CallRecoder INSTANCE = new CallRecoder();
    private final List<CNCallLog> pending = new ArrayList<>();
    private SharedPreferences prefs;

    public static CallRecoder getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("cn_call_recoder", Context.MODE_PRIVATE);
    }

    public synchronized void record(CNCallLog log) {
        pending.add(log);
    }

    public synchronized List<CNCallLog> checkOrUpdate(Context context) {
        if (pending.isEmpty()) {
            return null;
        }
        List<CNCallLog> out = new ArrayList<>(pending);
        pending.clear();
        if (prefs != null) {
            prefs.edit().putLong("lastCheck", System.currentTimeMillis()).apply();
        }
        return out;
    }
}
