// Stand-in for the mPaaS framework (lite process)'s LiteProcessApi (com.alipay.mobile.liteprocess): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.liteprocess;

public class LiteProcessApi {
    public static com.alipay.mobile.liteprocess.LiteProcess findProcessByLpid(int arg0) { return null; }
    public static java.util.List getAllAliveProcess() { return null; }
    public static Object getLpid() { return null; }
    public static boolean isMainProcess() { return false; }
}
