/*
 * Builds a dialog in code with a centred spinner above a line of text. setMessage only changes
 * that text, and the dialog stays open on outside touches.
 */
package com.milavan.sdk.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A small modal spinner with an optional message, shown while a request runs. */
public class LoadingProgressDialog extends Dialog {

    private final TextView mMessage;

    public LoadingProgressDialog(Context context) {
        this(context, 0);
    }

    public LoadingProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Must come before setContentView below, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // 16 dp in pixels, e.g. 32 px at density 2.0.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.addView(new ProgressBar(context));
        mMessage = new TextView(context);
        mMessage.setGravity(Gravity.CENTER);
        root.addView(mMessage);
        setContentView(root);
        // Touches outside are ignored. Whether back cancels depends on setCancelable, which this
        // class leaves at its default.
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(CharSequence message) {
        mMessage.setText(message);
    }
}
