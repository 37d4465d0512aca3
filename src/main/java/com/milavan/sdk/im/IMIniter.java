package com.milavan.sdk.im;

import android.content.Context;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.SDKEnv;
import com.milavan.sdk.im.control.IMSwitchModule;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.data.EnvType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Start-up of the courier IM: the image loader its message lists use, and the IM engine for the
 * user who signs in, with the courier back-end's modules (TOP RPC calls, OSS upload with fetched
 * credentials, switches from the courier config).
 */
public class IMIniter {

    private static volatile SDKEnv env;
    private static volatile String userId;

    public static void initImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext()).build());
        }
    }

    public static void initIMEngine(Context context, SDKEnv sdkEnv, String uid) {
        env = sdkEnv;
        userId = uid;
        long imUserId = 0;
        try {
            imUserId = Long.parseLong(uid);
        } catch (NumberFormatException e) {
            // a user id that is no number leaves the IM user unknown (0)
        }
        IMServiceEngine.getInstance()
                .setRPCModule(new TopRpcModule())
                .setFileUploadModule(new OssCredentialUploadModule(context, toEnvType(sdkEnv)))
                .setSwitchModule(new IMSwitchModule())
                .init(CourierSDK.instance().getAppKey(), imUserId, null);
    }

    private static EnvType toEnvType(SDKEnv sdkEnv) {
        if (sdkEnv == SDKEnv.DAILY) {
            return EnvType.DAILY;
        }
        if (sdkEnv == SDKEnv.PRE_ONLINE) {
            return EnvType.PRE;
        }
        return EnvType.ONLINE;
    }

    public static SDKEnv getEnv() {
        return env;
    }

    public static String getUserId() {
        return userId;
    }
}
