/*
 * Stores the first value of each sensor event, cast to int, in the shared
 * DwdRiderApplication.stepNumber. Accuracy changes are ignored.
 */
package com.weldaro.rider.service;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.weldaro.rider.app.DwdRiderApplication;

public class StepListener implements SensorEventListener {
    @Override
    public void onSensorChanged(SensorEvent event){
        // The cast truncates, so 1234.7 becomes 1234, and each event overwrites the previous
        // value.
        DwdRiderApplication.stepNumber=(int) event.values[0];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
