/*
 * Each map SDK callback reaches the one wrapped listener as exactly one onSuccess or onFailure
 * call; the service is kept only to name it in the warning log.
 */
package me.ele.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/** Turns the map SDK's callback into a success or a LocationError for the LocationListener. */
class LocationCallbackAdapter implements AMapLocationListener {

    private final LocationService service;
    private final LocationListener listener;

    LocationCallbackAdapter(LocationService service, LocationListener listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location == null) {
            // A null location has no SDK error code, so -1 is reported in its place.
            listener.onFailure(new LocationError(-1, "location == null"));
        } else if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            listener.onSuccess(location);
        } else {
            Logger.warn("location failed in " + service + ": " + location.getErrorInfo());
            listener.onFailure(new LocationError(location.getErrorCode(), location.getErrorInfo()));
        }
    }
}
