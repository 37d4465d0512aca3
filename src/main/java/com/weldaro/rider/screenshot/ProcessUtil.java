/*
 * Looks up the current process's name by its pid and checks whether it is the app's main process.
 */
package com.weldaro.rider.screenshot;

import android.app.ActivityManager;
import android.content.Context;

import com.milavan.wireless.sdk.router.util.StringUtil;

import java.util.List;

public class ProcessUtil {

    /**
     * The main process is the one whose name equals the package name.
     */
    public static boolean isMainProcess(Context context) {
        return StringUtil.equalString(getCurrentProcessName(context), context.getPackageName());
    }


    /**
     * Returns null when no running process matches the pid or when the lookup throws.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        try{
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> pis = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo pi : pis) {
                if (pi.pid == pid) {
                    processName = pi.processName;
                    break;
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return processName;
    }

}
