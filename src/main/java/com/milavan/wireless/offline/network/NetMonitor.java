/*
 * Keeps one process-wide record of the current network type and signal strength and tells
 * interested parties when it changes. Call start() first: it registers a receiver for connectivity
 * and Wi-Fi broadcasts and a telephony signal-strength listener. Each event refreshes the single
 * shared NetStatusModel and then calls notifyObservers, which sends a synchronous local broadcast
 * followed by a callback to each registered observer. stop() undoes both registrations. Callers of
 * getNetStatus get that same mutable model, so its values change after later events.
 */
package com.milavan.wireless.offline.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.milavan.wireless.offline.utils.NetUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetMonitor {

    private volatile static NetMonitor INSTANCE;

    private final Context mContext;

    private final TelephonyManager mTelephonyManager;

    /**
     * A copy-on-write list, so observers can add or remove themselves from inside
     * onNetStatusChange without breaking the loop in notifyObservers.
     */
    private final List<NetStatusObserver> mObservers;

    private final NetWorkBroadCastReceiver mNetWorkBroadCastReceiver;

    private final PhoneStatListener mListener;

    /**
     * Last mobile dBm reading; it stays 0 until the first signal-strength callback arrives after
     * start().
     */
    private int mGsmSignalStrength;

    public static String ACTION_NET_STATUS_CHANGE = "ACTION_NET_STATUS_CHANGE";

    private final NetStatusModel mNetStatusModel;

    /**
     * Double-checked locking on the volatile field; only the first caller's context is used, and
     * only its application context is kept, so the singleton never holds on to an activity.
     */
    public static NetMonitor getInstance(Context context){
        if(INSTANCE == null){
            synchronized (NetMonitor.class){
                if(INSTANCE == null){
                    INSTANCE = new NetMonitor(context.getApplicationContext());
                }
            }
        }

        return INSTANCE;
    }

    private NetMonitor(Context context){
        mContext = context;
        mObservers = new CopyOnWriteArrayList<>();

        mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        mListener = new PhoneStatListener();
        mNetWorkBroadCastReceiver = new NetWorkBroadCastReceiver();
        mNetStatusModel = new NetStatusModel();
        // Fills the model at creation, so getNetStatus has a value before start() or any event.
        updateNetStatus();
    }


    public void addObserver(NetStatusObserver netStatusObserver){
        if(netStatusObserver == null){
            return;
        }

        // Duplicates are skipped, so an observer registered twice is notified once per change.
        if(!mObservers.contains(netStatusObserver)){
            mObservers.add(netStatusObserver);
        }
    }

    public void removeObserver(NetStatusObserver netStatusObserver){
        if(netStatusObserver == null){
            return;
        }

        mObservers.remove(netStatusObserver);
    }

    public void removeAllObservers(){
        mObservers.clear();
    }

    /**
     * NetMonitor在start()后，才能感受到网络状态变化
     */
    public void start(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);

        mContext.registerReceiver(mNetWorkBroadCastReceiver, filter);
        mTelephonyManager.listen(mListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    /**
     * Each unregister call sits in its own try block, so stop() before start(), or a second
     * stop(), does not throw, and a failure in the first call still lets the second run.
     */
    public void stop(){
        try {
            if(mContext != null){
                mContext.unregisterReceiver(mNetWorkBroadCastReceiver);
            }
        } catch (Exception ignore){

        }

        try {
            if(mTelephonyManager != null){
                mTelephonyManager.listen(mListener, PhoneStateListener.LISTEN_NONE);
            }
        } catch (Exception ignore){

        }
    }

    public NetStatusModel getNetStatus(){
        return mNetStatusModel;
    }

    private void updateNetStatus(){
        // On Wi-Fi the strength comes from the Wi-Fi reading; on any other type it is the cached
        // mobile value, which may lag until the next signal callback.
        mNetStatusModel.type = NetUtils.getNetType(mContext);

        // WIFI下取WIFI强度，否则取移动网络信号强度
        mNetStatusModel.strength = NetworkType.NETWORK_WIFI.equals(mNetStatusModel.type) ? NetUtils.getWifiStrength(mContext) : mGsmSignalStrength;

    }
    
    /**
     * The local broadcast is sent synchronously, so its receivers run before any observer
     * callback.
     */
    private void notifyObservers(){
        Intent intent = new Intent(ACTION_NET_STATUS_CHANGE);
        intent.putExtra("netStatus", getNetStatus());

        LocalBroadcastManager.getInstance(mContext).sendBroadcastSync(intent);
        
        for (NetStatusObserver observer: mObservers) {
            observer.onNetStatusChange(getNetStatus());
        }
    }

    private class PhoneStatListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            // The dBm value is read through NetUtils instead of from the signalStrength argument,
            // and it is cached before updateNetStatus uses it.
            mGsmSignalStrength = NetUtils.getMobileDbm(mContext);
            updateNetStatus();
            notifyObservers();
        }
    }

    private class NetWorkBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateNetStatus();
            notifyObservers();
        }
    }
}
