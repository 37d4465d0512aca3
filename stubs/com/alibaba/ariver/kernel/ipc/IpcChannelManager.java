// Stand-in for the mini-app/H5 container framework's IpcChannelManager (com.alibaba.ariver.kernel.ipc): TODO
package com.alibaba.ariver.kernel.ipc;

public class IpcChannelManager {
    public static Object getInstance() { return null; }

    public static class ClientListener {
        public void onRegister(long arg0, com.alibaba.ariver.kernel.api.IIpcChannel arg1) { }
        public void onUnRegister(long arg0) { }
    }
}
