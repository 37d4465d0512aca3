package com.milavan.sdk.deliverymap.network;

import com.milavan.sdk.deliverymap.domain.ActivityUrlsDomain;
import com.milavan.sdk.user.api.ApiBaseParam;

/** Asks for the URLs of the running courier activities, which the map menu opens. */
public class ActivityUrlsParam extends ApiBaseParam<ActivityUrlsDomain> {

    @Override
    public String methodName() {
        return "milavan.yima.dispatch.activity.urls.get";
    }
}
