// Stand-in for the identity-verification SDK (com.alibaba.security.rp.RPSDK): no verification service here, so
// every verification ends AUDIT_EXCEPTION on the caller's listener; nothing passes.
package com.alibaba.security.rp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPSDK {
    public enum AUDIT { AUDIT_PASS, AUDIT_FAIL, AUDIT_IN_AUDIT, AUDIT_NOT, AUDIT_EXCEPTION }

    public enum RPSDKEnv { RPSDKEnv_ONLINE, RPSDKEnv_PRE, RPSDKEnv_DAILY }

    public interface RPCompletedListener {
        default void onAuditResult(AUDIT audit) {
        }

        default void onAuditResult(AUDIT audit, String code, String message) {
            onAuditResult(audit);
        }
    }

    private static volatile RPSDKEnv env = RPSDKEnv.RPSDKEnv_ONLINE;

    public static void setAppInfo(String appName, String appVersion) {
    }

    public static void initialize(Context context) {
    }

    public static void initializeHasWv(RPSDKEnv e, Context context) {
        env = e;
    }

    public static void start(String verifyToken, Context context, final RPCompletedListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAuditResult(AUDIT.AUDIT_EXCEPTION, "-1", "no verification service");
            }
        });
    }
}
