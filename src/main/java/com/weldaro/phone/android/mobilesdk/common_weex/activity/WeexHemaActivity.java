/*
 * Reuses the nav-bar Weex page and, each time a running instance gets a new intent, posts a
 * message with no payload on the refreshHemaOrder channel to notify listeners there. On destroy it
 * asks the notify module to drop every registration on that channel.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.activity;

import android.content.Intent;
import android.os.Bundle;

import com.weldaro.phone.android.mobilesdk.common_weex.notify.NativeNotifyModule;
import com.weldaro.phone.android.mobilesdk.common_weex.view.WeexNavBar;

public class WeexHemaActivity extends WeexNavBarActivity {
    public static final String Channel = "refreshHemaOrder";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
       // Runs after the parent's back handling, which may already have finished the activity.
       WeexNavBar.hidePopupWindowtotal();

    }
}
