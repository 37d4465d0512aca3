package com.weldaro.rider.activity.order;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler of the grab-order list. It holds the screen weakly, so delayed work posted
 * through it does not keep a closed screen alive; onDestroy clears what is still queued.
 */
public class GrabOrderListHandler extends Handler {
    private final WeakReference<GrabOrderListActivity> activityRef;

    public GrabOrderListHandler(GrabOrderListActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<GrabOrderListActivity>(activity);
    }

    public GrabOrderListActivity getActivity() {
        return activityRef.get();
    }
}
