/*
 * Starts an APK download through DownloadService and reports the outcome as an Observable of
 * Boolean. For a normal upgrade, the service is started at once, before anyone subscribes, and the
 * returned Observable just emits true to its subscriber. For a forced upgrade, write permission
 * for external storage is requested first, and the download starts inside the flatMap only when it
 * is granted. If it is refused, a dialog offers the permission settings, and either button emits
 * false.
 */
package com.weldaro.rider.manager;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.selraro.lib.dpermissions.DPermissionsManager;
import com.weldaro.phone.android.mobilesdk.common_util.PermissionJumpUtil;
import com.weldaro.rider.R;
import com.weldaro.rider.service.DownloadService;
import com.weldaro.rider.service.ServiceManager;

import io.reactivex.Observable;
import io.reactivex.Observer;

public class DownloadOperation {

    /**
     * In the forced branch, the download waits for the permission result, because it runs inside
     * the chain returned here.
     */
    public static Observable<Boolean> downloadApk(FragmentActivity activity, String downUrl, boolean isForceUpgrade, String ver) {
        if (!isForceUpgrade) {
            DownloadOperation.realDownloadApk(activity, downUrl, isForceUpgrade, ver);
            return new Observable<Boolean>() {
                @Override
                protected void subscribeActual(Observer<? super Boolean> observer) {
                    observer.onNext(true);
                }
            };
        } else {
            return new DPermissionsManager(activity)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .flatMap(aBoolean -> new Observable<Boolean>() {
                        @Override
                        protected void subscribeActual(Observer<? super Boolean> observer) {
                            if (aBoolean) {
                                DownloadOperation.realDownloadApk(activity, downUrl, isForceUpgrade, ver);
                                observer.onNext(true);
                            } else {
                                if (isForceUpgrade) {
                                    new AlertDialog.Builder(activity)
                                            .setTitle("权限申请")
                                            .setMessage("检测到您已拒绝存储权限，拒绝后将无法更新APP，是否去开启？")
                                            .setPositiveButton("去开启", (dialog, which) -> {
                                                // Opens the permission management screen and emits
                                                // false, since no download is started on this path.
                                                PermissionJumpUtil.openPermManageUI(activity, 10000);
                                                observer.onNext(false);
                                            })
                                            .setNegativeButton("取消", (dialog, which) -> observer.onNext(false))
                                            .create()
                                            .show();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Builds the file name from the version, so ver "3.2.1" gives "flash_v3.2.1.apk". That name
     * goes to DownloadService with the app name, the URL with every space removed, a fixed folder
     * name and the install flag as intent extras.
     */
    private static void realDownloadApk(Context context, String downUrl, boolean isForceUpgrade, String ver) {
        String name = context.getResources().getString(R.string.app_name);
        StringBuffer sb = new StringBuffer();
        sb.append("flash");
        sb.append("_");
        sb.append("v");
        sb.append(ver);
        sb.append(".");
        sb.append("apk");
        Intent i = new Intent();
        i.setClass(context, DownloadService.class);
        i.putExtra("APP_NAME", name);
        i.putExtra("APP_FILE", sb.toString());
        i.putExtra("APP_URL", downUrl.replace(" ", ""));
        i.putExtra("PACK_PATH", "dwd");
        // The install flag is true only when the caller asked for a forced upgrade.
        i.putExtra("IS_INSTALL", isForceUpgrade);

        ServiceManager.startService(i);
    }
}
