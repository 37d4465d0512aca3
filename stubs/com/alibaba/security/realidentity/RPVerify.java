// Stand-in for the real-identity SDK's RPVerify (com.alibaba.security.realidentity): no face check can run here; start reports,
// from the main looper, the result named by the system property "device.face.rpresult" (AUDIT_PASS, AUDIT_FAIL) and AUDIT_NOT
// when it is unset, with no face image.
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPVerify {
    public static void start(Context context, String verifyToken, final RPEventListener listener) {
        if (listener == null) return;
        String fed = System.getProperty("device.face.rpresult");
        RPResult r;
        try {
            r = fed == null ? RPResult.AUDIT_NOT : RPResult.valueOf(fed);
        } catch (IllegalArgumentException e) {
            r = RPResult.AUDIT_NOT;
        }
        final RPResult result = r;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(result, new RPDetail(String.valueOf(result.code), result.message, null));
            }
        });
    }
}
