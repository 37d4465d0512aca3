package com.alipay.iot.mapp.innerscansdk;

import android.util.Log;

/**
 * Singleton that keeps one result callback and a working flag. start and stop only log and flip
 * that flag.
 */
public class Scan2018041600054976Manager {

    private final String TAG = "2018041600054976";
    /**
     * The global instance of this manager
     */
    private static volatile Scan2018041600054976Manager sInstance = null;

    /**
     * The callback of deliver the result to client
     */
    private ScanSDK.ScanResultCallback mCallback = null;

    private String mQrEngineVersion = "2018041600054976-211031-0.0.1";

    /**
     * The status of working
     */
    private boolean isWorking = false;

    /**
     * Get the singleton of this manager
     * @return The instance
     */
    public static synchronized Scan2018041600054976Manager getInstance() {
        // The method is synchronized, so only one instance is ever created and every caller shares
        // it.
        if (sInstance != null) {
            return sInstance;
        }
        sInstance = new Scan2018041600054976Manager();
        return sInstance;
    }

    /**
     * peek the status of working
     * @return is working or not
     */
    private boolean getWorkingStatus() {
        return isWorking;
    }

    /**
     * set the working status
     * @param working the new working status
     */
    private void setWorkingStatus(boolean working) {
        isWorking = working;
    }

    /**
     * initialize the qr engine
     * @return Is initialize successfully
     */
    public boolean init() {
        return false;
    }

    public void start() {
        Log.i(TAG, "start");
        setWorkingStatus(true);
    }


    public void stop() {
        Log.i(TAG, "stop");
        setWorkingStatus(false);
    }


    public void setScanResultCallback(ScanSDK.ScanResultCallback callback) {
        // A null callback is ignored, and the callback already registered stays in place.
        if (callback != null) {
            mCallback = callback;
        }
    }


    /**
     * The argument is not compared, so whatever callback is registered gets cleared.
     */
    public void unRegisterScanResultCallback(ScanSDK.ScanResultCallback callback) {
        mCallback = null;
    }

    public String version() {
        return mQrEngineVersion;
    }

    /**
     * release the engine
     */
    public void release() {
        // Only the callback is dropped; the working flag keeps its current value.
        if (mCallback != null) {
            mCallback = null;
        }
    }

}
