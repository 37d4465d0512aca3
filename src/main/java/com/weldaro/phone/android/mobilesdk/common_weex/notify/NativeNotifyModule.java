/*
 * Thin singleton front that forwards each call unchanged to the shared NotifyDataManager. Its type
 * argument becomes that manager's instance id, and posting goes through the manager's postMessage,
 * which also raises a global event.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.notify;

import com.taobao.weex.bridge.JSCallback;

public class NativeNotifyModule {
    private static NativeNotifyModule instance = null;
    private static NotifyDataManager notifyDataManager;

    /**
     * Public constructor also reassigns the static manager field, though getInstance always yields
     * the same manager.
     */
    public NativeNotifyModule() {
        notifyDataManager = NotifyDataManager.getInstance();
    }

    public static NativeNotifyModule getInstance() {
        if (instance == null) {
            instance = new NativeNotifyModule();
        }
        return instance;
    }

    /**
     * Registering the same channel and type again replaces the earlier callback, because type is
     * the key.
     */
    public void registerMessage(String channel, int type, final JSCallback callback) {
        notifyDataManager.registerMessage(channel, type, callback);
    }

    public void unregisterMessage(String channel, int type) {
        notifyDataManager.unregisterMessage(channel, type);
    }

    public void unregisterMessageAll(String channel) {
        notifyDataManager.unregisterMessageAll(channel);
    }

    public void postMessage(String channel, Object data) {
        notifyDataManager.postMessage(channel, data);
    }
}
