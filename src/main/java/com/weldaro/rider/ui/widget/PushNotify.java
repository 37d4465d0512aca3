package com.weldaro.rider.ui.widget;

import android.content.Context;

import com.weldaro.rider.ui.widget.model.NotifyModel;

/**
 * Shows in-app floating notifications through WaybillHeadsUpManager: the new-order card, the
 * waybill card (tapping opens the order through the action) and the dispatch prompt.
 */
public class PushNotify {

    private static PushNotify instance;

    private PushNotify() {
    }

    public static synchronized PushNotify getInstance() {
        if (instance == null) {
            instance = new PushNotify();
        }
        return instance;
    }

    /** New-order card without a tap action. */
    public void showNewOrderCardTip(Context context, NotifyModel model) {
        showNewWaybillOrderCardTip(context, model, null);
    }

    public void showNewWaybillOrderCardTip(Context context, NotifyModel model, WaybillFloatView.NotifyAction action) {
        if (context == null || model == null) {
            return;
        }
        HeadsUp headsUp = new HeadsUp.Builder(context)
                .setContentTitle(model.title)
                .setNotifyModel(model)
                .buildHeadUp();
        WaybillHeadsUpManager.getInstant(context).notify(headsUp, action);
    }

    /** Dispatch prompt with a countdown; an empty content shows the title-only layout. */
    public void show2Dispatch(Context context, String title, String content, WaybillFloatView.NotifyAction action) {
        if (context == null) {
            return;
        }
        HeadsUp headsUp = new HeadsUp.Builder(context)
                .setContentTitle(title)
                .setContentText(content)
                .buildHeadUp();
        WaybillHeadsUpManager.getInstant(context).notify2Dispatch(headsUp, action);
    }
}
