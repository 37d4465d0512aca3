// Stand-in for the Huawei push token (com.huawei.hms.aaid.HmsInstanceId): no Huawei services here, so no token (null).
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

public class HmsInstanceId {
    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        return null;
    }
}
