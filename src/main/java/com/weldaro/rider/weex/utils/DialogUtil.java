/*
 * Builds a two-button AlertDialog in R.style.NormalDialog and shows it in one call.
 */
package com.weldaro.rider.weex.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.weldaro.rider.R;

public class DialogUtil {
    /**
     * Empty text and null listeners are passed straight to the builder. The created dialog is not
     * returned, so callers cannot dismiss it later.
     */
    public static void alertDialog(Activity activity, String title, String text, String negative, DialogInterface.OnClickListener negativeClickListener,
                            String positive, DialogInterface.OnClickListener positiveClickListener, boolean cancel) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity, R.style.NormalDialog);
        // show() must run on the UI thread while the activity is alive. With cancel false, back
        // and outside touches do not close the dialog, so only the buttons do.
        builder.setTitle(title)
                .setMessage(text)
                .setNegativeButton(negative, negativeClickListener)
                .setPositiveButton(positive, positiveClickListener)
                .setCancelable(cancel)
                .create()
                .show();
    }
}
