/*
 * Extends the web Weex activity so that each new intent delivered to a running instance broadcasts
 * a refresh on the refreshHemaOrder channel, and destroying the activity drops every listener
 * registered on that channel.
 */
package com.weldaro.rider.weex.activity;

import android.content.Intent;
import android.os.Bundle;

import com.weldaro.phone.android.mobilesdk.common_weex.notify.WeexH5NotifyModule;

public class WeexWebHemaActivity extends WeexWebActivity {
    public static final String Channel="refreshHemaOrder";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Posts with a null payload, so listeners only learn that a refresh was requested.
        postMessage();
    }

    private void postMessage(){
        WeexH5NotifyModule.getInstance().postMessage(Channel,null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WeexH5NotifyModule.getInstance().unregisterMessageAll(Channel);
    }

}
