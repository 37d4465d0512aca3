/*
 * Base of the sensor managers: it holds the application context (or the given one when that is
 * null) and the listener that start() feeds.
 */
package com.milavan.sdk.humanactivities.managers;

import android.content.Context;
import android.hardware.SensorEventListener;

/** A sensor the collection reads: its listener, and start/stop of the readings. */
public abstract class BaseSensorManager {

    protected final Context mContext;
    protected SensorEventListener mListener;

    protected BaseSensorManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerListener(SensorEventListener listener) {
        mListener = listener;
    }

    /**
     * Stops first because stop() needs mListener to unregister it; clearing it earlier would leave
     * the sensor feeding the listener.
     */
    public void unregisterListener() {
        stop();
        mListener = null;
    }

    public abstract void start();

    public abstract void stop();
}
