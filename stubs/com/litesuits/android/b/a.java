// Stand-in for litesuits-android's Log (com.litesuits.android.log), under the scrambled names the code calls:
// a verbose, b debug, c info; lines go to android.util.Log.
package com.litesuits.android.b;

import android.util.Log;

public class a {
    public static int a(String tag, String msg) {
        return Log.v(tag, String.valueOf(msg));
    }

    public static int b(String tag, String msg) {
        return Log.d(tag, String.valueOf(msg));
    }

    public static int c(String tag, String msg) {
        return Log.i(tag, String.valueOf(msg));
    }
}
