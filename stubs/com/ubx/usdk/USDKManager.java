// Stand-in for the Urovo USDK's USDKManager (com.ubx.usdk): binds the device service. No service here: init answers SUCCESS at
// once and getRfidManager gives the stand-in reader.
package com.ubx.usdk;

import android.content.Context;

import com.ubx.usdk.rfid.RfidManager;

public class USDKManager {
    public enum STATUS { SUCCESS, NO_SERVICE, RELEASE }

    public interface InitListener {
        void onStatus(STATUS status);
    }

    private static USDKManager instance;
    private RfidManager rfidManager;

    public static synchronized USDKManager getInstance() {
        if (instance == null) instance = new USDKManager();
        return instance;
    }

    public void init(Context context, InitListener listener) {
        if (rfidManager == null) rfidManager = new RfidManager();
        if (listener != null) listener.onStatus(STATUS.SUCCESS);
    }

    public RfidManager getRfidManager() { return rfidManager; }

    public void release() { rfidManager = null; }
}
