/*
 * Runs countdowns on the main thread by having a Runnable repost itself every second through a
 * main-looper Handler. Both methods share the static time field, so starting one countdown resets
 * the count of any other still running. timerPost counts down from 60 on a verify-code button and
 * blocks clicks until it restores the label and hides the voice view; timeCountDown counts down
 * from a given total and reports to a listener.
 */
package com.weldaro.rider.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.weldaro.rider.R;

public class VerifyCodeTimer {
    private static int time;

    public static void timerPost(final Activity context, final TextView view, final TextView voiceView) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Handler hander = new Handler(Looper.getMainLooper());
                time = 60;
                hander.post(new Runnable() {
                    @Override
                    public void run() {
                        // Ticks show 60 down to 1 about a second apart; the next run sees 0 and
                        // restores the button, so it becomes clickable about 60 seconds after the
                        // start.
                        if (time > 0) {
                            view.setText(context.getString(R.string.get_verify_code_again, time));
                            view.setTextColor(context.getResources().getColor(R.color.c14_dwd));
                            view.setClickable(false);
                            time--;
                            hander.postDelayed(this, 1000);
                        } else {
                            view.setText(context.getResources().getString(R.string.get_verify_code));
                            view.setTextColor(context.getResources().getColor(R.color.orange_color));
                            view.setClickable(true);
                            time = 60;
                            hander.removeCallbacks(this);
                            if (voiceView != null) {
                                voiceView.setVisibility(View.GONE);
                            }
                        }
                    }

                });
            }

        });

    }

    public interface OnTimerChangeListener{
        public void onStartCountDown();
        public void onFinishCountDown();
    }

    /**
     * Nothing runs unless context is an Activity; the first tick goes through runOnUiThread and
     * later ones through the handler. onStartCountDown fires on every tick, not once: a total of 3
     * shows 3, 2, 1 and calls onFinishCountDown on the fourth tick, about 3 seconds in.
     */
    public static void timeCountDown(final Context context, final TextView view , int totalTime, final int  strResId,final OnTimerChangeListener timerChangeListener) {
        final Handler hander = new Handler(Looper.getMainLooper());
        time = totalTime;
        if (context instanceof Activity)
            ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (time > 0) {
                    if(timerChangeListener != null){
                        timerChangeListener.onStartCountDown();
                    }

                    if(view != null)     view.setText(context.getString(strResId, time));

                    time--;
                    hander.postDelayed(this, 1000);
                } else {
                    if(timerChangeListener != null){
                        timerChangeListener.onFinishCountDown();
                    }

                    time = 0;
                    hander.removeCallbacks(this);
                }
            }

        });

    }
}
