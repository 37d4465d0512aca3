/*
 * Collects hardware and system figures for device diagnosis: CPU count and top frequency, memory,
 * screen metrics, storage, ABI and a rough device age. Sources are Build, the Runtime,
 * /proc/meminfo read through a reflective call, sysfs files, ActivityManager, StatFs and the
 * display metrics of the DiagnoseSDK context. Figures that cannot be read are mostly reported as
 * Status.UN_KNOW.code. memoryLimit returns null instead.
 */
package com.milavan.wireless.divine.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.milavan.wireless.divine.device.bean.AbiType;
import com.milavan.wireless.divine.device.bean.Status;
import com.milavan.wireless.divine.device.interfaces.DeviceInfoCollector;
import com.milavan.wireless.divine.device.utils.AbiUtils;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.Arrays;

public class DefaultDeviceInfoCollector implements DeviceInfoCollector {

    private static final String TAG = DefaultDeviceInfoCollector.class.getSimpleName();

    @Override
    public int cpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    @Override
    public int osVersion() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public long totalMemory() {
        long[] memoryInfo = memoryInfo();
        // Index 0 of memoryInfo is the total memory in MB, or the unknown code.
        return memoryInfo[0];
    }

    @Override
    public long[] memoryInfo() {
        long[] results = new long[]{Status.UN_KNOW.code, Status.UN_KNOW.code};
        // readProcLines fills readMem in the same order as the field names: total, free, buffers
        // and cached.
        long[] readMem = new long[]{Status.UN_KNOW.code, Status.UN_KNOW.code, Status.UN_KNOW.code, Status.UN_KNOW.code};
        try {
            Class cl = Class.forName("android.os.Process");
            Class[] classes = new Class[]{
                    String.class, String[].class, long[].class
            };
            Method readProcLines = cl.getMethod("readProcLines", classes);
            Object[] args = new Object[]{
                    "/proc/meminfo", new String[]{"MemTotal:", "MemFree:", "Buffers:", "Cached:"}, readMem
            };
            // This is invoked reflectively with a null target, as a static method. Any failure
            // leaves readMem at the unknown code.
            readProcLines.invoke(null, args);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // Only when all four fields are read are results filled. Otherwise both entries stay
        // unknown.
        if (readMem[0] != Status.UN_KNOW.code && readMem[1] != Status.UN_KNOW.code && readMem[2] != Status.UN_KNOW.code
                && readMem[3] != Status.UN_KNOW.code) {
            results[0] = readMem[0] / 1024;
            // meminfo values are in kB, so dividing by 1024 gives MB. Used memory is the total
            // minus free, buffers and cached. For example, a total of 4194304 kB gives 4096.
            results[1] = (readMem[0] - (readMem[1] + readMem[2] + readMem[3])) / 1024;
        }
        if (DiagnoseSDK.isDebug()) {
            Log.e(TAG, "memoryInfo: " + Arrays.toString(results));
        }
        return results;
    }

    @Override
    public int[] memoryLimit() {
        ActivityManager activityManager = (ActivityManager) DiagnoseSDK.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = activityManager.getMemoryClass();
        int largeMemoryClass = activityManager.getLargeMemoryClass();
        // Both memory classes are heap limits in MB. If either one is not positive the method
        // returns null.
        if (memoryClass > 0 && largeMemoryClass > 0) {
            return new int[]{memoryClass, largeMemoryClass};
        }
        return null;
    }

    @Override
    public int screenWidth() {
        return DiagnoseSDK.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int screenHeight() {
        return DiagnoseSDK.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public float screenDensity() {
        return DiagnoseSDK.getContext().getResources().getDisplayMetrics().density;
    }

    @Override
    public float cpuMaxFreq(int cpuCount) {
        FileReader fc = null;
        BufferedReader br = null;
        float maxFreqMhz = Status.UN_KNOW.code;
        try {
            for (int i = 0; i < cpuCount; i++) {
                File statFile = new File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
                String maxFreq = null;
                if (statFile.exists()) {
                    fc = new FileReader(statFile);
                    br = new BufferedReader(fc);
                    maxFreq = br.readLine();
                    fc.close();
                    if (maxFreq != null) {
                        // Each core's maximum is divided by 1,000,000, so a file value of 2841600
                        // gives 2.8416. The largest value across all cores is kept.
                        float maxFreqL = Long.parseLong(maxFreq);
                        maxFreqMhz = (maxFreqL / 1000000F) > maxFreqMhz ? (maxFreqL / 1000000F) : maxFreqMhz;
                    }
                }
            }
        } catch (Throwable error) {
        }
        return maxFreqMhz;
    }

    @Override
    public AbiType cpuArch() {
        return AbiUtils.checkAbiType();
    }

    @Override
    public int useTimeAsMonth() {
        try {
            long minLastModify;
            File sdcardFile = new File("/sdcard/Android/");
            if (sdcardFile.exists()) {
                minLastModify = sdcardFile.lastModified();
                // The age is the time since /sdcard/Android/ was last modified, counted in whole
                // 30-day months. Ninety days gives 3.
                return (int) (Math.abs(System.currentTimeMillis() - minLastModify) / (1000L * 60 * 60 * 24 * 30));
            }
        } catch (Throwable th) {
        }
        return 0;
    }

    @Override
    public int[] storageInfo() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long blockCount = stat.getBlockCountLong();
        long availableCount = stat.getAvailableBlocksLong();
        // Totals are in whole GB, truncated. A block size of 4096 with 16777216 blocks gives 64.
        // If the available block count is zero, the unknown pair is returned even when the total
        // is known.
        if (blockSize > 0 && blockCount > 0 && availableCount > 0) {
            return new int[]{
                    (int) (blockCount * blockSize / 1024 / 1024 / 1024), (int) (blockSize * availableCount / 1024 / 1024 / 1024)
            };
        }
        return new int[]{Status.UN_KNOW.code, Status.UN_KNOW.code};
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
