package com.milavan.call;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.CallLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Records calls the rider placed to order contacts. Calls are queued with {@link #record}, or found
 * in the phone's call log for each scene given to {@link #startRecording}; each
 * {@link #checkOrUpdate} hands back the calls found since the last check and clears them.
 */
public class CallRecoder {
    private static final CallRecoder INSTANCE = new CallRecoder();
    private final List<CNCallLog> pending = new ArrayList<>();
    private final List<Scence> scences = new ArrayList<>();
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

    /**
     * Watches the call log for calls to the scene's phone or tiny phone from its start time on; a
     * start time of -1 (an immediate call) means now.
     */
    public synchronized void startRecording(Activity activity, Scence scence, boolean isSoon) {
        if (scence.getStartTime() < 0) {
            scence.setStartTime(System.currentTimeMillis());
        }
        scences.add(scence);
    }

    public synchronized List<CNCallLog> checkOrUpdate(Context context) {
        // A scene stays watched until its call shows up in the call log.
        for (Iterator<Scence> it = scences.iterator(); it.hasNext(); ) {
            Scence scence = it.next();
            List<CNCallLog> logs = getCallLog(context, scence.getStartTime(), scence.getOriginPhone(), scence.getTinyPhone());
            for (CNCallLog log : logs) {
                log.setCardId(scence.getCardId());
            }
            if (!logs.isEmpty()) {
                pending.addAll(logs);
                it.remove();
            }
        }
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

    public List<CNCallLog> getCallLog(Context context, String phone, String tinyPhone) {
        return getCallLog(context, 0, phone, tinyPhone);
    }

    /** The calls in the phone's call log to phone or tinyPhone made at or after since (ms). */
    public List<CNCallLog> getCallLog(Context context, long since, String phone, String tinyPhone) {
        List<CNCallLog> logs = new ArrayList<>();
        if (phone == null && tinyPhone == null) {
            return logs;
        }
        String[] columns = {CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.TYPE};
        String selection = "(" + CallLog.Calls.NUMBER + "=? OR " + CallLog.Calls.NUMBER + "=?) AND " + CallLog.Calls.DATE + ">=?";
        String[] args = {phone == null ? tinyPhone : phone, tinyPhone == null ? phone : tinyPhone, String.valueOf(since)};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, columns, selection, args, CallLog.Calls.DATE);
            while (cursor != null && cursor.moveToNext()) {
                CNCallLog log = new CNCallLog();
                log.setNumber(cursor.getString(0));
                log.setDate(cursor.getLong(1));
                log.setDuration(cursor.getLong(2));
                log.setType(cursor.getInt(3));
                logs.add(log);
            }
        } catch (SecurityException e) {
            // no permission to read the call log: no calls
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return logs;
    }

    /** One call the rider is about to make: the order card, the numbers and when it starts. */
    public static class Scence {
        private String cardId;
        private long startTime;
        private String originPhone;
        private String tinyPhone;
        private String userId;
        private String callerPhone;
        private String origin;
        private String billCode;

        public String getCardId() { return cardId; }
        public void setCardId(String cardId) { this.cardId = cardId; }
        public long getStartTime() { return startTime; }
        public void setStartTime(long startTime) { this.startTime = startTime; }
        public String getOriginPhone() { return originPhone; }
        public void setOriginPhone(String originPhone) { this.originPhone = originPhone; }
        public String getTinyPhone() { return tinyPhone; }
        public void setTinyPhone(String tinyPhone) { this.tinyPhone = tinyPhone; }
        public String getUserId() { return userId; }
        public void setUserId(String userId) { this.userId = userId; }
        public String getCallerPhone() { return callerPhone; }
        public void setCallerPhone(String callerPhone) { this.callerPhone = callerPhone; }
        public String getOrigin() { return origin; }
        public void setOrigin(String origin) { this.origin = origin; }
        public String getBillCode() { return billCode; }
        public void setBillCode(String billCode) { this.billCode = billCode; }
    }
}
