/*
 * Shows a progress dialog with a custom layout made of an optional message line and an icon whose
 * frame animation runs from onStart until onStop. The message passed to the two-argument
 * constructor is applied in onCreate, and an empty or absent message hides the text view.
 */
package com.milavan.weex.sdk.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.weex.sdk.R;

public class LoadingProgressDialog extends ProgressDialog
{
    private ImageView progressIconView;
    private AnimationDrawable mAnimationDrawable;
    private String mLoadMessage;
    private TextView mLoadMessageTV;

    public LoadingProgressDialog(Context context)
    {
        super(context, R.style.loading_progress_dialog);
    }


    public LoadingProgressDialog(Context context, String loadMessage)
    {
        // Unlike the other constructors, this one passes no theme, so loading_progress_dialog is
        // not applied.
        super(context);
        this.mLoadMessage = loadMessage;
    }

    public LoadingProgressDialog(Context context, int theme)
    {
        super(context, theme);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cnwx_loading_progress_dialog);
        mLoadMessageTV = (TextView) findViewById(R.id.message);
        if (!TextUtils.isEmpty(mLoadMessage))
        {
            mLoadMessageTV.setText(mLoadMessage);
        }
        else
        {
            mLoadMessageTV.setVisibility(View.GONE);
        }
        progressIconView = (ImageView) findViewById(R.id.progress_icon);
        // The progress_icon drawable in the layout has to be an AnimationDrawable, or this cast
        // throws ClassCastException.
        mAnimationDrawable = (AnimationDrawable) progressIconView
                .getDrawable();
    }

    private void animate(boolean running)
    {
        // The isRunning checks make repeated starts or stops no-ops.
        if (running)
        {
            if (!mAnimationDrawable.isRunning())
            {
                mAnimationDrawable.start();
            }
        }
        else
        {
            if (mAnimationDrawable.isRunning())
            {
                mAnimationDrawable.stop();
            }
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        animate(true);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        animate(false);
    }
}
