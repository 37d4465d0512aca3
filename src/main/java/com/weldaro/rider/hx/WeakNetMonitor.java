/*
 * Probes network quality in the background by pinging a fixed host, and reports whether the link
 * is connected and whether it is weak to one registered callback. start() spawns a thread that
 * runs ping(). While the result is disconnected or weak and stop() has not been called, ping()
 * schedules itself again on a fresh Timer after INTERVAL, so probing repeats until a good result
 * or a stop. The isPing flag, checked and set under the instance lock, lets only one probe run at
 * a time.
 */
package com.weldaro.rider.hx;

import android.text.TextUtils;
import android.util.Log;

import com.weldaro.phone.android.mobilesdk.common_model.PingNetResult;
import com.weldaro.phone.android.mobilesdk.common_util.NetworkUtils;

import java.util.Timer;
import java.util.TimerTask;

public class WeakNetMonitor {

    private static final String HOST_NAME = "acs.m.taobao.com";

    /**
     * Delay in milliseconds before the next probe after a weak or failed result: 10 * 1000 = 10
     * 000 ms, which is 10 s.
     */
    private static final int INTERVAL = 10 * 1000;

    /**
     * True while a probe is in flight. It is volatile because ping() clears it outside the lock.
     */
    private volatile boolean isPing = false;

    /**
     * Set by stop() and read under the lock in ping(), so a probe that finishes after stop() does
     * not schedule another.
     */
    private boolean isStopped = false;

    /**
     * Replaced by a new Timer on each reschedule, because a cancelled java.util.Timer cannot
     * accept new tasks.
     */
    private Timer timer;

    private WeakNetCallback callback;

    private final static WeakNetMonitor mInstance = new WeakNetMonitor();

    private WeakNetMonitor(){

    }

    public static WeakNetMonitor getInstance(){
        return mInstance;
    }
    
    public void setCallBack(WeakNetCallback callback){
        this.callback = callback;
    }

    /**
     * Clears the callback, so a probe still in flight reports nothing. start() does not restore
     * the callback, so setCallBack must be called again before a restart.
     */
    public synchronized void stop(){
        Log.v("WeakNetMonitor", "stop");
        isStopped = true;
        if (timer != null){
            timer.cancel();
        }
        timer = null;
        callback = null;
    }

    public synchronized void start(){
        Log.v("WeakNetMonitor", "start");
        isStopped = false;
        Runnable runnable = new Runnable() {
            public void run() {
                ping();
            }
        };
        // If a probe is already running, ping() returns at once, and this call only clears
        // isStopped.
        new Thread(runnable).start();
    }

    private void ping(){
        synchronized (this){
            if (isPing){
                return;
            }
            isPing = true;
        }
        Log.v("WeakNetMonitor", "ping ----");
        try {
            // A result code of 1 counts as reachable. Any other code marks the link as
            // disconnected and weak.
            PingNetResult pingResult = NetworkUtils.ping(3, 3, HOST_NAME);

            float time = 0;
            boolean isConnect = true;
            // Starts as weak, and only a parsed time below 1000 clears it. A reachable host with a
            // missing or malformed time therefore still counts as weak.
            boolean isWeak = true;

            if (pingResult.code == 1){
                if (!TextUtils.isEmpty(pingResult.time)){
                    // eg. 325 ms
                    String timeStr = pingResult.time;
                    String[] timeInfo = timeStr.split(" ");
                    if (timeInfo == null || timeInfo.length != 2){
                        isWeak = true;
                    }else{
                        // For example, "325 ms" gives 325, which is below 1000, so the link is not
                        // weak, while "1200 ms" stays weak. A non-numeric token throws, the outer
                        // catch swallows it, and that probe neither calls back nor reschedules.
                        time = Float.valueOf(timeInfo[0]);
                        if (time < 1000){
                            isWeak = false;
                        }
                    }
                }
            }else{
                isConnect = false;
                isWeak = true;
            }
            Log.v("WeakNetMonitor"," isConnect : " + isConnect + " , isWeak : " + isWeak + " , time : " + time);

            if (callback != null){
                callback.callback(isConnect,isWeak);
            }

            synchronized (this){
                // Only a bad result reschedules. A good result ends the loop until start() is
                // called again.
                if (!isStopped && (!isConnect || isWeak)){
                    if (timer != null){
                        // Cancelling the old timer first leaves at most one pending re-probe.
                        timer.cancel();
                    }
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            ping();
                        }
                    };
                    timer = new Timer();
                    timer.schedule(task, INTERVAL);
                }
            }
        }catch (Exception e) {
        }
        // Cleared even after an exception, so later start() calls or timer runs can probe again.
        isPing = false;
    }

    /**
     * Called on the probe thread or a Timer thread, with isWeak always true when isConnect is
     * false.
     */
    public interface WeakNetCallback{
        public void callback(boolean isConnect,boolean isWeak);
    }

}
