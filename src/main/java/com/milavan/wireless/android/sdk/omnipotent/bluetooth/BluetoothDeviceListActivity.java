/*
 * Screen that lists connected and nearby Bluetooth devices and lets the user connect to or
 * disconnect from one. Once every required permission is granted, each resume and each refresh tap
 * merges CNBluetoothManager's connected devices into deviceList and then starts a new scan with
 * 6000. The scan callbacks merge found devices into the same list the adapter displays. Row taps
 * show the progress overlay and ask the manager to connect or disconnect. Results arrive as
 * EventBus events, registered for in onCreate and unregistered in onDestroy; they refresh the
 * rows, hide the overlay and close the screen after a successful connection.
 */
package com.milavan.wireless.android.sdk.omnipotent.bluetooth;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.milavan.wireless.android.sdk.bluetooth.CNBluetoothManager;
import com.milavan.wireless.android.sdk.bluetooth.CNScanCallback;
import com.milavan.wireless.android.sdk.omnipotent.R;
import com.milavan.wireless.android.sdk.omnipotent.event.ConnectionEvent;
import com.milavan.wireless.android.sdk.omnipotent.event.DisconnectionEvent;
import com.milavan.wireless.android.sdk.omnipotent.event.ScanStartedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BluetoothDeviceListActivity extends Activity {
    private RecyclerView recyclerView;
    /**
     * Shared with the adapter by reference: loadConnectedDevice and the scan callbacks add to it
     * and then notify the adapter, so it must exist before initRecyclerView runs.
     */
    private ArrayList<BluetoothDevice> deviceList = new ArrayList<>();
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1112;
    private String[] permissions = null;

    /**
     * Picks the permission set once per instance: from API level S on, the Bluetooth scan,
     * advertise and connect permissions are required on top of both location permissions, while
     * earlier levels need only location.
     */
    public BluetoothDeviceListActivity() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.BLUETOOTH_CONNECT
            };
        } else {
            permissions = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
        }
    }

    private BluetoothDeviceAdapter deviceAdapter;
    private RelativeLayout progressBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_omnipotent_scan_bluetooth_device_list);
        // Views and the adapter must exist before registering, because the event handlers use
        // progressBarLayout and deviceAdapter.
        initView();
        initRecyclerView();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        progressBarLayout = findViewById(R.id.omnipotent_scan_progress_bar_layout);
        findViewById(R.id.omnipotent_scan_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.omnipotent_refresh_device_list_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refresh does nothing until every permission in the array is granted, and it
                // makes no new request here.
                if (hasPermission(BluetoothDeviceListActivity.this, permissions)) {
                    loadConnectedDevice();
                    startScan();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Requests the whole array if any one permission is missing; the answer arrives in
        // onRequestPermissionsResult.
        if (!hasPermission(this, permissions)) {
            requestLocationPermission();
        }
    }

    private void requestLocationPermission() {
        ActivityCompat.requestPermissions(this, permissions, LOCATION_PERMISSION_REQUEST_CODE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the permission dialog, so granting the
        // permissions starts loading and scanning without another tap.
        if (hasPermission(this, permissions)) {
            loadConnectedDevice();
            startScan();
        }
    }

    private void loadConnectedDevice() {
        List<BluetoothDevice> connectedDevices = CNBluetoothManager.getInstance(getApplicationContext()).getAllConnectedDevices();
        // Adds only devices not already in the list, judged by equals, so repeated resumes do not
        // duplicate rows; the adapter is notified only when the manager returns at least one
        // device.
        if (connectedDevices != null && connectedDevices.size() > 0) {
            for (BluetoothDevice connectedDevice : connectedDevices) {
                if (deviceList == null) {
                    deviceList = new ArrayList<>();
                }
                if (!deviceList.contains(connectedDevice)) {
                    deviceList.add(connectedDevice);
                }
            }
            deviceAdapter.notifyDataSetChanged();
        }
    }

    private void startScan() {
        // A running scan is stopped first, so each resume or refresh restarts scanning instead of
        // calling startScan while a scan is active.
        if (CNBluetoothManager.getInstance(getApplicationContext()).isScanning()) {
            CNBluetoothManager.getInstance(getApplicationContext()).stopScan();
        }
        CNBluetoothManager.getInstance(getApplicationContext()).startScan(6000, new CNScanCallback() {
            @Override
            public void onScanStarted(boolean success, String message) {
                // A failed start still posts a ScanStartedEvent, with false and the message, but
                // leaves the progress overlay as it was.
                if (success) {
                    EventBus.getDefault().post(new ScanStartedEvent(true, message));
                    showProgressBar();
                } else {
                    EventBus.getDefault().post(new ScanStartedEvent(false, message));
                }
            }

            @Override
            public void onScanResult(BluetoothDevice device) {
                if (deviceList == null) {
                    deviceList = new ArrayList<>();
                }
                // A device seen again replaces its entry at the same index, keeping row order
                // stable, and a new one is appended. For example, [A, B] receiving B stays two
                // rows, while receiving C becomes [A, B, C].
                int index = deviceList.indexOf(device);
                if (index >= 0) {
                    deviceList.set(index, device);
                } else {
                    deviceList.add(device);
                }
                deviceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onBatchScanResults(List<BluetoothDevice> deviceList) {
                // The parameter shadows the field, so the field is reached through the qualified
                // this; each batch entry is merged by the same replace-or-append rule as single
                // results.
                if (BluetoothDeviceListActivity.this.deviceList == null) {
                    BluetoothDeviceListActivity.this.deviceList = new ArrayList<>();
                }
                for (BluetoothDevice device : deviceList) {
                    int index = BluetoothDeviceListActivity.this.deviceList.indexOf(device);
                    if (index >= 0) {
                        BluetoothDeviceListActivity.this.deviceList.set(index, device);
                    } else {
                        BluetoothDeviceListActivity.this.deviceList.add(device);
                    }
                }
                deviceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onScanFinished() {
                hideProgressBar();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionEvent(ConnectionEvent connectionEvent) {
        // Events without a device are ignored, leaving the rows and the overlay unchanged.
        if (connectionEvent == null) {
            return;
        }
        if (connectionEvent.device == null) {
            return;
        }
        // Rebinding every row makes each one ask the manager again for its connection state, which
        // switches its button and background.
        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }
        // A successful connection closes the screen; a failed one keeps it open, with the overlay
        // hidden by the next line.
        if (connectionEvent.success) {
            finish();
        }
        hideProgressBar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDisconnectionEvent(DisconnectionEvent connectionEvent) {
        if (connectionEvent == null) {
            return;
        }
        if (connectionEvent.device == null) {
            return;
        }
        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }
        hideProgressBar();
    }

    private void initRecyclerView() {
        //查询,初始化,设置RecyclerView
        recyclerView = (RecyclerView) findViewById(R.id.omnipotent_scan_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets this activity as its context and the same list instance that the scan
        // callbacks fill.
        deviceAdapter = new BluetoothDeviceAdapter(this, deviceList);
        deviceAdapter.setItemClickListener(new BluetoothDeviceAdapter.OnItemClickListener() {
            @Override
            public void onConnectClick(BluetoothDevice device) {
                // The overlay stays visible until a connection or disconnection event with a
                // device, or the end of a scan, hides it.
                showProgressBar();
                CNBluetoothManager.getInstance(getApplicationContext()).connect(device);
            }

            @Override
            public void onDisconnectClick(BluetoothDevice device) {
                showProgressBar();
                CNBluetoothManager.getInstance(getApplicationContext()).disconnect(device);
            }
        });
        recyclerView.setAdapter(deviceAdapter);
    }

    private void showProgressBar() {
        progressBarLayout.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        progressBarLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops an active scan, and onResume starts a new one when the user
        // comes back.
        if (CNBluetoothManager.getInstance(getApplicationContext()).isScanning()) {
            CNBluetoothManager.getInstance(getApplicationContext()).stopScan();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the destroyed activity receives no more
        // events.
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Checks the permissions passed back with the result, which shadow the field; if any of
        // them is still not granted, the screen closes.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            boolean hasPermission = hasPermission(BluetoothDeviceListActivity.this, permissions);
            if (!hasPermission) {
                finish();
            }
        }
    }

    private boolean hasPermission(Context context, String[] permissions) {
        // Returns false at the first permission not granted; an empty array counts as fully
        // granted.
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * While a scan is running, a tap stops it; otherwise it empties the shared list and notifies
     * the adapter, which clears every row.
     */
    private View.OnClickListener startScanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            boolean isScanning = CNBluetoothManager.getInstance(getApplicationContext()).isScanning();
            if (isScanning) {

                CNBluetoothManager.getInstance(getApplicationContext()).stopScan();

            } else {
                deviceList.clear();
                deviceAdapter.notifyDataSetChanged();
            }
        }
    };
}
