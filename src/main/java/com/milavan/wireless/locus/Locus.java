package com.milavan.wireless.locus;

import android.app.Application;
import android.content.Context;

import com.milavan.wireless.locus.config.LocusConfig;
import com.milavan.wireless.locus.location.LocationStore;
import com.milavan.wireless.locus.transfer.ITransferWatcher;
import com.milavan.wireless.locus.util.ApplicationUtil;

/** Entry of the location track SDK: start-up settings, upload topic, last location and extra upload parameters. */
public class Locus {
    private static volatile ExtendParams extendParams;
    private static volatile String topic;

    /**
     * Keeps the application, the upload topic and the params, and starts the transfer channel
     * the params name.
     */
    public static void init(Application application, String uploadTopic, LocusParams params) {
        ApplicationUtil.setApplication(application);
        topic = uploadTopic;
        LocusConfig.setInitParams(params);
        ITransferWatcher watcher = LocusConfig.getWatcher();
        if (watcher != null) {
            watcher.init();
        }
    }

    public static String getTopic() {
        return topic;
    }

    /** The last successful location in range that the store kept, or null. */
    public static SimpleLocation getLastLocation(Context context) {
        return LocationStore.getInstance(context).getLastLocation();
    }

    public static void setExtendParams(ExtendParams params) {
        extendParams = params;
    }

    public static ExtendParams getExtendParams() {
        return extendParams;
    }
}
