/*
 * Long-lived background service that registers a per-minute time-tick receiver and, on API 19+
 * devices that have a step counter, a StepListener. onDestroy tears both down and immediately asks
 * ServiceManager to start the service again. START_STICKY lets the system recreate it after it is
 * killed.
 */
package com.weldaro.rider.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;

import com.weldaro.rider.receiver.TimerClickReceiver;

public class MonitorService extends Service {

    private TimerClickReceiver timerClickReceiver;

    private SensorManager sensorManager;
    private StepListener stepListener;


    /**
     * 注册时间广播、计步传感器
     */
    @Override
    public void onCreate() {
        super.onCreate();
        register();
    }

    private void register() {
        //每分钟的时间广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        timerClickReceiver = new TimerClickReceiver();
        registerReceiver(timerClickReceiver, intentFilter);
        // The step counter sensor type exists from KitKat; older devices keep only the tick
        // receiver.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // Devices without a step counter get no listener, and unregister then skips the sensor
        // branch.
        if (sensor != null) {
            //计步器监听器
            stepListener = new StepListener();
            //注册监听
            sensorManager.registerListener(stepListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

    }

    /**
     * Clearing the sensor fields makes a repeated call skip the sensor branch.
     */
    private void unregister() {
        if (timerClickReceiver != null) {
            unregisterReceiver(timerClickReceiver);
        }
        if (sensorManager != null && stepListener != null) {
            sensorManager.unregisterListener(stepListener);
            sensorManager = null;
            stepListener = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregister();
        // Restarting after unregistering lets the new instance register afresh.
        Intent mIntent = new Intent(this, MonitorService.class);
        ServiceManager.startService(mIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

}
