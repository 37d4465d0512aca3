package zalverio.library.log;

import android.util.Log;

/**
 * Debug log of the ad library.
 */
public class AdmLog {
    private static final String TAG = "AdmLog";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
