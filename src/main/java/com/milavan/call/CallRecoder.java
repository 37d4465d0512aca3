/*
 * Collects call records for order cards from two sources: entries pushed in through record, and
 * the device call log read through the content resolver. Pages register a Scence before dialing.
 * Each checkOrUpdate empties the pushed entries and queries the call log once per registered
 * Scence for calls to its origin or tiny number since its start time. It tags the hits with the
 * card id and drops that Scence. The shared lists sit behind the singleton's monitor, and init
 * must run before the last-check time can be saved.
 */
package com.milavan.call;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.CallLog;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Records calls the rider placed to order contacts. A page starts a recording with
 * {@link #startRecording} (the card, the numbers, from when); each {@link #checkOrUpdate} hands
 * back the calls queued with {@link #record} and those the phone's call log shows to a recording's
 * numbers since its start, and ends those recordings. {@link #getCallLog} looks calls up directly.
 */
public class CallRecoder {
    /**
     * Single shared instance, so every page reads and adds to the same pending entries and
     * recordings.
     */
    private static final CallRecoder INSTANCE = new CallRecoder();
    /**
     * Entries queued by record; the next checkOrUpdate returns them and clears this list.
     */
    private final List<CNCallLog> pending = new ArrayList<>();
    /**
     * Open recordings; a Scence leaves only when its query finds at least one call.
     */
    private final List<Scence> scences = new ArrayList<>();
    /**
     * Null until init runs, and checkOrUpdate skips saving the check time while it is null.
     */
    private SharedPreferences prefs;

    /** One call a page is about to place: the order card and numbers it concerns. */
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

    public static CallRecoder getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Uses the application context, so any context of the app opens the same private
        // preferences file.
        prefs = context.getApplicationContext().getSharedPreferences("cn_call_recoder", Context.MODE_PRIVATE);
    }

    public synchronized void record(CNCallLog log) {
        pending.add(log);
    }

    /** Starts recording the calls of scence; immediate (or a start time below 0) counts from now. */
    public synchronized void startRecording(Activity activity, Scence scence, boolean isSoon) {
        if (scence == null) {
            return;
        }
        // Example: a start time of -1 with isSoon false becomes the current time, while a start
        // time of 1000 with isSoon false is kept, so calls from that moment on count.
        if (isSoon || scence.getStartTime() < 0) {
            scence.setStartTime(System.currentTimeMillis());
        }
        // The same Scence added twice stays in the list twice, and each copy is queried on its
        // own.
        scences.add(scence);
    }

    public synchronized List<CNCallLog> checkOrUpdate(Context context) {
        // Copies before clearing, so the returned list keeps the queued entries and later record
        // calls start a new batch.
        List<CNCallLog> out = new ArrayList<>(pending);
        pending.clear();
        Iterator<Scence> it = scences.iterator();
        while (it.hasNext()) {
            Scence scence = it.next();
            // One content-resolver query per open recording. A Scence with neither number set, or
            // a null context, gives an empty list, so that Scence stays registered.
            List<CNCallLog> calls = query(context, scence.getStartTime(), scence.getOriginPhone(), scence.getTinyPhone());
            if (!calls.isEmpty()) {
                for (CNCallLog call : calls) {
                    call.setCardId(scence.getCardId());
                }
                out.addAll(calls);
                // Removing through the iterator keeps the loop valid. A recording ends after its
                // first non-empty result, so later calls to its numbers are not reported for it.
                it.remove();
            }
        }
        if (prefs != null) {
            prefs.edit().putLong("lastCheck", System.currentTimeMillis()).apply();
        }
        // Callers get null, not an empty list, when nothing was queued or found.
        return out.isEmpty() ? null : out;
    }

    /** The phone's calls to either number. */
    public List<CNCallLog> getCallLog(Context context, String phone, String otherPhone) {
        // A start time of 0 covers the whole call log.
        return getCallLog(context, 0, phone, otherPhone);
    }

    /** The phone's calls to either number since the time (ms); each carries its recording's card. */
    public synchronized List<CNCallLog> getCallLog(Context context, long since, String phone, String otherPhone) {
        List<CNCallLog> calls = query(context, since, phone, otherPhone);
        for (CNCallLog call : calls) {
            for (Scence scence : scences) {
                // Each call takes the card id of the last registered Scence whose number matches;
                // calls that match none keep a null card id.
                if (TextUtils.equals(call.getNumber(), scence.getOriginPhone())
                        || TextUtils.equals(call.getNumber(), scence.getTinyPhone())) {
                    call.setCardId(scence.getCardId());
                }
            }
        }
        return calls;
    }

    private static List<CNCallLog> query(Context context, long since, String phone, String otherPhone) {
        List<CNCallLog> result = new ArrayList<>();
        List<String> args = new ArrayList<>();
        StringBuilder numbers = new StringBuilder();
        for (String number : new String[]{phone, otherPhone}) {
            if (!TextUtils.isEmpty(number)) {
                // Adds one equality term per non-empty number, joined with OR. With both numbers
                // set this gives (number = ? OR number = ?) with args [phone, otherPhone].
                numbers.append(numbers.length() == 0 ? "" : " OR ").append(CallLog.Calls.NUMBER).append(" = ?");
                args.add(number);
            }
        }
        // Checked after the loop, so a missing context and a lack of numbers both give an empty
        // list without running a query.
        if (context == null || args.isEmpty()) {
            return result;
        }
        // A negative time is raised to 0. The time is added last to match the final placeholder of
        // the selection.
        args.add(String.valueOf(Math.max(since, 0)));
        String selection = "(" + numbers + ") AND " + CallLog.Calls.DATE + " >= ?";
        Cursor cursor = null;
        try {
            // Sorting by DATE DESC puts the newest call first in the result.
            cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[]{CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.TYPE},
                    selection, args.toArray(new String[0]), CallLog.Calls.DATE + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                CNCallLog log = new CNCallLog();
                // Columns are read by position in the projection order: number, date, duration,
                // type.
                log.setNumber(cursor.getString(0));
                log.setDate(cursor.getLong(1));
                log.setDuration(cursor.getLong(2));
                log.setType(cursor.getInt(3));
                result.add(log);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // no call-log permission, or no call log on this device
        } finally {
            // The cursor is closed on every path, including after a caught exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
