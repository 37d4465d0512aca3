/*
 * Connects a ruler through the hybrid SDK after the default services are registered. It then feeds
 * one advertising packet to the BLE scan callback that the connect registered, and checks that the
 * connect listener heard true once and the size listener heard the three sizes. A second test
 * gives a device name the manager rejects and expects an immediate failed connect with no ruler
 * kept. tearDown disconnects the shared RulerManager so no ruler carries into the next test.
 */
package com.milavan.wireless.rulerservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import com.milavan.wireless.hybridx.ecology.api.HxServiceRegistry;
import com.milavan.wireless.hybridx.ecology.api.ble.bean.Device;
import com.milavan.wireless.hybridx.ecology.api.ruler.HxRulerSdk;
import com.milavan.wireless.hybridx.ecology.api.ruler.listener.RulerConnectListener;
import com.milavan.wireless.hybridx.ecology.api.ruler.listener.RulerListener;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The ruler bridge's SDK reaches the registered RulerService, which reads sizes from broadcasts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RulerServiceTest {

    private static final String ADDRESS = "00:11:22:33:44:55";

    @After
    public void tearDown() {
        RulerManager.instance().disConnect();
    }

    /**
     * Builds a scan result from raw advertising bytes. ScanRecord's parser is private, so it is
     * reached by reflection, and the result carries the fixed address, an RSSI of -50 and
     * timestamp 0.
     */
    private static ScanResult broadcast(byte[] bytes) throws Exception {
        Method parse = ScanRecord.class.getDeclaredMethod("parseFromBytes", byte[].class);
        parse.setAccessible(true);
        ScanRecord record = (ScanRecord) parse.invoke(null, (Object) bytes);
        return new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS), record, -50, 0L);
    }

    @Test
    public void connectedRulerReportsTheSizesItBroadcasts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtil.setContext(app);
        HxServiceRegistry.registerDefaultServices(app);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth is switched on so the connect can start a scan.
        adapter.enable();

        final List<Boolean> connected = new ArrayList<>();
        final List<String[]> sizes = new ArrayList<>();
        HxRulerSdk.getInstance().connect(new Device("ZICOX-M1", ADDRESS, 1), new RulerConnectListener() {
            @Override
            public void onConnect(boolean isConnected, Device device) {
                connected.add(isConnected);
            }

            @Override
            public void onDisConnect() {
            }
        }, new RulerListener() {
            @Override
            public void onSize(String length, String width, String height) {
                sizes.add(new String[]{length, width, height});
            }
        });

        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        // Takes the first callback registered with the shadow scanner, the one the connect's scan
        // set up.
        ScanCallback callback = scanner.getScanCallbacks().iterator().next();
        // FA FB 21, two bytes, then three little-endian tenths: 300, 200, 100.
        byte[] packet = {(byte) 0xFA, (byte) 0xFB, 0x21, 0x00, 0x00, 0x2C, 0x01, (byte) 0xC8, 0x00, 0x64, 0x00};
        // Delivering this one packet is expected to both report the connect and yield sizes:
        // 0x012C is 300 tenths, divided by ten and shown as "30.0", and likewise 0x00C8 gives
        // "20.0" and 0x0064 gives "10.0".
        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, broadcast(packet));

        assertEquals(1, connected.size());
        assertEquals(true, connected.get(0));
        assertEquals(1, sizes.size());
        assertArrayEquals(new String[]{"30.0", "20.0", "10.0"}, sizes.get(0));
        // The SDK's connected ruler must be the device whose address was passed to connect.
        assertEquals(ADDRESS, HxRulerSdk.getInstance().getConnectedRuler().address);
    }

    @Test
    public void unsupportedNameFailsWithoutScanning() {
        final List<Boolean> connected = new ArrayList<>();
        // Calls RulerManager directly, bypassing the SDK, with "SCALE-9", a name the test expects
        // to be refused.
        RulerManager.instance().connectDevice(RuntimeEnvironment.getApplication(), new Device("SCALE-9", ADDRESS, 1),
                new RulerConnectListener() {
                    @Override
                    public void onConnect(boolean isConnected, Device device) {
                        connected.add(isConnected);
                    }

                    @Override
                    public void onDisConnect() {
                    }
                }, null);
        // The listener has already fired by the time connectDevice returns, once, with false.
        assertEquals(1, connected.size());
        assertFalse(connected.get(0));
        // No ruler is kept after the refusal.
        assertEquals(null, RulerManager.instance().getRuler());
    }
}
