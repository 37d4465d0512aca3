/*
 * Turns a stream of speed and altitude samples into driving trips and a list of baseline
 * altitudes, then scores how likely an altitude change means climbing stairs. Samples go through a
 * single-thread executor into feedTrackInfo. A trip starts after more than five fast samples in a
 * row, and it ends after more than five slow ones or when 200 samples are stored. Each trip's
 * start, samples and end are reported to HunterTrack. A long enough trip with a high enough
 * trimmed mean speed adds its trimmed mean altitude to baseAltList. getUpstairsConfidence reads
 * that list under the same lock, together with the gait state from the accelerometer.
 */
package com.milavan.hunter.trail;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Log;

import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.hunter.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MotionTrack {

    public static final String ACTION = "MotionTracking";

    private static final String TAG = "MotionTrack";
    /**
     * A streak must exceed this count to switch tracking on or off, so six samples in a row are
     * needed.
     */
    private static final int STATE_CHANGE_THRESHOLD = 5;
    /**
     * A sample counts as driving only when its speed is strictly greater than 7.
     */
    private static final int DRIVE_SPEED_THRESHOLD = 7;

    /**
     * A trip with fewer samples than this fails, and a list this short is averaged without
     * trimming.
     */
    private static final int TRACK_RECORD_MIN = 20;
    /**
     * Caps the samples stored per trip and the size of baseAltList before that list is collapsed
     * to its mean.
     */
    private static final int TRACK_RECORD_LIMIT = 200;
    private static final int HEIGHT_STAIR_MIN = 3;
    /**
     * A single worker thread processes fed samples in the order they were submitted.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private List<Float> speedList = new ArrayList<>();
    private List<Float> altitudeList = new ArrayList<>();
    /**
     * Holds one baseline altitude per successful trip and is kept across trips, because reset does
     * not clear it.
     */
    private List<Float> baseAltList = new ArrayList<>();
    /**
     * 是否运动状态
     */
    private boolean isTracking;
    private int mDriveCount;
    private int mStopCount;
    private int mTrackingIndex;

    private SensorManager mSensorManager;
    private MotionDetector mMotionDetector;
    /**
     * Latest gait written by the detector's callback, and null until the first report.
     */
    private MotionState mMotionState;


    private static class SingleInstance {
        private static final MotionTrack sInstance = new MotionTrack();
    }

    private MotionTrack() {

    }

    public static MotionTrack getInstance() {
        return SingleInstance.sInstance;
    }

    /**
     * Returns at once, and the sample is processed later on the executor thread.
     */
    public void feedTrackInfoAsync(Context context, float speed, float altitude) {
        mExecutor.submit(() -> feedTrackInfo(context, speed, altitude));
    }

    /**
     * Returns 0 until a trip has been recorded. Otherwise it passes the baseline variance, and
     * deltaH minus the baseline mean, to confidence.
     */
    public synchronized float getUpstairsConfidence(float deltaH) {
        if (CollectionUtils.isEmpty(baseAltList)) {
            return 0;
        }
        float var = variance(baseAltList);
        float meanH = calMeanAltitude(baseAltList);
        return confidence(var, deltaH - meanH, mMotionState);
    }

    private synchronized void feedTrackInfo(Context context, float speed, float altitude) {
        Log.d(TAG, "feedspeed:" + speed + ",altitude:" + altitude);
        if (speed > DRIVE_SPEED_THRESHOLD) {
            // While tracking, a fast sample is recorded and clears the stop streak.
            if (isTracking) {
                Log.d(TAG, "feed isTracking:");
                onTracking(speed, altitude);
                mStopCount = 0;
            } else {
                // While not tracking, this counts consecutive fast samples, and the sample that
                // completes the streak is not itself recorded.
                mDriveCount++;
                Log.d(TAG, "feed drive++ :" + mDriveCount);
                if (mDriveCount > STATE_CHANGE_THRESHOLD) {
                    isTracking = true;
                    HunterTrack.getInstance().hitStart(ACTION, null);
                }
            }
        } else {
            if (isTracking) {
                // During a trip, slow samples are still recorded until the stop streak passes the
                // threshold.
                mStopCount++;
                Log.d(TAG, "feed stop++ :" + mStopCount);
                onTracking(speed, altitude);
                if (mStopCount > STATE_CHANGE_THRESHOLD) {
                    onTrackEnd();
                }
            } else {
                // A slow sample while idle breaks the drive streak.
                mDriveCount = 0;
                Log.d(TAG, "feed not tracking: ");
            }
        }
        // Called on every sample, but it registers the detector only once, on the first non-null
        // context.
        registerMotionDetector(context);
    }

    private void onTracking(float speed, float altitude) {
        // Once 200 samples are stored, the next sample is dropped and the trip ends instead.
        if (speedList.size() < TRACK_RECORD_LIMIT) {
            speedList.add(speed);
            altitudeList.add(altitude);
            Map<String, Object> extra = new HashMap<>();
            extra.put("speed_" + mTrackingIndex, speed);
            extra.put("altitude_" + mTrackingIndex, altitude);
            HunterTrack.getInstance().hitThen(ACTION, "tracking_" + mTrackingIndex, extra);
            // The index makes per-sample keys such as tracking_0, speed_0 and altitude_0, and
            // reset sets it back to 0.
            mTrackingIndex++;
            Log.d(TAG, "onTracking add speed:" + speed + ",altitude:" + altitude);
        } else {
            onTrackEnd();
        }
    }

    private void onTrackEnd() {
        Log.d(TAG, "onTrackEnd");
        if (speedList.size() >= TRACK_RECORD_MIN) {
            List<Float> filtered = medianFiltering(0.2f, speedList);
            float mean = meanValue(filtered);
            Log.d(TAG, "onTrackEnd mean:" + mean);
            //只有平均速度大于驾驶速度阈值的运动才会被记录
            if (mean > DRIVE_SPEED_THRESHOLD) {
                // The trip altitude is the trimmed mean of its altitude samples.
                float altitude = calMeanAltitude(altitudeList);
                Log.d(TAG, "onTrackEnd altitude:" + altitude);
                // At 200 entries the list collapses to a single entry holding its trimmed mean,
                // and the current trip's altitude is not added.
                if (baseAltList.size() >= TRACK_RECORD_LIMIT) {
                    float ave = calMeanAltitude(baseAltList);
                    baseAltList.clear();
                    baseAltList.add(ave);
                } else {
                    baseAltList.add(altitude);
                }
                Map<String, Object> extra = new HashMap<>();
                extra.put("baseAltitude", altitude);
                extra.put("success", true);
                HunterTrack.getInstance().hitEnd(ACTION, extra);
            }
        } else {
            // Only short trips report failure, and a long trip whose mean speed is not above 7
            // sends no end event.
            Map<String, Object> extra = new HashMap<>();
            extra.put("success", false);
            HunterTrack.getInstance().hitEnd(ACTION, extra);
        }
        // Runs on every outcome and leaves baseAltList intact for confidence scoring.
        reset();
    }


    /**
     * 小于20个元素不进行过滤平均
     */
    private float calMeanAltitude(List<Float> list) {
        return list.size() < TRACK_RECORD_MIN ? meanValue(list) : meanValue(medianFiltering(0.2f, list));
    }

    private List<Float> medianFiltering(float medianFilteringRate, List<Float> originList) {
        // A rate outside the open range from 0 to 1, or an empty list, returns the input
        // unchanged.
        if (medianFilteringRate <= 0.0f || medianFilteringRate >= 1.0f || CollectionUtils.isEmpty(originList)) {
            return originList;
        }
        Log.d(TAG, "medianFiltering originList:" + listToString(originList));
        final float count = originList.size();
        // Sorts the caller's list in place, so speedList, altitudeList or baseAltList loses its
        // original order.
        Collections.sort(originList);
        // Returns a view of the sorted list, cut at count*rate and count*(1-rate) truncated. For
        // example, 30 items at 0.2 keep indices 6 to 23, which is the middle 18 values.
        final List<Float> subList = originList.subList((int) (count * medianFilteringRate), (int) (count * (1.0f - medianFilteringRate)));
        Log.d(TAG, "medianFiltering result:" + listToString(subList));
        return subList;
    }

    private float meanValue(List<Float> list) {
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        float sum = 0;
        for (Float f : list) {
            sum += f;
        }
        return sum / (list.size());
    }

    private float variance(List<Float> list) {
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        final float mean = meanValue(list);
        float var = 0;
        for (Float f : list) {
            var += (f - mean) * (f - mean);
        }
        // Population variance, so it divides by n and not by n-1.
        return var / list.size();
    }

    private String listToString(List<Float> list) {
        StringBuffer sb = new StringBuffer();
        for (Float f : list) {
            sb.append(f);
            sb.append(",");
        }
        return sb.toString();
    }

    /**
     * Clears only the per-trip state, while baseAltList and the gait state are kept.
     */
    private void reset() {
        isTracking = false;
        mDriveCount = 0;
        mStopCount = 0;
        mTrackingIndex = 0;
        speedList.clear();
        altitudeList.clear();
    }

    /**
     * 根据高度变化上楼的可信度
     *
     * @param var         高度方差
     * @param deltaH      当前相对于基准高度的海拔差，单位：meter
     * @param motionState 步态模式
     */
    private float confidence(float var, float deltaH, MotionState motionState) {
        // This mean is untrimmed, unlike the trimmed mean the caller subtracted from deltaH.
        final float meanH = meanValue(baseAltList);
        float score = 0;
        //var / (meanH * meanH) 越小 可信度越大
        float verScore = meanH == 0 ? 0 : (float) (0.4 * (1 - (var / (meanH * meanH))));
        // The cut-offs are 15, 6 and 3 metres, and at 3 or less the score stays 0. For example, a
        // verScore of 0.3 with deltaH 8 gives 0.5, and walking adds 0.2 to make 0.7.
        if (deltaH > 3 * 5f) {
            score = (float) (verScore + 0.4);
        } else if (deltaH > 3 * 2f) {
            score = (float) (verScore + 0.2);
        } else if (deltaH > 3 * 1f) {
            score = (float) (verScore + 0.1);
        }
        // RUN or a null state adds nothing.
        if (motionState == MotionState.WALK) {
            score = score + 0.2f;
        } else if (motionState == MotionState.HURRY) {
            score = score + 0.1f;
        }
        //防止满分
        score = Math.min(score, 0.99f);
        Map<String, Object> extra = new HashMap<>();
        extra.put("var", var);
        extra.put("deltaH", deltaH);
        extra.put("MotionState", motionState);
        // Every call also reports the score as an UpstairsConfidence event.
        HunterTrack.getInstance().hit("UpstairsConfidence", score + "", extra);
        return score;
    }

    private void registerMotionDetector(Context context) {
        // Returns early without a context or after the first registration, so the listener is
        // registered once.
        if (context == null || mMotionDetector != null) {
            return;
        }
        mMotionDetector = new MotionDetector();
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mSensorManager.registerListener(mMotionDetector, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        // The callback stores each reported gait for the next confidence score.
        mMotionDetector.registerListener((state) -> this.mMotionState = state);
    }
}
