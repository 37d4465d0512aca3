/*
 * Shows a progress dialog whose layout holds an optional message line and an animated icon.
 * onCreate sets the message and takes the icon's drawable as a frame animation. onStart starts
 * that animation and onStop stops it, so onCreate must have run before either of them.
 */
package com.milavan.bluetoothsdk.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.bluetoothsdk.R;

public class LoadingProgressDialog extends ProgressDialog {

    private ImageView progressIconView;

    private TextView mLoadMessageTV;

    /**
     * Only the two-argument constructor sets this. When it is null or empty, onCreate hides the
     * message view instead of showing blank text.
     */
    private String mLoadMessage;

    private AnimationDrawable mAnimationDrawable;

    public LoadingProgressDialog(Context context) {
        super(context, R.style.loading_progress_dialog);
    }

    public LoadingProgressDialog(Context context, String message) {
        super(context);
        mLoadMessage = message;
    }

    public LoadingProgressDialog(Context context, int theme) {
        super(context, theme);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_loading_progress_dialog);
        mLoadMessageTV = (TextView) findViewById(R.id.message);
        if (!TextUtils.isEmpty(mLoadMessage)) {
            mLoadMessageTV.setText(mLoadMessage);
        } else {
            mLoadMessageTV.setVisibility(View.GONE);
        }
        progressIconView = (ImageView) findViewById(R.id.progress_icon);
        // The cast requires the progress_icon image in the layout to hold an AnimationDrawable.
        // animate relies on this reference being set.
        mAnimationDrawable = (AnimationDrawable) progressIconView.getDrawable();
    }

    /**
     * Checks isRunning first, so a start happens only when the animation is stopped and a stop
     * only when it is running. Passing true starts it and false stops it.
     */
    private void animate(boolean run) {
        if (run) {
            if (!mAnimationDrawable.isRunning()) {
                mAnimationDrawable.start();
            }
        } else {
            if (mAnimationDrawable.isRunning()) {
                mAnimationDrawable.stop();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        animate(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        animate(false);
    }
}
