/*
 * Drives the printing path for a paired HPRT label printer and checks the exact command text it
 * receives. The first test registers the "HM-A320" driver as a Weex page would. It bonds a shadow
 * device whose name begins with that driver name, then prints the sample waybill through
 * PrintManager. It waits on the print pool and decodes the bytes the HPRT helper recorded as GBK
 * text. The second test resets the BluetoothHelper singleton and plays ACL connect and disconnect
 * broadcasts for the printer and a headset. It checks that the connected device stays the printer
 * and is dropped when the printer disconnects.
 */
package com.milavan.bluetoothsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.hprt.HprtFactory;
import com.milavan.sdk.cnbluetoothprinter.BluetoothHelper;
import com.milavan.sdk.cnbluetoothprinter.BluetoothPrinterManager;
import com.milavan.sdk.cnbluetoothprinter.weexmodule.BluetoothModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.Collections;

/** The sample waybill goes from the asset template, filled with the order's data, to a paired "320" printer as its commands. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WaybillPrintJobTest {

    @Test
    public void waybillTemplateWithOrderDataReachesThePrinterAsCommands() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Bluetooth connect and scan permissions are granted up front, so permission checks on
        // newer Android levels do not cut the flow short.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // The SDK is initialised with the test application before any printer work.
        CNSdk.getInstance().init(app, "test-app-key");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The printer driver is registered the way a Weex page registers it (printerType 2: HPRT).
        new BluetoothModule().registerDevices("{\"drivers\":[{\"name\":\"HM-A320\",\"printerType\":2}]}");
        // The cast relies on printerType 2 in the JSON above yielding an HprtFactory for the name
        // "HM-A320".
        HprtFactory printer = (HprtFactory) BluetoothPrinterManager.getInstance().getPrinter("HM-A320");

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The bonded device's name is "HM-A320-0042", so it starts with the registered driver
        // name.
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("HM-A320-0042");
        // A single bonded device, so the printer picked for the job can only be this one.
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));

        new PrintManager().print(activity);
        // Connecting, then each command and the print, run in turn on the print pool.
        BluetoothPrinterManager.getInstance().getPrintPool().submit(new Runnable() { public void run() { } }).get();
        // A second no-op wait covers tasks that the work run during the first wait queued in turn.
        BluetoothPrinterManager.getInstance().getPrintPool().submit(new Runnable() { public void run() { } }).get();

        // The helper records raw bytes, decoded here with GBK so the Chinese text in the
        // assertions compares as characters.
        String sent = new String(printer.getPrinterHelper().getSentBytes(), Charset.forName("GBK"));
        // Each assertion passes the whole decoded text as its message, so a failure shows every
        // command sent.
        assertTrue(sent, sent.startsWith("PAGE 576 800 0\n"));
        assertTrue(sent, sent.contains("TEXT 48 1 0 20 20 杭州\n"));
        assertTrue(sent, sent.contains("BARCODE 128 2 100 0 40 140 9999999999\n"));
        assertTrue(sent, sent.contains("TEXT 24 0 0 20 310 收 张三 1888888888\n"));
        assertTrue(sent, sent.contains("TEXT 24 0 0 320 530 重量 1 kg\n"));
        // The job must end with the QR code line followed by PRINT, with nothing after it.
        assertTrue(sent, sent.endsWith("QRCODE 4 0 1 0 400 580 9999999999\nPRINT\n"));
    }

    @Test
    public void aHeadsetConnectingDoesNotTakeThePrintersPlace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // the helper is a process singleton: start it afresh on this test's application
        Field helper = BluetoothHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        BluetoothHelper.newInstance(Robolectric.buildActivity(Activity.class).setup().get());
        new BluetoothModule().registerDevices("{\"drivers\":[{\"name\":\"HM-A320\",\"printerType\":2}]}");
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("HM-A320-0042");
        BluetoothDevice headset = ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB");
        shadowOf(headset).setName("Headset");

        // The printer connects first, then the headset; the check below shows the later connection
        // does not replace the printer.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, headset));
        // Idling the main looper delivers both broadcasts to the receivers before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:11:22:33:44:55", BluetoothPrinterManager.getInstance().getConnectedDevice().getString("address"));

        // Only the printer's disconnect is sent, and that alone must leave the manager
        // unconnected.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(BluetoothPrinterManager.getInstance().isConnected());
    }
}
