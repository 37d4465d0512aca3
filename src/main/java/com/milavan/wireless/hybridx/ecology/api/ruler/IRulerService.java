/*
 * Contract the ruler SDK forwards to: an ARouter IProvider that connects to a Device and reports
 * link changes and size readings through two listeners. It also disconnects, returns the connected
 * ruler, and lists or checks supported device names.
 */
package com.milavan.wireless.hybridx.ecology.api.ruler;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.ble.bean.Device;
import com.milavan.wireless.hybridx.ecology.api.ruler.listener.RulerConnectListener;
import com.milavan.wireless.hybridx.ecology.api.ruler.listener.RulerListener;

public interface IRulerService extends IProvider {
    void connect(Device device, RulerConnectListener connectListener, RulerListener rulerListener);
    void disConnect();
    Device getConnectedRuler();
    String[] supportDeviceNames();
    boolean isSupport(String deviceName);
}
