/*
 * Defines the counter keys that EventQueue uses for tracked, written, sent-batch, uploaded and
 * successful log counts, behind a static counting API. The one-argument increase forwards with a
 * count of 1; as written here, reads return 0 and an empty map.
 */
package me.ele.gandalf;

import android.content.SharedPreferences;

import java.util.Collections;
import java.util.Map;

class GandalfCounter {

    static final String KEY_COUNTER = "trackCount";
    static final String KEY_WRITE_COUNTER = "writeCount";
    static final String KEY_SUCCESS_COUNTER = "successCount";
    static final String KEY_SEND_FILE_REQUEST_COUNTER = "sendFileRequestCount";
    static final String KEY_TRACKER_UPLOAD_COUNT = "trackUploadCount";
    static final String EVENT_NAME = "TrackCount";

    private static final GandalfCounter instance = new GandalfCounter();

    private SharedPreferences trackerCountPreference;

    private GandalfCounter() {
    }


    public static synchronized void increaseTrackerCount(String key, int count) {

    }

    public static void increaseTrackerCount(String key) {
        increaseTrackerCount(key, 1);
    }

    public static int getTrackerCount(String key) {
        return 0;
    }

    public static Map getTrackerCounts() {
        return Collections.emptyMap();
    }
}
