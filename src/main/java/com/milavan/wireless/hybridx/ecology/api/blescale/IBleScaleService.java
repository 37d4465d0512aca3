/*
 * Contract that the blescale provider implements as an ARouter IProvider; HxBleScaleSdk delegates
 * each of its calls here. connect takes both listeners at once, so connection events and weight
 * readings go to callbacks given in one call.
 */
package com.milavan.wireless.hybridx.ecology.api.blescale;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.blescale.bean.Scale;
import com.milavan.wireless.hybridx.ecology.api.blescale.listener.ScaleConnectListener;
import com.milavan.wireless.hybridx.ecology.api.blescale.listener.ScaleWeightListener;

/**
 * @Description: blescale api sdk 服务提供定义<br>
 */
public interface IBleScaleService extends IProvider {
	void connect(String address, String name, int type, ScaleConnectListener connectListener, ScaleWeightListener weightListener);
	void disConnect();
	Scale getConnectedScale();
	String[] supportDeviceNames();
	boolean isSupport(String deviceName);

}
