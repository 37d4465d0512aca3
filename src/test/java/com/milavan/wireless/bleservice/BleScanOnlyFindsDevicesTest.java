/*
 * Starts a scan-only BLE session through the hybrid SDK and feeds fake scan results to the
 * callbacks the scanner registered in Robolectric. The listener writes each event as text to one
 * list, so the order of finds and the stop can be checked together.
 */
package com.milavan.wireless.bleservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import com.milavan.wireless.hybridx.ecology.api.HxServiceRegistry;
import com.milavan.wireless.hybridx.ecology.api.ble.HxBleSdk;
import com.milavan.wireless.hybridx.ecology.api.ble.bean.Device;
import com.milavan.wireless.hybridx.ecology.api.ble.listener.OnBleScanOnlyListener;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The hybrid "ble.scanOnly" call: named devices the BLE scan sees are reported until the scan is stopped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleScanOnlyFindsDevicesTest {

    @Test
    public void namedDevicesAreReportedUntilStopped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the scan and location permissions and enables the adapter so the scan can start;
        // a failed start would add a "failed" entry and break the count below.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ContextUtil.setContext(app);
        HxServiceRegistry.registerDefaultServices(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();

        HxBleSdk.getInstance().scanOnly(activity, new OnBleScanOnlyListener() {
            @Override
            public void onFind(Device device) {
                // Each find is recorded as name@address, for example "RULER-7@AA:BB:CC:DD:EE:20".
                events.add(device.name + "@" + device.address);
            }

            @Override
            public void onStop() {
                events.add("stop");
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                events.add("failed " + errorCode);
            }
        });
        BluetoothDevice ruler = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:20");
        shadowOf(ruler).setName("RULER-7");
        // This device gets no name, and the expected events have no entry for it, so unnamed
        // devices are not reported.
        BluetoothDevice unnamed = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:21");
        // Every callback the scan registered gets the unnamed device first, then the named one, so
        // a skipped device must not stop later finds. With more than one callback, the named
        // device would be found once per callback and the count of two would fail.
        for (ScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            // The arguments are the device, no scan record, an RSSI of -60 and a timestamp of 0.
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(unnamed, null, -60, 0));
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(ruler, null, -60, 0));
        }
        // No looper is idled after stopping, so onStop is expected to be called during stopScan.
        HxBleSdk.getInstance().stopScan();

        assertEquals(2, events.size());
        assertEquals("RULER-7@AA:BB:CC:DD:EE:20", events.get(0));
        assertEquals("stop", events.get(1));
    }
}
