/*
 * Keeps the mobile fields of the shared CNNetworkState singleton current: whether mobile data is
 * enabled, the mobile network type, and the signal level. After each signal-strength change it
 * broadcasts the whole state.
 */
package com.milavan.sdk.common.weex.listener;

import android.content.Context;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.milavan.sdk.common.weex.model.CNNetWorkType;
import com.milavan.sdk.common.weex.model.CNNetworkState;
import com.milavan.sdk.common.weex.utils.NetWorkTypeUtils;

import java.lang.reflect.Method;

public class SignalPhoneStateListener extends PhoneStateListener{
    private TelephonyManager mTelephonyManager;
    private Context mContext;
    private CNNetworkState mState = CNNetworkState.getInstance();

    public SignalPhoneStateListener(Context context,TelephonyManager telephonyManager) {
        mContext = context;
        mTelephonyManager = telephonyManager;
        // Fills the enabled flag and network type at construction, so the state holds values
        // before the first signal callback arrives.
        getMobileType();
    }

    /**
     * 手机信号强度改变的回调
     */
    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        // The type and enabled flag are refreshed on every signal change, because no other
        // callback in this listener updates them.
        getMobileType();
        // API 23 and later expose getLevel directly. Older releases call getLteLevel by
        // reflection. If that call fails or returns a non-Integer, the previous level is kept.
        if (Build.VERSION.SDK_INT >= 23) {
            mState.mMobileLevel = signalStrength.getLevel();
        } else {
            try {
                Method instance = signalStrength.getClass().getMethod("getLteLevel");
                Object level = instance.invoke(signalStrength);
                if (level instanceof Integer) {
                    mState.mMobileLevel = (int) level;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The broadcast happens even when the level could not be read, so receivers may get an
        // unchanged level.
        mState.sendBroadcast(mContext);
    }

    private void getMobileType() {
        try {
            mState.isMobileEnable = NetWorkTypeUtils.isMobileEnableReflex(mContext);
            if (mTelephonyManager != null) {
                CNNetWorkType cnNetWorkType = NetWorkTypeUtils.getMobileType(com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager.getNetworkType(mTelephonyManager),null);
                if (cnNetWorkType != null) {
                    mState.mMobileType = cnNetWorkType.getValue();
                }
            }
        } catch (Exception e) {
            // Any failure while probing is only printed, and the fields set before the failure
            // keep their new values.
            e.printStackTrace();
        }
    }
}
