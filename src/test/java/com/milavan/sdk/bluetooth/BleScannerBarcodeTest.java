/*
 * Drives BleScanManager.doScan against Robolectric's Bluetooth shadows and then plays the
 * scanner's side by hand. The device is registered as connected on the GATT profile, and doScan
 * must open exactly one GATT client to it. The test offers a service on that client, reports the
 * connection, and pushes one notification through the captured GATT callback. Each listener
 * callback is appended to one list in arrival order, so the assertions check what arrived, its
 * order, and that nothing else, such as onFail, did. The main looper is idled after each simulated
 * event so that work handed to the main thread has run before checking.
 */
package com.milavan.sdk.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A Bluetooth barcode scanner ("HPRT-" name) already connected to the phone is picked up by
 * BleScanManager, its notifications are switched on, and the hex it notifies decodes (HS300) to
 * the barcode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleScannerBarcodeTest {

    @Test
    public void connectedScannerNotifiesBarcode() {
        Application app = RuntimeEnvironment.getApplication();
        // Both the BLE feature and an enabled adapter are set before doScan, because the manager
        // runs against whatever the shadows report at call time.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice scanner = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:10");
        shadowOf(scanner).setName("HPRT-HS300");
        // Listing the scanner as connected on the GATT profile is what makes it "already
        // connected" for the manager; the name set above must carry the HPRT- prefix.
        shadowOf((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE))
                .addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, scanner);
        // setup() takes the activity through create, start and resume, so doScan gets a live
        // Activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Entries are appended in callback order: index 0 must be the connection and index 1 the
        // decoded barcode.
        final List<String> events = new ArrayList<>();

        BleScanManager.getInstance().doScan(activity, new BleScanManager.StateListener() {
            @Override
            public void onSuccess() {
                events.add("connected");
            }

            @Override
            public void onFail() {
                events.add("failed");
            }

            @Override
            public void onScanResult(String result) {
                // The string the manager reports is decoded here with HS300, so the test checks
                // the decoded barcode rather than the raw hex.
                events.add(HS300.getInstance().parseData(result));
            }
        });
        // Exactly one GATT client must exist for the scanner; it is the handle through which the
        // test drives every later event.
        List<BluetoothGatt> gatts = shadowOf(scanner).getBluetoothGatts();
        assertEquals(1, gatts.size());
        BluetoothGatt gatt = gatts.get(0);
        // The GATT layout the fake scanner offers: one primary service holding one notify-only
        // characteristic, which carries the descriptor that the final assertion reads back.
        BluetoothGattService service = new BluetoothGattService(
                UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic data = new BluetoothGattCharacteristic(
                UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        data.addDescriptor(new BluetoothGattDescriptor(
                UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(data);
        // Without this, service discovery on the shadow GATT would return nothing for the manager
        // to find.
        shadowOf(gatt).addDiscoverableService(service);
        // The shadow refuses notification requests for characteristics that were not allowed here.
        shadowOf(gatt).allowCharacteristicNotification(data);

        // Signals through the GATT callback that the link to this address is up; onSuccess must
        // follow before any data is sent.
        shadowOf(gatt).notifyConnection("AA:BB:CC:DD:EE:10");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("connected", events.get(0));

        // header, "YT12" then CR LF, tail
        data.setValue(new byte[]{0x02, 0x00, 'Y', 'T', '1', '2', 0x0d, 0x0a, 0x03});
        // The notification is fed straight into the callback the manager registered, just as a
        // characteristic change from the device would arrive.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, data);
        shadowOf(Looper.getMainLooper()).idle();

        // A size of 2 proves that exactly one success and one scan result arrived, and that onFail
        // was never called.
        assertEquals(2, events.size());
        assertEquals("YT12", events.get(1));
        // The descriptor holding the enable-notification bytes proves the manager wrote them, not
        // just that it received data.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE,
                data.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")).getValue());
    }
}
