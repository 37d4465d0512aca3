package com.weldaro.rider.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.weldaro.rider.app.DwdRiderApplication;

/**
 * Registers at start-up the receivers of system broadcasts that the system only delivers to
 * receivers registered at run time (headset plug, wifi state, app install).
 */
public class ReceiverRegister {

    private static boolean registered;

    public static synchronized void dynamicRegisterReceivers() {
        if (registered) {
            return;
        }
        registered = true;
        Context context = DwdRiderApplication.getInstance();
        context.registerReceiver(new HeadsetPlugReceiver(), new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        context.registerReceiver(new WifiStateReceiver(), new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
        // A newly installed app may be an addon, so the thief check is asked for again.
        IntentFilter install = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        install.addDataScheme("package");
        context.registerReceiver(new AppInstallReceiver(), install);
    }
}
