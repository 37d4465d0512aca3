/*
 * Scores trajectory samples with simple statistics: it flags abnormal samples, counts altitude
 * peaks and combines those results into a confidence value. inferAbnormal first sets each sample's
 * abnormal flag from its coordinates, then lets detectDeviation add flags for jumps in location
 * type and altitude, so flags from all three checks build up on the shared beans.
 * inferAltitudePeakNum passes the altitudes to findPeakAndTrough and counts peak runs.
 * inferConfidence reads a BehaviorCensus that holds such counts, the raw samples and a base
 * altitude.
 */
package com.milavan.hunter.behavior.infer;

import com.milavan.hunter.behavior.bean.BehaviorBean;
import com.milavan.hunter.behavior.bean.BehaviorCensus;
import com.milavan.hunter.trail.MotionState;
import com.milavan.hunter.util.CollectionUtils;

import java.util.List;

/**
 * 数据运算推断类
 */
public class MathInfer {
    /**
     * 异常状态：存在定位偏差：定位类型跳变异常
     */
    public static final int DeviationLocType = 1;
    /**
     * 高度异常：存在定位偏差：高度异常
     */
    public static final int DeviationAltitude = 2;
    private static final int HEIGHT_STAIR_MIN = 3;
    /**
     * Returns 0 for a null or empty list.
     */
    private float meanValue(List<Float> data) {
        if(CollectionUtils.isEmpty(data)) {
            return 0.0F;
        }
        float total = 0F;
        for (float i : data) {
            total += i;
        }

        return total / data.size();
    }

    private static void detectDeviation(List<BehaviorBean> behaviorBeans, int state) {
        if(CollectionUtils.isEmpty(behaviorBeans)) {
            return;
        }
        // total builds the signed mean of consecutive differences; a single sample gives an empty
        // array and flags nothing.
        double[] diffArray = new double[behaviorBeans.size() - 1];
        double total = 0;
        for (int i = 0; i < behaviorBeans.size() - 1; i++) {

            if (state == DeviationAltitude) {
                diffArray[i] = behaviorBeans.get(i+1).getAltitude() - behaviorBeans.get(i).getAltitude();
            } else if (state == DeviationLocType) {

                diffArray[i] = behaviorBeans.get(i+1).getLocType() - behaviorBeans.get(i).getLocType();
            }
            total += diffArray[i] / diffArray.length;
        }

        for(int j = 0; j < diffArray.length; j++) {
            // A difference whose magnitude is more than four times the mean difference marks the
            // later sample of the pair. For altitudes 10,10,10,10,10,20 the differences are
            // 0,0,0,0,10 with mean 2, so 10 > 8 flags the last sample. If all differences are zero
            // nothing is flagged, and rises and falls cancel in the signed mean, which lowers the
            // threshold.
            if (Math.abs(diffArray[j]) > 4 * Math.abs(total)) {
                behaviorBeans.get(j+1).setAbnormalByInfer(true);
            }
        }

    }

    private static float aveValue(List<Double> data) {
        // Adds up in float and returns 0 for an empty list.
        float total = 0.0F;

        if(CollectionUtils.isEmpty(data)) {
            return 0;
        }
        for (double v : data) {
            total += v;
        }
        total = total / data.size();
        return total;
    }

    /**
     * 爬峰算法实现
     * @param heights
     * @return
     */
    private static int[] findPeakAndTrough(double[] heights){
        if(heights == null||heights.length <= 0){
            return null;
        }
        int[] result = new int[heights.length];
        int prev, cur;
        prev = 0;
        cur = 1;
        // Walks a window prev, cur, next over the heights and skips runs of equal values, so a
        // plateau counts as one point. cur is marked 1 for a peak or -1 for a trough, and the
        // first and last positions are never marked. For 1,3,2,5,1 the result is [0,1,-1,1,0].
        for(int i=2; i<heights.length; ){
            while(cur<heights.length && heights[cur]==heights[prev]){
                cur++;
            }
            int next = cur + 1;
            while(next<heights.length && heights[next]==heights[cur]){
                next++;
            }
            if(next>=heights.length){
                break;
            }
            if(heights[cur]>heights[prev] && heights[cur]>heights[next]){
                result[cur] = 1;
            }else if(heights[cur]<heights[prev] && heights[cur]<heights[next]){
                result[cur] = -1;
            }
            prev = cur;
            cur = next;
            i = cur + 1;
        }
        float mean = 0;
        for(int i=0;i<heights.length;i++){
            mean += heights[i];
        }
        mean = mean/heights.length;
        // Peaks below the overall mean and troughs above it are cleared. In the example the mean
        // is 2.4, so all three marks stay.
        for(int i=0;i<result.length;i++){
            if((result[i]>0&&heights[i]<mean)||(result[i]<0&&heights[i]>mean)){
                result[i] = 0;
            }
        }
        return result;
    }

    /**
     * 数据异常检测
     * @param behaviorBeans 输入参数
     * @return 数据异常统计
     */
    public static int inferAbnormal(List<BehaviorBean> behaviorBeans) {
        if(CollectionUtils.isEmpty(behaviorBeans)) {
            return 0;
        }
        int abnormalNums = 0;
        //判断经纬度为0
        for (BehaviorBean bean : behaviorBeans) {
            // Coordinates below 0.1, including zero or negative values, mark the sample. Otherwise
            // any earlier flag is cleared before the deviation checks run.
            if (bean.getLongitude() < 0.1 || bean.getLatitude() < 0.1) {
                bean.setAbnormalByInfer(true);
            } else {
                bean.setAbnormalByInfer(false);
            }
        }

        detectDeviation(behaviorBeans, DeviationLocType);
        detectDeviation(behaviorBeans, DeviationAltitude);

        for (BehaviorBean bean : behaviorBeans) {
            if (bean.isAbnormalByInfer()) {
                abnormalNums++;
            }
        }
        return abnormalNums;
    }

    /**
     * 高度波峰个数统计
     * @param behaviorBeans 输入参数
     * @return 波峰个数
     */
    public static int inferAltitudePeakNum(List<BehaviorBean> behaviorBeans) {
        if(CollectionUtils.isEmpty(behaviorBeans)) {
            return 0;
        }
        double[] heights = new double[behaviorBeans.size()];
        for (int i = 0; i < behaviorBeans.size(); i++) {
            heights[i] = behaviorBeans.get(i).getAltitude();
        }

        // Not null here, since the list was checked for emptiness above.
        int[] result = findPeakAndTrough(heights);
        int index = 0;
        int peakNum = 0;
        // Counts runs rather than marks: after a peak, the scan skips to the next trough, so peaks
        // with no trough between them count once. For [0,1,-1,1,0] it returns 2.
        while(index < result.length) {
            while(index < result.length && result[index] <= 0) {
                index++;
            }

            if (index >= result.length) {
                break;
            }

            peakNum++;

            while (index < result.length && result[index] >= 0) {
                index++;
            }
        }

        return peakNum;
    }

    /**
     * 置信度推断
     * @param params 输入参数
     * @return 置信度
     */
    public static float inferConfidence(BehaviorCensus params) {
        float confidence = 0.0F;

        if (params == null || CollectionUtils.isEmpty(params.rawDataQueue)) {
            return confidence;
        }
        int dataSize = params.rawDataQueue.size();

        // The last sample supplies the current altitude. The quality score below is 0.01 + 1 −
        // min((abnormalNum / (dataSize/4))², 1): 20 samples with 2 abnormal give (2/5)² = 0.16 and
        // a score of 0.85, while 5 or more abnormal out of 20 leave only 0.01.
        BehaviorBean tailBean = params.rawDataQueue.get(dataSize - 1);

        //数据质量评分
        confidence = (float)(0.01F + (1 - Math.min((1/Math.pow(dataSize / 4.0F, 2)) * Math.pow(params.abnormalNum, 2), 1.0)));

        float walkPercent = 0F;

        // Counts samples whose motion state is MotionState.RUN; their share adds up to 0.2.
        for(int i = 0; i < dataSize; i++) {
            if (params.rawDataQueue.get(i).getMotionState() == MotionState.RUN) {
                walkPercent += 1.0F;
            }
        }

        //行走比例分
        confidence += (0.2F * ( walkPercent / dataSize ) );

        if(params.altitudePeakNum < 1) {
            //高度无爬坡
            confidence += 0.2F ;
        }

        // The altitude term applies only when the base average is positive. A tail 7.5 above the
        // base adds 0.1, 15 or more adds the full 0.2, and a tail below the base subtracts.
        if(params.baseAltitudeAve > 0) {
            double altitudeDiff = tailBean.getAltitude() - params.baseAltitudeAve;

            confidence += (float)(0.2 * Math.min((1.0 * altitudeDiff)/15.0, 1.0));
        }
        // Caps at 0.99, then rounds to two decimals; for example 0.85 + 0.2 + 0.2 = 1.25 becomes
        // 0.99.
        confidence = Math.min(confidence,(float)0.99);

        return (float)(Math.round(confidence * 100.0) / 100.0);
    }


}
