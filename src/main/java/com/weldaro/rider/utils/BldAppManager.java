/*
 * Opens another installed app by package name and passes it encrypted parameters; when it is
 * missing and a download link is given, a dialog offers to open that link.
 */
package com.weldaro.rider.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.milavan.wireless.hybridx.ecology.api.uicomponent.HxUiComponentSdk;

/**
 * 按包名唤起目标app，未安装时提示下载
 */
public class BldAppManager {
    private static final String KEY = "YOUR_DES_KEY";

    /**
     * @param activity           页面上下文
     * @param bldPackageName     目标app包名
     * @param params             加密后传给目标app的参数
     * @param bldAppDownloadLink 目标app下载链接
     */
    public static void toBldApp(Activity activity, String bldPackageName,
                                String params, String bldAppDownloadLink, String alertTitle, String alertMessage) {
        if (TextUtils.isEmpty(bldPackageName)) {
            return;
        }
        try {
            PackageManager pm = activity.getPackageManager();
            // Null when the package is not installed or has no launcher activity.
            Intent intentStartWithPackageName = pm.getLaunchIntentForPackage(bldPackageName);
            if (null != intentStartWithPackageName) {
                // params is encrypted with TripartiteDES under KEY and sent as the "params" extra.
                intentStartWithPackageName.putExtra("params", TripartiteDES.encrypt(params, KEY));
                activity.startActivity(intentStartWithPackageName);
            } else {
                if (!TextUtils.isEmpty(bldAppDownloadLink)) {
                    HxUiComponentSdk.getInstance().alert(activity, alertTitle, alertMessage, "去下载", "取消", false, (pressed) -> {
                        // Only the "confirm" result opens the link through a VIEW intent; cancel
                        // just closes the dialog.
                        if ("confirm".equals(pressed)) {
                            Intent it = new Intent(Intent.ACTION_VIEW);
                            it.setData(Uri.parse(bldAppDownloadLink));
                            activity.startActivity(it);
                        }

                    });
                }
            }
        } catch (Exception e) {
            // Failures such as no handler for the link are printed, not rethrown.
            e.printStackTrace();
        }
    }
}
