/*
 * Requests Android runtime permissions from any Context by launching this activity and handing the
 * result to a caller-supplied listener. gotoPActivity stores the listener in a static field, then
 * starts the activity in a new task with the permission names as an extra. onCreate asks the
 * system for them, and onRequestPermissionsResult clears the static listener before calling it and
 * finishing.
 */
package com.milavan.wireless.sdk.laser.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

public class PermissionRequestActivity extends Activity {

    private static final String KEY_REQUEST_PERMISSIONS = "KEY_REQUEST_PERMISSIONS";
    /**
     * Shared between gotoPActivity and the running activity, so only one request can be pending; a
     * second call before the result arrives replaces the first listener.
     */
    private static PermissionListener listener;

    public static void gotoPActivity(Context context, String[] permissions, PermissionListener l) {
        listener = l;
        Intent intent = new Intent(context, PermissionRequestActivity.class);
        intent.putExtra(KEY_REQUEST_PERMISSIONS, permissions);
        // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity, such as the application
        // context, start this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            String[] permissions = intent.getStringArrayExtra(KEY_REQUEST_PERMISSIONS);
            // With no permission names or no listener there is nothing to ask for or report to, so
            // the activity closes without prompting.
            if (permissions == null || listener == null) {
                finish();
                return;
            }
            // The request code 1024 is not checked when the result arrives.
            ActivityCompat.requestPermissions(this, permissions, 1024);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (listener != null) {
            // The field is cleared before the call, so the listener runs at most once and is not
            // kept after the result.
            PermissionListener l = listener;
            listener = null;
            l.onRequestPermissionsResult(permissions, grantResults);
        }
        finish();
    }


    /**
     * 授权回调
     */
    public interface PermissionListener {
        void onRequestPermissionsResult(String[] permissions, int[] grantResults);
    }
}
