// Stand-in for the biometrics SDK's ShakeOperator (com.alibaba.security.biometrics.face.auth.model): tells from accelerometer
// events whether the phone is shaking, for real.
package com.alibaba.security.biometrics.face.auth.model;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;

public class ShakeOperator {
    private static final float SHAKE_DELTA = 2.5f;
    private static final long QUIET_MS = 500;
    private float lastX, lastY, lastZ;
    private boolean first = true;
    private long lastShake;

    public ShakeOperator(Context context) {
    }

    public void onSensorChanged(SensorEvent event) {
        if (event == null || event.sensor == null || event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) return;
        float x = event.values[0], y = event.values[1], z = event.values[2];
        if (!first && Math.abs(x - lastX) + Math.abs(y - lastY) + Math.abs(z - lastZ) > SHAKE_DELTA) {
            lastShake = System.currentTimeMillis();
        }
        first = false;
        lastX = x;
        lastY = y;
        lastZ = z;
    }

    public boolean isShaking() {
        return System.currentTimeMillis() - lastShake < QUIET_MS;
    }
}
