/*
 * Stores the phone's heading from rotation-vector events into HumanActivitiesData, at most once
 * per 500 ms slot. Each event's time is rounded to the nearest 500 ms, and an event in the same
 * slot as the last stored sample is dropped. Any other event is turned into a rotation matrix and
 * then into an azimuth in degrees.
 */
package com.milavan.sdk.humanactivities.listeners;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.milavan.sdk.humanactivities.HumanActivitiesData;
import com.milavan.sdk.humanactivities.models.HumanActivitiesTrackData;

/**
 * Turns rotation-vector readings into the courier's heading and keeps one sample per 500 ms in
 * HumanActivitiesData (times rounded to 500 ms, as the reports are).
 */
public class DefaultOrientationListener implements SensorEventListener {

    private static DefaultOrientationListener sInstance;

    private final float[] rotation = new float[9];
    private final float[] orientation = new float[3];
    private long lastSampleTime;

    public static synchronized DefaultOrientationListener getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DefaultOrientationListener();
        }
        return sInstance;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Example: 1234 ms rounds to 1000 and 1300 ms rounds to 1500.
        long now = Math.round((double) System.currentTimeMillis() / 500) * 500;
        if (now == lastSampleTime) {
            return;
        }
        lastSampleTime = now;
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        SensorManager.getOrientation(rotation, orientation);
        // getOrientation gives the azimuth in radians from -π to π. Adding 360 before the modulo
        // maps, for example, -90° to 270°.
        float azimuth = (float) ((Math.toDegrees(orientation[0]) + 360) % 360);
        HumanActivitiesData.getInstance().addTrackData(new HumanActivitiesTrackData(azimuth, now));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
