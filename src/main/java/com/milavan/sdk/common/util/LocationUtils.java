package com.milavan.sdk.common.util;

import android.content.Context;

import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.OnLocationListener;
import com.milavan.wireless.locus.SimpleLocation;
import com.milavan.wireless.locus.location.LocationStore;

/** Location helpers of the SDK over the track SDK (Locus). */
public class LocationUtils {

    /** One fix now, outside any running track; the listener gets it, failed or not. */
    public static void getCurrentLocation(Context context, OnLocationListener listener) {
        Locus.requestOnceLocation(context, listener);
    }

    /** Keeps the location as the last one, which Locus.getLastLocation then gives. */
    public static void saveLastLocationToCache(Context context, SimpleLocation location) {
        LocationStore.getInstance(context).saveLastLocation(location);
    }
}
