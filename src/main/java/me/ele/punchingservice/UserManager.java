/*
 * Stores two strings in a private preferences file behind one lazily built instance; the getters
 * give null until the matching setter has run.
 */
package me.ele.punchingservice;

import android.content.Context;
import android.content.SharedPreferences;

/** The rider the locations belong to (target id) and the app token, kept across restarts. */
public class UserManager {

    private static volatile UserManager instance;

    private final SharedPreferences sp;

    private UserManager(Context context) {
        sp = context.getSharedPreferences("punching_user", Context.MODE_PRIVATE);
    }

    public static UserManager getInstance(Context context) {
        // Double-checked locking on a volatile field, so concurrent first calls build only one
        // instance.
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    // Uses the application context so that an activity passed in is not kept alive
                    // by the singleton.
                    instance = new UserManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public String getTargetId() {
        return sp.getString("targetId", null);
    }

    public void setTargetId(String targetId) {
        // apply updates memory at once and disk later, so getTargetId sees the new value
        // immediately.
        sp.edit().putString("targetId", targetId).apply();
    }

    public String getAppToken() {
        return sp.getString("appToken", null);
    }

    public void setAppToken(String appToken) {
        sp.edit().putString("appToken", appToken).apply();
    }
}
