/*
 * Finds the current process name. It first matches this pid in ActivityManager's running-process
 * list, then reads /proc/<pid>/cmdline when that gives nothing. Because cmdline holds
 * NUL-separated arguments, only the bytes before the first zero are kept.
 */
package me.ele.gandalf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import me.ele.common.Debuger;

import okio.BufferedSource;
import okio.Okio;

public class Utils {

    /**
     * 优先使用ActivityManager获取进程名称，如果不行，再读取 /proc/[pid]/cmdline 作为备选策略。
     */
    public static String getProcessName(Context context) {
        String process = getProcessNameByAM(context);
        // Empty covers both a null from no matching pid and an empty process name.
        if (TextUtils.isEmpty(process)) {
            BufferedSource source = null;
            try {
                source = Okio.buffer(Okio.source(new File("/proc/" + Process.myPid() + "/cmdline")));
                byte[] bytes = source.readByteArray();
                bytes = shrinkBytes(bytes);
                // Decoded with the platform default charset; if the read fails, the null or empty
                // value from ActivityManager is returned.
                process = new String(bytes);
            } catch (Exception e) {
                Debuger.debug("Gandalf", "", e);
            } finally {
                if (source != null) {
                    try {
                        source.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return process;
    }

    /**
     * 截掉第一个0字节及其之后的字节
     */
    private static byte[] shrinkBytes(byte[] orig) {
        int i = 0;
        for (; i < orig.length; i++) {
            if (orig[i] == 0) {
                break;
            }
        }
        // With no zero byte, the same array is returned; for example, bytes a, b, 0, c shrink to
        // a, b.
        if (i == orig.length) {
            return orig;
        }
        return Arrays.copyOf(orig, i);
    }

    private static String getProcessNameByAM(Context context) {
        String result = null;
        int myPid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();

        // getRunningAppProcesses can return null, which leaves result null and sends the caller to
        // the cmdline fallback.
        if (procInfos != null) {
            for (RunningAppProcessInfo info : procInfos) {
                if (info.pid == myPid) {
                    result = info.processName;
                    break;
                }
            }
        }

        return result;
    }

}
