/*
 * Scores how capable the device is from readings taken through a DeviceInfoCollector, on a pool
 * thread, and reports the result once. calculate() runs every dimension getter. Each getter fills
 * its DeviceInfo fields only while they still hold UN_INIT, then maps the value to a 0–10 tier.
 * The tiers are combined into a weighted score capped at 100 and mapped to a DeviceLevel. Score
 * and level are saved to preferences and pushed to DeviceEvaluator with Status.LOCAL.
 */
package com.milavan.wireless.divine.device;

import android.util.Log;

import com.milavan.wireless.divine.device.bean.AbiType;
import com.milavan.wireless.divine.device.bean.DeviceInfo;
import com.milavan.wireless.divine.device.bean.DeviceLevel;
import com.milavan.wireless.divine.device.bean.Status;
import com.milavan.wireless.divine.device.interfaces.DeviceInfoCollector;
import com.milavan.wireless.divine.device.utils.PrefUtils;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;
import com.milavan.wireless.divine.util.AliThreadPool;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds one evaluation run's readings in deviceInfo and its result in mScore and mLevel.
 */
public class LocalDeviceEvaluator {

    /**
     * getAndSet makes only the first calculate() call schedule work; later calls return at once,
     * even before the result is ready.
     */
    private final AtomicBoolean hasInit = new AtomicBoolean(false);
    /**
     * Cache of raw readings shared by the getters; a field already set to something other than
     * UN_INIT is kept and not collected again.
     */
    DeviceInfo deviceInfo = new DeviceInfo();
    /**
     * Written on the pool thread and read by toString(), hence volatile; stays UN_INIT until the
     * task has run.
     */
    private volatile int mScore = Status.UN_INIT.code;
    private volatile int mLevel = Status.UN_INIT.code;

    private DeviceInfoCollector collector = new DefaultDeviceInfoCollector();

    public void calculate() {
        if (hasInit.getAndSet(true)) {
            return;
        }
        // Runs the whole evaluation off the calling thread, so mScore and mLevel are read as
        // UN_INIT until this task finishes.
        AliThreadPool.instance().runTaskNow(() -> {
            // 6 维度
            int cpuScore = getCpuScore();
            int osVerScore = getOsScore();
            int memScore = getTotalMemoryScore();
            int memClassScore = getMemoryLimitScore();
            int displayScore = getScreenScore();
            int storeScore = getStoreScore();

            int arch = getCpuArchScore();
            // getCpuHzScore passes deviceInfo.cpuCount to the collector, so it must run after
            // getCpuScore has filled that field.
            int hz = getCpuHzScore();
            // weighted sum of all dimension scores, rounded once
            mScore = Math.round(cpuScore * 1.5f + hz * 2.0f + arch * 1.5f
                    + osVerScore * 2.0f + memScore * 2.0f + memClassScore * 0.5f + displayScore * 0.1f
                    + storeScore * 0.2f + getUseTimeScore() * 0.2f);

            // The weights add up to 10, so a score of 10 in every dimension gives exactly 100;
            // this cap keeps the result at 100 if any part goes higher.
            if (mScore > 100) {
                mScore = 100;
            }

            // Bands: 95–100 ultra high, 89–94 high, 60–88 middle, 40–59 low, 0–39 ultra low. A
            // negative score matches none of them, and mLevel keeps its UN_INIT value.
            if (mScore >= 95) {
                mLevel = DeviceLevel.DEVICE_LEVEL_ULTRA_HIGH.code;
            } else if (mScore >= 89) {
                mLevel = DeviceLevel.DEVICE_LEVEL_HIGH.code;
            } else if (mScore >= 60) {
                mLevel = DeviceLevel.DEVICE_LEVEL_MIDDLE.code;
            } else if (mScore >= 40) {
                mLevel = DeviceLevel.DEVICE_LEVEL_LOW.code;
            } else if (mScore >= 0) {
                mLevel = DeviceLevel.DEVICE_LEVEL_ULTRA_LOW.code;
            }

            // Only non-negative values are persisted, so an unset level or score never overwrites
            // a stored one.
            if (mScore >= 0) {
                PrefUtils.saveInt("local_device_score", mScore);
            }
            if (mLevel >= 0) {
                PrefUtils.saveInt("local_device_level", mLevel);
            }

            // Notifies the evaluator even when the level was not assigned, passing whatever mLevel
            // holds.
            DeviceEvaluator.instance.notifyEvaluator(Status.LOCAL, mLevel, mScore);

            if (DiagnoseSDK.isDebug()) {
                Log.e("LocalDeviceEvaluator", "local evaluator: \n" + toString());
            }
        });
    }

    /**
     * Tiers by core count: 16+ gives 10, 8+ gives 8, 6+ gives 4, 4+ gives 2, and fewer gives 0. An
     * UN_KNOW count also gives 0.
     */
    private int getCpuScore() {
        if (deviceInfo.cpuCount == Status.UN_INIT.code) {
            deviceInfo.cpuCount = collector.cpuCount();
        }

        if (deviceInfo.cpuCount == Status.UN_KNOW.code) {
            return 0;
        }

        int score = 0;
        if (deviceInfo.cpuCount >= 16) {
            score = 10;
        } else if (deviceInfo.cpuCount >= 8) {
            score = 8;
        } else if (deviceInfo.cpuCount >= 6) {
            score = 4;
        } else if (deviceInfo.cpuCount >= 4) {
            score = 2;
        }

        return score;
    }

    /**
     * Tiers the OS version from 31+ (10) down to 24 (1). Anything below 24 gives 0, with no
     * separate UN_KNOW check.
     */
    private int getOsScore() {
        if (deviceInfo.osVer == Status.UN_INIT.code) {
            deviceInfo.osVer = collector.osVersion();
        }

        if (deviceInfo.osVer >= 31) {
            return 10;
        } else if (deviceInfo.osVer >= 30) {
            return 9;
        } else if (deviceInfo.osVer >= 29) {
            return 8;
        } else if (deviceInfo.osVer >= 28) {
            return 7;
        } else if (deviceInfo.osVer >= 26) {
            return 4;
        } else if (deviceInfo.osVer >= 25) {
            return 2;
        } else if (deviceInfo.osVer >= 24) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Thresholds are multiples of 1024: 10240 gives 10, 8192 gives 9, 6144 gives 8, 4096 gives 4,
     * and 3072 gives 2. For example, 6000 falls in the 4096 band and scores 4. Anything lower, or
     * UN_KNOW, gives 0.
     */
    private int getTotalMemoryScore() {
        if (deviceInfo.totalMemory == Status.UN_INIT.code) {
            deviceInfo.totalMemory = collector.totalMemory();
        }

        if (deviceInfo.totalMemory == Status.UN_KNOW.code) {
            return 0;
        }

        int score = 0;
        if (deviceInfo.totalMemory >= 10 * 1024) {
            score = 10;
        } else if (deviceInfo.totalMemory >= 8 * 1024) {
            score = 9;
        } else if (deviceInfo.totalMemory >= 6 * 1024) {
            score = 8;
        } else if (deviceInfo.totalMemory >= 4 * 1024) {
            score = 4;
        } else if (deviceInfo.totalMemory >= 3 * 1024) {
            score = 2;
        }

        return score;
    }

    /**
     * Both limits are re-collected if either is UN_INIT. A null array marks both as UN_KNOW, and
     * the method then returns 0.
     */
    private int getMemoryLimitScore() {
        if (deviceInfo.memoryClass == Status.UN_INIT.code || deviceInfo.largeMemoryClass == Status.UN_INIT.code) {
            int[] memorys = collector.memoryLimit();
            if (memorys == null) {
                deviceInfo.memoryClass = deviceInfo.largeMemoryClass = Status.UN_KNOW.code;
            } else {
                deviceInfo.memoryClass = memorys[0];
                deviceInfo.largeMemoryClass = memorys[1];
            }
        }

        if (deviceInfo.memoryClass == Status.UN_KNOW.code || deviceInfo.largeMemoryClass == Status.UN_KNOW.code) {
            return 0;
        }

        // memoryClass above 256 scores 10, exactly 256 scores 8, and values below 96 keep the
        // default 4.
        int mem = 4;
        if (deviceInfo.memoryClass > 256) {
            mem = 10;
        } else if (deviceInfo.memoryClass >= 256) {
            mem = 8;
        } else if (deviceInfo.memoryClass >= 192) {
            mem = 7;
        } else if (deviceInfo.memoryClass >= 128) {
            mem = 5;
        } else if (deviceInfo.memoryClass >= 96) {
            mem = 3;
        }

        int largeMem = 1;
        if (deviceInfo.largeMemoryClass >= 512) {
            largeMem = 10;
        } else if (deviceInfo.largeMemoryClass >= 256) {
            largeMem = 8;
        } else if (deviceInfo.largeMemoryClass >= 128) {
            largeMem = 6;
        }

        // Integer average of the two tiers. For example, memoryClass 256 (8) with largeMemoryClass
        // 512 (10) gives (8+10)/2 = 9.
        return (mem + largeMem) / 2;
    }

    /**
     * Averages a density tier and a pixel-count tier, rounding half up. For example, density 2.75
     * scores 8 and 1080×2400 = 2592000 scores 7, so the result is round(7.5) = 8.
     */
    private int getScreenScore() {
        if (deviceInfo.screenWidth == Status.UN_INIT.code) {
            deviceInfo.screenWidth = collector.screenWidth();
        }

        if (deviceInfo.screenHeight == Status.UN_INIT.code) {
            deviceInfo.screenHeight = collector.screenHeight();
        }

        if (deviceInfo.screenDensity == Status.UN_INIT.code) {
            deviceInfo.screenDensity = collector.screenDensity();
        }

        float densityScore = 0.0f;
        if (deviceInfo.screenDensity == Status.UN_KNOW.code) {
            densityScore = 0.0F;
        } else if (deviceInfo.screenDensity <= 1.4f) {
            densityScore = 1.0F;
        } else if (deviceInfo.screenDensity <= 1.5f) {
            densityScore = 2F;
        } else if (deviceInfo.screenDensity <= 2.0f) {
            densityScore = 4F;
        } else if (deviceInfo.screenDensity <= 2.5f) {
            densityScore = 6F;
        } else if (deviceInfo.screenDensity <= 3.0f) {
            densityScore = 8F;
        } else if (deviceInfo.screenDensity <= 3.5f) {
            densityScore = 9F;
        } else {
            densityScore = 10F;
        }

        float dpCountScore = 0.0f;
        // Width times height. A zero or negative product, such as from a missing dimension, scores
        // 0.
        int dpCount = deviceInfo.screenWidth * deviceInfo.screenHeight;
        if (dpCount <= 0) {
            dpCountScore = 0.0F;
        } else if (dpCount >= 8847360) {
            dpCountScore = 10.0F;
        } else if (dpCount >= 4561920) {
            dpCountScore = 9.0F;
        } else if (dpCount >= 3315600) {
            dpCountScore = 8.0F;
        } else if (dpCount >= 2527200) {
            dpCountScore = 7.0F;
        } else if (dpCount >= 1152000) {
            dpCountScore = 5.0F;
        } else {
            dpCountScore = 1.0F;
        }

        return Math.round((densityScore + dpCountScore) / 2.0F);
    }

    /**
     * Both storage values are refreshed together from one collector array, at index 0 for size and
     * index 1 for free space.
     */
    private int getStoreScore() {
        if (deviceInfo.innerSize == Status.UN_INIT.code || deviceInfo.innerFree == Status.UN_INIT.code) {
            int[] inner = collector.storageInfo();
            deviceInfo.innerSize = inner[0];
            deviceInfo.innerFree = inner[1];
        }

        if (deviceInfo.innerSize == Status.UN_KNOW.code || deviceInfo.innerFree == Status.UN_KNOW.code) {
            return 0;
        }

        // The float thresholds work out to 480, 220, 100, 80, 48, 24, 10 and 5, from 10 points
        // down to 1; a size below 5 scores 0.
        int total = 1;
        if (deviceInfo.innerSize >= 128 * 3.75f) {
            total = 10;
        } else if (deviceInfo.innerSize >= 220) {
            total = 9;
        } else if (deviceInfo.innerSize >= 32 * 3.125f) {
            total = 8;
        } else if (deviceInfo.innerSize >= 16 * 5) {
            total = 5;
        } else if (deviceInfo.innerSize >= 16 * 3) {
            total = 4;
        } else if (deviceInfo.innerSize >= 8 * 3) {
            total = 3;
        } else if (deviceInfo.innerSize >= 8 * 1.25f) {
            total = 2;
        } else if (deviceInfo.innerSize >= 4 * 1.25f) {
            total = 1;
        } else {
            total = 0;
        }

        int free = 1;
        // Integer percentage of free space. The bands run 80, 70, 60, 50, 40, 30, 20, 10 and 5 for
        // 10 down to 2. A rate below 1 gives 0, and a rate from 1 to 4 keeps the default 1.
        int rate = 100 * deviceInfo.innerFree / deviceInfo.innerSize;
        if (rate >= 100 * 4 / 5) {
            free = 10;
        } else if (rate >= 100 * 3.5f / 5) {
            free = 9;
        } else if (rate >= 100 * 3 / 5) {
            free = 8;
        } else if (rate >= 100 * 2.5f / 5) {
            free = 7;
        } else if (rate >= 100 * 2 / 5) {
            free = 6;
        } else if (rate >= 100 * 1.5f / 5) {
            free = 5;
        } else if (rate >= 100 * 1 / 5) {
            free = 4;
        } else if (rate >= 10) {
            free = 3;
        } else if (rate >= 5) {
            free = 2;
        } else if (rate < 1) {
            free = 0;
        }

        // For example, innerSize 256 and innerFree 64 give rate 25, so free is 4 and total is 9,
        // and the result is (9+4)/2 = 6.
        return (total + free) / 2;
    }

    /**
     * The score comes straight from the AbiType constant the collector returns; no range check is
     * done here.
     */
    private int getCpuArchScore() {
        if (deviceInfo.cpuArch == AbiType.UN_INIT) {
            deviceInfo.cpuArch = collector.cpuArch();
        }

        return deviceInfo.cpuArch.score;
    }

    /**
     * Tiers the peak frequency in steps of 0.1 from 2.2 (2) to 3.0 (10); below 2.2 gives 0. For
     * example, 2.84 scores 8.
     */
    private int getCpuHzScore() {
        if (deviceInfo.cpuMaxFreq == Status.UN_INIT.code) {
            deviceInfo.cpuMaxFreq = collector.cpuMaxFreq(deviceInfo.cpuCount);
        }

        if (deviceInfo.cpuMaxFreq == Status.UN_KNOW.code) {
            return 0;
        }

        int score = 0;
        if (deviceInfo.cpuMaxFreq >= 3.0f) {
            score = 10;
        } else if (deviceInfo.cpuMaxFreq >= 2.9f) {
            score = 9;
        } else if (deviceInfo.cpuMaxFreq >= 2.8f) {
            score = 8;
        } else if (deviceInfo.cpuMaxFreq >= 2.7f) {
            score = 7;
        } else if (deviceInfo.cpuMaxFreq >= 2.6f) {
            score = 6;
        } else if (deviceInfo.cpuMaxFreq >= 2.5f) {
            score = 5;
        } else if (deviceInfo.cpuMaxFreq >= 2.4f) {
            score = 4;
        } else if (deviceInfo.cpuMaxFreq >= 2.3f) {
            score = 3;
        } else if (deviceInfo.cpuMaxFreq >= 2.2f) {
            score = 2;
        }

        return score;
    }

    /**
     * Newer devices score higher. For fewer than 48 months the score is 10 minus a tenth per
     * month, truncated and capped at 9: 5 months gives 9.5, capped to 9, and 47 months gives 5.3,
     * truncated to 5. At 48+ months the score is 5 and at 96+ it is 1.
     */
    private int getUseTimeScore() {
        if (deviceInfo.useTimeAsMonth == Status.UN_INIT.code) {
            deviceInfo.useTimeAsMonth = collector.useTimeAsMonth();
        }

        if (deviceInfo.useTimeAsMonth == Status.UN_KNOW.code) {
            return 0;
        }

        // Zero or negative months, and UN_KNOW, add nothing to the weighted sum.
        if (deviceInfo.useTimeAsMonth <= 0) {
            return 0;
        }

        int score = 0;
        if (deviceInfo.useTimeAsMonth >= 12 * 8) {
            score = 1;
        } else if (deviceInfo.useTimeAsMonth >= 12 * 4) {
            score = 5;
        } else {
            float calculate = 10 - 0.1f * deviceInfo.useTimeAsMonth;
            score = calculate > 9 ? 9 : (int) calculate;
        }

        return score;
    }

    /**
     * Dumps the result and every cached reading for the debug log in calculate(); before the task
     * runs it shows the UN_INIT values.
     */
    @Override
    public String toString() {
        return "LocalDeviceEvaluator{" +
            "\n[ Score ]=" + this.mScore +
            ", \n[ Level ]=" + mLevel +
            ", \ncpuCount=" + deviceInfo.cpuCount +
            ", \nosVer=" + deviceInfo.osVer +
            ", \ntotalMemory=" + deviceInfo.totalMemory +
            ", \nmemoryClass=" + deviceInfo.memoryClass +
            ", \nlargeMemoryClass=" + deviceInfo.largeMemoryClass +
            ", \nscreenWidth=" + deviceInfo.screenWidth +
            ", \nscreenHeight=" + deviceInfo.screenHeight +
            ", \nscreenDensity=" + deviceInfo.screenDensity +
            ", \ncpuMaxFreq=" + deviceInfo.cpuMaxFreq +
            ", \nuseTimeAsMonth=" + deviceInfo.useTimeAsMonth +
            ", \ninnerSize=" + deviceInfo.innerSize +
            ", \ninnerFree=" + deviceInfo.innerFree +
            ", \ncpuArch=" + deviceInfo.cpuArch.name() +
            "\n}";
    }

}
