/*
 * Singleton wrapper around the IBleScaleService provider. Each public call first passes
 * checkService with the method's name and delegates to the provider only if that returns true.
 * When the check returns false, the calls return neutral values instead: null, an empty array or
 * false, and the void calls do nothing. getService and getServiceName tell the HxApiSdk base which
 * provider this wrapper uses.
 */
package com.milavan.wireless.hybridx.ecology.api.blescale;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.ecology.api.blescale.bean.Scale;
import com.milavan.wireless.hybridx.ecology.api.blescale.listener.ScaleConnectListener;
import com.milavan.wireless.hybridx.ecology.api.blescale.listener.ScaleWeightListener;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

public class HxBleScaleSdk extends HxApiSdk {

	/**
	 * Package-private so the generated injector in this package can assign it; it stays null until
	 * injected.
	 */
	@Autowired
	IBleScaleService iBleScaleService;

	@Override
	public IProvider getService() {
		return iBleScaleService;
	}

	@Override
	public String getServiceName() {
        return IBleScaleService.class.getSimpleName();
	}
	private HxBleScaleSdk(){}
	/**
	 * The JVM builds INSTANCE once, the first time getInstance touches this holder class.
	 */
	private static class InstanceHolder{
		static HxBleScaleSdk INSTANCE = new HxBleScaleSdk();
	}
	public static HxBleScaleSdk getInstance(){
		return InstanceHolder.INSTANCE;
	}


	public void connect(String address, String name, int type, ScaleConnectListener connectListener, ScaleWeightListener weightListener) throws HeApiException{
		if(checkService("connect")){
			iBleScaleService.connect(address,name,type,connectListener,weightListener);
		}
	}

	public void disConnect() throws HeApiException{
		if(checkService("disConnect")){
			iBleScaleService.disConnect();
		}
	}

	public Scale getConnectedScale() throws HeApiException{
		if(checkService("getConnectedScale")){
			return iBleScaleService.getConnectedScale();
		}
		return null;
	}



	public String[] supportDeviceNames() throws HeApiException{
		if(checkService("supportDeviceNames")){
			return iBleScaleService.supportDeviceNames();
		}
		return new String[0];
	}

	public boolean isSupport(String deviceName) throws HeApiException{
		if(checkService("isSupport")){
			return iBleScaleService.isSupport(deviceName);
		}
		return false;
	}

	
}
