/*
 * Weex calls for Bluetooth state, for turning Bluetooth on, and for starting or stopping
 * BLEScanService, the temperature-gun scan. On Android 12 (S) and later, runtime Bluetooth
 * permissions are needed first. toBleSetting asks for scan, connect and advertise through
 * PermissionChecker. scanBleTemperature needs BLUETOOTH_SCAN already granted, or it replies fail
 * after prompting the user. Replies use the base success/fail maps.
 */
package com.weldaro.rider.weex.extend.module;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.weldaro.rider.service.BLEScanService;
import com.weldaro.rider.weex.utils.PermissionCheckerUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;

public class WXBleScanModule extends DwdWXModule {
    /**
     * Used by requestBleScanPermission for both the grant check and the request.
     */
    private static final String BLUETOOTH_SCAN_PERMISSION = "android.permission.BLUETOOTH_SCAN";

    @JSMethod(uiThread = false)
    public void isBleEnabled(JSCallback callback) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device with no adapter gets fail; otherwise the reply is success with data {enabled:
        // true or false}.
        if (bluetoothAdapter != null){
            HashMap<String, Object> map = new HashMap<>();
            map.put("enabled", bluetoothAdapter.isEnabled());
            onSuccess(map, callback);
            return;
        }
        onFail(callback);
    }

    @JSMethod(uiThread = false)
    public void toBleSetting() {
        try {
            // The cast is inside the try, so a non-Activity context ends the call silently, like
            // any other exception here.
            final Activity activity = (Activity) mWXSDKInstance.getContext();
            // From API 31 the permissions are requested before the enable dialog; if they are
            // denied, nothing opens and the page is not told.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PermissionTrigger trigger = new PermissionTrigger();
                trigger.setPerms(new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                        Manifest.permission.BLUETOOTH_ADVERTISE});
                trigger.setFailTip("'获取蓝牙权限失败'");
                trigger.setDesc("菜鸟小哥需要获取您的蓝牙权限");
                PermissionChecker.doCheckAndRequest(activity, trigger, new IPermissionCheck() {
                    @Override
                    public void onCheckResult(boolean granted, PermissionTrigger trigger) {
                        if (granted) {
                            openBle(activity);
                        }
                    }
                });
            } else {
                // Before S no runtime Bluetooth permission is required, so the enable request goes
                // straight out.
                openBle(activity);
            }
        } catch (Exception ignore){
        }
    }

    private void openBle(Activity activity){
        // ACTION_REQUEST_ENABLE shows the system prompt to turn Bluetooth on; it is started
        // without waiting for a result.
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivity(intent);
    }


    /**
     * Returns true only when BLUETOOTH_SCAN is already granted. Otherwise it either shows a
     * refusal dialog, when a rationale is due, or requests the permission with code 1010, and
     * returns false. The page must call again after the user decides.
     */
    public boolean requestBleScanPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, BLUETOOTH_SCAN_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            // 检查是否应该显示权限请求理由
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    BLUETOOTH_SCAN_PERMISSION)) {
                PermissionCheckerUtil.showRefusePermissionDialog("蓝牙扫描", activity);
            } else {
                // 请求权限
                ActivityCompat.requestPermissions(activity,
                        new String[]{BLUETOOTH_SCAN_PERMISSION},
                        1010);
            }
            return false;
        }
        return true;
    }

    /**
     * 启动测温枪蓝牙扫描服务
     */
    @JSMethod(uiThread = false)
    public void scanBleTemperature(JSCallback callback){
        Context context = mWXSDKInstance.getContext();
        // Below API 31, or when the context is not an Activity, the permission step is skipped and
        // result stays true.
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && context instanceof Activity){
            result = requestBleScanPermission((Activity)context);
        }
        // The service starts only on Lollipop or later with permission in hand; otherwise JS gets
        // fail.
        if (result && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Intent serviceIntent = new Intent(context, BLEScanService.class);
            context.startService(serviceIntent); // 启动服务
            onSuccess(new HashMap<>(), callback);
            return;
        }
        onFail(callback);
    }

    /**
     * 停止测温枪蓝牙扫描服务
     */
    @JSMethod(uiThread = false)
    public void stopBleTemperatureScan(JSCallback callback) {
        // The same Lollipop check as the start; stopService is called even when no scan was
        // started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Context context = mWXSDKInstance.getContext();
            Intent serviceIntent = new Intent(context, BLEScanService.class);
            context.stopService(serviceIntent); // 关闭扫描
            onSuccess(new HashMap<>(), callback);
            return;
        }
        onFail(callback);
    }
}
