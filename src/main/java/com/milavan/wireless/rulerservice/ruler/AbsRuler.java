/*
 * Base ruler that holds the connected device; disconnect only clears it, and subclasses set it
 * through setConnectedDevice while supplying their own connection logic.
 */
package com.milavan.wireless.rulerservice.ruler;

import android.content.Context;

import com.milavan.wireless.hybridx.ecology.api.ble.bean.Device;
import com.milavan.wireless.hybridx.ecology.api.ruler.listener.RulerConnectListener;

public abstract class AbsRuler {

    protected Device connectedRuler;

    public abstract void connectDevice(Context context, Device device, RulerConnectListener listener);

    public void disconnect() {
        connectedRuler = null;
    }

    public void setConnectedDevice(Device connectedRuler) {
        this.connectedRuler = connectedRuler;
    }

    public Device getConnectedDevice() {
        return connectedRuler;
    }
}
