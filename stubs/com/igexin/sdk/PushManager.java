// Stand-in for the Getui push SDK (com.igexin.sdk.PushManager): no push server here. It keeps the receive service class the app registers and
// hands it what is delivered to it (a test's or the start runner's call): client id and pass-through messages.
package com.igexin.sdk;

import android.content.Context;

import com.igexin.sdk.message.GTTransmitMessage;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private volatile Context context;
    private volatile Class<? extends GTIntentService> intentServiceClass;
    private GTIntentService service;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userServiceClass) {
        this.context = context.getApplicationContext();
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        this.context = context.getApplicationContext();
        this.intentServiceClass = serviceClass;
        this.service = null;
    }

    private synchronized GTIntentService service() {
        if (service == null && intentServiceClass != null) {
            try {
                service = intentServiceClass.newInstance();
            } catch (Exception e) {
                return null;
            }
        }
        return service;
    }

    public boolean deliverClientId(String clientId) {
        GTIntentService s = service();
        if (s == null) return false;
        s.onReceiveClientId(context, clientId);
        return true;
    }

    public boolean deliverMessage(GTTransmitMessage message) {
        GTIntentService s = service();
        if (s == null) return false;
        s.onReceiveMessageData(context, message);
        return true;
    }
}
