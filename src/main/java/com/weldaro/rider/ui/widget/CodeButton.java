/*
 * startTimer and onDetachedFromWindow share one CountDownTimer field: each new start cancels the
 * running timer, and detaching cancels it so that its callbacks stop changing the button.
 */
package com.weldaro.rider.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

import com.weldaro.rider.R;

/**
 * "Send code" button: startTimer disables it and counts the seconds down on its label; at the end
 * the original label comes back and the button can be pressed again.
 */
public class CodeButton extends Button {
    private CountDownTimer timer;
    private CharSequence idleText;

    public CodeButton(Context context) {
        super(context);
    }

    public CodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startTimer(long seconds) {
        if (timer != null) {
            timer.cancel();
        }
        // Saves the label only on the first start; a restart during a countdown would otherwise
        // save the countdown text as the label to restore.
        if (idleText == null) {
            idleText = getText();
        }
        setEnabled(false);
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining milliseconds are truncated to whole seconds, so 59,400 ms shows 59.
                setText(getContext().getString(R.string.get_verify_code_again, (int) (millisUntilFinished / 1000L)));
            }

            @Override
            public void onFinish() {
                setText(idleText);
                setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // A countdown stopped here never reaches onFinish, so the button stays disabled with its
        // last countdown text.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }
}
