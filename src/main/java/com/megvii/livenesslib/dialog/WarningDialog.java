/*
 * Shows a warning dialog whose button counts down once per second and closes the dialog on its
 * own. The constructor builds the view and starts the countdown with a Handler that it owns. For
 * the self-check type with a check time, it also sets a tip that asks the user to finish face
 * verification before that time, with the time shown in orange. The dismiss override stops the
 * countdown and drops the handler.
 */
package com.megvii.livenesslib.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.megvii.livenesslib.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WarningDialog extends Dialog {

    /**
     * Each tick lowers this before checking it. Starting from 3, the button shows 2s and then 1s,
     * and the dialog closes on the third tick, about three seconds after it was built.
     */
    private int countDown = 3;
    private Handler mHandler;
    private TextView checkTipText;
    public static final int VERIFY_CHECK_TYPE = 1;
    public static final int SELF_CHECK_TYPE = 2;
    private final TextView countDownTextView;
    private String mCheckTime;
    private int mType;

    public WarningDialog(final Activity activity, int type, String checkTime) {
        super(activity);
        mType = type;
        mCheckTime = checkTime;
        setContentView(R.layout.dialog_face_warning);
        mHandler = new Handler();

        countDownTextView = (TextView) findViewById(R.id.count_down_button);
        checkTipText = (TextView) findViewById(R.id.dwd_tip_text);
        // Only a non-empty check time with SELF_CHECK_TYPE replaces the tip; in any other case the
        // layout's own text stays.
        if (!TextUtils.isEmpty(mCheckTime)) {
            String text = "请在" + mCheckTime + "前完成人脸识别验证，\n" +
                    "否则将会影响正常接单；\n" +
                    "将脸置于框内，并按提示做动作";
            if (mType == SELF_CHECK_TYPE) {
                checkTipText.setText(setTextColor(text, mCheckTime, Color.parseColor("#fe751a")));
            }
        }
        countDownTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the pending tick so the countdown cannot call dismiss again after this
                // click.
                mHandler.removeCallbacksAndMessages(null);
                if (!activity.isFinishing()) {
                    dismiss();
                }
            }
        });

        // Counts down once per second and closes the dialog when it reaches zero
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countDown--;
                if (countDown <= 0) {
                    mHandler.removeCallbacks(this);
                    if (!activity.isFinishing()) {
                        dismiss();
                    }
                } else {
                    countDownTextView.setText(String.format("开始（%ds）", countDown));
                    mHandler.postDelayed(this, 1000);
                }
            }
        }, 1000);

    }

    /**
     * Colors every match of the given pattern inside the text.
     */
    public SpannableString setTextColor(String text, String targetStrings, int color) {

        SpannableString stringBuilder = new SpannableString(text);
        // The target is compiled as a regular expression, not a literal, and each match gets its
        // own colour span.
        Pattern pattern = Pattern.compile(targetStrings);
        Matcher matcher = pattern.matcher(stringBuilder);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            stringBuilder.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return stringBuilder;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check lets a second dismiss pass without touching the handler that an earlier
        // dismiss already cleared.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
