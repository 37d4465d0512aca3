package com.ali.watchmem.core;

import android.os.Debug;

import com.ali.watchmem.logger.WatchmemLogger;

/**
 * Measures the Java heap and the native heap and reports their levels.
 */
public class WatchmemManager {
    private static final String TAG = "WatchmemManager";
    private static final WatchmemManager INSTANCE = new WatchmemManager();

    public static WatchmemManager instance() {
        return INSTANCE;
    }

    /**
     * Level of the Java heap against the VM's limit, taken after a GC.
     */
    public WatchmemLevel javaMemory() {
        Runtime runtime = Runtime.getRuntime();
        long used = runtime.totalMemory() - runtime.freeMemory();
        WatchmemLevel level = WatchmemLevel.of((float) used / runtime.maxMemory());
        WatchmemLogger.d(TAG, "java " + level);
        return level;
    }

    /**
     * Level of the native heap; its listeners are told the result.
     */
    public WatchmemLevel nativeMemory() {
        long size = Debug.getNativeHeapSize();
        WatchmemLevel level = size > 0
                ? WatchmemLevel.of((float) Debug.getNativeHeapAllocatedSize() / size)
                : WatchmemLevel.NORMAL;
        WatchmemLogger.d(TAG, "native " + level);
        WatchmemNativeMemoryManager.instance().dispatch(level);
        return level;
    }
}
