package com.milavan.wireless.sdk.router.lifecycle;

import android.app.Application;
import android.content.Intent;

import com.milavan.wireless.sdk.router.Router;

/** Starts pages from the application the {@link Router} was set up with, in a new task. */
public class JumperManager {

    public static void startActivity(Intent intent) {
        Application application = Router.getInstance().getApplication();
        if (application == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }
}
