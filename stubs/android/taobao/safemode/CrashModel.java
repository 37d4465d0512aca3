/** Stand-in for the safe-mode crash model (android.taobao.safemode.CrashModel): keeps the time of the last successful launch in the app's preferences. */
package android.taobao.safemode;

import android.content.Context;
import android.content.SharedPreferences;

public class CrashModel {
    private static CrashModel sInstance;
    private final SharedPreferences prefs;

    private CrashModel(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("safemode", Context.MODE_PRIVATE);
    }

    public static synchronized CrashModel getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CrashModel(context);
        }
        return sInstance;
    }

    public void markLaunchSuccess() {
        prefs.edit().putLong("launch_success", System.currentTimeMillis()).apply();
    }
}
