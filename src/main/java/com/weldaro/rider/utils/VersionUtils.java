/*
 * Starts the app update check and the Weex update check for an activity, and records the user's
 * update-dialog choices with the tracker.
 */
package com.weldaro.rider.utils;

import com.milavan.hunter.sdk.HunterTrack;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.manager.VersionManager;
import com.weldaro.rider.model.OnUpdateDialogDismissListener;

public class VersionUtils {
    public static void checkUpdate(BaseActivity activity){
        // The listener only records which dialog choice was made; it starts nothing itself.
        // onUpdateDisable records nothing.
        VersionManager.getInstance(activity.getApplicationContext()).checkAppUpdate(activity, new OnUpdateDialogDismissListener() {
            @Override
            public void onUpdateCancelClick() {
                HunterTrack.getInstance().hit("updateVersionPage" , "cancel" , null);
            }

            @Override
            public void onUpdateDisable() {
            }

            @Override
            public void onCommonUpdateClick() {
                HunterTrack.getInstance().hit("updateVersionPage" , "common" , null);
            }

            @Override
            public void onForceUpdateClick() {
                HunterTrack.getInstance().hit("updateVersionPage" , "force" , null);
            }
        });
        // Runs as soon as checkAppUpdate returns, not from a listener callback, so it does not
        // wait for the user's dialog choice.
        VersionManager.getInstance(activity.getApplicationContext()).checkWeexUpdate();
    }
}
