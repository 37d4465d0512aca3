/*
 * A main-thread Handler whose messages go to an owner held only weakly, so a pending message does
 * not keep the owner reachable.
 */
package com.milavan.wireless.hybridx.framework.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that keeps only a weak reference to its owner.
 */
public class WeakHandler<T> extends Handler {
    private final WeakReference<T> mReference;

    public WeakHandler(T t) {
        super(Looper.getMainLooper());
        mReference = new WeakReference<T>(t);
    }

    @Override
    public void handleMessage(Message msg) {
        // The owner is null once collected, so overrides of the two-argument form must check it.
        handleMessage(mReference.get(), msg);
    }

    protected void handleMessage(T t, Message msg) {
    }
}
