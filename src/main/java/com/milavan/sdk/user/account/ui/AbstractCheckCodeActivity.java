/*
 * Lays out a shared SMS-code screen from account_activity_check_code and leaves the requests to
 * subclasses. onCreate binds the views, wires both buttons to the abstract clickSend and
 * clickSubmit, then calls initViews, so a subclass finds every field already set. The subclass
 * trims the form with the hide and show helpers and calls startCounter after a send to lock the
 * send button. The timer is state that startCounter replaces and onDestroy cancels.
 */
package com.milavan.sdk.user.account.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.util.Keyboards;
import com.milavan.sdk.user.R;

/**
 * Base of the SMS-code screens (bind, change or unbind a phone, check a new device): a phone
 * input, a code input with its send button and a 60 s wait before the next send, a submit button
 * and up to three labels. The screen fills the labels in initViews and runs the requests in
 * clickSend and clickSubmit.
 */
public abstract class AbstractCheckCodeActivity extends ToolbarActivity {

    /**
     * One minute in milliseconds, which startCounter ticks once per second.
     */
    private static final long COUNT_MILLIS = 60 * 1000L;

    protected TextView label1;
    protected TextView label2;
    protected TextView label3;
    protected EditText phoneInput;
    protected EditText codeInput;
    protected Button sendButton;
    protected Button submitButton;
    private View phoneLayout;
    /**
     * The running countdown, or null before the first send; at most one runs at a time because
     * startCounter cancels the old one first.
     */
    private CountDownTimer counter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        label1 = (TextView) findViewById(R.id.label1);
        label2 = (TextView) findViewById(R.id.label2);
        label3 = (TextView) findViewById(R.id.label3);
        phoneLayout = findViewById(R.id.phoneLayout);
        phoneInput = (EditText) findViewById(R.id.phoneInput);
        codeInput = (EditText) findViewById(R.id.codeInput);
        sendButton = (Button) findViewById(R.id.sendButton);
        submitButton = (Button) findViewById(R.id.submitButton);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSend(v);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSubmit(v);
            }
        });
        // Called last, after every view field is assigned and both listeners are set, so a
        // subclass may use any of them here.
        initViews();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.account_activity_check_code;
    }

    protected abstract void initViews();

    protected abstract void clickSend(View button);

    protected abstract void clickSubmit(View button);

    protected void hideLabel1() {
        label1.setVisibility(View.GONE);
    }

    protected void hideLabel2() {
        label2.setVisibility(View.GONE);
    }

    protected void showLabel3() {
        label3.setVisibility(View.VISIBLE);
    }

    protected void hidePhoneLayout() {
        phoneLayout.setVisibility(View.GONE);
    }

    protected void enableSubmit(boolean enabled) {
        submitButton.setEnabled(enabled);
    }

    /** Blocks the send button for 60 s, showing the seconds left. */
    protected void startCounter() {
        // A second send while counting cancels the old timer, so two timers never overwrite each
        // other's button text or re-enable the button early.
        if (counter != null) {
            counter.cancel();
        }
        sendButton.setEnabled(false);
        counter = new CountDownTimer(COUNT_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, truncated: 59,400 ms left reads as 59.
                sendButton.setText(getString(R.string.account_send_code_again, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // Re-enables sending and restores the plain label once the minute is up.
                sendButton.setEnabled(true);
                sendButton.setText(R.string.account_send_code);
            }
        }.start();
    }

    protected void hieSoftInput() {
        Keyboards.hide(codeInput);
    }

    @Override
    protected void onDestroy() {
        // Stops ticks that would otherwise keep updating the button of a destroyed activity.
        if (counter != null) {
            counter.cancel();
        }
        super.onDestroy();
    }
}
