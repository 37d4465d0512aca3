// Stand-in for the mPaaS logging client's LoggerFactory (com.alipay.mobile.common.logging.api): trace log (to android.util.Log), behaviour log, process info and log context.
package com.alipay.mobile.common.logging.api;

import android.util.Log;

import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * Each getter hands out one shared instance. ProcessInfo answers fixed values, always the main
 * process and never the lite one, whatever process it runs in, whereas the mPaaS client reports
 * the real process.
 */
public class LoggerFactory {
    public static class TraceLogger {
        public void verbose(String tag, String msg) {
            Log.v(tag, String.valueOf(msg));
        }

        public void debug(String tag, String msg) {
            Log.d(tag, String.valueOf(msg));
        }

        public void info(String tag, String msg) {
            Log.i(tag, String.valueOf(msg));
        }

        public void warn(String tag, String msg) {
            Log.w(tag, String.valueOf(msg));
        }

        public void warn(String tag, Throwable t) {
            Log.w(tag, t);
        }

        public void error(String tag, String msg) {
            Log.e(tag, String.valueOf(msg));
        }

        public void error(String tag, Throwable t) {
            Log.e(tag, "", t);
        }

        public void error(String tag, String msg, Throwable t) {
            Log.e(tag, String.valueOf(msg), t);
        }
    }

    public static class BehavorLogger {
        public void event(String behaviorId, Behavor behavor) {
            Log.i("Behavor", behaviorId + " " + behavor);
        }
    }

    public static class ProcessInfo {
        public boolean isMainProcess() {
            return true;
        }

        public boolean isLiteProcess() {
            return false;
        }
    }

    public static class LogContext {
        private Object encryptClient;

        public void setLogEncryptClient(Object client) {
            this.encryptClient = client;
        }

        /** There is no log server here: the upload of the trace logs is refused (false). */
        public boolean uploadLog(String bizType) {
            android.util.Log.w("LogContext", "uploadLog " + bizType + ": no log server in this build");
            return false;
        }
    }

    private static final TraceLogger TRACE = new TraceLogger();
    private static final BehavorLogger BEHAVOR = new BehavorLogger();
    private static final ProcessInfo PROCESS = new ProcessInfo();
    private static final LogContext CONTEXT = new LogContext();

    public static TraceLogger getTraceLogger() {
        return TRACE;
    }

    public static BehavorLogger getBehavorLogger() {
        return BEHAVOR;
    }

    public static ProcessInfo getProcessInfo() {
        return PROCESS;
    }

    public static LogContext getLogContext() {
        return CONTEXT;
    }
}
