package com.milavan.wireless.locus;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.milavan.wireless.locus.config.LocusConfig;
import com.milavan.wireless.locus.location.LocationStore;
import com.milavan.wireless.locus.service.LiveTrackingService;
import com.milavan.wireless.locus.transfer.ITransferWatcher;
import com.milavan.wireless.locus.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Entry of the location track SDK: start-up settings, upload topic, last location and extra upload parameters. */
public class Locus {
    private static volatile ExtendParams extendParams;
    private static volatile String topic;
    /** Track points saved with their parameters, oldest first, until the track uploads them. */
    private static final List<Map<String, String>> savedPoints = new ArrayList<>();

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

    /** Saves a track point carrying the given parameters plus the common extend parameters. */
    public static void saveLocation(Context context, ExtendParams params) {
        Map<String, String> point = new HashMap<>();
        ExtendParams common = extendParams;
        if (common != null) {
            point.putAll(common.getParams());
        }
        if (params != null) {
            point.putAll(params.getParams());
        }
        point.put("savedAt", String.valueOf(System.currentTimeMillis()));
        synchronized (savedPoints) {
            savedPoints.add(point);
        }
    }

    /**
     * Saves a track point like saveLocation; the finishing point of an order. The tree holds no
     * track uploader, so the point is kept with the others.
     */
    public static void saveLocationUploadImmediately(Context context, ExtendParams params) {
        saveLocation(context, params);
    }

    private static volatile boolean logOpen;

    /** Turns on the detailed track log (debug builds). */
    public static void openLog(Context context) {
        logOpen = true;
    }

    public static boolean isLogOpen() {
        return logOpen;
    }

    /** Starts the live tracking service, which collects and uploads track points. */
    public static void startTrack(Context context) {
        if (context != null) {
            context.startService(new Intent(context, LiveTrackingService.class));
        }
    }

    /** Stops the live tracking service. */
    public static void endTrack(Context context) {
        if (context != null) {
            context.stopService(new Intent(context, LiveTrackingService.class));
        }
    }
}
