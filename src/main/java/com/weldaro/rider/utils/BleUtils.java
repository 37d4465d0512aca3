/*
 * Bluetooth helpers that check the adapter, open system Bluetooth settings, request the Android 12
 * scan permission and start or stop BLEScanService. scanBleTemperature ties them together: it asks
 * for the permission first, and starts the service only when the permission is already held.
 */
package com.weldaro.rider.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.milavan.wireless.hybridx.framework.util.PermissionUtil;
import com.weldaro.rider.service.BLEScanService;
import com.weldaro.rider.weex.utils.DialogUtil;
import com.weldaro.rider.weex.utils.PermissionCheckerUtil;

/**
 * 蓝牙相关工具类
 */
public class BleUtils {

    private static final String BLUETOOTH_SCAN_PERMISSION = "android.permission.BLUETOOTH_SCAN";

    /**
     * 检查手机蓝牙开关是否打开
     *
     * @return true-蓝牙开启；false-蓝牙关闭
     */
    public static boolean isBleEnabled() {
        // getDefaultAdapter returns null on devices without Bluetooth, which reports false.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * 跳转蓝牙设置页
     *
     * @param context
     */
    public static void toBleSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 申请蓝牙权限。注意：此权限只针对 Android12 及之后版本
     *
     * @param activity
     * @return 是否已授权
     */
    public static boolean requestBleScanPermission(Activity activity) {
        // Returns true only when already granted. Otherwise it shows the refusal dialog if
        // rationale is due, or requests with code 1010, answered in onRequestPermissionsResult;
        // both return false.
        if (ContextCompat.checkSelfPermission(activity, BLUETOOTH_SCAN_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, BLUETOOTH_SCAN_PERMISSION)) {
                PermissionCheckerUtil.showRefusePermissionDialog("蓝牙扫描", activity);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{BLUETOOTH_SCAN_PERMISSION}, 1010);
            }

            return false;
        } else {
            return true;
        }
    }


    /**
     * 显示被拒绝权限dialog
     *
     * @param permissionMsg
     * @param context
     */
    public static void showRefusePermissionDialog(String permissionMsg, final Activity context) {
        // The decline button only closes the dialog; the go button opens the app's permission
        // settings.
        DialogUtil.alertDialog(context, "提示", "您拒绝了调用" + permissionMsg + "权限，请前往设置页面打开！", "拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }, "前往", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionUtil.openAppPermissionSetting();
            }
        }, false);
    }


    /**
     * 开始扫描BLE设备，进行温度采集。此方法只针对 Android5.0 之后版本。
     * 注意：蓝牙扫描相关权限应提前申请。requestBleScanPermission()方法
     *
     * @param context
     */
    public static void scanBleTemperature(Context context) {
        // On Android 12+, an Activity without the scan permission gets the request and no service
        // start, so a later call can succeed; non-Activity contexts skip the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && context instanceof Activity) {
            boolean hasPermission = requestBleScanPermission((Activity) context);
            if (!hasPermission) {
                return;
            }
        }

        // 开始扫描
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            context.startService(new Intent(context, BLEScanService.class));
        }
    }


    /**
     * 停止扫描BLE设备，停止温度采集。此方法只针对 Android5.0 之后版本。
     *
     * @param context
     */
    public static void stopBleTemperatureScan(Context context) {
        // Stopping a service that is not running has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            context.stopService(new Intent(context, BLEScanService.class));
        }
    }


}
