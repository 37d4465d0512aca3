/*
 * A button that counts down seconds. startTime disables it and posts a runnable that, once a
 * second, sends the formatted remaining time to the handler as a what-1 message to set the label.
 * When the count runs past zero, endTime restores the label and re-enables the button. The
 * canClick flag and clickability change together, and while the flag is false onTouchEvent
 * consumes every touch.
 */
package com.weldaro.rider.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.weldaro.rider.R;

/**
 * <p/>
 * timebutton
 */
public class TimeButton extends Button {

    private Context mContext = null;
    private String mText = null;
    private long mTime = 0;
    public boolean canClick = true;//按钮是可以点击的

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // sAgain is the label endTime puts back when the countdown finishes.
        sAgain = mContext.getString(R.string.dwd_agree);
        sCodeSend = mContext.getString(R.string.dwd_agree);
        init(context);
    }

    public void init(Context ctx) {
        mText = ctx.getString(R.string.dwd_agree);
        setText(mText);
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String mTimeLabelString;
                mTimeLabelString = (String) msg.obj;
                setText(mTimeLabelString);
            }
        }
    };

    /**
     * The first tick runs as soon as the handler processes the post. Example: startTime(3) shows
     * 3, 2, 1 and 0 one second apart, and the fifth run finds -1 and calls endTime.
     */
    public void startTime(long time) {
        mTime = time;
        mHandler.post(mRunnable);
        setClickable(false);
        canClick = false;

    }

    // 每秒刷新一次倒计时文字，结束后恢复按钮
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // endTime sets this to -1 and removes queued runs, so the countdown stops instead of
            // rescheduling.
            if (mTime >= 0) {
                Message msg = mHandler.obtainMessage(1, mContext.getString(R.string.dwd_agree_time, mTime));
                mHandler.sendMessage(msg);
                mHandler.postDelayed(this, 1000);
                mTime--;
            } else {
                endTime();
            }
        }
    };

    private String sAgain;
    private String sCodeSend;

    public void endTime() {
        // Removing queued callbacks stops a countdown early when this is called before it
        // finishes.
        mTime = -1;
        mHandler.removeCallbacks(mRunnable);
        mText = sAgain;
        setCompoundDrawables(null, null, null, null);
        setText(mText);
        setClickable(true);
        canClick = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true consumes the event, so no press or click happens during the countdown.
        if (!canClick) return true;

        return super.onTouchEvent(event);
    }

}
