/*
 * Starts the push service as a startup task. It first initializes the push manager with the
 * application instance. It then registers a receiver listener together with an anonymous
 * notification configuration, which supplies the click action, channel name, colour and icons for
 * notifications the push library posts.
 */
package com.weldaro.rider.manager.task;

import android.graphics.Color;

import com.milavan.alphaplussdk.AbsTask;
import com.selraro.lib.dpush.DwdPushManager;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.receiver.PushReceiverListener;

public class GetuiTask extends AbsTask {

    public GetuiTask(String name, boolean isThread) {
        super(name, isThread);
    }

    @Override
    public void run() {


        DwdPushManager.init(DwdRiderApplication.getInstance());

        // Every value here is fixed: the delete action is null, and the colour parses to opaque
        // white.
        DwdPushManager.register(new PushReceiverListener(), new DwdPushManager.NotificationConfig() {
            @Override
            public String getClickAction() {
                return "com.dwb.rider.push.notification.click.action";
            }

            @Override
            public String getChannelName() {
                return "com.weldaro.rider";
            }

            @Override
            public String getDeleteAction() {
                return null;
            }

            @Override
            public int getColor() {
                return Color.parseColor("#ffffff");
            }

            @Override
            public int getLargeIcon() {
                return R.drawable.push;
            }

            @Override
            public int getSmallIcon() {
                return R.drawable.push_small;
            }
        });
    }
}
