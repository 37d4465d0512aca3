// Stand-in for the Chainway (rscja) SDK's Logger2 (com.rscja.team.qcom.log): debug logging to android.util.Log.
package com.rscja.team.qcom.log;

import android.util.Log;

public class Logger2 {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
