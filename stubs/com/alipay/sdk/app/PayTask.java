// Stand-in for the Alipay payment SDK (com.alipay.sdk.app.PayTask): no payment service here, so every payment
// answers unpaid (resultStatus 4000). Only a test's own call (setPayResult) may set another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String UNPAID = "resultStatus={4000};memo={payment unavailable};result={}";
    private static volatile String testResult;
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: the answer of the next payments (null restores unpaid). */
    public static void setPayResult(String result) {
        testResult = result;
    }

    public String pay(String orderInfo, boolean showLoading) {
        String r = testResult;
        return r != null ? r : UNPAID;
    }
}
