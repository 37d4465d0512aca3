/*
 * Singleton wrapper that guards each scale operation behind checkService from HxApiSdk, naming the
 * operation being attempted. Each method calls iScaleService only when the check passes and
 * otherwise returns a neutral value: nothing, null, an empty array or false. getService and
 * getServiceName give the base class the field and the interface's simple name, "IScaleService".
 */
package com.milavan.wireless.hybridx.ecology.api.scale;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.ecology.api.ble.bean.Device;
import com.milavan.wireless.hybridx.ecology.api.scale.listener.ScaleConnectListener;
import com.milavan.wireless.hybridx.ecology.api.scale.listener.ScaleWeightListener;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

public class HxScaleSdk extends HxApiSdk {

    /**
     * Package-private and never assigned in this class, so getService returns null until other
     * code sets it.
     */
    IScaleService iScaleService;

    @Override
    public IProvider getService() {
        return iScaleService;
    }

    @Override
    public String getServiceName() {
        return IScaleService.class.getSimpleName();
    }

    private HxScaleSdk() {
    }
    /**
     * Holder idiom: INSTANCE is created once, on the first getInstance call, with the JVM's class
     * initialisation supplying the thread safety.
     */
    private static class InstanceHolder {
        static HxScaleSdk INSTANCE = new HxScaleSdk();
    }
    public static HxScaleSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void connect(Device device, ScaleConnectListener connectListener,ScaleWeightListener weightListener) throws HeApiException {
        // A false check skips the service call, so neither listener is ever invoked.
        if (checkService("connect")) {
            iScaleService.connect(device,connectListener,weightListener);
        }
    }
    public void disConnect() throws HeApiException {
        if (checkService("disConnect")) {
            iScaleService.disConnect();
        }
    }
    public Device getConnectedScale() throws HeApiException {
        if (checkService("getConnectedScale")) {
            return iScaleService.getConnectedScale();
        }
        // Fallbacks match the result types (null here, then an empty array and false), so
        // HxScaleApi never gets a null name array.
        return null;
    }
    public String[] supportDeviceNames() throws HeApiException {
        if (checkService("supportDeviceNames")) {
            return iScaleService.supportDeviceNames();
        }
        return new String[]{};
    }
    public boolean isSupport(String deviceName) throws HeApiException {
        if (checkService("isSupport")) {
            return iScaleService.isSupport(deviceName);
        }
        return false;
    }
}
