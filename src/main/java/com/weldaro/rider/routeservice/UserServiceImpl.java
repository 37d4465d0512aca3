/*
 * Builds a snapshot of the signed-in rider as a string map for router callers. Profile fields come
 * from the application singleton, and insurance flags come from stored preferences through the
 * context saved by init.
 */
package com.weldaro.rider.routeservice;

import android.content.Context;

import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.common_router.services.UserService;
import com.weldaro.rider.app.DwdRiderApplication;

import java.util.HashMap;
import java.util.Map;

public class UserServiceImpl implements UserService {

    private Context context;

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Map<String, String> riderInfo() {
        // A new map is built on each call. Numbers are turned into strings with String.valueOf,
        // and a getter that returns null stores a null value.
        Map<String, String> userInfo = new HashMap<>();
        userInfo.put("riderId", DwdRiderApplication.getInstance().getRiderId());
        userInfo.put("cityId", DwdRiderApplication.getInstance().getCityId());
        userInfo.put("siteId", DwdRiderApplication.getInstance().getSiteId());
        userInfo.put("cityName", DwdRiderApplication.getInstance().getCityName());
        userInfo.put("riderName", DwdRiderApplication.getInstance().getRiderName());
        userInfo.put("riderStatus", DwdRiderApplication.getInstance().getRiderStatus());
        userInfo.put("riderPhone", DwdRiderApplication.getInstance().getMobile());
        userInfo.put("riderTypeInteg", String.valueOf(DwdRiderApplication.getInstance().getRiderType()));
        userInfo.put("riderCard", DwdRiderApplication.getInstance().getIdentifyCard());
        userInfo.put("jobType",  String.valueOf(DwdRiderApplication.getInstance().getRiderJobType()));
        // Location is read from static fields, not from the instance.
        userInfo.put("lat", String.valueOf(DwdRiderApplication.lat));
        userInfo.put("lng", String.valueOf(DwdRiderApplication.lng));
        userInfo.put("multipointLogin", String.valueOf(DwdRiderApplication.getInstance().getMultipointLogin()));
        int insuranceShow = 0;//默认不显示
        // Before init the context is null. insuranceFee is then left out of the map, while
        // insuranceStatus is still written as "0".
        if (context != null) {
            float insuranceFee = ShareStoreHelper.getFloat(context, "INSURANCE_FEE");
            userInfo.put("insuranceFee", String.valueOf(insuranceFee));
            // The tip flag is stored per rider under a key ending with the rider id, so each rider
            // has a separate flag; true maps to "1".
            boolean hasReportState = ShareStoreHelper.getBoolean(context, "BUY_INSURANCE_TIPS_" + DwdRiderApplication.getInstance().getRiderId());
            insuranceShow = hasReportState ? 1 : 0;
        }
        userInfo.put("insuranceStatus", String.valueOf(insuranceShow));
        return userInfo;
    }
}
