/*
 * A builder that configures Skate and then starts it only if every check passes. init runs its
 * checks in order: the application must be present, the config must not be closed, the device must
 * be sampled in, and the SDK must be at least O. Only after all of these pass does it install the
 * custom reporter and initialize the Skate singleton. Config loads before the closed check, so a
 * missing data source leaves the defaults in place and init stops there.
 */
package com.milavan.wireless.divine.jank;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import java.util.Random;

public final class SkateInitializer {

    private final Application application;
    private SkateConfig.DateSource dateSource;
    private SkateReporter.Reporter reporter;
    private boolean needAutoMonitor = true;
    private int debugJankTraceTimeOut = 500;
    private boolean isDebug;
    private boolean openLog;

    public SkateInitializer(Application application) {
        this.application = application;
    }

    /**
     * 绑定配置数据源
     */
    public SkateInitializer bindDateSource(SkateConfig.DateSource source) {
        this.dateSource = source;
        return this;
    }

    /**
     * 使用自定义的日志Reporter
     */
    public SkateInitializer bindReport(SkateReporter.Reporter reporter) {
        this.reporter = reporter;
        return this;
    }

    /**
     * 是否自动追踪页面, 默认为true
     */
    public SkateInitializer needAutoMonitor(boolean autoMonitor) {
        this.needAutoMonitor = autoMonitor;
        return this;
    }

    /**
     * 设置卡顿自动监测时间, 如果处于Debug模式，超过这个时间会将主线程堆栈打印出来
     */
    public SkateInitializer setDebugJankTimeOut(int time) {
        this.debugJankTraceTimeOut = time;
        return this;
    }

    /**
     * 设置是否是Debug模式，同时决定是否打开Skate日志
     */
    public SkateInitializer isDebug(boolean openLog) {
        // One flag drives both Skate's log output and the watchdog's debug mode.
        this.openLog = openLog;
        this.isDebug = openLog;
        return this;
    }

    public void init() {
        if (null == application) {
            Log.e(Skate.TAG, "init failed: Application is null");
            return;
        }
        // orange 配置初始化
        SkateConfig.init(dateSource, openLog);
        // 是否关闭
        if (SkateConfig.closeSkate()) {
            Log.e(Skate.TAG, "init failed: close Skate");
            return;
        }
        // 是否命中
        if (!isHit()) {
            Log.e(Skate.TAG, "init failed: not hit");
            return;
        }
        // 是否支持 FrameMetrics
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Log.e(Skate.TAG, "init failed: Build.VERSION=" + Build.VERSION.SDK_INT);
            return;
        }
        // 设置上报组件
        if (null != reporter) {
            // Without a bound reporter, SkateReporter.reporter is left as it was.
            SkateReporter.reporter = reporter;
        }
        Skate.getInstance().init(application, needAutoMonitor, debugJankTraceTimeOut, isDebug);
    }

    private boolean isHit() {
        // Draws from 0..999. With skateHit at 250, the draws 0..249 pass, about a quarter of
        // devices. A threshold of 0 or less hits no device, and 1000 or more hits every device.
        int rand = new Random().nextInt(1000);
        Log.e(Skate.TAG, "skate hit: " + rand + "," + SkateConfig.skateHit());
        return rand < SkateConfig.skateHit();
    }

}
