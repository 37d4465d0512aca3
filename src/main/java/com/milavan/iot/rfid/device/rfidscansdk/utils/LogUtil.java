package com.milavan.iot.rfid.device.rfidscansdk.utils;

/**
 * Logging of the RFID SDK goes to the host's Log, and nowhere while none is set.
 */
public class LogUtil {

    public interface Log {
        void d(String tag, String msg);
    }

    private static Log log;

    public static void setLog(Log l) {
        log = l;
    }

    public static void d(String tag, String msg) {
        Log l = log;
        if (l != null) {
            l.d(tag, msg);
        }
    }
}
