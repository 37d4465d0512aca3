// Stand-in for the vivo push client (com.vivo.push.PushClient): no vivo services here; the switch-on request is
// kept and no registration id exists (null).
package com.vivo.push;

import android.content.Context;

public class PushClient {
    private static volatile PushClient instance;
    private volatile IPushActionListener turnOnListener;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) instance = new PushClient();
        return instance;
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
        turnOnListener = listener;
    }

    public String getRegId() {
        return null;
    }
}
