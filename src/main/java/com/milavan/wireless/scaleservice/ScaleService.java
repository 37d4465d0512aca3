/*
 * Implements IScaleService as a thin facade over the ScaleManager singleton, adding the context
 * captured by init and failure callbacks for invalid devices. init should run before connect,
 * otherwise a null context is passed on to ScaleManager.
 */
package com.milavan.wireless.scaleservice;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.wireless.hybridx.ecology.api.ble.bean.Device;
import com.milavan.wireless.hybridx.ecology.api.scale.IScaleService;
import com.milavan.wireless.hybridx.ecology.api.scale.listener.ScaleConnectListener;
import com.milavan.wireless.hybridx.ecology.api.scale.listener.ScaleWeightListener;
import com.milavan.wireless.scaleservice.scales.AbsScale;

public class ScaleService implements IScaleService {

    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void connect(Device device, ScaleConnectListener connectListener, ScaleWeightListener weightListener) {
        // A null device, or a missing address or name, is reported as onConnect(false, null) here,
        // whereas ScaleManager would return silently.
        if (device != null) {
        } else {
            if (connectListener != null) {
                connectListener.onConnect(false, null);
            }
            return;
        }
        if (TextUtils.isEmpty(device.address) || TextUtils.isEmpty(device.name)) {
            if (connectListener != null) {
                connectListener.onConnect(false, null);
            }
            return;
        }
        ScaleManager.instance().connectDevice(mContext, device, connectListener, weightListener);
    }

    @Override
    public void disConnect() {
        ScaleManager.instance().disConnect();
    }

    @Override
    public String[] supportDeviceNames() {
        return ScaleManager.instance().getSupportDeviceNames();
    }

    @Override
    public boolean isSupport(String device) {
        // The raw name is passed through; ScaleManager uppercases both sides when matching.
        return ScaleManager.instance().isSupport(device);
    }

    @Override
    public Device getConnectedScale() {
        AbsScale scale = ScaleManager.instance().getBleScale();
        // Returns null when no scale is active, including right after disConnect.
        if (scale != null) {
            return scale.getConnectedDevice();
        }
        return null;
    }
}
