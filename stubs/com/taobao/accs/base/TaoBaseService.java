// Stand-in for the ACCS push channel (com.taobao.accs.base.TaoBaseService): base of the services the channel hands data to, by serviceId.
package com.taobao.accs.base;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class TaoBaseService extends Service {
    public static class ExtraInfo {
        public Map<String, String> oriExtHeader = new HashMap<String, String>();
        public String connType;
        public String fromHost;
        public String fromPackage;

        @Override
        public String toString() {
            return "ExtraInfo" + oriExtHeader;
        }
    }

    public abstract void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo info);

    public abstract void onBind(String serviceId, int errorCode, ExtraInfo info);

    public abstract void onUnbind(String serviceId, int errorCode, ExtraInfo info);

    public abstract void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo info);

    public abstract void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo info);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Gives the service its context (and application where the platform allows) before the channel calls it. */
    public void attachForDelivery(Context context) {
        if (context == null || getBaseContext() != null) return;
        Context app = context.getApplicationContext();
        try {
            // A service made by reflection has no base context, unlike one the platform starts:
            // the hidden six-argument Service.attach is tried, and if that is absent or fails,
            // only attachBaseContext gives it one.
            for (Method m : Service.class.getDeclaredMethods()) {
                if (m.getName().equals("attach") && m.getParameterTypes().length == 6) {
                    m.setAccessible(true);
                    m.invoke(this, app, null, getClass().getName(), null,
                            app instanceof Application ? app : null, null);
                    return;
                }
            }
        } catch (Throwable ignored) {
        }
        if (getBaseContext() == null) attachBaseContext(app);
    }
}
