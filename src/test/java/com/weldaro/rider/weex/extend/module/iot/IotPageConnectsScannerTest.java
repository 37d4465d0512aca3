/*
 * Checks that the Weex "IOT" module opens the Bluetooth device page and that this page connects to
 * a nearby scanner. The module is registered and toIotPage is called through WXModuleManager with
 * a recording callback. The started BluetoothDeviceListActivity is then driven with Robolectric's
 * Bluetooth shadows: permissions granted, adapter enabled, one device broadcast as found, its
 * connect button clicked and a GATT connection simulated.
 */
package com.weldaro.rider.weex.extend.module.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.milavan.wireless.android.sdk.omnipotent.R;
import com.milavan.wireless.android.sdk.omnipotent.bluetooth.BluetoothDeviceListActivity;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;
import com.weldaro.rider.weex.extend.module.WXIOTModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The Weex "IOT" module opens the device page, which lists a scanner found nearby and closes once it is connected. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IotPageConnectsScannerTest {

    @Test
    public void iotPageFindsAndConnectsScanner() throws Exception {
        // Registration must come first, or callModuleMethod cannot resolve the "IOT" name.
        WXSDKEngine.registerModule("IOT", WXIOTModule.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> answers = new ArrayList<>();
        JSONArray args = new JSONArray();
        // The callback is the only argument; it stores whatever either invoke method receives.
        args.add(new JSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answers.add(data);
            }
        });
        WXModuleManager.callModuleMethod(new WXSDKInstance(host), "IOT", "toIotPage", args);
        // The answer must already be recorded when callModuleMethod returns, since it is read
        // straight away.
        assertEquals("success", ((Map<?, ?>) answers.get(0)).get("result"));
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(BluetoothDeviceListActivity.class.getName(), opened.getComponent().getClassName());

        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted and the adapter enabled before setup, so that building the page
        // can start discovery, as the next assertion checks.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        ActivityController<BluetoothDeviceListActivity> page = Robolectric.buildActivity(BluetoothDeviceListActivity.class, opened).setup();
        assertTrue(adapter.isDiscovering());

        BluetoothDevice scanner = adapter.getRemoteDevice("00:11:22:33:44:55");
        // The ACTION_FOUND broadcast carries the device as its extra; idling delivers it so the
        // list adapter can add it.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, scanner));
        ShadowLooper.idleMainLooper();
        RecyclerView list = page.get().findViewById(R.id.omnipotent_scan_recycler_view);
        // A fixed 480x800 layout makes the RecyclerView bind its rows. Without it getChildAt(0)
        // below would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Exactly one row is expected, matching the single broadcast device.
        assertEquals(1, list.getAdapter().getItemCount());

        list.getChildAt(0).findViewById(R.id.connect).performClick();
        // Reports a successful connection to the state CONNECTED, which should make the page
        // finish once the looper has idled.
        shadowOf(scanner).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        ShadowLooper.idleMainLooper();
        assertTrue(page.get().isFinishing());
    }
}
