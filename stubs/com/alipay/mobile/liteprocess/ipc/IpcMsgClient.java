// Stand-in for the mini-app/H5 container framework's IpcMsgClient (com.alipay.mobile.liteprocess.ipc): TODO
package com.alipay.mobile.liteprocess.ipc;

public class IpcMsgClient {
    public static void registerRspBizHandler(String arg0, android.os.Handler arg1) { }
    public static void send(String arg0, android.os.Message arg1) { }
}
