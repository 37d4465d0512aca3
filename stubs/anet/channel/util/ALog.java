// Stand-in for the network library's log switches (anet.channel.util.ALog).
package anet.channel.util;

public class ALog {
    private static volatile boolean printLog;
    private static volatile boolean useTlog;

    public static void setPrintLog(boolean enable) { printLog = enable; }

    public static void setUseTlog(boolean enable) { useTlog = enable; }
}
