package com.alipay.iot.mapp.innerscansdk;

import android.util.Log;

/**
 * Scan log class for print log by Logger
 */
public final class ScanLog {
    /**
     * Default tag used by every overload that takes no tag argument.
     */
    private static final String TAG = "Scan_Log";

    /** The logger that prints the log */
    private static Logger sTargetLogger = null;

    static {
        // Installed when the class loads, so logging works before any setLogger call.
        sTargetLogger = new AndroidLogger();
    }

    private ScanLog() {
    }

    /**
     * Set the logger to print log
     *
     * @param targetLogger The target logger
     */
    public static void setLogger(Logger targetLogger) {
        // The logger must not be null, because every later ScanLog call dereferences it and would
        // throw NullPointerException. The replacement is static and takes effect for all callers
        // and threads at once.
        sTargetLogger = targetLogger;
    }

    /**
     * Print verbosity log with default tag
     *
     * @param msg
     *            The message to print
     */
    public static void v(String msg) {
        // Every overload forwards to the current logger, so a logger set later also applies to
        // code that was already running.
        sTargetLogger.v(TAG, msg);
    }

    /**
     * Print verbosity log with given tag
     *
     * @param tag
     *            The tag to used
     * @param msg
     *            The message to print
     */
    public static void v(String tag, String msg) {
        sTargetLogger.v(tag, msg);
    }

    /**
     * Print debug log with default tag
     *
     * @param msg
     *            The message to print
     */
    public static void d(String msg) {
        sTargetLogger.d(TAG, msg);
    }

    /**
     * Print debug log with given tag
     *
     * @param tag
     *            The tag to use
     * @param msg
     *            The message to print
     */
    public static void d(String tag, String msg) {
        sTargetLogger.d(tag, msg);
    }

    /**
     * Print info log with default tag
     *
     * @param msg
     *            The message to print
     */
    public static void i(String msg) {
        sTargetLogger.i(TAG, msg);
    }

    /**
     * Print info log with given tag
     *
     * @param tag
     *            The tag to use
     * @param msg
     *            The message to print
     */
    public static void i(String tag, String msg) {
        sTargetLogger.i(tag, msg);
    }

    /**
     * Print warn log with default tag
     *
     * @param msg
     *            The message to print
     */
    public static void w(String msg) {
        sTargetLogger.w(TAG, msg);
    }

    /**
     * Print warn log with given tag
     *
     * @param tag
     *            The tag to use
     * @param msg
     *            The message to print
     */
    public static void w(String tag, String msg) {
        sTargetLogger.w(tag, msg);
    }

    /**
     * Print warn exception with default tag
     *
     * @param t
     *            The exception to log
     */
    public static void w(Throwable t) {
        sTargetLogger.w(TAG, t);
    }

    /**
     * Print warn exception with given tag
     *
     * @param tag
     *            The tag to use
     * @param t
     *            The exception to log
     */
    public static void w(String tag, Throwable t) {
        sTargetLogger.w(tag, t);
    }

    /**
     * Print warn log and exception with given tag
     *
     * @param tag
     *            The tag to use
     * @param msg
     *            The message to print
     * @param t
     *            The exception to log
     */
    public static void w(String tag, String msg, Throwable t) {
        sTargetLogger.w(tag, msg, t);
    }

    /**
     * Print error log with default tag
     *
     * @param msg
     *            The message to print
     */
    public static void e(String msg) {
        sTargetLogger.e(TAG, msg);
    }

    /**
     * Print error log with given tag
     *
     * @param tag
     *            The tag to use
     * @param msg
     *            The message to print
     */
    public static void e(String tag, String msg) {
        sTargetLogger.e(tag, msg);
    }

    /**
     * Print error exception with default tag
     *
     * @param t
     *            The exception to log
     */
    public static void e(Throwable t) {
        sTargetLogger.e(TAG, t);
    }

    /**
     * Print error exception with given tag
     *
     * @param tag
     *            The tag to use
     * @param t
     *            The exception to log
     */
    public static void e(String tag, Throwable t) {
        sTargetLogger.e(tag, t);
    }

    /**
     * Print error log and exception with given tag
     *
     * @param tag
     *            The tag to use
     * @param msg
     *            The message to print
     * @param t
     *            The exception to log
     */
    public static void e(String tag, String msg, Throwable t) {
        sTargetLogger.e(tag, msg, t);
    }


    /**
     * Writes through android.util.Log and prefixes each message with the calling thread's name.
     * For example, message "ready" logged on thread "main" becomes "[main]: ready" under the given
     * tag.
     */
    private static final class AndroidLogger extends Logger {

        /**
         * Print verbose log with given tag
         *
         * @param tag The tag to use
         * @param msg The message to print
         */
        @Override
        public int verbose(String tag, String msg) {
            // Returns whatever Log.v reports, which is the number of bytes written.
            return Log.v(tag, "[" + Thread.currentThread().getName() + "]" + ": " + msg);
        }

        /**
         * Print debug log with given tag
         *
         * @param tag The tag to use
         * @param msg The message to print
         */
        @Override
        public int debug(String tag, String msg) {
            return Log.d(tag, "[" + Thread.currentThread().getName() + "]" + ": " + msg);
        }

        /**
         * Print info log with given tag
         *
         * @param tag The tag to use
         * @param msg The message to print
         */
        @Override
        public int info(String tag, String msg) {
            return Log.i(tag, "[" + Thread.currentThread().getName() + "]" + ": " + msg);
        }

        /**
         * Print warn log with given tag
         *
         * @param tag The tag to use
         * @param msg The message to print
         */
        @Override
        public int warn(String tag, String msg) {
            return Log.w(tag, "[" + Thread.currentThread().getName() + "]" + ": " + msg);
        }

        /**
         * Print error log with given tag
         *
         * @param tag The tag to use
         * @param msg The message to print
         */
        @Override
        public int error(String tag, String msg) {
            return Log.e(tag, "[" + Thread.currentThread().getName() + "]" + ": " + msg);
        }

        /**
         * Stack traces are not rendered by this logger
         *
         * @param ex throwable instance
         * @return always null
         */
        @Override
        protected String getStackTraceString(Throwable ex) {
            return null;
        }
    }
}
