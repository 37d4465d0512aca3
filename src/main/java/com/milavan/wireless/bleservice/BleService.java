/*
 * Gates Bluetooth scanning behind chained runtime permission requests and then either opens a
 * device-list screen or scans directly. On Android 12 (S) and above it first asks for the
 * Bluetooth scan, connect and advertise permissions; on every version it then asks for fine
 * location, and only when both steps succeed does it act. scan() opens BleScanActivity, handing it
 * the listener through a static field and the other arguments as intent extras. scanOnly() drives
 * a BleScanManager and turns each found BluetoothDevice into a Device for the listener. Refusals
 * are reported as "-102" for Bluetooth and "-101" for location.
 */
package com.milavan.wireless.bleservice;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.wireless.hybridx.ecology.api.ble.IBleService;
import com.milavan.wireless.hybridx.ecology.api.ble.bean.Device;
import com.milavan.wireless.hybridx.ecology.api.ble.listener.OnBleScanListener;
import com.milavan.wireless.hybridx.ecology.api.ble.listener.OnBleScanOnlyListener;
import com.milavan.wireless.hybridx.ecology.api.ble.util.BleUtils;

import java.util.List;

public class BleService implements IBleService {
    /**
     * Null until the first scanOnly passes its permission checks; only scanOnly creates it, so
     * stopScan and isScanning do not reflect a scan run by BleScanActivity.
     */
    private BleScanManager mBleScanManager;


    @Override
    public void init(Context context ) {

    }

    /**
     * Returns nothing; the listener hears only about permission refusals here, and the permission
     * callbacks may fire later. With Bluetooth off it only asks BleUtils to open it and the
     * listener is never called.
     */
    @Override
    public void scan(Activity activity, String title, Device currentConnectedDevice, String[] supportDeviceNames, OnBleScanListener scanListener) {
        if (isBleEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                getBlePermission(activity, title, currentConnectedDevice, supportDeviceNames, scanListener);
            } else {
                getLocationPermission(activity, title, currentConnectedDevice, supportDeviceNames, scanListener);
            }
        } else {
            BleUtils.openBle(activity);
        }
    }

    /**
     * Same Bluetooth-on and permission gate as scan(), but success leads to a direct scan whose
     * results go to scanOnlyListener.
     */
    @Override
    public void scanOnly(Activity activity, OnBleScanOnlyListener scanOnlyListener) {
        if (isBleEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                getBlePermission(activity, scanOnlyListener);
            } else {
                getLocationPermission(activity, scanOnlyListener);
            }
        } else {
            BleUtils.openBle(activity);
        }
    }

    @Override
    public void stopScan() {
        if (mBleScanManager != null) {
            mBleScanManager.stopScan();
        }
    }

    /**
     * Stays false until a scanOnly call has created the manager.
     */
    @Override
    public boolean isScanning() {
        if (mBleScanManager != null) {
            return mBleScanManager.isScanning();
        }
        return false;
    }

    @Override
    public boolean isBleEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            return adapter.isEnabled();
        }
        return false;
    }

    /**
     * Reached only on API 31 and above, where these Bluetooth runtime permissions exist; success
     * continues to the location request rather than scanning.
     */
    private void getBlePermission(final Activity activity, final String title, final Device currentConnectedDevice, final String[] supportDeviceNames, final OnBleScanListener scanListener) {
        String[] perms = new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE};
        PermissionTrigger permissionTrigger = new PermissionTrigger();
        permissionTrigger.setPerms(perms);
        permissionTrigger.setFailTip("\u83b7\u53d6\u84dd\u7259\u6743\u9650\u5931\u8d25");
        permissionTrigger.setDesc("\u84dd\u7259\u626b\u63cf\u9700\u8981\u7533\u8bf7\u60a8\u7684\u84dd\u7259\u6743\u9650");
        PermissionChecker.doCheckAndRequest(activity, permissionTrigger, new IPermissionCheck() {
            @Override
            public void onCheckResult(boolean isSuccess, PermissionTrigger permissionTrigger) {
                if (isSuccess) {
                    getLocationPermission(activity, title, currentConnectedDevice, supportDeviceNames, scanListener);
                } else {
                    if (scanListener != null) {
                        scanListener.onFailed("-102", "\u83b7\u53d6\u84dd\u7259\u6743\u9650\u5931\u8d25");
                    }
                }
            }
        });
    }

    /**
     * Same permission set and messages as the overload above; it differs only in the listener type
     * and the location step it chains to.
     */
    private void getBlePermission(final Activity activity, final OnBleScanOnlyListener scanOnlyListener) {
        String[] perms = new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE};
        PermissionTrigger permissionTrigger = new PermissionTrigger();
        permissionTrigger.setPerms(perms);
        permissionTrigger.setFailTip("\u83b7\u53d6\u84dd\u7259\u6743\u9650\u5931\u8d25");
        permissionTrigger.setDesc("\u84dd\u7259\u626b\u63cf\u9700\u8981\u7533\u8bf7\u60a8\u7684\u84dd\u7259\u6743\u9650");
        PermissionChecker.doCheckAndRequest(activity, permissionTrigger, new IPermissionCheck() {
            @Override
            public void onCheckResult(boolean isSuccess, PermissionTrigger permissionTrigger) {
                if (isSuccess) {
                    getLocationPermission(activity, scanOnlyListener);
                } else {
                    if (scanOnlyListener != null) {
                        scanOnlyListener.onFailed("-102", "\u83b7\u53d6\u84dd\u7259\u6743\u9650\u5931\u8d25");
                    }
                }
            }
        });
    }

    /**
     * Last permission step for scan(); success opens the device-list screen, refusal reports
     * "-101".
     */
    private void getLocationPermission(final Activity activity, final String title, final Device currentConnectedDevice, final String[] supportDeviceNames, final OnBleScanListener scanListener) {
        String[] perms = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        PermissionTrigger permissionTrigger = new PermissionTrigger();
        permissionTrigger.setPerms(perms);
        permissionTrigger.setFailTip("\u83b7\u53d6\u5b9a\u4f4d\u6743\u9650\u5931\u8d25");
        permissionTrigger.setDesc("\u84dd\u7259\u626b\u63cf\u9700\u8981\u7533\u8bf7\u60a8\u7684\u5b9a\u4f4d\u6743\u9650");
        PermissionChecker.doCheckAndRequest(activity, permissionTrigger, new IPermissionCheck() {
            @Override
            public void onCheckResult(boolean isSuccess, PermissionTrigger permissionTrigger) {
                if (isSuccess) {
                    toScanListView(activity, title, currentConnectedDevice, supportDeviceNames, scanListener);
                } else {
                    if (scanListener != null) {
                        scanListener.onFailed("-101", "\u83b7\u53d6\u5b9a\u4f4d\u6743\u9650\u5931\u8d25");
                    }
                }
            }
        });
    }


    /**
     * Last permission step for scanOnly(); success starts or reuses the shared BleScanManager and
     * adapts its callbacks to the listener.
     */
    private void getLocationPermission(final Activity activity, final OnBleScanOnlyListener scanOnlyListener) {
        String[] perms = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        PermissionTrigger permissionTrigger = new PermissionTrigger();
        permissionTrigger.setPerms(perms);
        permissionTrigger.setFailTip("\u83b7\u53d6\u5b9a\u4f4d\u6743\u9650\u5931\u8d25");
        permissionTrigger.setDesc("\u84dd\u7259\u626b\u63cf\u9700\u8981\u7533\u8bf7\u60a8\u7684\u5b9a\u4f4d\u6743\u9650");

        PermissionChecker.doCheckAndRequest(activity, permissionTrigger, new IPermissionCheck() {
            @Override
            public void onCheckResult(boolean isSuccess, PermissionTrigger permissionTrigger) {
                if (isSuccess) {
                    // The manager keeps the activity it was built with, so later calls from
                    // another activity still scan through the first one.
                    if (mBleScanManager == null) {
                        mBleScanManager = new BleScanManager(activity);
                    }
                    mBleScanManager.scan(new BleScanCallBack() {
                        @Override
                        public void onScanResult(BluetoothDevice device) {
                            if (scanOnlyListener != null && device != null) {
                                // Devices are converted only on API 21 and above; below that
                                // BleScanManager reports ERROR_NONSUPPORT and never delivers
                                // devices.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    Device device1 = new Device(device.getName(), device.getAddress(), device.getType());
                                    scanOnlyListener.onFind(device1);
                                }
                            }
                        }

                        @Override
                        public void onBatchScanResults(List<BluetoothDevice> devices) {
                            if (scanOnlyListener != null && devices != null) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    for (BluetoothDevice device : devices) {
                                        // Each batched device goes through the same onFind as
                                        // single results, so the listener cannot tell batch and
                                        // single reports apart.
                                        Device device1 = new Device(device.getName(), device.getAddress(), device.getType());
                                        scanOnlyListener.onFind(device1);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onScanFailed(int errorCode, String errorMsg) {
                            if (scanOnlyListener != null) {
                                // Numeric scan errors become strings, e.g. 10002 becomes "10002",
                                // sharing the onFailed channel with the "-101" and "-102"
                                // permission codes.
                                scanOnlyListener.onFailed(String.valueOf(errorCode), errorMsg);
                            }
                        }

                        @Override
                        public void onScanStop() {
                            if (scanOnlyListener != null) {
                                scanOnlyListener.onStop();
                            }
                        }
                    });
                } else {
                    if (scanOnlyListener != null) {
                        scanOnlyListener.onFailed("-101", "\u83b7\u53d6\u5b9a\u4f4d\u6743\u9650\u5931\u8d25");
                    }
                }
            }
        });
    }

    /**
     * The listener cannot travel in an Intent, so it is put in a static field on BleScanActivity;
     * a later call replaces the previous listener.
     */
    private void toScanListView(Activity activity, String title, Device currentConnectedDevice, String[] supportDeviceNames, OnBleScanListener scanListener) {
        Intent intent = new Intent(activity, BleScanActivity.class);
        BleScanActivity.scanListener = scanListener;
        // The device names and the connected device's details are added only when non-null, while
        // the title is always put, even when null.
        if (supportDeviceNames != null) {
            intent.putExtra("PARAMS_SUPPORT_DEVICE_NAMES", supportDeviceNames);
        }
        if(currentConnectedDevice!=null){
            intent.putExtra("PARAMS_CURRENT_CONNECTED_ADDRESS", currentConnectedDevice.address);
            intent.putExtra("PARAMS_CURRENT_CONNECTED_NAME", currentConnectedDevice.name);
            intent.putExtra("PARAMS_CURRENT_CONNECTED_TYPE", currentConnectedDevice.type);
        }
        intent.putExtra("PARAMS_TITLE", title);

        activity.startActivity(intent);
    }


}
