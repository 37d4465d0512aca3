// Stand-in for the one-key login SDK (com.mobile.auth.gatewayauth.PhoneNumberAuthHelper): no carrier gateway here;
// only its log switch is used.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public class PhoneNumberAuthHelper {
    public static class Reporter {
        private volatile boolean loggerEnable;

        public void setLoggerEnable(boolean enable) {
            loggerEnable = enable;
        }
    }

    private static volatile PhoneNumberAuthHelper instance;
    private final Reporter reporter = new Reporter();

    public static synchronized PhoneNumberAuthHelper getInstance(Context context) {
        if (instance == null) instance = new PhoneNumberAuthHelper();
        return instance;
    }

    public Reporter getReporter() {
        return reporter;
    }
}
