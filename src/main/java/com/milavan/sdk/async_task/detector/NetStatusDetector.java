/*
 * A process-wide singleton that turns system connectivity broadcasts into NetStatusModel updates.
 * start records the current type as a baseline and then registers a receiver for the connectivity
 * action. Each broadcast calls onNetworkChanged, which reads the network again and notifies
 * observers only when the type differs from the last one seen. stop unregisters the receiver.
 * Observers sit in a copy-on-write list, so they can be added or removed while a notification is
 * being delivered.
 */
package com.milavan.sdk.async_task.detector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.milavan.sdk.async_task.constants.NetworkType;
import com.milavan.sdk.async_task.model.NetStatusModel;
import com.milavan.sdk.async_task.obervers.NetStatusObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches connectivity changes and tells its observers the new network type when it changes.
 */
public class NetStatusDetector {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile NetStatusDetector sInstance;

    private final Context mContext;
    private final List<NetStatusObserver> mObservers = new CopyOnWriteArrayList<>();
    private NetworkType mLastType;
    private boolean mStarted;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onNetworkChanged();
        }
    };

    private NetStatusDetector(Context context) {
        // Keeps the application context when one exists, so a long-lived singleton does not hold
        // on to an activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Only the context of the first call is used; later calls return the same instance whatever
     * context they pass.
     */
    public static NetStatusDetector getInstance(Context context) {
        if (sInstance == null) {
            synchronized (NetStatusDetector.class) {
                if (sInstance == null) {
                    sInstance = new NetStatusDetector(context);
                }
            }
        }
        return sInstance;
    }

    public void addObserver(NetStatusObserver observer) {
        // Null and duplicate observers are ignored, so each registered observer is told once per
        // change.
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void removeObserver(NetStatusObserver observer) {
        mObservers.remove(observer);
    }

    public synchronized void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        // The baseline is taken before registering, so a broadcast that arrives without a real
        // type change notifies nobody.
        mLastType = getNetStatus().type;
        mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public synchronized void stop() {
        if (!mStarted) {
            return;
        }
        mStarted = false;
        try {
            mContext.unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            // Already unregistered.
        }
    }

    /** Reads the network now and tells the observers if its type changed. */
    public void onNetworkChanged() {
        NetStatusModel status = getNetStatus();
        // The compare-and-set is locked so two concurrent broadcasts cannot both report the same
        // change; observers are then called outside the lock.
        synchronized (this) {
            if (status.type == mLastType) {
                return;
            }
            mLastType = status.type;
        }
        for (NetStatusObserver observer : mObservers) {
            observer.onNetStatusChange(status);
        }
    }

    public NetStatusModel getNetStatus() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one that is not connected, counts as NETWORK_NO.
        if (info == null || !info.isConnected()) {
            return new NetStatusModel(NetworkType.NETWORK_NO);
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return new NetStatusModel(NetworkType.NETWORK_WIFI);
        }
        // A connected network that is neither Wi-Fi nor mobile, such as Ethernet, is reported as
        // NETWORK_UNKNOWN.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return new NetStatusModel(NetworkType.NETWORK_UNKNOWN);
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return new NetStatusModel(NetworkType.NETWORK_2G);
            case TelephonyManager.NETWORK_TYPE_LTE:
                return new NetStatusModel(NetworkType.NETWORK_4G);
            case TelephonyManager.NETWORK_TYPE_NR:
                return new NetStatusModel(NetworkType.NETWORK_5G);
            // Every mobile subtype not listed as 2G, LTE or NR lands here, so UMTS, HSPA and
            // unrecognised subtypes all read as 3G.
            default:
                return new NetStatusModel(NetworkType.NETWORK_3G);
        }
    }
}
