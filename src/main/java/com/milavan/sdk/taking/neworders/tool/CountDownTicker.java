/*
 * Repeating ticker that forwards each interval to a callback held only through a weak reference,
 * so the timer does not keep its listener alive.
 */
package com.milavan.sdk.taking.neworders.tool;

import android.os.CountDownTimer;

import java.lang.ref.WeakReference;

/**
 * 倒数计时器
 */
public class CountDownTicker extends CountDownTimer {

    private final WeakReference<Callback> reference;

    public CountDownTicker(Callback callback, long countDownInterval) {
        // Integer.MAX_VALUE milliseconds is about 24.8 days, so in practice the timer keeps
        // ticking and the empty onFinish is not reached.
        super(Integer.MAX_VALUE, countDownInterval);
        this.reference = new WeakReference<>(callback);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Callback callback = reference.get();
        if (callback != null) {
            callback.onTick();
        }

    }

    @Override
    public void onFinish() {
    }

    public interface Callback {
        void onTick();
    }

}
