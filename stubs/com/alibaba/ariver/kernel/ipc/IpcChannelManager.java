// Stand-in for the mini-app container (Ariver)'s IpcChannelManager (com.alibaba.ariver.kernel.ipc): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alibaba.ariver.kernel.ipc;

public class IpcChannelManager {
    public static Object getInstance() { return null; }

    public static class ClientListener {
        public void onRegister(long arg0, com.alibaba.ariver.kernel.api.IIpcChannel arg1) { }
        public void onUnRegister(long arg0) { }
    }
}
