/*
 * Holds the device performance level and score as a single enum instance. init uses a level and
 * score saved in preferences, or else starts LocalDeviceEvaluator. notifyEvaluator stores a level
 * and score in the shared Evaluator and calls back each registered listener. Callers and listeners
 * only ever get clones, so the shared Evaluator changes only through updateEvaluator.
 */
package com.milavan.wireless.divine.device;

import com.milavan.wireless.divine.device.bean.DeviceLevel;
import com.milavan.wireless.divine.device.bean.Evaluator;
import com.milavan.wireless.divine.device.bean.Status;
import com.milavan.wireless.divine.device.interfaces.DeviceLevelListener;
import com.milavan.wireless.divine.device.utils.PrefUtils;

import java.util.ArrayList;

public enum DeviceEvaluator {

    instance;

    private final Object evaluatorStatusLock = new Object();

    private final Evaluator evaluator = new Evaluator();

    private final LocalDeviceEvaluator localDeviceEvaluator = new LocalDeviceEvaluator();

    private final ArrayList<DeviceLevelListener> deviceLevelListeners = new ArrayList<DeviceLevelListener>();

    public void init() {
        initData();
    }

    private void initData() {
        try {
            int localLevel = PrefUtils.getInt("local_device_level", Status.UN_KNOW.code);
            int localScore = PrefUtils.getInt("local_device_score", Status.UN_KNOW.code);
            // A stored level of 0 or more counts as valid. Anything lower, such as the default
            // unknown code, leads to a fresh calculation.
            if (localLevel >= 0) {
                updateEvaluator(Status.LOCAL, localLevel, localScore);
            } else {
                localDeviceEvaluator.calculate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateEvaluator(Status status, int level, int mScore) {
        synchronized (evaluatorStatusLock) {
            evaluator.status = status;
            evaluator.mScore = mScore;
            evaluator.level = DeviceLevel.getByCode(level);
        }
    }

    public Evaluator getEvaluator() {
        return evaluator.clone();
    }

    /**
     * 注册结果
     */
    public void registerLevelLister(DeviceLevelListener deviceLevelListener) {
        // The check happens twice. If status is already set the listener is answered at once;
        // otherwise it is checked again under the listener lock. notifyEvaluator updates the
        // status before it takes that lock, so a listener is either added in time to be notified
        // or sees the new status.
        if (this.evaluator.status != Status.UN_INIT) {
            deviceLevelListener.onFinish(this.evaluator.clone());
            return;
        }
        synchronized (deviceLevelListeners) {
            if (this.evaluator.status != Status.UN_INIT) {
                deviceLevelListener.onFinish(this.evaluator.clone());
            } else {
                deviceLevelListeners.add(deviceLevelListener);
            }
        }
    }

    /**
     * 反注册
     */
    public void removeLevelListener(DeviceLevelListener deviceLevelListener) {
        synchronized (deviceLevelListeners) {
            deviceLevelListeners.remove(deviceLevelListener);
        }
    }

    void notifyEvaluator(Status status, int level, int mScore) {
        updateEvaluator(status, level, mScore);
        synchronized (deviceLevelListeners) {
            //callBack
            for (DeviceLevelListener deviceLevelListener : new ArrayList<DeviceLevelListener>(deviceLevelListeners)) {
                // Each listener gets its own clone, so none can change what the others or
                // getEvaluator see.
                deviceLevelListener.onFinish(this.evaluator.clone());
            }
        }
    }
}
