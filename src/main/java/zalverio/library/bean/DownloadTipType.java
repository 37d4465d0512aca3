/*
 * Decides whether a download confirmation dialog should be shown, by comparing the tip type from
 * AdmAdConfig with the constants below and, for the non-wifi type, checking the active network
 * through the system ConnectivityManager.
 */
package zalverio.library.bean;

import zalverio.library.config.AdmAdConfig;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 下载提示的类型
 */
public class DownloadTipType {

    // 默认所有都提示
    public static final int TYPE_ALL = 1;
    // 默认所有都不提示
    public static final int TYPE_NOT_ALL = 0;
    // 默认非wifi提示，wifi不提示
    public static final int TYPE_NOT_WIFI = 2;

    /**
     * The default is type 2, so the dialog appears only when the device is off wifi.
     */
    public static final int TYPE_DEFAULT =  TYPE_NOT_WIFI;

    // 是否需要弹出提示对话框
    public static boolean needShowTipDialog() {
        int tipType = AdmAdConfig.getInstance().getDownloadTipType();
        // Example: with type 2 on mobile data, isWifi is false and the result is true; type 0 or
        // any unknown value gives false.
        return TYPE_ALL == tipType || (TYPE_NOT_WIFI == tipType && !isWifi());
    }

    // 判断当前网络是否是wifi
    private static boolean isWifi() {
        NetworkInfo networkInfo = null;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) AdmAdConfig.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Having no active network also counts as not wifi.
        if (networkInfo != null && ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
            return true;
        }
        return false;
    }

}
