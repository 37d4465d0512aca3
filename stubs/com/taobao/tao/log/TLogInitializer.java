// Stand-in for the remote log library's settings (com.taobao.tao.log.TLogInitializer).
package com.taobao.tao.log;

public class TLogInitializer {
    private static final TLogInitializer INSTANCE = new TLogInitializer();
    private volatile boolean debugMode;
    private volatile String logLevel;

    public static TLogInitializer getInstance() { return INSTANCE; }

    /**
     * Only stores the flag; this stub's TLog logs regardless of it.
     */
    public void setDebugMode(boolean debug) { debugMode = debug; }

    /**
     * Only stores the level; this stub's TLog writes every level to android.util.Log whatever is
     * set here.
     */
    public void updateLogLevel(String level) { logLevel = level; }
}
