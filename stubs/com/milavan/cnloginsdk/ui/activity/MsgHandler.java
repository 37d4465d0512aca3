// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.ui.activity.MsgHandler): a main-thread handler holding its screen weakly.
package com.milavan.cnloginsdk.ui.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public class MsgHandler extends Handler {
    private final WeakReference<Activity> activity;

    public MsgHandler(Activity activity) {
        super(Looper.getMainLooper());
        this.activity = new WeakReference<Activity>(activity);
    }

    public Activity getActivity() {
        return activity.get();
    }
}
