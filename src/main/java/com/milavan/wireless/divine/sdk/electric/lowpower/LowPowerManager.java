/*
 * Process-wide singleton whose chained setters store the low-power settings that trySetLight reads
 * on each call. trySetLight reads the current battery percentage from the sticky battery broadcast
 * and sets the given activity window's brightness override to lightRate below baseLine and to
 * lightRateOff otherwise. Each call reads the battery anew, so it must be called again, for
 * example on each page, to follow a changing charge.
 */
package com.milavan.wireless.divine.sdk.electric.lowpower;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;
import android.view.WindowManager;

/**
 * 低电量模式：电量低于基线时调低当前页面亮度
 */
public class LowPowerManager {

    private static final String TAG = "LowPowerManager";

    private static final LowPowerManager instance = new LowPowerManager();

    private int baseLine;
    private boolean disableDialog;
    private boolean disableToast;
    private boolean enable;
    private int maxOp;
    private int minOp;
    private long maxOpTime;
    private float lightRate;
    /**
     * Starts at the platform's no-override value, which is negative, so windows follow the system
     * brightness until another value is set.
     */
    private float lightRateOff = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
    private boolean debug;

    public static LowPowerManager getInstance() {
        return instance;
    }

    public LowPowerManager setBaseLine(int baseLine) {
        this.baseLine = baseLine;
        return this;
    }

    public LowPowerManager setDisableDialog(boolean disableDialog) {
        this.disableDialog = disableDialog;
        return this;
    }

    public LowPowerManager setDisableToast(boolean disableToast) {
        this.disableToast = disableToast;
        return this;
    }

    public LowPowerManager setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public LowPowerManager setMaxOp(int maxOp) {
        this.maxOp = maxOp;
        return this;
    }

    public LowPowerManager setMinOp(int minOp) {
        this.minOp = minOp;
        return this;
    }

    public LowPowerManager setMaxOpTime(long maxOpTime) {
        this.maxOpTime = maxOpTime;
        return this;
    }

    public LowPowerManager setLightRate(float lightRate) {
        this.lightRate = lightRate;
        return this;
    }

    public LowPowerManager setLightRateOff(float lightRateOff) {
        this.lightRateOff = lightRateOff;
        return this;
    }

    public LowPowerManager setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /**
     * 按当前电量设置页面亮度：低于基线用 lightRate，否则用 lightRateOff
     */
    public void trySetLight(Activity activity) {
        // enable starts false, so nothing changes until setEnable(true) is called.
        if (!enable || null == activity) {
            return;
        }
        int level = getBatteryPercent(activity);
        // A negative level means the battery state could not be read; the window is left
        // untouched.
        if (level < 0) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Strict comparison: with baseLine 20, level 19 uses lightRate and level 20 uses
        // lightRateOff; with baseLine left at 0 no level is below it.
        params.screenBrightness = level < baseLine ? lightRate : lightRateOff;
        // The attributes are written back because changing the returned params object alone does
        // not update the window.
        activity.getWindow().setAttributes(params);
        if (debug) {
            Log.v(TAG, "battery " + level + " baseLine " + baseLine + " brightness " + params.screenBrightness);
        }
    }

    /**
     * Passing a null receiver registers nothing and returns only the last sticky
     * ACTION_BATTERY_CHANGED intent, or null if there is none.
     */
    static int getBatteryPercent(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (null == battery) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0) {
            return -1;
        }
        // Integer division truncates the percentage: level 57 on scale 200 gives 28.
        return level * 100 / scale;
    }
}
