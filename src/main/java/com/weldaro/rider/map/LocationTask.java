/*
 * Wraps an AMap location client in high-accuracy mode and turns each successful fix into a
 * LocationEntity for the listener given to setListener. Callers build an instance with create, set
 * the listener, start a single or repeating request, then stop or release the client. Both start
 * methods share one option object, so a setting made by one carries over to the other. Each change
 * is passed to the client again before it starts. The instance also listens to its own
 * RegeocodeTask.
 */
package com.weldaro.rider.map;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.weldaro.rider.model.LocationEntity;

public class LocationTask implements AMapLocationListener,OnLocationGetListener {
    private AMapLocationClient locationClient;
    private AMapLocationClientOption clientOption;

    private static LocationTask instance;
    private OnLocationGetListener listener;
    private RegeocodeTask regeocodeTask;
    private long lastLocationTime;
    private Context context;

    private LocationTask(Context context) {
        locationClient = new AMapLocationClient(context);
        clientOption = new AMapLocationClientOption();
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClient.setLocationOption(clientOption);
        locationClient.setLocationListener(this);
        regeocodeTask = new RegeocodeTask(context);
        regeocodeTask.setOnLocationGetListener(this);
        this.context = context;
    }

    public void setListener(OnLocationGetListener listener) {
        this.listener = listener;
    }

    /**
     * Each call builds a separate instance with its own client.
     */
    public static LocationTask create(Context context) {
        return new LocationTask(context);
    }

    public void startOnceLocation() {
        // Only the once flag changes here, so an interval set earlier stays on the shared option.
        clientOption.setOnceLocation(true);
        locationClient.setLocationOption(clientOption);
        locationClient.startLocation();
    }

    public void startIntervalLocation() {
        // Requests a fix every 5 seconds (5 × 1000 ms) until the client is stopped.
        clientOption.setInterval(5 * 1000);
        clientOption.setOnceLocation(false);
        locationClient.setLocationOption(clientOption);
        locationClient.startLocation();
    }

    public void stopClient() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
    }

    /**
     * Unlike stopClient, this clears the reference, so later calls to either method do nothing.
     */
    public void releaseClient() {
        if (locationClient != null){
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation mapLocation) {
        if (mapLocation != null) {
            // A non-zero error code drops the callback without reaching the listener.
            if (mapLocation.getErrorCode() == 0) {
                // Logs whole seconds since the previous fix, e.g. fixes 5,400 ms apart log 5;
                // before any fix lastLocationTime is zero, so the first line counts from the
                // epoch.
                Log.e("locationTask", (System.currentTimeMillis() - lastLocationTime) / 1000 + "slat:" + mapLocation.getLatitude());
                lastLocationTime = System.currentTimeMillis();
                LocationEntity entity = new LocationEntity();
                entity.lat = mapLocation.getLatitude();
                entity.lng = mapLocation.getLongitude();
                entity.accuracy = mapLocation.getAccuracy();

                if (!TextUtils.isEmpty(mapLocation.getAddress())){
                    entity.address = mapLocation.getAddress();
                }

                // setListener must have been called before the first successful fix arrives here.
                listener.onLocationGet(entity);
            }
        }
    }

    @Override
    public void onLocationGet(LocationEntity locationEntity) {
    }

    @Override
    public void onRegecodeGet(LocationEntity regeocodeResult) {
    }
}
