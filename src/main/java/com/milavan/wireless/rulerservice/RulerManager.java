/*
 * Keeps one process-wide manager holding at most one ruler and the listener for its sizes.
 * connectDevice checks the device, disconnects any previous ruler, then creates a ZicoxRuler and
 * starts its connection. postResult forwards length, width and height to the listener until
 * disConnect clears it.
 */
package com.milavan.wireless.rulerservice;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.wireless.hybridx.ecology.api.ble.bean.Device;
import com.milavan.wireless.hybridx.ecology.api.ruler.listener.RulerConnectListener;
import com.milavan.wireless.hybridx.ecology.api.ruler.listener.RulerListener;
import com.milavan.wireless.rulerservice.ruler.AbsRuler;
import com.milavan.wireless.rulerservice.ruler.ZicoxRuler;

/**
 * Holds the one connected ruler and hands its measurements to the listener given at connect.
 */
public class RulerManager {

    /** Broadcast-name keywords of the rulers that can be connected. */
    private String[] supportDeviceNames = {"ZICOX"};

    /**
     * Created lazily by instance under the class lock.
     */
    private static RulerManager manager;
    private AbsRuler mRuler;
    private RulerListener mRulerListener;

    public static synchronized RulerManager instance() {
        if (manager == null) {
            manager = new RulerManager();
        }
        return manager;
    }

    private RulerManager() {
    }

    public AbsRuler getRuler() {
        return mRuler;
    }

    /**
     * Replaces any connected ruler. A device without address or with an unsupported name is
     * reported as a failed connect.
     */
    public void connectDevice(Context context, Device device, RulerConnectListener connectListener, RulerListener rulerListener) {
        // A bad request is rejected before the old ruler is touched, so it leaves the current
        // connection standing.
        if (device == null || TextUtils.isEmpty(device.address) || !isSupport(device.name)) {
            if (connectListener != null) {
                connectListener.onConnect(false, device);
            }
            return;
        }
        disConnect();
        mRulerListener = rulerListener;
        // Each accepted device gets a ZicoxRuler, since ZICOX is the only listed keyword.
        mRuler = new ZicoxRuler();
        mRuler.connectDevice(context, device, connectListener);
    }

    public void disConnect() {
        if (mRuler != null) {
            // The fields are cleared before ruler.disconnect, so a postResult raised during the
            // disconnect reaches no listener.
            AbsRuler ruler = mRuler;
            mRuler = null;
            mRulerListener = null;
            ruler.disconnect();
        }
    }

    public String[] getSupportDeviceNames() {
        return supportDeviceNames;
    }

    public boolean isSupport(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        for (String keyword : supportDeviceNames) {
            // Case-insensitive substring match: "zicox-01" upper-cases to "ZICOX-01", which
            // contains ZICOX.
            if (name.toUpperCase().contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 测量结果分发
     */
    public void postResult(String length, String width, String height) {
        // Results that arrive with no listener are dropped.
        if (mRulerListener != null) {
            mRulerListener.onSize(length, width, height);
        }
    }
}
