/*
 * Request parameters for the history-order search API named in methodName. It carries the search
 * keyword plus the SDK's latest known location. The location is read once, when the object is
 * built.
 */
package com.milavan.sdk.deliveryorderlist;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.module.DeliverySearchOrderResponse;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.milavan.wireless.locus.SimpleLocation;

public class DeliverySearchOrderParam extends ApiBaseParam<DeliverySearchOrderResponse> {

    private double longitude;

    private double latitude;

    private String keyword;


    @Override
    public String methodName() {
        return "milavan.yima.dispatch.search.historyorder";
    }

    public DeliverySearchOrderParam(String keyword) {
        SimpleLocation simpleLocation = CourierSDK.instance().getLatestLocation();
        // With no known location both coordinates fall back to 0.
        if (simpleLocation == null) {
            longitude = 0;
            latitude = 0;
        } else {
            longitude = simpleLocation.getLongitude();
            latitude = simpleLocation.getLatitude();
        }
        this.keyword = keyword;
    }

    @Override
    public String toString() {
        return "DeliverySearchOrderParam{" +
                "longitude=" + longitude +
                ", latitude=" + latitude +
                ", keyword='" + keyword + '\'' +
                '}';
    }
}
