package com.milavan.sdk.im;

import android.content.Context;

import com.milavan.sdk.common.SDKEnv;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Start-up of the courier IM: the image loader its message lists use, and the IM user and
 * environment, set when the user signs in.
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
    }

    public static SDKEnv getEnv() {
        return env;
    }

    public static String getUserId() {
        return userId;
    }
}
