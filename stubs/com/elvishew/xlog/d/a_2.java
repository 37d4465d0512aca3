// Stand-in for XLog's AndroidPrinter (com.elvishew.xlog.printer), under the scrambled name the code uses: prints to
// logcat in chunks of at most 4000 characters.
package com.elvishew.xlog.d;

import android.util.Log;

public class a_2 {
    private static final int MAX_CHUNK = 4000;

    public void println(int logLevel, String tag, String msg) {
        String text = String.valueOf(msg);
        int level = Math.max(Log.VERBOSE, Math.min(Log.ASSERT, logLevel));
        for (int start = 0; start < text.length() || start == 0; start += MAX_CHUNK) {
            Log.println(level, tag, text.substring(start, Math.min(text.length(), start + MAX_CHUNK)));
            if (text.isEmpty()) {
                break;
            }
        }
    }
}
