// Stand-in for the mini-app container (Ariver)'s IpcChannelManager (com.alibaba.ariver.kernel.ipc): keeps the listeners of client processes registering and leaving (mini apps run in this process here, so none come).
package com.alibaba.ariver.kernel.ipc;

import com.alibaba.ariver.kernel.api.IIpcChannel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IpcChannelManager {
    public interface ClientListener {
        void onRegister(long clientId, IIpcChannel channel);

        void onUnRegister(long clientId);
    }

    private static final IpcChannelManager INSTANCE = new IpcChannelManager();

    private final List<ClientListener> listeners = new CopyOnWriteArrayList<>();

    public static IpcChannelManager getInstance() {
        return INSTANCE;
    }

    public void registerClientListener(ClientListener listener) {
        listeners.add(listener);
    }
}
