/*
 * Keeps one process-wide PusherWorker. Each getPusherWorker call destroys the current worker
 * before replacing it, and getPlayerWorker binds each new player view to whichever worker is
 * current.
 */
package com.alipay.mobile.beehive.rtcroom.h5;

import com.alipay.mobile.beehive.rtcroom.utils.LogUtils;
import com.alipay.mobile.nebula.view.H5BaseEmbedView;

public class RTCManager {

    private static final String TAG = "RTCManager";

    private static PusherWorker manager;
    private static String managerKey;

    public synchronized static H5BaseEmbedView getPusherWorker(String key) {
        LogUtils.debug(TAG, "getPusherWorker### key = " + key);

        if (manager != null) {
            LogUtils.debug(TAG, "Destroy old manager.");
            manager.destroy();
        }

        manager = new PusherWorker();
        managerKey = key;
        return manager;
    }

    public static H5BaseEmbedView getPlayerWorker(String id) {
        LogUtils.debug(TAG, "getPlayerWorker### id = " + id);
        // A pusher must have been requested first; until then callers get null and no player view
        // can be embedded.
        if (manager != null) {
            LogUtils.debug(TAG, "Create playerWorker.");
            return new PlayerWorker(manager, id);
        }
        LogUtils.debug(TAG, "Manage not ready,return null.");
        return null;
    }
}
