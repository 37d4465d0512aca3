/*
 * Turns accelerometer samples into refocus requests: onStart resets the state and registers for
 * samples, each onSensorChanged compares the new reading with the previous one, and onStop
 * unregisters. A change above the threshold marks movement and arms a pending focus. Once readings
 * stay within the threshold for longer than the still delay, the listener's onFocus fires once and
 * the pending flag clears. No focus fires after onStart until a movement has been seen.
 */
package com.milavan.wireless.imgservice.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the accelerometer while the camera runs and asks for a refocus once the phone has moved
 * and then held still (as camera apps do).
 */
public class SensorControler implements SensorEventListener {

    public interface CameraFocusListener {
        void onFocus();
    }

    private static final int STATUS_NONE = 0;
    private static final int STATUS_STATIC = 1;
    private static final int STATUS_MOVE = 2;
    /**
     * Compared with the straight-line distance between two consecutive readings, in the sensor's
     * m/s².
     */
    private static final double MOVE_THRESHOLD = 1.4;
    /**
     * Milliseconds the device must stay still after a movement before onFocus fires.
     */
    private static final long STILL_DELAY = 500;

    private final SensorManager sensorManager;
    private final Sensor accelerometer;
    private CameraFocusListener cameraFocusListener;
    private int status = STATUS_NONE;
    private float lastX;
    private float lastY;
    private float lastZ;
    private long stillSince;
    private boolean focusPending;

    public SensorControler(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public void setCameraFocusListener(CameraFocusListener cameraFocusListener) {
        this.cameraFocusListener = cameraFocusListener;
    }

    public void onStart() {
        status = STATUS_NONE;
        focusPending = false;
        if (sensorManager != null && accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void onStop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this, accelerometer);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == null || event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        long now = System.currentTimeMillis();
        if (status != STATUS_NONE) {
            double delta = Math.sqrt((x - lastX) * (x - lastX) + (y - lastY) * (y - lastY) + (z - lastZ) * (z - lastZ));
            if (delta > MOVE_THRESHOLD) {
                status = STATUS_MOVE;
                focusPending = true;
            } else {
                if (status == STATUS_MOVE) {
                    // stillSince is reset only on the first still sample after movement, so
                    // samples that move at 1000 ms and are still at 1200 ms and 1800 ms fire
                    // onFocus at 1800 ms, because 600 > 500.
                    stillSince = now;
                }
                status = STATUS_STATIC;
                if (focusPending && now - stillSince > STILL_DELAY) {
                    focusPending = false;
                    if (cameraFocusListener != null) {
                        cameraFocusListener.onFocus();
                    }
                }
            }
        } else {
            // The first sample after onStart has nothing to compare with, so it only seeds the
            // last reading and the still time.
            status = STATUS_STATIC;
            stillSince = now;
        }
        lastX = x;
        lastY = y;
        lastZ = z;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
