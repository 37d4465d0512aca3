/*
 * Startup task that initializes the push manager with a fixed notification configuration: white
 * color, a click action string, no delete action, a channel name and two drawable icons.
 */
package com.weldaro.rider.manager.task;

import android.graphics.Color;

import com.milavan.alphaplussdk.AbsTask;
import com.selraro.lib.dpush.DwdPushManager;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;

/**
 * 推送
 */
public class PushTask extends AbsTask {
    public PushTask(String name, boolean mainProcess) {
        super(name, mainProcess);
    }

    @Override
    public void run() {
        DwdPushManager.init(DwdRiderApplication.getInstance(), new DwdPushManager.NotificationConfig() {
            @Override
            public int getColor() {
                // Parsing #ffffff gives opaque white, 0xFFFFFFFF.
                return Color.parseColor("#ffffff");
            }

            @Override
            public String getClickAction() {
                // Code that reacts to notification clicks has to match this exact action string.
                return "com.dwb.rider.push.notification.click.action";
            }

            @Override
            public String getDeleteAction() {
                return null;
            }

            @Override
            public String getChannelName() {
                // The channel name is a fixed string, not read from the package at runtime.
                return "com.weldaro.rider";
            }

            @Override
            public int getSmallIcon() {
                return R.drawable.push_small;
            }

            @Override
            public int getLargeIcon() {
                return R.drawable.push;
            }
        });
    }
}
