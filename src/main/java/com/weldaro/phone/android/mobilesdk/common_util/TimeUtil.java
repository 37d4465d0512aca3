/*
 * Keeps a server clock: updateServerTime stores a nonzero server timestamp in milliseconds
 * together with the monotonic time since boot, and the getters add the boot time that has passed
 * since then, so changes to the device's wall clock do not move the result. Until a nonzero value
 * is stored, the getters return the device clock instead. Every accessor synchronizes on the
 * single instance.
 */
package com.weldaro.phone.android.mobilesdk.common_util;

import android.os.SystemClock;

/**
 * Description: 记录服务器时间<br>
 */
public class TimeUtil {

    private long lastServerTime = 0; // 最后保存的服务器时间
    private long lastElapsedRealtime = 0; //获取开机到现在最后保存的时间
    private static TimeUtil instance = null;

    public static TimeUtil getInstance() {
        if (instance == null) {
            synchronized (TimeUtil.class) {
                if (instance == null) {
                    instance = new TimeUtil();
                }
            }
        }
        return instance;
    }

    private TimeUtil() {
    }

    // 更新服务器时间
    public synchronized void updateServerTime(long serverTime) {
        // 如果是服务器时间为0则不更新时间
        if (serverTime != 0) {
            this.lastServerTime = serverTime;
            // Boot time is the baseline because it keeps counting regardless of clock changes. For
            // example, server 1,000,000 ms stored at boot time 50,000: at boot time 53,000
            // getServerTimeMillis gives 1,003,000 and getServerTime gives 1003 (seconds, integer
            // division).
            lastElapsedRealtime = SystemClock.elapsedRealtime();
        }
    }

    // 获取当前的服务器时间, 如果没有更新过, 返回当前系统时间
    public synchronized long getServerTime() {
        if (lastServerTime == 0) {
            return System.currentTimeMillis() / 1000;
        } else {
            //服务器时间+（当前开机到现在所花费的时间-就服务器时间时开机到现在所花费的时间）
            return (lastServerTime + SystemClock.elapsedRealtime() - lastElapsedRealtime) / 1000;
        }
    }

    //毫秒为单位返回当前服务器时间
    public synchronized long getServerTimeMillis() {
        if (lastServerTime == 0) {
            return System.currentTimeMillis();
        } else {
            return lastServerTime + SystemClock.elapsedRealtime() - lastElapsedRealtime;
        }
    }

    // 获取最后保存的服务器时间, 不需要要重新计算
    public synchronized long getLastServerTime() {
        return lastServerTime;
    }
}
