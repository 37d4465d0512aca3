// Stand-in for the agoo vendor-push assistant (org.android.agoo.assist.AssistManager): keeps the callback and the vendor token reported to it.
package org.android.agoo.assist;

import android.content.Context;

public class AssistManager {
    private static volatile AssistCallback callback;
    private static volatile Context appContext;
    private static volatile String reportedToken;

    public static void init(Context context, AssistCallback assistCallback) {
        appContext = context == null ? null : context.getApplicationContext();
        callback = assistCallback;
    }

    public static void reportToken(String token) {
        reportedToken = token;
    }

    public static String getReportedToken() {
        return reportedToken;
    }

    public static AssistCallback getCallback() {
        return callback;
    }
}
