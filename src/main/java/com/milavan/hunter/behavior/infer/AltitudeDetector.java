/*
 * Detects driving episodes in a stream of location samples and keeps a bounded history of each
 * episode's mean altitude, saved between sessions. init restores that history and takes the
 * config, and must run before detect, which reads the config and the buffer. detect runs a
 * two-state machine (idle and tracking) over outdoor samples that are not flagged, buffers samples
 * while tracking, and onTrackEnd folds the buffer into one average. onDestroy writes the history
 * back so the next init can read it once. All state is static, so one detector is shared by the
 * whole process.
 */
package com.milavan.hunter.behavior.infer;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.milavan.hunter.behavior.bean.BehaviorBean;
import com.milavan.hunter.behavior.config.BehaviorParams;
import com.milavan.hunter.util.CollectionUtils;
import com.milavan.hunter.util.FileCacheUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AltitudeDetector {
    private static int mDriveCount;
    private static int mStopCount;
    private static BehaviorParams mConfig;
    private static boolean isTracking;
    private static List<BehaviorBean> mTrackData;
    private static LinkedList<Double> mBaseAltitude;

    public static void init(Context context, BehaviorParams config){
        LinkedList<Double> restored = restoreBehaviorList(context);
        // A missing, outdated or unparsable cache yields null, so in those cases the history
        // starts empty.
        mBaseAltitude = restored != null ? restored : new LinkedList<Double>();
        mTrackData = new ArrayList<>();
        mConfig = config;
    }

    public static void detect(BehaviorBean bean){
        // Only location types 1, 5 and 6 pass; samples already flagged abnormal are dropped before
        // they can move either counter.
        if(bean == null || !isOutdoorLocType(bean.getLocType()) || bean.isAbnormalByInfer()){
            return;
        }
        // Fast samples must arrive back to back to start tracking, because any slow sample while
        // idle resets mDriveCount. With a threshold of 3, the fourth fast sample in a row sets
        // isTracking, and that sample itself is not buffered.
        if(bean.getSpeed() > mConfig.getDriverSpeedThreshold()){
            if(isTracking){
                onTracking(bean);
                mStopCount = 0;
            }else{
                mDriveCount++;
                if(mDriveCount > mConfig.getStateChangeThreshold()){
                    isTracking = true;
                }
            }
        }else{
            // Slow samples are still buffered while tracking. Only a fast sample resets
            // mStopCount, so more than stateChangeThreshold slow samples in a row end the track.
            if(isTracking){
                onTracking(bean);
                mStopCount++;
                if(mStopCount >  mConfig.getStateChangeThreshold()){
                    onTrackEnd();
                }
            }else{
                mDriveCount = 0;
            }
        }
    }

    private static void onTracking(BehaviorBean bean){
        // A full buffer ends the track instead, and the current sample is not added.
        if(mTrackData.size() < mConfig.getTrackRecordLimit()){
            mTrackData.add(bean);
        }else{
            onTrackEnd();
        }
    }

    private static void onTrackEnd(){
        // The average must be taken before the buffer is cleared.
        double aveAltitude = getAveAltitude(mTrackData);
        mTrackData.clear();
        // Polling before offering caps the history at trackRecordLimit + 1 averages and drops the
        // oldest first.
        if(mBaseAltitude.size() > mConfig.getTrackRecordLimit()){
            mBaseAltitude.poll();
        }
        mBaseAltitude.offer(aveAltitude);
        isTracking = false;
        mDriveCount = 0;
        mStopCount = 0;
    }

    public static double getAveAltitude(List<BehaviorBean> behaviorBeans){
        double result = 0.0;
        for(BehaviorBean bean : behaviorBeans){
            result += bean.getAltitude();
        }
        // An empty list divides 0.0 by 0 and yields NaN.
        result = result / behaviorBeans.size();
        return result;
    }

    public static void onDestroy(Context context){
        storeBehaviorList(context, mBaseAltitude);
    }

    public static LinkedList<Double> getBaseAltitude(){
        // Returns the live list, so callers see later updates.
        return mBaseAltitude;
    }

    private static void storeBehaviorList(Context context, List<Double> behaviorList){
        // An empty history writes nothing.
        if(CollectionUtils.isEmpty(behaviorList)){
            return;
        }
        try {
            String route = JSONObject.toJSONString(behaviorList);
            FileCacheUtil.saveCache(context, route, cacheName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static LinkedList<Double> restoreBehaviorList(Context context){
        if(FileCacheUtil.cacheIsOutDate(context, cacheName())){
            FileCacheUtil.deleteCache(context, cacheName());
            return null;
        }
        LinkedList<Double> result = null;
        try {
            String item = FileCacheUtil.getCache(context, cacheName());
            if (!TextUtils.isEmpty(item)) {
                result = JSONObject.parseObject(item, new TypeReference<LinkedList<Double>>(){});
                // Deleting after a successful read makes the cache single-use. If parsing throws,
                // the file stays and null is returned.
                FileCacheUtil.deleteCache(context, cacheName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String cacheName() {
        return "behavior_track_data";
    }
    private static boolean isOutdoorLocType(int locType){
        return locType == 1
                || locType == 5
                || locType == 6;
    }
}
