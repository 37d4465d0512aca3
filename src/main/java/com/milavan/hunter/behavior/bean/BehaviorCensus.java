package com.milavan.hunter.behavior.bean;

import java.util.List;

/**
 * What confidence inference reads: the raw fixes, how many were abnormal, the altitude peaks among
 * them, and the mean baseline altitude of earlier tracks (0 when there is none).
 */
public class BehaviorCensus {
    public List<BehaviorBean> rawDataQueue;
    public int abnormalNum;
    public int altitudePeakNum;
    public double baseAltitudeAve;
}
