// Stand-in for the real-person verification SDK's RPSDK (com.alibaba.security.rp): no face check can run here; start reports,
// from the main looper, the audit named by the system property "device.face.audit" (AUDIT_PASS, AUDIT_FAIL, ...) and AUDIT_NOT
// (not verified) when it is unset.
package com.alibaba.security.rp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPSDK {
    public enum AUDIT {
        AUDIT_NOT, AUDIT_IN_AUDIT, AUDIT_PASS, AUDIT_FAIL, AUDIT_EXCEPTION
    }

    public enum RPSDKEnv {
        RPSDKEnv_ONLINE, RPSDKEnv_PRE, RPSDKEnv_DAILY
    }

    /** Both listener shapes of the SDK's versions: the three-argument one falls back on the one-argument one. */
    public interface RPCompletedListener {
        default void onAuditResult(AUDIT audit) {
        }

        default void onAuditResult(AUDIT audit, String code, String message) {
            onAuditResult(audit);
        }
    }

    private static RPSDKEnv sEnv = RPSDKEnv.RPSDKEnv_ONLINE;
    private static String sAppName, sAppVersion;

    public static void initialize(Context context) {
    }

    public static void initializeHasWv(RPSDKEnv env, Context context) {
        sEnv = env;
    }

    public static void setAppInfo(String appName, String appVersion) {
        sAppName = appName;
        sAppVersion = appVersion;
    }

    public static void start(String verifyToken, Context context, final RPCompletedListener listener) {
        if (listener == null) return;
        String fed = System.getProperty("device.face.audit");
        AUDIT audit;
        try {
            audit = fed == null ? AUDIT.AUDIT_NOT : AUDIT.valueOf(fed);
        } catch (IllegalArgumentException e) {
            audit = AUDIT.AUDIT_EXCEPTION;
        }
        final AUDIT result = audit;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAuditResult(result, result == AUDIT.AUDIT_PASS ? "0" : "-1", result.name());
            }
        });
    }
}
