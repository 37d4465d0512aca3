/*
 * Forwards each IRulerService call to the RulerManager singleton, handing connections the Context
 * saved in init.
 */
package com.milavan.wireless.rulerservice;

import android.content.Context;

import com.milavan.wireless.hybridx.ecology.api.ble.bean.Device;
import com.milavan.wireless.hybridx.ecology.api.ruler.IRulerService;
import com.milavan.wireless.hybridx.ecology.api.ruler.listener.RulerConnectListener;
import com.milavan.wireless.hybridx.ecology.api.ruler.listener.RulerListener;
import com.milavan.wireless.rulerservice.ruler.AbsRuler;

/**
 * IRulerService provider (ARouter path /hx_ruler/ruler): Bluetooth rulers through RulerManager.
 */
public class RulerService implements IRulerService {

    private Context mContext;

    @Override
    public void init(Context context) {
        // init must run before connect, or connectDevice receives a null context.
        mContext = context;
    }

    @Override
    public void connect(Device device, RulerConnectListener connectListener, RulerListener rulerListener) {
        RulerManager.instance().connectDevice(mContext, device, connectListener, rulerListener);
    }

    @Override
    public void disConnect() {
        RulerManager.instance().disConnect();
    }

    @Override
    public Device getConnectedRuler() {
        // With no ruler held the answer is null; otherwise it is whatever that ruler reports,
        // which may itself be null before it connects.
        AbsRuler ruler = RulerManager.instance().getRuler();
        return ruler == null ? null : ruler.getConnectedDevice();
    }

    @Override
    public String[] supportDeviceNames() {
        // The same array the manager matches names against.
        return RulerManager.instance().getSupportDeviceNames();
    }

    @Override
    public boolean isSupport(String deviceName) {
        return RulerManager.instance().isSupport(deviceName);
    }
}
