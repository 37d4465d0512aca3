/*
 * Detects steps from three-axis sensor readings by reducing each event to a vector magnitude and
 * scanning the stream for peaks and valleys. A peak counts as a step when 250 ms have passed since
 * lastStepTime and the peak-to-valley swing reaches a threshold. That threshold adapts from a
 * sliding window of the last four swings. setStepListener must be called before events arrive.
 */
package com.weldaro.rider.mnn.step;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * description 计步
 */
public class StepDetector implements SensorEventListener {
    float[] accelValues = new float[3];

    final int windowSize = 4;
    float[] peakWindow = new float[windowSize];
    int peakCount = 0;
    boolean aboveThreshold = false;
    int aboveCount = 0;
    int lastAboveCount = 0;
    boolean wasAboveThreshold = false;

    float peakValue = 0.0f;
    float valleyValue = 0.0f;
    long lastStepTime = 0;
    long lastPeakTime = 0;
    long currentPeakTime = 0;

    float magnitude = 0.0f;
    float lastMagnitude = 0.0f;
    final float minInterval = 1.3f;

    float threshold = 2.0f;
    int minStepInterval = 250;

    private StepCountListener stepListener;

    @Override
    public void onSensorChanged(SensorEvent event) {

        for (int i = 0; i < 3; i++) {
            accelValues[i] = event.values[i];
        }

        magnitude = (float) Math.sqrt(accelValues[0] * accelValues[0]
                + accelValues[1] * accelValues[1] + accelValues[2]
                * accelValues[2]);
        onMagnitude(magnitude);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void setStepListener(StepCountListener mStepListener) {
        stepListener = mStepListener;
    }

    public void onMagnitude(float newMagnitude) {
        // The first reading only seeds lastMagnitude; no peak can be judged without a previous
        // value.
        if (lastMagnitude == 0) {
            lastMagnitude = newMagnitude;
            return;
        }
        boolean isPeak = isPeak(newMagnitude, lastMagnitude);

        if (isPeak) {
            // The gap is measured from lastStepTime, the time of the last swing that passed the
            // 250 ms and 1.3 checks.
            lastPeakTime = lastStepTime;
            currentPeakTime = System.currentTimeMillis();
            if ((currentPeakTime - lastPeakTime >= minStepInterval)) {

                if (peakValue - valleyValue >= threshold) {
                    lastStepTime = currentPeakTime;
                    stepListener.countStep();
                }
            }
            // Runs even when no step was counted. A swing between 1.3 and the threshold still
            // moves lastStepTime forward, restarting the 250 ms wait, and still feeds the
            // threshold window.
            if ((currentPeakTime - lastPeakTime >= minStepInterval)
                    && (peakValue - valleyValue >= minInterval)) {

                lastStepTime = currentPeakTime;
                threshold = updateThreshold(
                        peakValue - valleyValue);
            }
        }

        lastMagnitude = newMagnitude;
    }

    /**
     * aboveThreshold means the magnitude is rising (new >= last). Rising then falling marks
     * lastMagnitude as a peak, unless the rise lasted under two samples and stayed below 20.
     * Falling then rising stores lastMagnitude as the valley.
     */
    public boolean isPeak(float newMagnitude, float lastMagnitude) {
        wasAboveThreshold = aboveThreshold;

        if (newMagnitude >= lastMagnitude) {
            aboveThreshold = true;
            aboveCount++;
        } else {
            lastAboveCount = aboveCount;
            aboveCount = 0;

            aboveThreshold = false;
        }

        if (!aboveThreshold && wasAboveThreshold) {
            // Check if we should consider this to be a peak.
            if (lastAboveCount < 2 && lastMagnitude < 20) {

            } else {
                peakValue = lastMagnitude;

                return true;

            }
        }

        if (!wasAboveThreshold && aboveThreshold) {
            // Trough.
            valleyValue = lastMagnitude;
        }

        return false;
    }

    /**
     * Until four swings are stored, the new swing is only recorded and the current threshold is
     * returned. Afterwards, the mapped average of the four stored swings is taken before the new
     * swing shifts in and the oldest drops out.
     */
    public float updateThreshold(float threshold) {
        float avg = this.threshold;
        if (peakCount < windowSize) {
            peakWindow[peakCount] = threshold;
            peakCount++;
        } else {
            avg = averageThreshold(peakWindow, windowSize);
            for (int i = 1; i < windowSize; i++) {
                peakWindow[i - 1] = peakWindow[i];
            }
            peakWindow[windowSize - 1] = threshold;
        }

        return avg;
    }

    /**
     * Maps the mean swing to a fixed level: swings 5, 5, 6, 6 sum to 22 and average 5.5, which
     * falls in [4, 7) and gives 2.3. Averages of 8 or more give 4.3; below 3 give 1.3.
     */
    public float averageThreshold(float[] peakWindow2, int length) {
        float avg = 0;
        for (int i = 0; i < length; i++) {
            avg = avg + peakWindow2[i];
        }
        avg = avg / 4;

        if (avg >= 8) {
            avg = 4.3f;
        } else if (avg >= 7 && avg < 8) {
            avg = 3.3f;
        } else if (avg >= 4 && avg < 7) {
            avg = 2.3f;
        } else if (avg >= 3 && avg < 4) {
            avg = 2.0f;
        } else {
            avg = minInterval;
        }
        return avg;
    }
}
