/*
 * Contract the scale SDK forwards to: an ARouter IProvider that connects to a Device and reports
 * link changes and weight readings through two listeners. It also disconnects, returns the
 * connected scale, and lists or checks supported device names.
 */
package com.milavan.wireless.hybridx.ecology.api.scale;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.ble.bean.Device;
import com.milavan.wireless.hybridx.ecology.api.scale.listener.ScaleConnectListener;
import com.milavan.wireless.hybridx.ecology.api.scale.listener.ScaleWeightListener;

public interface IScaleService extends IProvider {
    void connect(Device device, ScaleConnectListener connectListener, ScaleWeightListener weightListener);
    void disConnect();
    Device getConnectedScale();
    String[] supportDeviceNames();
    boolean isSupport(String deviceName);
}
