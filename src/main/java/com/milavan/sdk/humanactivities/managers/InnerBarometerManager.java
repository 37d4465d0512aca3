/*
 * Registers the current listener for the phone's default pressure sensor at samplingPeriodUs, and
 * unregisters it on stop(). registerListener() must come before start(). Without a sensor manager,
 * a listener or a pressure sensor, start() does nothing.
 */
package com.milavan.sdk.humanactivities.managers;

import android.content.Context;
import android.hardware.Sensor;

/** The air pressure, from the barometer. */
public class InnerBarometerManager extends BaseInnerSensorManager {

    private static InnerBarometerManager sInstance;

    public static synchronized InnerBarometerManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new InnerBarometerManager(context);
        }
        return sInstance;
    }

    private InnerBarometerManager(Context context) {
        super(context);
    }

    /** Feeds the registered listener; nothing when the phone has no such sensor. */
    @Override
    public void start() {
        if (mSensorManager == null || mListener == null) {
            return;
        }
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        if (sensor != null) {
            mSensorManager.registerListener(mListener, sensor, samplingPeriodUs);
        }
    }

    @Override
    public void stop() {
        // unregisterListener with only a listener detaches it from every sensor, not just the
        // barometer.
        if (mSensorManager != null && mListener != null) {
            mSensorManager.unregisterListener(mListener);
        }
    }
}
