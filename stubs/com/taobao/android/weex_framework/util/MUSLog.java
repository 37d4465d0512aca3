// Stand-in for Weex 2's MUSLog (com.taobao.android.weex_framework.util): logs through android.util.Log; a stand-in.
package com.taobao.android.weex_framework.util;

import android.util.Log;

public class MUSLog {
    public static void d(String msg) {
        Log.d("MUS", String.valueOf(msg));
    }
}
