package com.weldaro.phone.android.mobilesdk.common_ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Waiting dialog: a spinner (which can be hidden) beside a message.
 */
public class GenericProgressDialog extends AlertDialog {

    private ProgressBar mProgressBar;
    private TextView mMessageView;
    private CharSequence mMessage;
    private boolean mProgressVisible = true;

    public GenericProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Context context = getContext();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        mProgressBar = new ProgressBar(context);
        layout.addView(mProgressBar);
        mMessageView = new TextView(context);
        mMessageView.setPadding(padding, 0, 0, 0);
        layout.addView(mMessageView);
        setView(layout);
        super.onCreate(savedInstanceState);
        applyState();
    }

    @Override
    public void setMessage(CharSequence message) {
        mMessage = message;
        applyState();
    }

    public void setProgressVisiable(boolean visible) {
        mProgressVisible = visible;
        applyState();
    }

    private void applyState() {
        if (mMessageView != null) {
            mMessageView.setText(mMessage);
            mMessageView.setVisibility(mMessage == null || mMessage.length() == 0 ? View.GONE : View.VISIBLE);
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(mProgressVisible ? View.VISIBLE : View.GONE);
        }
    }
}
