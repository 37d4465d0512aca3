/*
 * Holds the callback set that Lifecycle's dispatcher calls: one method per activity event, each
 * given the activity concerned.
 */
package com.selraro.lib.lifecycle;

import android.app.Activity;
import android.os.Bundle;

/**
 * Callbacks for activity lifecycle events.
 */
public interface ACTIVITIES {

    interface All {
        void onCreate(Activity activity, Bundle savedInstanceState);

        void onStart(Activity activity);

        void onResume(Activity activity);

        void onPause(Activity activity);

        void onStop(Activity activity);

        void onSaveInstanceState(Activity activity, Bundle outState);

        void onDestroy(Activity activity);
    }
}
