/*
 * Connects PrinterManager to a bonded shadow Bluetooth device, prints an XML ticket, and checks
 * the CPCL text written to the socket. Connection and print outcomes are logged as strings in a
 * thread-safe list. waitFor polls that list while idling the main looper, so callbacks posted
 * there get to run. Afterwards the test opens a socket for the same device and SPP_UUID and reads
 * the bytes from its output sink as GBK. The assertions expect those bytes to match the labels the
 * print produced.
 */
package com.milavan.btlibrary.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import com.milavan.btlibrary.ble.listener.PrintListener;
import com.milavan.btlibrary.interfaces.OnSocketConnectionListener;
import com.milavan.btlibrary.printer.interfaces.IOutPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * A print ticket (the template the sound-to-print flow gets for an order) goes to the Bluetooth
 * printer that PrinterManager connected to, as a CPCL label over the serial socket.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrintTicketOnBluetoothPrinterTest {

    @Test
    public void ticketIsPrintedOnTheConnectedPrinter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("QR-386A");
        // The device is marked bonded before connecting, so the connection starts from a paired
        // printer.
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        // The list is thread-safe because the test thread reads it while listener callbacks add to
        // it, possibly from another thread.
        List<String> events = new CopyOnWriteArrayList<>();

        PrinterManager.getInstance().connectSocket(device, new OnSocketConnectionListener() {
            @Override
            public void onBonding() {
                events.add("bonding");
            }

            @Override
            public void onSuccess() {
                events.add("connected");
            }

            @Override
            public void onFail() {
                events.add("connect failed");
            }
        });
        // The wait ends on success or failure alike, so a failed connect stops early and then
        // fails the device assertion below.
        waitFor(() -> events.contains("connected") || events.contains("connect failed"));
        assertEquals(device, PrinterManager.getInstance().getConnectedDevice());
        // The printer names must include the device name "QR-386A" once connected.
        assertTrue(PrinterManager.getInstance().getPrintersName().contains("QR-386A"));

        // A 576×400 page with one text, one line and one barcode element, each expected to become
        // one CPCL command below.
        String ticket = "<page width=\"576\" height=\"400\">"
                + "<text x=\"20\" y=\"30\" fontSize=\"2\" style=\"1\">取件码 8-1-2</text>"
                + "<line x1=\"0\" y1=\"70\" x2=\"576\" y2=\"70\" lineWidth=\"2\"/>"
                + "<barcode x=\"20\" y=\"90\" height=\"80\" lineWidth=\"2\">YT1234567890</barcode>"
                + "</page>";
        PrinterManager.getInstance().outPrinter(ticket, 0, new PrintListener() {
            @Override
            public void onPrintSuccess() {
                events.add("printed");
            }

            @Override
            public void onPrintFail(int errorCode) {
                events.add("print failed " + errorCode);
            }

            @Override
            public void onEvent(IOutPrinter printer, int event, String message, int progress) {
                events.add("event " + event);
            }
        });
        // The wait also ends on any "print failed" entry, and the assertion then prints every
        // event gathered, to show what went wrong.
        waitFor(() -> events.contains("printed") || events.stream().anyMatch(e -> e.startsWith("print failed")));
        assertTrue(events.toString(), events.contains("printed"));

        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(PrinterManager.SPP_UUID);
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        // available() sizes the buffer to what is waiting in the sink, and the decode uses the
        // count read actually returned.
        byte[] sent = new byte[sink.available()];
        int read = sink.read(sent);
        String label = new String(sent, 0, read, Charset.forName("GBK"));
        // The page height 400 appears in the "! 0 200 200 400 1" header, and the page width 576
        // appears as PAGE-WIDTH.
        assertTrue(label, label.startsWith("! 0 200 200 400 1\r\nPAGE-WIDTH 576\r\n"));
        assertTrue(label, label.contains("T 55 2 20 30 取件码 8-1-2\r\n"));
        assertTrue(label, label.contains("LINE 0 70 576 70 2\r\n"));
        // The barcode's height 80 and position 20,90 from the ticket carry into the B command.
        assertTrue(label, label.contains("B 128 2 1 80 20 90 YT1234567890\r\n"));
        assertTrue(label, label.endsWith("FORM\r\nPRINT\r\n"));
    }

    /**
     * Up to 2000 rounds of a 10 ms sleep plus a main-looper idle, about 20 s, then fails with
     * "timed out" if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
