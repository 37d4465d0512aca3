/*
 * Same thin singleton front as the native one, forwarding to the shared NotifyDataManager, except
 * that postMessage accepts only string data.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.notify;

import com.taobao.weex.bridge.JSCallback;

public class WeexH5NotifyModule {
    private static WeexH5NotifyModule instance = null;
    private static NotifyDataManager notifyDataManager;

    /**
     * Public constructor reassigns the static manager field; it still points to the same singleton
     * manager.
     */
    public WeexH5NotifyModule() {
        notifyDataManager = NotifyDataManager.getInstance();
    }

    public static WeexH5NotifyModule getInstance() {
        if (instance == null) {
            instance = new WeexH5NotifyModule();
        }
        return instance;
    }

    /**
     * The type value is used as the instance id key, so repeating a channel and type pair replaces
     * the callback.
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

    public void postMessage(String channel,String data) {
        notifyDataManager.postMessage(channel, data);
    }
}
