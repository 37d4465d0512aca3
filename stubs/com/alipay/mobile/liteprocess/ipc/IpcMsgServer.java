// Stand-in for the mPaaS framework (lite process)'s IpcMsgServer (com.alipay.mobile.liteprocess.ipc): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.liteprocess.ipc;

public class IpcMsgServer {
    public static void registerReqBizHandler(String arg0, String arg1) { }
    public static void registerReqBizHandler(String arg0, android.os.Handler arg1) { }
    public static void reply(Object arg0, String arg1, android.os.Message arg2) { }
}
