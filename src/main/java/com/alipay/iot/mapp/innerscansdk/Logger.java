package com.alipay.iot.mapp.innerscansdk;

/**
 * Log target of the scan SDK. The short calls (v, d, i, w, e) go to the five print methods that a
 * target implements; a throwable is printed as the target renders its stack trace.
 */
public abstract class Logger {

    public abstract int verbose(String tag, String msg);

    public abstract int debug(String tag, String msg);

    public abstract int info(String tag, String msg);

    public abstract int warn(String tag, String msg);

    public abstract int error(String tag, String msg);

    protected abstract String getStackTraceString(Throwable ex);

    public int v(String tag, String msg) {
        return verbose(tag, msg);
    }

    public int d(String tag, String msg) {
        return debug(tag, msg);
    }

    public int i(String tag, String msg) {
        return info(tag, msg);
    }

    public int w(String tag, String msg) {
        return warn(tag, msg);
    }

    public int w(String tag, Throwable t) {
        return warn(tag, getStackTraceString(t));
    }

    public int w(String tag, String msg, Throwable t) {
        return warn(tag, msg + '\n' + getStackTraceString(t));
    }

    public int e(String tag, String msg) {
        return error(tag, msg);
    }

    public int e(String tag, Throwable t) {
        return error(tag, getStackTraceString(t));
    }

    public int e(String tag, String msg, Throwable t) {
        return error(tag, msg + '\n' + getStackTraceString(t));
    }
}
