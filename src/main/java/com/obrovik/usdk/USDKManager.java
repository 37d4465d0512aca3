/*
 * Holds one process-wide manager that creates, hands out and releases the RFID manager.
 * getInstance builds the single instance lazily with double-checked locking, while init and
 * getInstance(Context) store the application context in a static field that later calls share.
 * init releases any existing RfidManager before building a new one, and getFeatureManagerAsync
 * re-runs init with the stored context.
 */
package com.obrovik.usdk;

import android.content.Context;
import android.util.Log;

import com.obrovik.usdk.rfid.RfidManager;

public class USDKManager {
    /**
     * Static and shared by all calls; getInstance(Context) overwrites it each time it is called.
     */
    private static Context mContext;
    /**
     * Volatile so the double-checked locking publishes a fully built instance to other threads.
     */
    private static volatile USDKManager mInstance;
    private RfidManager mRfidManager;

    public enum FEATURE_TYPE {
        PROFILE,
        BARCODE,
        RFID,
        PSAM,
        TEMP
    }

    public enum STATUS {
        NOT_SUPPORTED,
        NOT_READY,
        SUCCESS,
        RELEASE,
        UNKNOWN,
        FAIL
    }

    public interface InitListener {
        void onStatus(STATUS status);
    }

    public interface StatusListener {
        void onStatus(FEATURE_TYPE feature_type, STATUS status);
    }

    private USDKManager() {
    }

    public void init(Context context, InitListener initListener) {
        mContext = context.getApplicationContext();
        // Releasing first means re-initializing never leaves the old RfidManager still open.
        release();
        this.mRfidManager = new RfidManager(mContext, initListener);
    }

    public static USDKManager getInstance() {
        Log.i("USDKManager", "getInstance");
        if (mInstance == null) {
            synchronized (USDKManager.class) {
                if (mInstance == null) {
                    mInstance = new USDKManager();
                }
            }
        }
        return mInstance;
    }

    public RfidManager getRfidManager() {
        Log.v("USDKManager", "getRfidManager()");
        return this.mRfidManager;
    }

    public void release() {
        Log.v("USDKManager", "release");
        RfidManager rfidManager = this.mRfidManager;
        // Null before init or after a release, so a second release does nothing.
        if (rfidManager != null) {
            rfidManager.release();
            this.mRfidManager = null;
        }
    }

    public static USDKManager getInstance(Context context) {
        Log.i("USDKManager", "getInstance");
        mContext = context.getApplicationContext();
        if (mInstance == null) {
            synchronized (USDKManager.class) {
                if (mInstance == null) {
                    mInstance = new USDKManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * feature_type is not read; the stored context must already be set by getInstance(Context) or
     * an earlier init, because init calls getApplicationContext on it.
     */
    public void getFeatureManagerAsync(FEATURE_TYPE feature_type, final StatusListener statusListener) {
        Log.v("USDKManager", "getFeatureManagerAsync");
        // Only RFID is supported; status is always reported for RFID.
        init(mContext, new InitListener() {
            @Override
            public void onStatus(STATUS status) {
                statusListener.onStatus(FEATURE_TYPE.RFID, status);
            }
        });
    }

    /**
     * Ignores feature_type and returns the current RfidManager, which is null before init or after
     * release.
     */
    public RfidManager getFeatureManager(FEATURE_TYPE feature_type) {
        Log.v("USDKManager", "getFeatureManager");
        return getRfidManager();
    }
}
