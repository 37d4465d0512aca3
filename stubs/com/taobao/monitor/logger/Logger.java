// Stand-in for the performance monitor's logger switch (com.taobao.monitor.logger.Logger).
package com.taobao.monitor.logger;

public class Logger {
    private static volatile boolean debug;

    public static void setDebug(boolean d) { debug = d; }
}
