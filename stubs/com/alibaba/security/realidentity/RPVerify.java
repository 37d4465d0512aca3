// Stand-in for the real-identity SDK (com.alibaba.security.realidentity.RPVerify): no verification service here, so a
// verification finishes AUDIT_NOT (not verified) on the caller's listener; nothing passes.
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPVerify {
    public static void start(Context context, String verifyToken, final RPEventListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(RPResult.AUDIT_NOT, new RPDetail("-1", "no verification service", null));
            }
        });
    }
}
