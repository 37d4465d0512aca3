package com.milavan.wireless.cdss;

import android.content.Context;

import com.milavan.wireless.cdss.entity.appkey.AppKey;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide state of the data sync: application context, group (the app key of the sync
 * service), bound user, device id, app version and the key/values sent with each init request.
 */
public class CDSSContext {

    public static Context appContext;
    public static String group;
    public static String userId;
    public static String utdid;
    public static String appVersion;
    /** The app key of an open-platform app, for the channel that picks its ACCS client by key (AccsForOpenChannel). */
    public static AppKey appKey;
    public static volatile boolean sAppOnForeground;
    public static final String DEFAULT_TOPIC_VERSION = "1.0";
    public static final Map<String, String> kvParams = new HashMap<String, String>();

    public static void init(Context context, String doradoGroup) {
        setAppContext(context);
        group = doradoGroup;
    }

    public static void setAppContext(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    /** Binds the user; topics initialised before the user was known are requested again for him. */
    public static void bindUser(String uid) {
        userId = uid;
        CDSS.reinitTopics();
    }

    public static void unbindUser() {
        userId = null;
    }

    public static void setAppVersion(String version) {
        appVersion = version;
    }

    /** Schema version asked for in a topic's init request; every topic uses the first one. */
    public static String getInitReqVersionByTopic(String topic) {
        return DEFAULT_TOPIC_VERSION;
    }

    /** A new id for a request: the time and a digest of its parameters. */
    public static String getRequestId(String data) {
        return System.currentTimeMillis() + "_" + Integer.toHexString(String.valueOf(data).hashCode());
    }

    public static void putKV(String key, String value) {
        synchronized (kvParams) {
            kvParams.put(key, value);
        }
    }
}
