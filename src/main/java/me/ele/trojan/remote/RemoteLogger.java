package me.ele.trojan.remote;

import android.util.Log;

/** Records what happened to Trojan's own uploads and failures, for the remote side to see in the app log. */
public class RemoteLogger {

    private static final String TAG = "TrojanRemote";

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }
}
