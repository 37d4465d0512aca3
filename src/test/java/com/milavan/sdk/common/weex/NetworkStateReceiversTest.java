/*
 * Checks that WifiStateReceiver updates the shared CNNetworkState and notifies local listeners.
 * The test registers a local receiver for NETWORK_STATE_CHANGED. It then calls the receiver
 * directly, once with a signal-strength change and once with a connectivity change, setting the
 * shadow wifi and connectivity state before each, and reads the singleton afterwards.
 */
package com.milavan.sdk.common.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.milavan.component.constants.BroadcastAction;
import com.milavan.sdk.common.weex.model.CNNetWorkType;
import com.milavan.sdk.common.weex.model.CNNetworkState;
import com.milavan.sdk.common.weex.receiver.WifiStateReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** The wifi receiver keeps CNNetworkState and tells the order lists (NETWORK_STATE_CHANGED). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkStateReceiversTest {

    @Test
    public void wifiLevelAndKindReachTheStateAndTheListeners() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> told = new ArrayList<>();
        // Records each action it gets, so the list's size shows how many notifications the
        // receiver sent.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent.getAction());
            }
        }, new IntentFilter(BroadcastAction.NETWORK_STATE_CHANGED));

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi.getConnectionInfo()).setRssi(-60);
        WifiStateReceiver receiver = new WifiStateReceiver(wifi);
        receiver.onReceive(app, new Intent(WifiManager.RSSI_CHANGED_ACTION));
        // Idling the main looper lets any local broadcast posted there reach the listener before
        // the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // A signal of -60 is expected to give level 2, and the one RSSI change sends one
        // notification.
        assertEquals(2, CNNetworkState.getInstance().mWifiLevel);
        assertEquals(1, told.size());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected wifi network becomes the active one, so the connectivity change must set the
        // network type to WIFI and mark wifi as enabled.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(CNNetWorkType.WIFI.getValue(), CNNetworkState.getInstance().mNetWorkType);
        assertTrue(CNNetworkState.getInstance().isWifiEnable);
    }
}
