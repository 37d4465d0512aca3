/*
 * The dialog is created on the first show and reused after that, so later shows only change its
 * message. The user cannot cancel it.
 */
package com.milavan.sdk.common.util;

import android.app.Activity;
import android.app.ProgressDialog;

/** One progress dialog over an activity, shown while a request runs. */
public class PorgressBarHelper {

    private final Activity activity;
    private ProgressDialog dialog;

    public PorgressBarHelper(Activity activity) {
        this.activity = activity;
    }

    public void showProgressDialog(String text) {
        // Does nothing when there is no activity or the activity is finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
        }
        dialog.setMessage(text);
        dialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing when no dialog was created yet or it is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
