package com.obrovik.usdk.rfid;

import android.content.Context;
import android.util.Log;

import com.obrovik.usdk.RFIDStubImpl;
import com.obrovik.usdk.USDKManager;

/**
 * The RFID feature handed out by USDKManager. On creation it starts the reader (module detection)
 * off the caller's thread and reports SUCCESS, or FAIL when no reader module answers; release()
 * disconnects the reader and reports RELEASE.
 */
public class RfidManager {

    private static final String TAG = "RfidManager";

    private final RFIDStubImpl mRfid;
    private final USDKManager.InitListener mInitListener;

    public RfidManager(Context context, USDKManager.InitListener initListener) {
        mRfid = new RFIDStubImpl(context);
        mInitListener = initListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    ok = mRfid.rfidInit();
                } catch (Exception e) {
                    Log.e(TAG, "rfidInit failed", e);
                    ok = false;
                }
                report(ok ? USDKManager.STATUS.SUCCESS : USDKManager.STATUS.FAIL);
            }
        }, TAG).start();
    }

    public void release() {
        try {
            mRfid.disConnect();
        } catch (Exception e) {
            Log.e(TAG, "disConnect failed", e);
        }
        report(USDKManager.STATUS.RELEASE);
    }

    private void report(USDKManager.STATUS status) {
        if (mInitListener != null) {
            mInitListener.onStatus(status);
        }
    }
}
