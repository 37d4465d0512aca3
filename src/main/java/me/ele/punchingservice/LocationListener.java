/*
 * Handles the results of a one-shot location request. A failure is logged with its error info and
 * code. A success is logged, then converted into a Location that goes to the LocationReporter
 * singleton for reporting.
 */
package me.ele.punchingservice;

import android.content.Context;

import com.amap.api.location.AMapLocation;

import me.ele.location.LocationError;
import me.ele.punchingservice.report.LocationReporter;
import me.ele.punchingservice.bean.Location;
import me.ele.trojan.Trojan;

public class LocationListener extends me.ele.location.LocationListener {

    /**
     * The context argument is not used.
     */
    public LocationListener(Context context) {
    }

    @Override
    public void onFailure(LocationError error) {
        logger.warn("定位失败: " + error.getErrorInfo());
        // Only the numeric error code goes to Trojan.locateLog; the readable error info appears
        // only in the warning above.
        Trojan.locateLog("onFailure,ErrCode:" + error.getErrorCode());
    }

    @Override
    public void onSuccess(AMapLocation aMapLocation) {
        Trojan.locateLog("onSuccess,aMapLocation:" + describeLocation(aMapLocation));
        logger.info("定位成功,aMapLocation:" + describeLocation(aMapLocation));
        // Copies eleven fields in this order, including city, city code, address and fix time,
        // which the logged description leaves out.
        LocationReporter.getInstance().report(new Location(
                aMapLocation.getLatitude(),
                aMapLocation.getLongitude(),
                aMapLocation.getAltitude(),
                aMapLocation.getAccuracy(),
                aMapLocation.getBearing(),
                aMapLocation.getSpeed(),
                aMapLocation.getLocationType(),
                aMapLocation.getCity(),
                aMapLocation.getCityCode(),
                aMapLocation.getAddress(),
                aMapLocation.getTime()));
    }

    private static String describeLocation(AMapLocation location) {
        // A null location yields an empty string rather than an exception.
        if (location == null) {
            return "";
        } else {
            String description = "";
            // Builds comma-separated key:value pairs in a fixed order, for example
            // bearing:0.0,speed:1.5,altitude:0.0,latitude:31.2,longitude:121.5,locationType:1.
            description += "bearing:" + location.getBearing();
            description += ",speed:" + location.getSpeed();
            description += ",altitude:" + location.getAltitude();
            description += ",latitude:" + location.getLatitude();
            description += ",longitude:" + location.getLongitude();
            description += ",locationType:" + location.getLocationType();
            return description;
        }
    }
}
