// Stand-in for the performance monitor's switches (com.taobao.monitor.impl.common.DynamicConstants).
package com.taobao.monitor.impl.common;

public class DynamicConstants {
    public static boolean needShadowAlgorithm;
    public static boolean needFragment;
    public static boolean needFragmentPop;
    public static boolean needNetwork;
    public static boolean needStartActivityTrace;
}
