package zalverio.library.log;

import android.util.Log;

/**
 * Error log of the ad library.
 */
public class AdmErrorLog {
    private static final String TAG = "AdmErrorLog";

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
