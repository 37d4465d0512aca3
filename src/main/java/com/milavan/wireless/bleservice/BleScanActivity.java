/*
 * Builds a title and a list in code, then fills the list with the currently connected device (when
 * its address is passed) and with scan results. Each device is filtered by name and dropped if its
 * address is already listed. The tapped device, or a scan failure, goes to the static
 * scanListener; a tap also closes the screen. The devices list and the adapter's strings are only
 * appended to together, so a list position also indexes the matching Device. Scan results are
 * posted to the UI thread before either list is touched, and a running scan is stopped in
 * onDestroy.
 */
package com.milavan.wireless.bleservice;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.milavan.wireless.hybridx.ecology.api.ble.bean.Device;
import com.milavan.wireless.hybridx.ecology.api.ble.listener.OnBleScanListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The device list of BleService.scan: scans for BLE devices, lists those whose name holds one of
 * the supported names (all when none are given), the connected device first, and hands the one
 * the user taps to {@link #scanListener}.
 */
public class BleScanActivity extends Activity {

    /** Set by BleService before the screen starts; each scan replaces it. */
    public static OnBleScanListener scanListener;

    /**
     * Parallel to the adapter's rows. A ListView position is used directly as an index here, so
     * entries are only ever appended, and only by add.
     */
    private final List<Device> devices = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private BleScanManager scanManager;
    /**
     * Null or empty means no name filter.
     */
    private String[] supportDeviceNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any add below, because isSupported reads it for the connected device as well
        // as for scan results.
        supportDeviceNames = getIntent().getStringArrayExtra("PARAMS_SUPPORT_DEVICE_NAMES");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("PARAMS_TITLE"));
        root.addView(title);
        ListView list = new ListView(this);
        // Starts empty; ArrayAdapter.add appends to this backing list and refreshes the ListView.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row at position was appended together with devices.get(position), so the two
                // match.
                select(devices.get(position));
            }
        });
        // A height of 0 with weight 1 lets the list take all the height below the title.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // The connected device is added before the scan starts, so it becomes the first row. It
        // still passes through the name filter.
        String connectedAddress = getIntent().getStringExtra("PARAMS_CURRENT_CONNECTED_ADDRESS");
        if (!TextUtils.isEmpty(connectedAddress)) {
            // The type falls back to DEVICE_TYPE_UNKNOWN when the extra is absent.
            add(new Device(getIntent().getStringExtra("PARAMS_CURRENT_CONNECTED_NAME"), connectedAddress,
                    getIntent().getIntExtra("PARAMS_CURRENT_CONNECTED_TYPE", BluetoothDevice.DEVICE_TYPE_UNKNOWN)));
        }

        scanManager = new BleScanManager(this);
        scanManager.scan(new BleScanCallBack() {
            @Override
            public void onScanResult(final BluetoothDevice device) {
                // add changes the ArrayAdapter, which has to be done on the UI thread, so each
                // result is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        add(new Device(device.getName(), device.getAddress(), device.getType()));
                    }
                });
            }

            @Override
            public void onBatchScanResults(List<BluetoothDevice> found) {
                // Batch results go through onScanResult one by one, so they get the same UI-thread
                // post, filter and duplicate check.
                for (BluetoothDevice device : found) {
                    onScanResult(device);
                }
            }

            @Override
            public void onScanFailed(int errorCode, String errorMsg) {
                // The static field is read once into a local, so the null check and the call use
                // the same listener even if BleService replaces it meanwhile.
                OnBleScanListener listener = scanListener;
                if (listener != null) {
                    listener.onFailed(String.valueOf(errorCode), errorMsg);
                }
            }

            @Override
            public void onScanStop() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The scan is stopped only while it is still running.
        if (scanManager != null && scanManager.isScanning()) {
            scanManager.stopScan();
        }
        super.onDestroy();
    }

    private void add(Device device) {
        // A device rejected by the name filter is never listed and cannot be selected.
        if (!isSupported(device.name)) {
            return;
        }
        // Duplicates are found by address with a linear search. For example, the connected device
        // reported again by the scan keeps its first row and name.
        for (Device known : devices) {
            if (known.address.equals(device.address)) {
                return;
            }
        }
        devices.add(device);
        adapter.add(device.name + "\n" + device.address);
    }

    private boolean isSupported(String name) {
        // With no filter, every device is accepted, including nameless ones.
        if (supportDeviceNames == null || supportDeviceNames.length == 0) {
            return true;
        }
        // With a filter, a device without a name is rejected.
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        for (String supported : supportDeviceNames) {
            // Case-insensitive substring match. For example, name "Mi-Printer-01" and supported
            // "printer" become "MI-PRINTER-01" and "PRINTER", which matches.
            if (name.toUpperCase().contains(supported.toUpperCase())) {
                return true;
            }
        }
        return false;
    }

    private void select(Device device) {
        OnBleScanListener listener = scanListener;
        if (listener != null) {
            listener.onSelected(device);
        }
        // The screen closes even when no listener is set.
        finish();
    }
}
