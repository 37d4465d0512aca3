// Stand-in for the mini-app/H5 container framework's IpcMsgServer (com.alipay.mobile.liteprocess.ipc): TODO
package com.alipay.mobile.liteprocess.ipc;

public class IpcMsgServer {
    public static void registerReqBizHandler(String arg0, String arg1) { }
    public static void registerReqBizHandler(String arg0, android.os.Handler arg1) { }
}
