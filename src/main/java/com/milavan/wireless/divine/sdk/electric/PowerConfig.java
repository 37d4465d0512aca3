/*
 * Plain holder of battery monitoring and low-power settings, handed to the SDK in one piece; every
 * field is public and keeps the Java default (false, 0, 0f or null) until the caller assigns it.
 */
package com.milavan.wireless.divine.sdk.electric;

import android.app.Application;

import java.util.Map;

/**
 * 电量监控与低电量模式配置，见 DiagnoseSDK.initPowerMode
 */
public class PowerConfig {
    public Application application;
    public Map<String, String> bizParam;
    public boolean debug;
    /** 采集多少次电量后上报一次 */
    public int uploadCount;
    public boolean lowPowerEnable;
    /** 低于该电量百分比进入低电量模式 */
    public int baseLine;
    public boolean disableDialog;
    public boolean disableToast;
    public int maxOp;
    public int minOp;
    public long maxOpTime;
    /** 低电量时的屏幕亮度比例 0-1 */
    public float lightRate;
    /** 非低电量时的屏幕亮度比例，负数表示跟随系统 */
    public float lightRateOff;
}
