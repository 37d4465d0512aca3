package com.alipay.mobile.nebuladebug;

import android.os.Process;

import com.alipay.mobile.nebula.framework.utils.SimpleCpuTracker;

/**
 * The debug tool's CPU tracker of its own process: one tracker, so successive reads give the usage since the last one.
 */
public class H5DevCpuTracker extends SimpleCpuTracker {
    private static H5DevCpuTracker sInstance;

    private H5DevCpuTracker(int pid) {
        super(pid);
    }

    public static synchronized H5DevCpuTracker getInstance() {
        if (sInstance == null) {
            sInstance = new H5DevCpuTracker(Process.myPid());
        }
        return sInstance;
    }
}
