/*
 * Backs the platform call log with an in-memory SQLite table registered under CallLog.AUTHORITY,
 * then drives the hybrid "call" domain through the HeWeexPlugin Weex module as a page would. The
 * first test records one call, asks doAppRecord to watch a mobile, then records two more calls.
 * CallRecoder.checkOrUpdate must return only the later call to that mobile, tagged with card C1,
 * and null on the next check. The second test sends getCallRecord with empty params and expects a
 * single answer whose text has success false. Both tests call Initer.initApp and register
 * HxCallApi before the plugin is reached.
 */
package com.weldaro.rider.hx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.call.CNCallLog;
import com.milavan.call.CallRecoder;
import com.milavan.wireless.hybridx.Initer;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;
import com.weldaro.rider.app.DwdRiderApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * call.doAppRecord watches the phone's call log for the order contact; the next check hands back the
 * call made after it with the order's card id, and nothing once that call was handed back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DwdRiderApplication.class)
public class HxCallRecordTest {

    /** The phone's call log. */
    public static class PhoneCallLog extends ContentProvider {
        /**
         * Each setupContentProvider call builds a new provider, so every test gets its own empty
         * table with no file behind it.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The column names are those of the CallLog.Calls constants that call() writes
            // (number, date, duration, type), so selections and projections sent to the call log
            // resolve against this table.
            db.execSQL("CREATE TABLE calls (number TEXT, date INTEGER, duration INTEGER, type INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The uri is ignored: every query goes to the one table, with the caller's projection,
            // selection, arguments and sort order passed through and no grouping.
            return db.query("calls", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the uri it was given rather than a row uri; call() does not read it.
            db.insert("calls", null, values);
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Deleting and updating are not supported: both report zero rows and leave the table as it
         * is.
         */
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void recordedCallComesBackOnceWithItsCard() {
        // Registers the provider under the call log authority so resolver queries on
        // CallLog.Calls.CONTENT_URI reach this in-memory table.
        PhoneCallLog callLog = Robolectric.setupContentProvider(PhoneCallLog.class, CallLog.AUTHORITY);
        DwdRiderApplication app = DwdRiderApplication.getInstance();
        Initer.initApp(app, null);
        HeManager.getInstance().registerHybridApi(HxCallApi.class);
        // A 20-second call dated a minute before the watch starts; the assertions below require it
        // to be left out.
        call(callLog, "13800000001", System.currentTimeMillis() - 60000, 20);

        // Starts watching mobile 13800000001 for card C1; the clock is read only after this, so
        // the calls below are dated after the watch began.
        callApi("doAppRecord", "{\"cardId\":\"C1\",\"mobile\":\"13800000001\",\"isImmediate\":false}");
        long now = System.currentTimeMillis();
        // Both calls are dated ahead of now: the first is to the watched number and lasts 42
        // seconds, the second goes to another number and must not be reported.
        call(callLog, "13800000001", now + 1000, 42);
        call(callLog, "13900000002", now + 2000, 15);

        // Exactly one log is expected, the 42-second call with card C1; the earlier 20-second call
        // and the other number's call are both excluded.
        List<CNCallLog> logs = CallRecoder.getInstance().checkOrUpdate(app);
        assertEquals(1, logs.size());
        assertEquals("C1", logs.get(0).getCardId());
        assertEquals(42, logs.get(0).getDuration());
        // Once the call has been handed back, a second check returns null rather than an empty
        // list.
        assertNull(CallRecoder.getInstance().checkOrUpdate(app));
    }

    /** A page asking for the call record with neither a card id nor a mobile still gets its answer. */
    @Test
    public void callRecordWithoutCardOrMobileAnswersThePage() {
        Initer.initApp(DwdRiderApplication.getInstance(), null);
        HeManager.getInstance().registerHybridApi(HxCallApi.class);
        List<Object> answers = callApi("getCallRecord", "{}");

        assertEquals(1, answers.size());
        // The callback's object is checked through its String.valueOf text, so any result type
        // works as long as its text holds a success false field.
        assertTrue(String.valueOf(answers.get(0)), String.valueOf(answers.get(0)).contains("\"success\":false"));
    }

    /**
     * Each row is an outgoing call; date is in epoch milliseconds and duration in seconds, as
     * CallLog.Calls defines them.
     */
    private static void call(PhoneCallLog callLog, String number, long date, long duration) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, duration);
        values.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
        callLog.insert(CallLog.Calls.CONTENT_URI, values);
    }

    /** Calls the page's "call" api through the He plugin and gives back what the page is answered. */
    private static List<Object> callApi(String method, String params) {
        // Both callback methods append here, so an answer is counted whether or not the plugin
        // keeps the callback alive.
        final List<Object> answers = new ArrayList<>();
        JSONObject data = new JSONObject();
        data.put("domain", "call");
        data.put("method", method);
        // params travels as JSON text inside the call object, not as a nested object.
        data.put("params", params);
        JSONArray args = new JSONArray();
        args.add(data);
        args.add(new JSCallback() {
            @Override
            public void invoke(Object result) {
                answers.add(result);
            }

            @Override
            public void invokeAndKeepAlive(Object result) {
                answers.add(result);
            }
        });
        // A fresh activity backs the Weex instance for each call.
        WXSDKInstance page = new WXSDKInstance(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        WXModuleManager.callModuleMethod(page, "HeWeexPlugin", "invokeHe", args);
        // Runs pending main-looper work so answers delivered by a post are in the list before it
        // is returned.
        ShadowLooper.idleMainLooper();
        return answers;
    }
}
