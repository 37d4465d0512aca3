// Stand-in for the mtop gateway SDK (mtopsdk.common.util.TBSdkLog): SDK log, written to android.util.Log.
package mtopsdk.common.util;

import android.util.Log;

public class TBSdkLog {
    public enum LogEnable {
        VerboseEnable, DebugEnable, InfoEnable, WarnEnable, ErrorEnable, NoneEnable
    }

    private static volatile LogEnable level = LogEnable.DebugEnable;

    public static void setLogEnable(LogEnable logEnable) {
        level = logEnable;
    }

    public static boolean isLogEnable(LogEnable logEnable) {
        return logEnable.ordinal() >= level.ordinal();
    }

    public static void d(String tag, String msg) {
        if (isLogEnable(LogEnable.DebugEnable)) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (isLogEnable(LogEnable.ErrorEnable)) Log.e(tag, String.valueOf(msg));
    }
}
