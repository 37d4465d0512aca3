// Stand-in for the Bugly crash reporter (com.tencent.bugly.crashreport.CrashReport): reports are accepted and dropped.
package com.tencent.bugly.crashreport;

public class CrashReport {
    public static void postCatchedException(Throwable t) {
    }
}
