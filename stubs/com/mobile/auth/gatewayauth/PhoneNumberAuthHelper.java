// Stand-in for the one-key login SDK (com.mobile.auth.gatewayauth.PhoneNumberAuthHelper): no carrier gateway here, so every
// request for a login token fails, from the main looper, through the listener's onTokenFailed; its log switch is kept.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PhoneNumberAuthHelper {
    public static class Reporter {
        private volatile boolean loggerEnable;

        public void setLoggerEnable(boolean enable) {
            loggerEnable = enable;
        }
    }

    private static volatile PhoneNumberAuthHelper instance;
    private final Reporter reporter = new Reporter();
    private volatile TokenResultListener listener;
    private volatile String authSDKInfo;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context) {
        if (instance == null) instance = new PhoneNumberAuthHelper();
        return instance;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        PhoneNumberAuthHelper helper = getInstance(context);
        helper.setAuthListener(listener);
        return helper;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setAuthSDKInfo(String info) {
        authSDKInfo = info;
    }

    public Reporter getReporter() {
        return reporter;
    }

    /** Asks the carrier gateway for a login token; there is none here, so the listener hears the failure. */
    public void getLoginToken(Context context, int timeout) {
        final TokenResultListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onTokenFailed("{\"msg\":\"no carrier gateway\"}");
            }
        });
    }
}
