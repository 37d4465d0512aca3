/*
 * Gates debug logging with a three-state switch: until set is called, logging follows the
 * testing-environment check, and after that it is forced on or off. Each message is logged with
 * the stack trace of an optional throwable appended.
 */
package me.ele.common;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

import me.ele.foundation.EnvManager;
import me.ele.util.IOUtils;

public class Debuger {

    private static final int STATE_ENV = 0;

    private static final int STATE_OPEN = 1;

    private static final int STATE_CLOSED = 2;

    /**
     * The default defers to the environment until set() is called.
     */
    private static int state = STATE_ENV;

    public static void set(boolean enable) {
        state = enable ? STATE_OPEN : STATE_CLOSED;
    }

    public static void debug(String tag, String msg) {
        debug(tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (state == STATE_OPEN || (state == STATE_ENV && EnvManager.isTesting())) {
            // With no throwable, the message is followed by a newline and an empty string.
            Log.d(tag, msg + '\n' + getStackTraceString(tr));
        }
    }

    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }

        // Unknown host errors are reported in short form only.
        for (Throwable t = tr; t != null; t = t.getCause()) {
            if (t instanceof UnknownHostException) {
                return t.toString();
            }
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        // Closing the PrintWriter also closes the StringWriter, which has no effect, so its
        // contents can still be read afterwards.
        IOUtils.closeQuietly(pw);
        return sw.toString();
    }

}
