/*
 * Handler that holds its target only through a weak reference, so queued messages don't keep it
 * alive; each message goes to the two-argument hook, with null once the target has been collected.
 */
package com.milavan.wireless.dpsdk.util.bean;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler<T> extends Handler {
    private WeakReference<T> mReference;

    public WeakHandler(T t) {
        mReference = new WeakReference<T>(t);
    }

    @Override
    public void handleMessage(Message msg) {
        handleMessage(mReference.get(), msg);
    }

    protected void handleMessage(T t, Message msg) {

    }
}
