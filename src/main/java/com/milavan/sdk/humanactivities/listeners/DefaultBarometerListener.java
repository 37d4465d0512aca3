/*
 * Turns each pressure reading into a height with the standard-atmosphere formula and stores it in
 * HumanActivitiesData. Once the height has moved FLOOR_HEIGHT metres from a base reading, it
 * queues an Upstairs or Downstairs report. The base starts at the first reading and moves to each
 * reading that triggers a report, so a long climb gives one report per floor.
 */
package com.milavan.sdk.humanactivities.listeners;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.milavan.sdk.humanactivities.HumanActivitiesData;
import com.milavan.sdk.humanactivities.HumanActivitiesReporter;
import com.milavan.sdk.humanactivities.models.HumanActivitiesUploadModel;
import com.milavan.sdk.humanactivities.models.Record;

/**
 * Turns pressure readings into heights (HumanActivitiesData) and reports a climb: once the height
 * has moved a floor (FLOOR_HEIGHT) from where the last climb ended, an Upstairs or Downstairs event
 * goes out with the track of that climb.
 */
public class DefaultBarometerListener implements SensorEventListener {

    static final double FLOOR_HEIGHT = 3.0;

    private static DefaultBarometerListener sInstance;

    private final Context context;
    private Record base;

    public static synchronized DefaultBarometerListener getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DefaultBarometerListener(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    private DefaultBarometerListener(Context context) {
        this.context = context;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float pressure = event.values[0];
        long now = System.currentTimeMillis();
        Record record = new Record(SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, pressure), pressure, now);
        HumanActivitiesData.getInstance().addHeightRecord(record);
        if (base == null) {
            base = record;
            return;
        }
        // Example: with base 10.0 m, a reading of 13.2 m gives 3.2, which sends an Upstairs report
        // from base.time to now. A reading of 7.5 m gives -2.5, which sends nothing and leaves the
        // base where it is.
        double diff = record.value - base.value;
        if (Math.abs(diff) >= FLOOR_HEIGHT) {
            String behavior = diff > 0 ? HumanActivitiesUploadModel.BEHAVIOR_UPSTAIRS : HumanActivitiesUploadModel.BEHAVIOR_DOWNSTAIRS;
            HumanActivitiesReporter.getInstance(context).queue(
                    HumanActivitiesUploadModel.buildData(context, behavior, base.time, now, diff));
            // Moving the base here makes the next report count from this floor, not from the first
            // reading.
            base = record;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
