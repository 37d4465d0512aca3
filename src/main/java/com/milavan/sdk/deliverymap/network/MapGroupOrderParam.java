package com.milavan.sdk.deliverymap.network;

import com.milavan.sdk.deliverymap.domain.MapResponseData;
import com.milavan.sdk.user.api.ApiBaseParam;

/** Asks for the day's delivery orders grouped by place, with their counts, for the map. */
public class MapGroupOrderParam extends ApiBaseParam<MapResponseData> {

    @Override
    public String methodName() {
        return "milavan.yima.dispatch.map.grouporder.get";
    }
}
