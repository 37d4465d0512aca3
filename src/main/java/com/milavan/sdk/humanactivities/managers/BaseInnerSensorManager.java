/*
 * Base for sensor managers that fetch the system SensorManager during construction, reading the
 * context held by the parent class.
 */
package com.milavan.sdk.humanactivities.managers;

import android.content.Context;
import android.hardware.SensorManager;

/**
 * Sensor管理器基类
 */
public abstract class BaseInnerSensorManager extends BaseSensorManager {

    protected SensorManager mSensorManager;
    protected int samplingPeriodUs = 0;

    protected BaseInnerSensorManager(Context context) {
        super(context);
        // Runs before subclass field initializers, so an overriding init must not rely on them.
        this.init();
    }

    protected void init() {
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);//获得传感器管理器
    }

}
