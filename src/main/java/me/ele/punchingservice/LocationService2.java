package me.ele.punchingservice;

import android.content.Context;

import me.ele.punchingservice.bean.Location;
import me.ele.punchingservice.bean.MapLocation;
import me.ele.punchingservice.report.LocationReporter;
import me.ele.trojan.Trojan;
import me.ele.trojan.listener.UploadConfigListener;

/**
 * Takes the positions the app feeds to PunchingService while started and hands them to the
 * LocationReporter. Returns the problem as an Exception instead of throwing, as PunchingService's
 * callers expect.
 */
public class LocationService2 {

    private static final LocationService2 INSTANCE = new LocationService2();

    private volatile boolean started;
    private volatile LocationUploadListener uploadListener;

    public static LocationService2 getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        LogController.debug("init " + context.getPackageName());
    }

    public void start() {
        started = true;
        Trojan.startLog("LocationService2 start");
    }

    public void stop() {
        started = false;
        Trojan.stopLog("LocationService2 stop");
    }

    public Exception onLocationSuccess(MapLocation mapLocation) {
        if (!started) {
            return new IllegalStateException("PunchingService is not started");
        }
        if (mapLocation == null) {
            return new IllegalArgumentException("mapLocation == null");
        }
        Trojan.locateLog("onLocationSuccess:" + mapLocation);
        LocationReporter.getInstance().report(new Location(mapLocation));
        return null;
    }

    public Exception onLocationFailed(int locCode, String errorInfo) {
        Trojan.locateLog("onLocationFailed,code:" + locCode + ",info:" + errorInfo);
        return null;
    }

    public void setLocationUploadListener(LocationUploadListener listener) {
        this.uploadListener = listener;
    }

    /** No upload-config server is reachable from here, so the check ends in onError (keep the default period). */
    public void startCheckUpload(UploadConfigListener listener) {
        if (listener != null) {
            listener.onError();
        }
    }
}
