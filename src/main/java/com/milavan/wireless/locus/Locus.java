package com.milavan.wireless.locus;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.milavan.wireless.locus.config.LocusConfig;
import com.milavan.wireless.locus.location.LocationRecord;
import com.milavan.wireless.locus.location.LocationStore;
import com.milavan.wireless.locus.location.store.ExceptionRecord;
import com.milavan.wireless.locus.service.LiveTrackingService;
import com.milavan.wireless.locus.transfer.ITransferWatcher;
import com.milavan.wireless.locus.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Entry of the location track SDK: start-up settings, upload topic, last location and extra upload parameters. */
public class Locus {
    private static volatile ExtendParams extendParams;
    private static volatile String topic;
    /** Track points saved with their parameters, oldest first, until the track uploads them. */
    private static final List<Map<String, String>> savedPoints = new ArrayList<>();
    private static final List<SimpleLocationListener> locationListeners = new CopyOnWriteArrayList<>();
    private static final List<ILocationHandler> locationHandlers = new CopyOnWriteArrayList<>();
    /** The client of the running track; null while no track runs. */
    private static AMapLocationClient trackClient;
    /** The last fix of the track as the location SDK gave it, failed or not; null before the first. */
    private static volatile AMapLocation lastPureLocation;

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

    private static volatile LocationInterceptListener onLocationInterceptListener;

    /** The app's hooks on location events (the transfer bridge tells it when no user is bound); null when none. */
    public static LocationInterceptListener getOnLocationInterceptListener() {
        return onLocationInterceptListener;
    }

    /** When set, LocationManager also keeps each good fix for the local track test (TrackMapActivity). */
    public static volatile boolean localTestOpen;

    /** Turns on the detailed track log (debug builds). */
    public static void openLog(Context context) {
        logOpen = true;
    }

    public static boolean isLogOpen() {
        return logOpen;
    }

        public static void addLocationListener(SimpleLocationListener listener) {
        if (listener != null && !locationListeners.contains(listener)) {
            locationListeners.add(listener);
        }
    }

    /** Adds a handler told whether each fix of the track was kept, filtered or failed. */
    public static void addLocationHandler(ILocationHandler handler) {
        if (handler != null && !locationHandlers.contains(handler)) {
            locationHandlers.add(handler);
        }
    }

    public static void removeLocationListener(SimpleLocationListener listener) {
        locationListeners.remove(listener);
    }

    /**
     * Starts the track: a fix every trackInterval seconds of the init params (default 10 s). Each
     * fix goes into the store (the last good one becomes getLastLocation) and to every listener.
     * A running track is left as it is.
     */
    public static synchronized void startTrack(Context context) {
        if (trackClient != null) {
            return;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final Context storeContext = appContext;
        AMapLocationClient client = new AMapLocationClient(appContext);
        client.setLocationOption(trackOption(appContext));
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                onTrackFix(storeContext, aMapLocation);
            }
        });
        trackClient = client;
        client.startLocation();
    }

    /** Stops the running track, if any. */
    public static synchronized void endTrack(Context context) {
        if (trackClient != null) {
            trackClient.stopLocation();
            trackClient.onDestroy();
            trackClient = null;
        }
    }

    /**
     * New collect and report intervals (seconds; 0 or less keeps the old one). A running track
     * takes the new collect interval at once.
     */
    public static synchronized void updateCollectConfig(Application application, int trackInterval, int reportInterval) {
        LiveTrackingService.updateConfig(application, trackInterval, reportInterval);
        if (trackClient != null) {
            trackClient.setLocationOption(trackOption(application));
        }
    }

    public static AMapLocation getLastPureLocation(Context context) {
        return lastPureLocation;
    }

    /** New collect interval (seconds); a running track takes it at once. */
    public static synchronized void setTrackInterval(Context context, int interval) {
        LiveTrackingService.updateConfig(context, interval, 0);
        if (trackClient != null) {
            trackClient.setLocationOption(trackOption(context));
        }
    }

    /** New report interval (seconds). */
    public static void setReportInterval(Context context, int interval) {
        LiveTrackingService.updateConfig(context, 0, interval);
    }

    /** Saves an event point: the common extend parameters, the event's own and its id. */
    public static void reportEventParams(Context context, TrackParams trackParams) {
        Map<String, String> point = new HashMap<>();
        ExtendParams common = extendParams;
        if (common != null) {
            point.putAll(common.getParams());
        }
        if (trackParams.getEventParams() != null) {
            point.putAll(trackParams.getEventParams());
        }
        point.put("eventId", trackParams.getEventId());
        point.put("savedAt", String.valueOf(System.currentTimeMillis()));
        synchronized (savedPoints) {
            savedPoints.add(point);
        }
    }

    /** One fix, outside the track; the listener gets it whether it succeeded or not. */
    public static void requestOnceLocation(Context context, final OnLocationListener listener) {
        requestOnceLocation(context, new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (listener != null) {
                    listener.onLocation(aMapLocation);
                }
            }
        });
    }

    /** One fix, outside the track, handed to the location SDK's own listener type. */
    public static void requestOnceLocation(Context context, final AMapLocationListener listener) {
        final AMapLocationClient client = new AMapLocationClient(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                client.stopLocation();
                client.onDestroy();
                if (listener != null) {
                    listener.onLocationChanged(aMapLocation);
                }
            }
        });
        client.startLocation();
    }

    private static AMapLocationClientOption trackOption(Context context) {
        int interval = LocusConfig.getInitParams(context).getTrackInterval();
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setInterval((interval > 0 ? interval : 10) * 1000L);
        option.setNeedAddress(true);
        return option;
    }

    private static void onTrackFix(Context context, AMapLocation aMapLocation) {
        if (aMapLocation == null) {
            return;
        }
        lastPureLocation = aMapLocation;
        SimpleLocation location = toSimpleLocation(aMapLocation);
        LocationRecord record = new LocationRecord();
        record.setSuc(location.isSuccess());
        record.setT(new Date(location.getTime()));
        record.setLi(location.getLm());
        if (location.isSuccess()) {
            record.setLat(location.getLatitude());
            record.setLon(location.getLongitude());
            record.setAc(location.getAccuracy());
            record.setBe(location.getBearing());
            record.setSp(location.getSpeed());
        } else {
            record.setEc(location.getErrorCode());
            record.setEr(location.getErrorInfo());
        }
        try {
            LocationStore.getInstance(context).insertLocationRecord(location, record);
        } catch (RuntimeException e) {
            // a store that can't be written still lets the listeners have the fix
        }
        for (ILocationHandler handler : locationHandlers) {
            if (!location.isSuccess()) {
                handler.onError(new ExceptionRecord(String.valueOf(location.getErrorCode()),
                        location.getErrorInfo(), null));
            } else if (getLastLocation(context) == location) {
                handler.onSave(location);
            } else {
                handler.onFilter(ILocationHandler.FILTER_OUT_OF_RANGE, location);
            }
        }
        for (SimpleLocationListener listener : locationListeners) {
            listener.onLocationChanged(location);
        }
    }

    /** The location SDK's fix as a SimpleLocation; null for null. */
    public static SimpleLocation toSimpleLocation(AMapLocation aMapLocation) {
        if (aMapLocation == null) {
            return null;
        }
        SimpleLocation location = new SimpleLocation();
        location.setErrorCode(aMapLocation.getErrorCode());
        location.setErrorInfo(aMapLocation.getErrorInfo());
        location.setSuccess(aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS);
        location.setLm(aMapLocation.getLocationType());
        location.setTime(aMapLocation.getTime() > 0 ? aMapLocation.getTime() : System.currentTimeMillis());
        location.setLatitude(aMapLocation.getLatitude());
        location.setLongitude(aMapLocation.getLongitude());
        location.setAltitude(aMapLocation.getAltitude());
        location.setAccuracy(aMapLocation.getAccuracy());
        location.setSpeed(aMapLocation.getSpeed());
        location.setBearing(aMapLocation.getBearing());
        location.setAddress(aMapLocation.getAddress());
        location.setCountry(aMapLocation.getCountry());
        location.setProvince(aMapLocation.getProvince());
        location.setCity(aMapLocation.getCity());
        location.setCityCode(aMapLocation.getCityCode());
        location.setDistrict(aMapLocation.getDistrict());
        location.setAdCode(aMapLocation.getAdCode());
        location.setStreet(aMapLocation.getStreet());
        return location;
    }
}
