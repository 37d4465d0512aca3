// Stand-in for the mini-app/H5 container framework's LiteProcessApi (com.alipay.mobile.liteprocess): TODO
package com.alipay.mobile.liteprocess;

public class LiteProcessApi {
    public static com.alipay.mobile.liteprocess.LiteProcess findProcessByLpid(int arg0) { return null; }
    public static java.util.List getAllAliveProcess() { return null; }
    public static Object getLpid() { return null; }
    public static boolean isMainProcess() { return false; }
}
