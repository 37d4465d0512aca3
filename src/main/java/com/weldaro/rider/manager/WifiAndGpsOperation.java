/*
 * Provides static device-state checks around location. The GPS check opens the app's dialog
 * activity with a tips message when location is off. A separate helper picks a polling interval,
 * using the power-save manager's interval in power-save mode.
 */
package com.weldaro.rider.manager;

import android.content.Context;
import android.content.Intent;

import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.rider.R;
import com.weldaro.rider.dialog.AppDialog;

public class WifiAndGpsOperation {

    /**
     * Returns the power-save manager's interval while power-save mode is on, and otherwise the
     * fixed value 3000.
     */
    private static long getPostDelayedTimeinteval() {
        if (PowerSaveManager.getInstance().isPowerSaveMode()){
            return PowerSaveManager.getInstance().getTimerInterval();
        }
        return 3000;
    }


    /**
     * Returns true when GPS is on. Otherwise it opens AppDialog as type 1 with the GPS tip and an
     * empty download URL, then returns false. NEW_TASK is added because the context may not be an
     * activity.
     */
    private static boolean checkGps(Context context) {
        if (PhoneUtils.isGpsEnable(context)){
            return true;
        }else {
            Intent intent = new Intent(context, AppDialog.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("NOTIFY_CONTENT",context.getString(R.string.dwd_open_gps_tips));
            intent.putExtra("APK_DOWNLOAD_URL","");
            intent.putExtra("APP_DIALOG_TYPE",1);
            context.startActivity(intent);
            return false;
        }
    }

    private static boolean checkWifi(Context context) {
        return true;
    }

    public static void checkGpsAndWifi(Context context) {
    }
}
