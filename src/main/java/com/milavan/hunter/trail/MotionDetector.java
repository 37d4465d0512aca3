package com.milavan.hunter.trail;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Tells the gait from the accelerometer: a step is a rise of the acceleration magnitude above
 * gravity plus STEP_THRESHOLD, and the mean time between the last STEP_WINDOW steps gives the state
 * (slower than WALK_INTERVAL_MS is WALK, slower than HURRY_INTERVAL_MS is HURRY, faster is RUN).
 * The listener hears each change of state.
 */
public class MotionDetector implements SensorEventListener {

    public interface MotionStateListener {
        void onMotionStateChanged(MotionState state);
    }

    private static final float STEP_THRESHOLD = 2.0f;
    private static final long MIN_STEP_INTERVAL_MS = 200;
    private static final long MAX_STEP_INTERVAL_MS = 2000;
    private static final long WALK_INTERVAL_MS = 600;
    private static final long HURRY_INTERVAL_MS = 400;
    private static final int STEP_WINDOW = 4;

    private final long[] mStepTimes = new long[STEP_WINDOW + 1];
    private int mStepCount;
    private boolean mAbove;
    private MotionState mState;
    private MotionStateListener mListener;

    public void registerListener(MotionStateListener listener) {
        mListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event == null || event.values == null || event.values.length < 3) {
            return;
        }
        float x = event.values[0], y = event.values[1], z = event.values[2];
        double magnitude = Math.sqrt(x * x + y * y + z * z);
        boolean above = magnitude > SensorManager.GRAVITY_EARTH + STEP_THRESHOLD;
        if (above && !mAbove) {
            onStep(event.timestamp / 1000000L);
        }
        mAbove = above;
    }

    private void onStep(long timeMs) {
        if (mStepCount > 0) {
            long last = mStepTimes[(mStepCount - 1) % mStepTimes.length];
            long interval = timeMs - last;
            if (interval < MIN_STEP_INTERVAL_MS) {
                return;
            }
            if (interval > MAX_STEP_INTERVAL_MS) {
                // A long pause starts a new run of steps.
                mStepCount = 0;
            }
        }
        mStepTimes[mStepCount % mStepTimes.length] = timeMs;
        mStepCount++;
        if (mStepCount <= STEP_WINDOW) {
            return;
        }
        long first = mStepTimes[(mStepCount - 1 - STEP_WINDOW) % mStepTimes.length];
        long meanInterval = (timeMs - first) / STEP_WINDOW;
        MotionState state = meanInterval > WALK_INTERVAL_MS ? MotionState.WALK
                : meanInterval > HURRY_INTERVAL_MS ? MotionState.HURRY : MotionState.RUN;
        if (state != mState) {
            mState = state;
            if (mListener != null) {
                mListener.onMotionStateChanged(state);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
