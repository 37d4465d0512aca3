/*
 * Runs the system ping command against one host on a background scheduler and turns its output
 * into a PingNetResult. The result is kept in one static slot that every instance shares and that
 * other classes read through getPingNetResult. Pings run either repeatedly (startPinging) or once
 * (startPingingSingle). After registerNetworkCallback, a one-shot ping also runs whenever a
 * network with internet capability becomes available or is lost. Each finished ping stores its
 * result under the class lock, then dealPingResult reports connectivity and slowness to the
 * optional WeakNetCallback. stopPinging shuts the scheduler down, and the start methods build a
 * new pool if that has happened.
 */
package com.milavan.wireless.divine.ping;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PingManager {

    private static final String TAG = PingManager.class.getSimpleName();
    private String pingHost = "acs.m.taobao.com";
    /**
     * Delay in seconds between the end of one periodic ping and the start of the next.
     */
    private long pingInterval = 30;
    /**
     * Passed to ping as -w, the deadline in seconds, so one run can block a pool thread that long.
     */
    private int waitTime = 15;
    /**
     * Passed to ping as -c, the number of echo requests sent in each run.
     */
    private int count = 3;

    /**
     * Static, so every PingManager writes the same slot; volatile so readers outside the class
     * lock see the latest result.
     */
    private static volatile PingNetResult pingNetResult;

    /**
     * Set while dealPingResult runs, so a nested call made during the callback returns without
     * reporting twice.
     */
    private boolean isPing = false;

    private ConnectivityManager.NetworkCallback networkCallback;

    private ScheduledExecutorService scheduler;

    /**
     * Count and waitTime keep their defaults of 3 and 15, and the two-thread pool is created here
     * ahead of the first start call.
     */
    public PingManager(String pingHost, long pingInternval) {
        super();
        this.pingHost = pingHost;
        this.pingInterval = pingInternval;

        scheduler = Executors.newScheduledThreadPool(2);
    }

    public static PingNetResult getPingNetResult() {
        return pingNetResult;
    }


    /**
     * Uses the same class lock as the ping tasks, so an outside write cannot interleave with a
     * store-and-report step.
     */
    public static synchronized void setPingNetResult(PingNetResult pingNetResult) {
        PingManager.pingNetResult = pingNetResult;
    }

    public interface WeakNetCallback {
        void callback(boolean isConnect, boolean isWeak);
    }

    private WeakNetCallback callback;

    public void setCallback(WeakNetCallback callback) {
        this.callback = callback;
    }

    /**
     * The callback object is kept in a field because unregisterNetworkCallback must hand the same
     * instance back to the ConnectivityManager.
     */
    public void registerNetworkCallback(Context context){

        final ConnectivityManager connectivityManager = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        networkCallback = new ConnectivityManager.NetworkCallback(){
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                startPingingSingle();
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                startPingingSingle();
            }

        };
        connectivityManager.registerNetworkCallback(request,networkCallback);

    }

    /**
     * Call this only after registerNetworkCallback, because it passes back the callback object
     * that call stored.
     */
    public void unregisterNetworkCallback(Context context){
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityManager.unregisterNetworkCallback(networkCallback);

    }

    public void startPinging(){
        final Runnable pinging = new Runnable() {
            public void run() {
                PingNetResult result = ping(count, waitTime, pingHost);
                // Storing the result and reporting it happen as one step under the class lock,
                // which serializes runs from both pool threads and from other instances.
                synchronized (PingManager.class) {
                    pingNetResult = result;
                    dealPingResult();
                }
            }
        };

        if (scheduler == null || scheduler.isShutdown()) {
            scheduler = Executors.newScheduledThreadPool(2);
        }
        // Starts immediately, and each later run begins pingInterval seconds after the previous
        // one finishes. Calling this twice schedules two independent loops.
        scheduler.scheduleWithFixedDelay(pinging, 0, pingInterval, TimeUnit.SECONDS);
    }

    public void startPingingSingle() {
        final Runnable pinging = new Runnable() {
            public void run() {
                PingNetResult result = ping(count, waitTime, pingHost);
                synchronized (PingManager.class) {
                    pingNetResult = result;
                    dealPingResult();
                }
            }
        };

        if (scheduler == null || scheduler.isShutdown()) {
            scheduler = Executors.newScheduledThreadPool(2);
        }
        // Runs a single ping at once, without repeating.
        scheduler.schedule(pinging, 0, TimeUnit.SECONDS);
    }

    public void stopPinging(){
        // Interrupts running tasks and drops pending ones; a later start call creates a new pool.
        scheduler.shutdownNow();
    }


    /**
     * Builds a command such as "ping -c 3 -w 15 host" with the defaults. The result's code stays 0
     * unless ping exits with status 0.
     */
    public static PingNetResult ping(int count, int timeout, String hostName) {
        String ip = "ping -c " + count + " -w " + timeout + " " + hostName;
        String msg = "";
        Process p = null;
        BufferedReader buf = null;

        PingNetResult pingNetResult = new PingNetResult();
        pingNetResult.hostName = hostName;
        try {
            p = Runtime.getRuntime().exec(ip);
            if (p == null) {
                pingNetResult.detailMsg = "ping fail:process is null.";
                pingNetResult.msg = "执行失败，请重试";
                pingNetResult.code = 0;
                return pingNetResult;
            }
            buf = new BufferedReader(new InputStreamReader(p.getInputStream()));
            StringBuffer sb = new StringBuffer();
            String line;
            while ((line = buf.readLine()) != null) {
                Log.e("PingNet", line + "\\n");
                // Each output line is parsed on its own, and a later match overwrites an earlier
                // one. For example, the summary "rtt min/avg/max/mdev = 10.1/20.5/30.2/4.1 ms"
                // yields "20.5 ms", which replaces the per-reply times.
                String time = getAvgTime(line);
                if (!TextUtils.isEmpty(time)) {
                    pingNetResult.time = time;
                    if (time.endsWith("ms")) {
                        try {
                            // Cutting "ms" from "20.5 ms" leaves "20.5 "; Float.parseFloat ignores
                            // the trailing space and gives 20.5. If parsing fails, _time stays 0.
                            pingNetResult._time = Float.parseFloat(time.substring(0, time.length() - 2));
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }
                sb.append(line + "\\n");
            }
            pingNetResult.detailMsg = sb.toString();
            // A zero exit status from ping becomes code 1 (connected), and anything else becomes
            // code 0.
            int status = p.waitFor();
            if (status == 0) {
                msg = "连接正常, " + pingNetResult.time;
                pingNetResult.code = 1;
            } else {
                msg = "连接断开";
                pingNetResult.code = 0;
            }
            pingNetResult.msg = msg;
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        } catch (InterruptedException e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (p != null) {
                p.destroy();
            }
            try {
                if (buf != null) {
                    buf.close();
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return pingNetResult;
    }

    /**
     * 根据 ping 结果判断网络是否连通以及是否为弱网（平均延迟不小于 1000ms 视为弱网）
     */
    private void dealPingResult() {
        // Reads the static result that the caller has just stored while holding the same lock.
        if (pingNetResult != null) {
            if (!isPing) {
                Log.v("WeakNetMonitor", "ping ----");
                isPing = true;

                try {
                    boolean isConnect = true;
                    // Starts as weak, so a connected result whose time cannot be parsed is still
                    // reported as weak.
                    boolean isWeak = true;
                    float time = 0;
                    if (pingNetResult.code == 1) {
                        if (!TextUtils.isEmpty(pingNetResult.time)) {
                            // Expects text such as "20.5 ms", which splits into exactly two parts.
                            // For "1200.0 ms", time is 1200, which is not below 1000, so the
                            // result counts as weak.
                            String[] timeStr = pingNetResult.time.split(" ");
                            if (timeStr != null && timeStr.length == 2) {
                                time = Float.valueOf(timeStr[0]);
                                if (time < 1000) {
                                    isWeak = false;
                                }
                            }
                        }
                    } else {
                        isConnect = false;
                    }
                    Log.v("WeakNetMonitor", " isConnect : " + isConnect + " , isWeak : " + isWeak + " , time : " + time);
                    if (callback != null) {
                        callback.callback(isConnect, isWeak);
                    }
                } catch (Exception e) {
                    // 捕获异常
                }
                // Cleared after the catch, so an exception from parsing or from the callback does
                // not leave reporting blocked.
                isPing = false;
            }
        }
    }

    /**
     * Returns the text after the last "time=", so "...time=12.3 ms" gives "12.3 ms", or null if no
     * line contains it.
     */
    private static String getTime(String result) {
        String time = null;
        String[] lines = result.split("\n");
        for (String line : lines) {
            if (line.contains("time=")) {
                time = line.substring(line.indexOf("time=") + 5);
            }
        }
        return time;
    }

    /**
     * The slash split needs more than five parts, and the fifth one (index 4) is the average.
     * Otherwise it falls back to getTime, so the result may be null.
     */
    private static String getAvgTime(String result) {
        String time = null;
        String[] lines = result.split("\n");
        for (String line : lines) {
            if (line.contains("avg")) {
                String[] parts = line.split("/");
                if (parts != null && parts.length > 5) {
                    time = parts[4];
                }
            }
        }
        if (!TextUtils.isEmpty(time)) {
            time += " ms";
        } else {
            time = getTime(result);
        }
        return time;
    }

}
