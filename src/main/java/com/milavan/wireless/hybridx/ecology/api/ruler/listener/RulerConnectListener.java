/*
 * Callback pair for ruler link state: onConnect reports the outcome with the device, and
 * onDisConnect reports a lost link.
 */
package com.milavan.wireless.hybridx.ecology.api.ruler.listener;

import com.milavan.wireless.hybridx.ecology.api.ble.bean.Device;

public interface RulerConnectListener {
    public void onConnect(boolean isConnected,Device device);
    public void onDisConnect();
}
