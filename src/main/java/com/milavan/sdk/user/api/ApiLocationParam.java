package com.milavan.sdk.user.api;

import com.litesuits.http.request.param.HttpParam;
import com.milavan.sdk.CourierSDK;
import com.milavan.wireless.locus.SimpleLocation;

/**
 * A gateway call that also sends where the courier is: the latest location fix (latitude,
 * longitude and how it was located), or zeros before any fix.
 */
public abstract class ApiLocationParam<T> extends ApiBaseParam<T> {

    @HttpParam("latitude")
    public double latitude;

    @HttpParam("longitude")
    public double longitude;

    @HttpParam("location_type")
    public int locationType;

    public ApiLocationParam() {
        SimpleLocation location = CourierSDK.instance().getLatestLocation();
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            locationType = location.getLm();
        }
    }
}
