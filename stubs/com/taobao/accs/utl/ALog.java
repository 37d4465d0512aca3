// Stand-in for the ACCS push channel (com.taobao.accs.utl.ALog): log switches.
package com.taobao.accs.utl;

public class ALog {
    private static volatile boolean printLog;
    private static volatile boolean useTlog;

    public static void setPrintLog(boolean enable) { printLog = enable; }

    public static void setUseTlog(boolean enable) { useTlog = enable; }
}
