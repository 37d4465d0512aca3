package com.weldaro.rider.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.milavan.sdk.common.weex.listener.SignalPhoneStateListener;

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
        // The shared network state (CNNetworkState): wifi switch, level and network kind, and the
        // mobile signal; changes are told to the order lists as NETWORK_STATE_CHANGED.
        IntentFilter network = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        network.addAction(WifiManager.RSSI_CHANGED_ACTION);
        network.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(new com.milavan.sdk.common.weex.receiver.WifiStateReceiver(
                (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)), network);
        final TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            new Handler(Looper.getMainLooper()).post(() -> telephony.listen(
                    new SignalPhoneStateListener(context, telephony), PhoneStateListener.LISTEN_SIGNAL_STRENGTHS));
        }
        // A newly installed app may be an addon, so the thief check is asked for again.
        IntentFilter install = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        install.addDataScheme("package");
        context.registerReceiver(new AppInstallReceiver(), install);
    }
}
