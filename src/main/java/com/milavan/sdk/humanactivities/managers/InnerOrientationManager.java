/*
 * Registers the current listener for the phone's default rotation-vector sensor at
 * samplingPeriodUs, and stop() takes it off again. registerListener() has to be called before
 * start(). start() returns without effect when the sensor manager, the listener or the sensor is
 * missing.
 */
package com.milavan.sdk.humanactivities.managers;

import android.content.Context;
import android.hardware.Sensor;

/** The heading of the phone, from its rotation-vector sensor. */
public class InnerOrientationManager extends BaseInnerSensorManager {

    private static InnerOrientationManager sInstance;

    public static synchronized InnerOrientationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new InnerOrientationManager(context);
        }
        return sInstance;
    }

    private InnerOrientationManager(Context context) {
        super(context);
    }

    /** Feeds the registered listener; nothing when the phone has no such sensor. */
    @Override
    public void start() {
        if (mSensorManager == null || mListener == null) {
            return;
        }
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null) {
            mSensorManager.registerListener(mListener, sensor, samplingPeriodUs);
        }
    }

    @Override
    public void stop() {
        // The one-argument unregisterListener detaches this listener from all sensors it was
        // registered for, not only the rotation-vector sensor.
        if (mSensorManager != null && mListener != null) {
            mSensorManager.unregisterListener(mListener);
        }
    }
}
