/*
 * Reports memory figures through ActivityManager: device total and available memory in MB, and a
 * process's Debug.MemoryInfo with helpers that pick its PSS and private-dirty totals. Total device
 * memory is queried once in a static initializer and then served from a cached field. Every
 * ActivityManager call uses H5Utils.getContext(), so that context must be available when the class
 * is first loaded.
 */
package test.tinyapp.alipay.com.testlib.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug.MemoryInfo;

import com.alipay.mobile.nebula.util.H5Utils;

public class MemoryTools {

    private static final String TAG = "MemoryTools";

    /**
     * -1 until the static block fills it; it is not refreshed afterwards.
     */
    private static long cachedTotalMemory = -1;

    private MemoryTools() {
    }

    static {
        if (cachedTotalMemory <= 0) {
            cachedTotalMemory = queryTotalMemory();
        }
    }

    /** 获取设备可用内存大小-单位MB */
    public static Long getAvailableMemory() {
        Context context = H5Utils.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        // 返回当前系统的可用内存
        long result = memoryInfo.availMem / 1000000;
        return Long.valueOf(result);
    }

    public static MemoryInfo getProcessMemoryInfo(int pid) {
        final Context context = H5Utils.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Queries a single pid and returns the one entry in the result array.
        return am.getProcessMemoryInfo(new int[] {pid})[0];
    }

    /** 获取内存使用量(totalPss + totalPrivateDirty) */
    public static int getTotalMemoryUsage(MemoryInfo memoryInfo) {
        // Both totals are in kilobytes, so their sum is in kilobytes too; e.g. PSS 50,000 plus
        // private dirty 30,000 gives 80,000.
        return memoryInfo.getTotalPrivateDirty() + memoryInfo.getTotalPss();
    }

    /** 获取TotalPss */
    public static int getTotalPss(MemoryInfo memoryInfo) {
        return memoryInfo.getTotalPss();
    }

    /** 获取TotalPrivateDirty */
    public static int getTotalPrivateDirty(MemoryInfo memoryInfo) {
        return memoryInfo.getTotalPrivateDirty();
    }

    /** 获取设备总物理内存（单位：MB） */
    public static long getTotalMemory() {
        return cachedTotalMemory;
    }

    private static long queryTotalMemory() {
        Context context = H5Utils.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        // Same decimal-megabyte conversion as the available-memory figure, so the two values are
        // directly comparable.
        return memoryInfo.totalMem / 1000000;
    }

}
