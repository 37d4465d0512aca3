// Stand-in for the Beehive components's BehaviorReporter (com.alipay.mobile.beehive.rtcroom.utils): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.beehive.rtcroom.utils;

public class BehaviorReporter {
    public static Object reportCreateRoom(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5, String arg6) { return null; }
    public static Object reportError(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5, String arg6) { return null; }
    public static Object reportJoinRoom(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5, String arg6) { return null; }
    public static Object reportQuality(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7, String arg8, String arg9, String arg10, String arg11, String arg12, String arg13, String arg14, String arg15) { return null; }
    public static Object safeRun(Runnable arg0) { return null; }
}
