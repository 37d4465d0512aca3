/*
 * Bridge plugin answering getMonitorInfo with process CPU usage, private dirty memory and frame
 * rate. The work runs on the "URGENT" executor. The "mode" param, default "all", decides what goes
 * into the result. Mode "cpu" or "memory" replies at once with just that value. Mode "all", "fps"
 * or any unknown mode goes on to the fps step. That step runs FPSMonitor on the main thread and
 * replies from its callback. Below API 16 it puts 0 instead and replies at once. The JSON result
 * is filled on the worker thread and finished on the main thread, so it is never touched by two
 * threads at the same time.
 */
package com.alipay.mobile.nebuladebug.plugin;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.Process;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebuladebug.H5DevCpuTracker;

public class H5DevMonitorPlugin extends H5SimplePlugin {

    private static final String MONITOR_INFO = "getMonitorInfo";
    private static final String MODE_ALL = "all";
    private static final String MODE_CPU = "cpu";
    private static final String MODE_FPS = "fps";
    private static final String MODE_MEMORY = "memory";

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(MONITOR_INFO);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {

        if (MONITOR_INFO.equals(event.getAction())) {
            getMonitorInfo(event, context);
            return true;
        }
        // Other actions are left unhandled.
        return false;
    }

    /**
     * 异步获取cpu、memory及fps信息，通过sendBridgeResult返回
     *
     * @param event
     * @param context
     */
    private void getMonitorInfo(final H5Event event, final H5BridgeContext context) {
        H5Utils.getExecutor("URGENT").execute(new Runnable() {
            @Override
            public void run() {
                //获取相关参数
                String mode = H5Utils.getString(event.getParam(), "mode", MODE_ALL);

                final JSONObject result = new JSONObject();
                // Modes are matched ignoring case, so "CPU" behaves like "cpu".
                if (mode.equalsIgnoreCase(MODE_CPU)) {
                    //如果仅fetch cpu时
                    result.put("cpu", getCpuInfo());
                    context.sendBridgeResult(result);
                    return;
                } else if (mode.equalsIgnoreCase(MODE_MEMORY)) {
                    //如果仅fetch memory时
                    result.put("memory", getMemoryInfo());
                    context.sendBridgeResult(result);
                    return;
                } else if (mode.equalsIgnoreCase(MODE_ALL)) {
                    //如果是fetch all时
                    result.put("cpu", getCpuInfo());
                    result.put("memory", getMemoryInfo());
                }

                // Mode "fps" and any unrecognized mode reach here with an empty result, so their
                // reply holds only "fps".
                if (validateSdkLevel()) {
                    calculateFps(result, context);
                } else {
                    //如果不支持FPS，默认 为0
                    result.put("fps", 0);
                    context.sendBridgeResult(result);
                }
            }
        });
    }

    private boolean validateSdkLevel() {
        // Choreographer, which FPSMonitor relies on, exists only from API 16 (Jelly Bean).
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    private void calculateFps(final JSONObject result, final H5BridgeContext context) {
        //计算fps
        H5Utils.runOnMain(new Runnable() {
            @Override
            public void run() {
                FPSMonitor monitor = FPSMonitor.getInstance();

                monitor.getFpsInfo(new FPSMonitor.FPSCallBack() {
                    @Override
                    public void onFpsCallback(int fps) {

                        // This runs once the measurement ends, at least 300 ms after the first
                        // frame, so the "all" reply waits for the fps value.
                        result.put("fps", fps);
                        context.sendBridgeResult(result);
                    }
                });
            }
        });
    }

    private float getCpuInfo() {
        //读取cpu信息
        H5DevCpuTracker tracker = H5DevCpuTracker.getInstance();
        tracker.updateProcess();

        return tracker.getProcessCpuUsagePercent();
    }

    private float getMemoryInfo() {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // One pid is passed in, so the single array element belongs to this process.
        Debug.MemoryInfo[] memInfoArray = am.getProcessMemoryInfo(new int[]{pid});
        // Private dirty memory is read in kB. The integer division by 1024 truncates to whole MB
        // before the value becomes a float; for example, 153700 kB gives 150.0.
        return memInfoArray[0].getTotalPrivateDirty() / 1024;
    }
}
