package com.alipay.mobile.beehive.rtcroom.views;

import android.os.Bundle;

/**
 * Receives a room view's events (type, status, action name, details) to pass them on to the page.
 */
public interface INativeMessageReceiver {
    void onReceivedNativeMessage(int actionCode, int statusCode, String action, Bundle data);
}
