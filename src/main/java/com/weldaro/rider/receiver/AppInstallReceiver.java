/*
 * Reacts to a broadcast by reading the top activity's name and, unless the loading screen is on
 * top, either posting a CHECK_THIEF event or setting a static application flag so the check runs
 * later.
 */
package com.weldaro.rider.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.weldaro.phone.android.mobilesdk.common_util.AppUtil;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.activity.common.LoadingActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.LauncherEvent;

import org.greenrobot.eventbus.EventBus;

public class AppInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String appName = AppUtil.getTopActivityName(context);
        if (TextUtils.equals(LoadingActivity_.class.getName(), appName)){
            return;
        }
        // Only the launcher gets the event directly; any other screen on top leaves the flag set
        // instead.
        if (TextUtils.equals(LauncherActivity_.class.getName(), appName)){
            EventBus.getDefault().post(new LauncherEvent(null, EventEnum.CHECK_THIEF));
        }else {
            DwdRiderApplication.needCheckThief = true;
        }
    }
}
