// Stand-in for the mPaaS framework (lite process)'s IpcMsgClient (com.alipay.mobile.liteprocess.ipc): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.liteprocess.ipc;

public class IpcMsgClient {
    public static void registerRspBizHandler(String arg0, android.os.Handler arg1) { }
    public static void send(String arg0, android.os.Message arg1) { }
}
