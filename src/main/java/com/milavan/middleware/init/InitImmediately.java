package com.milavan.middleware.init;

import android.content.Context;

import com.milavan.sdk.user.push.ACCSPushManager;

/** Start-up work that must run at once in every process; in the push channel process it opens the push channel. */
public class InitImmediately {
    private static boolean agooInited;

    public static synchronized void initAgooInChannelProcess(Context context, String channel, boolean debug) {
        if (agooInited) {
            return;
        }
        agooInited = true;
        ACCSPushManager.initialize(context);
    }
}
