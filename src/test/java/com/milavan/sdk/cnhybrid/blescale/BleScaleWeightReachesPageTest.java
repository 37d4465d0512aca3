/*
 * Exercises the "DwdBLEScale" Weex module through WXModuleManager.callModuleMethod, the same path
 * a page's call takes. Each test sets up a fresh Weex engine and instance, then drives Bluetooth
 * through Robolectric shadows: a discovery broadcast, a switched-off adapter, or LE scan results
 * carrying a hand-built advertisement. Answers sent to the page's callback and "getWeight" global
 * events are collected in lists and checked afterwards. tearDown resets the manager singleton and
 * the static event listener, because both outlive a single test.
 */
package com.milavan.sdk.cnhybrid.blescale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.eventservice.EventService;
import com.milavan.wireless.eventservice.OnPostGlobalEventListener;
import com.milavan.wireless.hybridx.ecology.api.HxServiceRegistry;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The "DwdBLEScale" Weex module: devices found by discovery, and the weight a scale advertises. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleScaleWeightReachesPageTest {

    private Application app;
    private WXSDKInstance instance;
    /**
     * Holds every payload sent to the page, in order, across all module calls within one test.
     */
    private final List<Object> answers = new ArrayList<>();
    /**
     * Both invoke paths record the same way, so the tests don't depend on whether the module keeps
     * the callback alive.
     */
    private final JSCallback callback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            answers.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            answers.add(data);
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The engine is initialized and the module registered under the exact name call() uses
        // before any instance exists.
        WXSDKEngine.initialize(app, new InitConfig.Builder().build());
        WXSDKEngine.registerModule("DwdBLEScale", DwdBLEScaleModule.class);
        instance = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @After
    public void tearDown() {
        // DwdBLEScaleManager is a shared singleton, so a connection left by one test would
        // otherwise carry into the next.
        DwdBLEScaleManager.instance().disConnect();
        // The listener is a static field; clearing it stops one test's capture from seeing events
        // from later tests.
        EventService.onPostGlobalEventListener = null;
    }

    /**
     * Packs the arguments into a JSONArray in order, as the Weex bridge passes them; JSCallback
     * objects go into the array unchanged.
     */
    private void call(String method, Object... args) {
        JSONArray list = new JSONArray();
        for (Object arg : args) {
            list.add(arg);
        }
        WXModuleManager.callModuleMethod(instance, "DwdBLEScale", method, list);
    }

    @Test
    public void scanListsFoundDevicesThenEnds() {
        call("startScan", callback);
        BluetoothDevice scale = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:02");
        shadowOf(scale).setName("XS-BLE-1");
        // A classic-discovery broadcast for the device; idling the looper below delivers it to any
        // registered receiver.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, scale));
        shadowOf(Looper.getMainLooper()).idle();
        call("stopScan");

        // Two answers: the found device first, then the end-of-scan marker that stopScan produces.
        assertEquals(2, answers.size());
        JSONObject found = (JSONObject) answers.get(0);
        assertEquals("XS-BLE-1", found.getJSONObject("newDevice").getString("name"));
        assertEquals("AA:BB:CC:DD:EE:02", found.getJSONObject("newDevice").getString("address"));
        assertTrue(((JSONObject) answers.get(1)).getBooleanValue("endScanDevice"));
    }

    @Test
    public void disconnectAfterBluetoothIsSwitchedOffLeavesNoScale() {
        // The device is passed as a JSON string, not an object; the address is the one the weight
        // test later advertises from.
        call("connectDevice", "{\"name\":\"SCA-01\",\"address\":\"AA:BB:CC:DD:EE:01\"}", callback);
        // switched off, with "Bluetooth scanning" off in the location settings as well
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBleScanAlwaysAvailable(false);
        BluetoothAdapter.getDefaultAdapter().disable();
        call("disconnect");

        // The last answer is checked, since connectDevice also answered earlier into the same
        // list; an empty object means no device is reported.
        call("getConnectedDevice", callback);
        assertTrue(((JSONObject) answers.get(answers.size() - 1)).isEmpty());
    }

    @Test
    public void connectWhileBluetoothIsSwitchedOffStillAnswersThePage() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBleScanAlwaysAvailable(false);
        BluetoothAdapter.getDefaultAdapter().disable();
        call("connectDevice", "{\"name\":\"SCA-01\",\"address\":\"AA:BB:CC:DD:EE:01\"}", callback);

        // The page still gets success true for connectDevice while the adapter is off and
        // background scanning is unavailable.
        assertTrue(((JSONObject) answers.get(0)).getBooleanValue("success"));
    }

    @Test
    public void weightAdvertisedByTheConnectedScaleIsPostedToThePage() throws Exception {
        ContextUtil.setContext(app);
        HxServiceRegistry.registerDefaultServices(app);
        final List<Object> weights = new ArrayList<>();
        // Only "getWeight" events are kept, so other global events posted during connect don't
        // affect the count.
        EventService.onPostGlobalEventListener = new OnPostGlobalEventListener() {
            @Override
            public void onPostGlobalEvent(String eventName, Object object) {
                if ("getWeight".equals(eventName)) {
                    weights.add(object);
                }
            }
        };

        call("connectDevice", "{\"name\":\"SCA-01\",\"address\":\"AA:BB:CC:DD:EE:01\"}", callback);
        assertTrue(((JSONObject) answers.get(0)).getBooleanValue("success"));

        // FA FB, type 1 stable 1, weight 1.5f and total 3.0f (little-endian floats), checksum
        byte[] frame = {(byte) 0xFA, (byte) 0xFB, 0x11, 0x00, 0x00, (byte) 0xC0, 0x3F, 0x00, 0x00, 0x40, 0x40, 0};
        // Worked checksum: 0xFA+0xFB+0x11+0xC0+0x3F+0x40+0x40 = 901 (0x385). XOR with 0xFF gives
        // 0x37A, and the byte cast keeps 0x7A.
        int sum = 0;
        for (int i = 0; i < 11; i++) {
            // The & 0xFF reads each byte as unsigned; without it, 0xFA would count as -6.
            sum += frame[i] & 0xFF;
        }
        frame[11] = (byte) (sum ^ 0xFF);
        byte[] record = new byte[2 + frame.length];
        // The AD length byte counts the type byte plus the data, so 12 + 1 = 13, giving a 14-byte
        // record.
        record[0] = (byte) (frame.length + 1);
        record[1] = (byte) 0xFF; // manufacturer data
        System.arraycopy(frame, 0, record, 2, frame.length);
        // ScanRecord.parseFromBytes is hidden API, so it is called through reflection.
        Method parse = ScanRecord.class.getMethod("parseFromBytes", byte[].class);
        ScanRecord scanRecord = (ScanRecord) parse.invoke(null, (Object) record);

        BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:09");
        BluetoothDevice scale = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:01");
        // Results are pushed into every LE scan callback registered on the shadow scanner;
        // connectDevice must have started such a scan, or this loop does nothing.
        for (ScanCallback scan : shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks()) {
            // The other device sends the same valid frame, so it must be the address, not the
            // payload, that leads to a weight.
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(other, scanRecord, -50, 0));
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(scale, scanRecord, -50, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one weight: the frame from the other device was dropped.
        assertEquals(1, weights.size());
        // The weight reaches the page as the string "1.5" (the 1.5f in the frame), not as a
        // number.
        assertEquals("1.5", weights.get(0));
    }
}
