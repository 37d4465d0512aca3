/*
 * Sets a BlackBoxes3RD built from the context as the CourierSDK singleton's black boxes, logs that
 * step, then initialises face authentication through FaceAuthManager with the given environment.
 */
package com.milavan.sdk;

import android.content.Context;

import com.milavan.sdk.common.SDKEnv;
import com.milavan.sdk.compat.BlackBoxes3RD;
import com.milavan.sdk.compat.FaceAuthManager;
import com.litesuits.android.b.a;

public class CompatFacade {
    private static final String TAG = "CompatFacade";

    public static void init2or3RDSDK(Context context, SDKEnv sdkEnv) {
        CourierSDK.instance().setBlackBoxes(new BlackBoxes3RD(context));
        a.b(TAG, "SecurityGuardManager 初始化成功.");
        //人脸识别sdk
        FaceAuthManager.initFaceAuthSDK(context,sdkEnv);
    }
}
