/*
 * Reads Linux proc files to report CPU time as raw clock-tick counters, one figure for a single
 * process and one for the whole machine. Both public readers share one private helper that reads
 * only the first line of a file and returns null when the read fails. Each reader splits that line
 * on whitespace, parses fixed columns and returns their sum. It returns -1 when the line is empty,
 * has too few columns, or holds a column that is not a number. Errors go to the trace logger under
 * tags built as "CPUTools.<method>".
 */
package test.tinyapp.alipay.com.testlib.util;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * CPU工具类
 */
public class CPUTools {

    private final static String TAG = "CPUTools";
    private final static String TAG_FORMAT = TAG + ".%s";

    /**
     * Read once at class load; later changes in the number of available processors are not
     * reflected.
     */
    private static final int PROCESSOR_COUNT = Runtime.getRuntime().availableProcessors();

    private CPUTools() {
    }

    public static int getProcessorCount() {
        return PROCESSOR_COUNT;
    }

    /** 获取进程使用的总CPU时间 */
    public static long getProcessCpuTime(int pid) {
        // The per-process stat file is a single line, so only its first line is needed.
        final File statFile = new File("/proc/" + pid + "/stat");
        String statLine = readFirstLine(statFile);
        if (TextUtils.isEmpty(statLine)) {
            // 数据为空，进程可能已经死啦
            LoggerFactory.getTraceLogger().error(buildTag("getProcessCpuTime"), "process may be died");
            return -1;
        }
        long totalTime = -1;
        // Zero-based indexes 13 to 16 are the process's user time, system time, and the user and
        // system time of children it has waited for, all in clock ticks.
        String[] statSplit = statLine.split("\\s+");
        if (!CollectionsUtil.isEmpty(statSplit) && statSplit.length >= 17) {
            try {
                long utime = Long.parseLong(statSplit[13]);
                long stime = Long.parseLong(statSplit[14]);
                long cutime = Long.parseLong(statSplit[15]);
                long cstime = Long.parseLong(statSplit[16]);
                // Example: utime 200, stime 50, cutime 0, cstime 0 gives 250 ticks; a process with
                // fewer than 17 tokens keeps -1.
                totalTime = utime + stime + cutime + cstime;
            } catch (NumberFormatException e) {
                LoggerFactory.getTraceLogger().error(buildTag("getProcessCpuTime"), e);
            }
        }
        return totalTime;
    }

    /** 获取CPU总时间 */
    public static long getTotalCpuTime() {
        // The first line of /proc/stat is the aggregate "cpu" row; index 0 is that label, so
        // counters start at index 1.
        File cpuFile = new File("/proc/stat");
        final String statLine = readFirstLine(cpuFile);
        if (TextUtils.isEmpty(statLine)) {
            return -1;
        }
        long totalJiffies = -1;
        String[] statSplit = statLine.split("\\s+");
        // Index 7 is the highest one read, so at least 8 tokens are required.
        if (!CollectionsUtil.isEmpty(statSplit) && statSplit.length >= 8) {
            try {
                long user = Long.parseLong(statSplit[1]);
                long nice = Long.parseLong(statSplit[2]);
                long sys = Long.parseLong(statSplit[3]);
                long idle = Long.parseLong(statSplit[4]);
                long iowait = Long.parseLong(statSplit[5]);
                long irq = Long.parseLong(statSplit[6]);
                long softirq = Long.parseLong(statSplit[7]);
                // Only the first seven counters are summed and any columns after them are not
                // counted; e.g. "cpu 100 5 50 800 10 2 3" gives 970.
                totalJiffies = user + nice + sys + idle + iowait + irq + softirq;
            } catch (NumberFormatException e) {
                LoggerFactory.getTraceLogger().error(buildTag("getTotalCpuTime"), e);
            }
        }
        return totalJiffies;
    }

    private static String buildTag(String tag) {
        // Produces e.g. "CPUTools.readFirstLine"; the fixed locale keeps formatting independent of
        // the device locale.
        return String.format(Locale.CHINA, TAG_FORMAT, tag);
    }

    /**
     * Returns null when the file cannot be opened or read, or when it is empty; callers treat null
     * and empty the same way through TextUtils.isEmpty.
     */
    private static String readFirstLine(File file) {
        BufferedReader reader = null;
        String line = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            line = reader.readLine();
        } catch (IOException e) {
            LoggerFactory.getTraceLogger().error(buildTag("readFirstLine"), e);
        } finally {
            // Runs whether or not the read failed, and closeQuietly tolerates the null reader left
            // when opening the file threw.
            IOUtil.closeQuietly(reader);
        }
        return line;
    }

}
