/*
 * Initializes the real-person verification SDK in its daily or online environment, chosen by
 * SDKEnv.isDaily, then registers an app name and the CourierSDK version.
 */
package com.milavan.sdk.compat;

import android.content.Context;

import com.alibaba.security.rp.RPSDK;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.SDKEnv;

public class  FaceAuthManager  {

    public static void initFaceAuthSDK(Context c, SDKEnv env) {
        if (env.isDaily()) {
            RPSDK.initializeHasWv(RPSDK.RPSDKEnv.RPSDKEnv_DAILY, c);
        } else {
            RPSDK.initializeHasWv(RPSDK.RPSDKEnv.RPSDKEnv_ONLINE, c);
        }

        RPSDK.setAppInfo("裹裹包裹侠", CourierSDK.instance().getSdkVersion());
    }
}
