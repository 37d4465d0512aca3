package com.weldaro.rider.manager;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

/**
 * Opens the Milavan courier app from MilaVanDialog, by its launch intent. When the app is not
 * installed the rider is told so and nothing starts.
 */
public class MilaVanManager {
    public static final String MILAVAN_PACKAGE = "com.milavan.courier";

    private static final MilaVanManager instance = new MilaVanManager();

    private MilaVanManager() {
    }

    public static MilaVanManager getInstance() {
        return instance;
    }

    public boolean startMilaVan(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(MILAVAN_PACKAGE);
        if (intent == null) {
            Toast.makeText(activity, "Milavan app not installed", Toast.LENGTH_SHORT).show();
            return false;
        }
        activity.startActivity(intent);
        return true;
    }
}
