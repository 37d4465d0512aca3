package com.milavan.sdk.log;

import android.content.Context;
import android.content.Intent;

import com.milavan.sdk.user.push.IACCSListener;

import org.json.JSONObject;

/**
 * Push listener for the log upload command: a message whose "action" is "upload_log" asks the
 * app's log upload service (action com.milavan.android.log.action_upload_log) to send the named
 * log file. Other messages are left to the other listeners.
 */
public class UploadLogActionListener implements IACCSListener {

    public static final String PUSH_ACTION = "upload_log";
    public static final String ACTION_UPLOAD_LOG = "com.milavan.android.log.action_upload_log";
    public static final String EXTRA_FILE_NAME = "extra_file_name";

    private final Context context;

    public UploadLogActionListener(Context context) {
        this.context = context;
    }

    @Override
    public void onData(String data, String userId) throws Exception {
        if (data == null || context == null) {
            return;
        }
        JSONObject json = new JSONObject(data);
        if (!PUSH_ACTION.equals(json.optString("action"))) {
            return;
        }
        Intent intent = new Intent(ACTION_UPLOAD_LOG);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_FILE_NAME, json.optString("fileName", null));
        context.sendBroadcast(intent);
    }
}
