/*
 * Measures CPU usage over the interval between samples by reading cumulative tick counters from
 * /proc/stat and /proc/<pid>/stat. Each update stores the difference from the previous reading and
 * then remembers the new reading, so percentages describe only the time since the last update.
 * updateProcess also refreshes the system counters; the getters divide the stored deltas, and
 * reset zeroes the stored readings.
 */
package com.alipay.mobile.nebula.framework.utils;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.BufferedReader;
import java.io.FileReader;

public class SimpleCpuTracker {

    private final static String TAG = "SimpleCpuTracker";
    private int mPid;
    // 用于记录这次和上次的差值
    private long mLastUserTime;
    private long mLastNiceTime;
    private long mLastSysTime;
    private long mLastIdleTime;
    private long mLastIoWaitTime;
    private long mLastIrqTime;
    private long mLastSoftIrqTime;
    private long mLastTotalTime;

    private long mLastProcTime;

    // 差值数据
    private long mDeltaUserTime;
    private long mDeltaNiceTime;
    private long mDeltaSysTime;
    private long mDeltaIdleTime;
    private long mDeltaIoWaitTime;
    private long mDeltaIrqTime;
    private long mDeltaSoftIrqTime;
    private long mDeltaTotalTime;

    private long mDeltaProcTime;

    /**
     * The first update after construction or reset subtracts from zero, so its deltas are full
     * counts since boot or process start and the first percentages are long-run averages, not a
     * recent interval.
     */
    public SimpleCpuTracker(int pid) {
        this.mPid = pid;
        this.reset();
    }

    public void reset() {
        this.mLastUserTime = 0;
        this.mLastNiceTime = 0;
        this.mLastSysTime = 0;
        this.mLastIdleTime = 0;
        this.mLastIoWaitTime = 0;
        this.mLastIrqTime = 0;
        this.mLastSoftIrqTime = 0;
        this.mLastTotalTime = 0;
        this.mLastProcTime = 0;

        this.mDeltaUserTime = 0;
        this.mDeltaNiceTime = 0;
        this.mDeltaSysTime = 0;
        this.mDeltaIdleTime = 0;
        this.mDeltaIoWaitTime = 0;
        this.mDeltaIdleTime = 0;
        this.mDeltaSoftIrqTime = 0;
        this.mDeltaTotalTime = 0;

        this.mDeltaProcTime = 0;
    }


    public SimpleCpuTracker updateSystem() {
        String firstLine = getStatFileFirstLine("/proc/stat");
        if (TextUtils.isEmpty(firstLine)) {
            LoggerFactory.getTraceLogger().error(TAG, "updateSystem: first line is empty");
            return this;
        }

        // The aggregate line starts with "cpu" followed by two spaces, so split(" ") leaves an
        // empty token at index 1 and puts user time at index 2 through softirq at index 8; with
        // fewer than nine tokens nothing changes.
        String[] parts = firstLine.split(" ");
        if (parts.length < 9) {
            return this;
        }

        long userTime = 0;
        long niceTime = 0;
        long sysTime = 0;
        long idleTime = 0;
        long ioWaitTime = 0;
        long irqTime = 0;
        long softIrqTime = 0;
        long totalTime = 0;

        // All seven values are parsed before any field is written, so a parse failure keeps the
        // previous deltas and readings.
        try {
            userTime = Long.parseLong(parts[2]);
            niceTime = Long.parseLong(parts[3]);
            sysTime = Long.parseLong(parts[4]);
            idleTime = Long.parseLong(parts[5]);
            ioWaitTime = Long.parseLong(parts[6]);
            irqTime = Long.parseLong(parts[7]);
            softIrqTime = Long.parseLong(parts[8]);
            // cpu总的使用时间
            totalTime = userTime + niceTime + sysTime +
                    idleTime + ioWaitTime + irqTime + softIrqTime;

            // 差值 cpu使用时间
            mDeltaUserTime = userTime - mLastUserTime;
            mDeltaNiceTime = niceTime - mLastNiceTime;
            mDeltaSysTime = sysTime - mLastSysTime;
            mDeltaIdleTime = idleTime - mLastIdleTime;
            mDeltaIoWaitTime = ioWaitTime - mLastIoWaitTime;
            mDeltaIrqTime = irqTime - mLastIrqTime;
            mDeltaSoftIrqTime = softIrqTime - mLastSoftIrqTime;
            mDeltaTotalTime = totalTime - mLastTotalTime;

            // 记录最后一次的数据
            mLastUserTime = userTime;
            mLastNiceTime = niceTime;
            mLastSysTime = sysTime;
            mLastIdleTime = idleTime;
            mLastIoWaitTime = ioWaitTime;
            mLastIrqTime = irqTime;
            mLastSoftIrqTime = softIrqTime;
            mLastTotalTime = totalTime;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }

        return this;
    }

    public SimpleCpuTracker updateProcess() {
        String firstLine = getStatFileFirstLine("/proc/" + mPid + "/stat");
        if (TextUtils.isEmpty(firstLine)) {
            LoggerFactory.getTraceLogger().error(TAG, "updateProcess: first line is empty");
            return this;
        }

        // Indices 13 to 16 are utime, stime, cutime and cstime, so procTime counts this process's
        // ticks plus those of children it waited for.
        String[] parts = firstLine.split(" ");
        if (parts.length < 17) {
            return this;
        }

        long procTime = 0;

        try {
            procTime = Long.parseLong(parts[13])
                    + Long.parseLong(parts[14])
                    + Long.parseLong(parts[15])
                    + Long.parseLong(parts[16]);

            // 差值
            mDeltaProcTime = procTime - mLastProcTime;
            // 记录最后一次的数据
            mLastProcTime = procTime;
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }

        // Refreshing system counters right after the process counter keeps both deltas over the
        // same interval; a separate updateSystem call in between would shrink the system window
        // relative to the process one.
        return this.updateSystem();
    }

    /**
     * Busy share of all CPU time over the last interval, e.g. a total delta of 200 ticks with 150
     * idle gives (200 - 150) * 100 / 200 = 25; returns -1 while no positive total delta is stored,
     * as right after construction.
     */
    public float getSystemCpuUsagePercent() {
        return mDeltaTotalTime > 0 ?
                (mDeltaTotalTime - mDeltaIdleTime) * 100.0f / mDeltaTotalTime : -1.f;
    }

    /**
     * Share of all cores' time, e.g. 40 process ticks out of 200 gives 20; a process using one of
     * four cores fully shows about 25. Returns -1 while no positive total delta is stored.
     */
    public float getProcessCpuUsagePercent() {
        return mDeltaTotalTime > 0 ?
                mDeltaProcTime * 100.0f / mDeltaTotalTime : -1.f;
    }

    /**
     * Returns null when the file cannot be opened or read; the reader is closed whenever it was
     * opened.
     */
    private String getStatFileFirstLine(String filePath) {
        String firstLine = null;
        BufferedReader reader = null;
        try {
            FileReader fileReader = new FileReader(filePath);
            reader = new BufferedReader(fileReader);
            firstLine = reader.readLine();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (Throwable e) {
                }
            }
        }
        return firstLine;
    }
}
