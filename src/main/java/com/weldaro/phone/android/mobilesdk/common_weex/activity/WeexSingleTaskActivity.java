/*
 * Nav-bar Weex page that posts a message with no payload on the refreshMyabilitydata channel
 * whenever a running instance receives a new intent. On destroy it drops all registrations on that
 * channel.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.activity;

import android.content.Intent;

import com.weldaro.phone.android.mobilesdk.common_weex.notify.NativeNotifyModule;

public class WeexSingleTaskActivity extends WeexNavBarActivity {
    public static final String Channel = "refreshMyabilitydata";

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        postMessage();
    }

    private void postMessage() {
        NativeNotifyModule.getInstance().postMessage(Channel,null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NativeNotifyModule.getInstance().unregisterMessageAll(Channel);
    }
}
