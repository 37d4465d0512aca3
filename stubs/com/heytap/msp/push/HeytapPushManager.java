// Stand-in for the OPPO/heytap push client (com.heytap.msp.push.HeytapPushManager): no OPPO services here; the
// registration callback is kept and not answered.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    private static volatile ICallBackResultService callback;

    public static void init(Context context, boolean debug) {
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService cb) {
        callback = cb;
    }
}
