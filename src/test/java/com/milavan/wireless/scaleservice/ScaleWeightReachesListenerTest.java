/*
 * Four tests connect scales by name through HxScaleSdk after registering the default services, and
 * drive Robolectric's GATT shadow. A simulated connection change triggers the connect report, and
 * notifications on the FFE1 characteristic carry the scale's text frames. The tests fix which
 * names are accepted, including one whose recognized part comes after a prefix, what an
 * unsupported name reports, and how Yaohua and FURI frames become weight strings. tearDown
 * disconnects the shared ScaleManager so one test's scale does not stay connected into the next.
 */
package com.milavan.wireless.scaleservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;

import com.milavan.wireless.hybridx.ecology.api.HxServiceRegistry;
import com.milavan.wireless.hybridx.ecology.api.ble.bean.Device;
import com.milavan.wireless.hybridx.ecology.api.scale.HxScaleSdk;
import com.milavan.wireless.hybridx.ecology.api.scale.listener.ScaleConnectListener;
import com.milavan.wireless.hybridx.ecology.api.scale.listener.ScaleWeightListener;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The scale bridge's SDK reaches the registered ScaleService; a Yaohua scale's serial frames become weights. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScaleWeightReachesListenerTest {

    private static final String ADDRESS = "00:11:22:33:44:66";

    @After
    public void tearDown() {
        ScaleManager.instance().disConnect();
    }

    @Test
    public void connectedScaleReportsTheWeightItSends() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtil.setContext(app);
        HxServiceRegistry.registerDefaultServices(app);
        BluetoothAdapter.getDefaultAdapter().enable();
        final List<String> events = new ArrayList<>();

        // An unsupported name with null listeners leaves no connected scale and, as run here,
        // throws nothing.
        HxScaleSdk.getInstance().connect(new Device("ABC-1", ADDRESS, 2), null, null);
        assertNull(HxScaleSdk.getInstance().getConnectedScale());

        // The expected "connect true TRANSFER" event shows that the device reported back has model
        // TRANSFER.
        HxScaleSdk.getInstance().connect(new Device("BTD-YH3190", ADDRESS, 2), new ScaleConnectListener() {
            @Override
            public void onConnect(boolean connectStatus, Device device) {
                events.add("connect " + connectStatus + " " + device.model);
            }

            @Override
            public void onDisConnect() {
                events.add("disconnect");
            }
        }, new ScaleWeightListener() {
            @Override
            public void onWeighting(String weight) {
                events.add("weight " + weight);
            }
        });
        BluetoothDevice scale = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        // The connected state change on the simulated GATT link is what triggers the connect
        // report.
        shadowOf(scale).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // The GATT object the scale service opened to the device; its callback receives the
        // notifications.
        BluetoothGatt gatt = shadowOf(scale).getBluetoothGatts().get(0);
        // The notifying characteristic is built here with the FFE1 UUID and handed straight to the
        // callback, not looked up on the gatt.
        BluetoothGattCharacteristic output = new BluetoothGattCharacteristic(
                UUID.fromString("0000FFE1-0000-1000-8000-00805F9B34FB"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // The first frame arrives split over two notifications, "=05.21" then "00", so bytes must
        // be kept across notifications, and the third notification carries two whole frames. The
        // expected weights match each eight-character frame read backwards: "=05.2100" reversed is
        // "0012.50=", reported as 12.5, and "=00.3100" gives "0013.00=", reported as 13.
        for (String chunk : new String[]{"=05.21", "00", "=05.2100=00.3100"}) {
            output.setValue(chunk.getBytes(Charset.forName("US-ASCII")));
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, output);
        }

        assertEquals(ADDRESS, HxScaleSdk.getInstance().getConnectedScale().address);
        // Three whole frames arrive but only two weights are expected, so the repeated 12.5 frame
        // must yield no second event.
        assertEquals("[connect true TRANSFER, weight 12.5, weight 13]", events.toString());
    }

    @Test
    public void scaleWhoseModuleNameIsNotAtTheStartStillConnects() {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtil.setContext(app);
        HxServiceRegistry.registerDefaultServices(app);
        BluetoothAdapter.getDefaultAdapter().enable();
        final List<String> events = new ArrayList<>();

        // The name starts with "KT-" rather than the module name, and the test expects it accepted
        // anyway, with the same TRANSFER model.
        HxScaleSdk.getInstance().connect(new Device("KT-BT24-01", ADDRESS, 2), new ScaleConnectListener() {
            @Override
            public void onConnect(boolean connectStatus, Device device) {
                events.add("connect " + connectStatus + " " + device.model);
            }

            @Override
            public void onDisConnect() {
                events.add("disconnect");
            }
        }, null);
        BluetoothDevice scale = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        shadowOf(scale).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);

        // No weight listener was given, so the connect report is the only event.
        assertEquals("[connect true TRANSFER]", events.toString());
    }

    @Test
    public void unsupportedScaleIsReportedAsAFailedConnect() {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtil.setContext(app);
        HxServiceRegistry.registerDefaultServices(app);
        final List<String> events = new ArrayList<>();

        // Bluetooth is not enabled here; the expected report is a single false connect carrying
        // the name passed in.
        HxScaleSdk.getInstance().connect(new Device("ABC-1", ADDRESS, 2), new ScaleConnectListener() {
            @Override
            public void onConnect(boolean connectStatus, Device device) {
                events.add("connect " + connectStatus + " " + device.name);
            }

            @Override
            public void onDisConnect() {
                events.add("disconnect");
            }
        }, null);

        assertEquals("[connect false ABC-1]", events.toString());
    }

    @Test
    public void furiScaleReportsTheWeightOfAFourteenCharacterFrame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtil.setContext(app);
        HxServiceRegistry.registerDefaultServices(app);
        BluetoothAdapter.getDefaultAdapter().enable();
        final List<String> weights = new ArrayList<>();
        // A separate address, so the FURI device is a different remote device from the one the
        // other tests use.
        String address = "00:11:22:33:44:77";

        HxScaleSdk.getInstance().connect(new Device("FURI01", address, 2), null, new ScaleWeightListener() {
            @Override
            public void onWeighting(String weight) {
                weights.add(weight);
            }
        });
        BluetoothDevice scale = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(scale).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        BluetoothGatt gatt = shadowOf(scale).getBluetoothGatts().get(0);
        BluetoothGattCharacteristic output = new BluetoothGattCharacteristic(
                UUID.fromString("0000FFE1-0000-1000-8000-00805F9B34FB"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // One fourteen-character frame in a single notification; the expected weight "0012.50" is
        // the part after the sign, kept as sent with its leading zeros and trailing zero, unlike
        // the Yaohua values.
        output.setValue("ST,GS,+0012.50".getBytes(Charset.forName("US-ASCII")));
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, output);

        assertEquals("[0012.50]", weights.toString());
    }
}
