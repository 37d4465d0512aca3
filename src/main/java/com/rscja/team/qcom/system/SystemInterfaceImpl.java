/*
 * Carries out system-control requests through four kinds of action: storing a flag through
 * SystemPropValues, reading or writing key-enable settings through SystemKeySettings, sending an
 * intent to a fixed system package, or querying a content provider. Several setters combine two of
 * these, recording the flag and also broadcasting an action so the receiving package can apply it.
 * The context given to the constructor is used for every broadcast, service start, system-service
 * lookup and resolver query, so it must be non-null for those calls.
 */
package com.rscja.team.qcom.system;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.alibaba.wireless.security.aopsdk.replace.android.content.ContentResolver;
import com.rscja.system.ISystemInterfaces;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统类接口
 */
class SystemInterfaceImpl implements ISystemInterfaces {
    Context context;

    public SystemInterfaceImpl(Context myContext) {
        context = myContext;
    }

    /**
     * Setting a package makes this an explicit broadcast, delivered only to receivers in that
     * package.
     */
    private void sendBroadcastToPackage(String action, String pkg) {
        Intent intent = new Intent();
        intent.setPackage(pkg);
        intent.setAction(action);
        context.sendBroadcast(intent);
    }

    /**
     * 开启/关闭数据网络
     */
    @Override
    public boolean setEnable4G(boolean enable) {
        // The flag is stored before the broadcast, and true is returned in both branches whatever
        // the store or the receiver does.
        SystemPropValues.getInstance().setEnable4G(enable);
        if (enable) {
            sendBroadcastToPackage("com.chengwei.DATA_ENABLE", "com.android.settings");
            return true;
        } else {
            sendBroadcastToPackage("com.chengwei.DATA_DISABLE", "com.android.settings");
            return true;
        }
    }

    /**
     * 开启/关闭蓝牙
     *
     * @param enable
     */
    @Override
    public boolean setEnableBlueth(boolean enable) {
        // The result comes from the flag update; the broadcast is sent regardless of that result.
        boolean result = SystemPropValues.getInstance().setEnableBlueth(enable);
        sendBroadcastToPackage(enable ? "com.chengwei.BT_ENABLE" : "com.chengwei.BT_DISABLE", "com.android.settings");
        return result;
    }

    /**
     * 开启/关闭WIFI
     *
     * @param enable
     */
    @Override
    public boolean setEnableWifi(boolean enable) {
        // Here the platform WifiManager performs the switch, and its return value, not the flag
        // update's, is what the caller gets.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (enable) {
            SystemPropValues.getInstance().setEnableWifi(true);
            return wifiManager.setWifiEnabled(true);
        } else {
            SystemPropValues.getInstance().setEnableWifi(false);
            return wifiManager.setWifiEnabled(false);
        }
    }

    /**
     * 开启/关闭摄像头
     *
     * @param enable
     */
    @Override
    public boolean setEnableCamera(boolean enable) {
        // Camera, screenshot, OTG and system-setting-button switches only store a flag; no
        // broadcast is sent from this class for them.
        return SystemPropValues.getInstance().setEnableCamera(enable);
    }

    /**
     * 开启/关闭Screensho
     *
     * @param enable
     */
    @Override
    public boolean setEnableScreensho(boolean enable) {
        return SystemPropValues.getInstance().setEnableScreensho(enable);
    }

    /**
     * 开启/关闭OTG
     *
     * @param enable
     */
    @Override
    public boolean setEnableOtg(boolean enable) {
        return SystemPropValues.getInstance().setEnableOtg(enable);
    }

    /**
     * 开启/关闭MENU按键
     *
     * @param enable
     */
    @Override
    public boolean setEnableMenuKey(boolean enable) {
        return SystemKeySettings.getInstance().setMenuKeyEnabled(context, enable);
    }

    /**
     * 开启/关闭HOME按键
     *
     * @param enable
     */
    @Override
    public boolean setEnableHomeKey(boolean enable) {
        return SystemKeySettings.getInstance().setHomeKeyEnabled(context, enable);
    }

    /**
     * 开启/关闭上方PanelBar
     *
     * @param enable
     */
    @Override
    public boolean setEnablePanelBar(boolean enable) {
        return SystemKeySettings.getInstance().setPanelBarEnabled(context, enable);
    }

    /**
     * 开启/关闭BACK按键
     *
     * @param enable
     */
    @Override
    public boolean setEnableBackKey(boolean enable) {
        return SystemKeySettings.getInstance().setBackKeyEnabled(context, enable);
    }

    /**
     * 开启/关闭RECENT按键
     *
     * @param enable
     */
    @Override
    public boolean setEnableRecentKey(boolean enable) {
        return SystemKeySettings.getInstance().setRecentKeyEnabled(context, enable);
    }

    /**
     * 开启/关闭系统设置按钮
     *
     * @param enable
     */
    @Override
    public boolean setEnableSystemSettingButton(boolean enable) {
        return SystemPropValues.getInstance().setEnableSystemSettingButton(enable);
    }

    @Override
    public void sendContentToCursor(String content) {
        // Null or empty content is dropped silently, with no broadcast.
        if (content == null || content.length() == 0) return;
        Intent intent = new Intent();
        // No package is set, so this is an implicit broadcast to any receiver of the action; the
        // text rides in the data extra with overwrite set to false.
        intent.setAction("com.rscja.android.DATA_RESULT");
        intent.putExtra("data", content);
        intent.putExtra("overwrite", false);
        context.sendBroadcast(intent);
    }

    /**
     * 开启/关闭下方NavigationBar
     *
     * @param enable
     */
    @Override
    public boolean setEnableNavigationBar(boolean enable) {
        // Unlike the data-network and Bluetooth setters, the broadcast goes out before the flag is
        // stored, and the result reflects only the store.
        sendBroadcastToPackage(enable ? "com.chengwei.NavBar_ENABLE" : "com.chengwei.NavBar_DISABLED", "com.android.systemui");
        return SystemPropValues.getInstance().setEnableNavigationBar(enable);
    }

    @Override
    public void silentInstall(String pkgPath) {
        // Install and uninstall share one action and target package; the boolean install extra
        // selects the operation, with path for an install and pkg for a removal, and the request
        // goes through startService rather than a broadcast.
        Intent intent = new Intent("com.rscja.android.install");
        intent.putExtra("install", true);
        intent.putExtra("path", pkgPath);
        intent.setPackage("com.example.reboot");
        context.startService(intent);
    }

    @Override
    public void silentUninstall(String pkgName) {
        Intent intent = new Intent("com.rscja.android.install");
        intent.putExtra("install", false);
        intent.putExtra("pkg", pkgName);
        intent.setPackage("com.example.reboot");
        context.startService(intent);

    }

    @Override
    public boolean isEnableHomeKey() {
        // Key-state reads delegate to SystemKeySettings, where a key that was never set counts as
        // enabled.
        return SystemKeySettings.getInstance().isHomeKeyEnabled(context);
    }

    @Override
    public boolean isEnableMenuKey() {
        return SystemKeySettings.getInstance().isMenuKeyEnabled(context);
    }

    @Override
    public boolean isEnablePanelBar() {
        return SystemKeySettings.getInstance().isPanelBarEnabled(context);
    }

    @Override
    public boolean isEnableBackKey() {
        return SystemKeySettings.getInstance().isBackKeyEnabled(context);
    }

    @Override
    public boolean isEnableRecentKey() {
        return SystemKeySettings.getInstance().isRecentKeyEnabled(context);
    }

    @Override
    public boolean isEnableBlueth() {
        // These getters read back the values held by SystemPropValues rather than querying a
        // system service; isEnableWifi likewise does not ask WifiManager.
        return SystemPropValues.getInstance().isEnableBlueth();
    }

    @Override
    public boolean isEnableCamera() {
        return SystemPropValues.getInstance().isEnableCamera();
    }

    @Override
    public boolean isEnable4G() {
        return SystemPropValues.getInstance().isEnable4G();
    }

    @Override
    public boolean isEnableSystemSettingButton() {
        return SystemPropValues.getInstance().isEnableSystemSettingButton();
    }

    @Override
    public boolean isEnableScreensho() {
        return SystemPropValues.getInstance().isEnableScreensho();
    }

    @Override
    public boolean isEnableOtg() {
        return SystemPropValues.getInstance().isEnableOtg();
    }

    @Override
    public boolean isEnableWifi() {
        return SystemPropValues.getInstance().isEnableWifi();
    }

    @Override
    public boolean isEnableNavigationBar() {
        return SystemPropValues.getInstance().isEnableNavigationBar();
    }

    @Override
    public String getSN() {
        return SystemPropValues.getInstance().getSN();
    }

    @Override
    public List<String> getAppWhiteList() {
        try {
            Log.e("zzz", "SystemPropValues.getInstance().getBlackWhiteListState() = " + SystemPropValues.getInstance().getBlackWhiteListState());
            // Returns null, not an empty list, unless the black/white list state is exactly 1.
            if (SystemPropValues.getInstance().getBlackWhiteListState() != 1) return null;
            String provider_url = "content://com.android.securitymanager.provider.secProvider";
            Uri table_white_list = Uri.parse(provider_url + "/whitelist");
            List<String> list = new ArrayList<String>();
            // A null cursor or one with no rows yields an empty list.
            Cursor cursor = ContentResolver.query(context.getContentResolver(), table_white_list, null, null, null, null);
            try {
            if (cursor != null && cursor.getCount() > 0) {
                Log.e("zzz", " cursor.getCount() = " + cursor.getCount());
                while (cursor.moveToNext()) {
                    // getColumnIndexOrThrow throws if the provider lacks the p_name or _check
                    // column; the finally block still closes the cursor and the exception is
                    // rethrown unwrapped.
                    String package_name = cursor.getString(cursor.getColumnIndexOrThrow("p_name"));
                    int type = cursor.getInt(cursor.getColumnIndexOrThrow("_check"));
                    Log.e("zzz", " package_name = " + package_name + "     type=" + type);
                    if (type == 1) {    // 1代表该应用能正常使用，0则反之

                        list.add(package_name);
                    }
                }
            }
            } finally {
                if (cursor != null) cursor.close();
            }
            return list;
        } catch (Throwable t) {
            // Any throwable, checked or not, leaves through sneakyThrow unchanged.
            throw sneakyThrow(t);
        }
    }

    @Override
    public void addLiveAPP(String[] packageNames) {
        // The whole array goes into a single packageName extra; adding and removing differ only in
        // the action string.
        Intent intent = new Intent("com.securitymanager.cw.ADD_LIVE_APP");
        intent.putExtra("packageName", packageNames);
        intent.setPackage("com.android.securitymanager");
        context.sendBroadcast(intent);
    }

    @Override
    public void removeLiveAPP(String[] packageNames) {
        Intent intent = new Intent("com.securitymanager.cw.REMOVE_LIVE_APP");
        intent.putExtra("packageName", packageNames);
        intent.setPackage("com.android.securitymanager");
        context.sendBroadcast(intent);
    }

    @Override
    public void setSystemTime(long timeInMillis) {
        // The time travels in milliseconds in the time extra, and nothing comes back to say
        // whether the receiver applied it.
        Intent intent = new Intent("android.settings.Cw.CHANGETIME");
        intent.putExtra("time", timeInMillis);
        intent.setPackage("com.android.settings");
        context.sendBroadcast(intent);
    }

    // 不声明受检异常而直接重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is.
        throw (T) thrown;
    }
}
