/*
 * Builds its own horizontal layout instead of using AlertDialog's message area. setMessage and
 * setProgressVisiable switch the two parts on and off independently.
 */
package com.weldaro.phone.android.mobilesdk.common_ui.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Waiting dialog of DialogHelper: a spinner followed by the message. setProgressVisiable hides the
 * spinner so only the message shows; an empty message hides the text.
 */
public class GenericProgressDialog extends AlertDialog {
    private final ProgressBar progressBar;
    private final TextView messageView;

    public GenericProgressDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 16dp is converted to pixels; at density 2 that is 32px, used around the layout and
        // between the spinner and the text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        layout.setPadding(padding, padding, padding, padding);
        // A ProgressBar made with only a context is the indeterminate spinner.
        progressBar = new ProgressBar(context);
        layout.addView(progressBar);
        messageView = new TextView(context);
        messageView.setPadding(padding, 0, 0, 0);
        // The text stays hidden until setMessage receives a non-empty message.
        messageView.setVisibility(View.GONE);
        layout.addView(messageView);
        // The custom layout has to be set before the dialog is shown to take effect.
        setView(layout);
    }

    @Override
    public void setMessage(CharSequence message) {
        // The override sends the message to this dialog's own TextView rather than AlertDialog's
        // message area.
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setProgressVisiable(boolean visible) {
        // GONE frees the spinner's space, so the message moves to the left edge, keeping only its
        // own left padding.
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
