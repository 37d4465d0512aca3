package com.milavan.middleware.init;

import android.content.Context;

import com.milavan.bgx.accsmodule.AgooMessageService;
import com.milavan.sdk.user.push.ACCSPushManager;
import com.taobao.accs.ACCSManager;

/**
 * Start-up work that must run at once in every process; in the push channel process it opens the
 * push channel and routes the Agoo messages to the bgx push listeners.
 */
public class InitImmediately {
    private static boolean agooInited;

    public static synchronized void initAgooInChannelProcess(Context context, String channel, boolean debug) {
        if (agooInited) {
            return;
        }
        agooInited = true;
        ACCSPushManager.initialize(context);
        ACCSManager.registerSerivce(context, AgooMessageService.SERVICE_ID, AgooMessageService.class.getName());
    }
}
