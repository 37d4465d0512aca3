package com.milavan.sdk.common.helper;

import android.app.Activity;
import android.content.Intent;

import com.milavan.sdk.common.base.DialogActivity;
import com.milavan.sdk.common.model.DialogModel;

/** Tells the courier about changes to his orders or account while a pickup screen is open. */
public class OrderMonitor {

    private static final OrderMonitor INSTANCE = new OrderMonitor();

    public static OrderMonitor getInstance() {
        return INSTANCE;
    }

    /** Shows the model in the SDK's dialog screen over the activity; nothing once it is finishing. */
    public void showDialog(Activity activity, DialogModel model) {
        if (activity == null || activity.isFinishing() || model == null) {
            return;
        }
        Intent intent = new Intent(activity, DialogActivity.class);
        intent.putExtra("dialog_model", model);
        activity.startActivity(intent);
    }
}
