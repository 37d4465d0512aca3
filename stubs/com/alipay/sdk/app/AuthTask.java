// Stand-in for the Alipay authorisation SDK (com.alipay.sdk.app.AuthTask): no Alipay here, so every authorisation
// answers not authorised (resultStatus 4000). Only a test's own call (setAuthResult) may set another answer.
package com.alipay.sdk.app;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public static final String UNAUTHORIZED = "resultStatus={4000};memo={authorisation unavailable};result={}";
    private static volatile String testResult;
    private final Context context;

    public AuthTask(Context context) {
        this.context = context;
    }

    /** For tests only: the answer of the next authorisations (null restores not authorised). */
    public static void setAuthResult(String result) {
        testResult = result;
    }

    public String auth(String authInfo, boolean showLoading) {
        String r = testResult;
        return r != null ? r : UNAUTHORIZED;
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> map = new HashMap<String, String>();
        String r = auth(authInfo, showLoading);
        for (String part : r.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                String v = part.substring(eq + 1);
                if (v.startsWith("{") && v.endsWith("}")) v = v.substring(1, v.length() - 1);
                map.put(part.substring(0, eq), v);
            }
        }
        return map;
    }
}
