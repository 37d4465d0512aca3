/*
 * Singleton wrapper that guards each ruler operation behind checkService from HxApiSdk, passing
 * the operation's name. Each method forwards to iRulerService only when the check passes and
 * otherwise returns a neutral value: nothing, null, an empty array or false. getService and
 * getServiceName give the base class the field and the interface's simple name, "IRulerService".
 */
package com.milavan.wireless.hybridx.ecology.api.ruler;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.ecology.api.ble.bean.Device;
import com.milavan.wireless.hybridx.ecology.api.ruler.listener.RulerConnectListener;
import com.milavan.wireless.hybridx.ecology.api.ruler.listener.RulerListener;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

public class HxRulerSdk extends HxApiSdk {

    /**
     * Package-private and never assigned in this class, so getService returns null until other
     * code sets it.
     */
    IRulerService iRulerService;
    @Override
    public IProvider getService() {
        return iRulerService;
    }

    @Override
    public String getServiceName() {
        return IRulerService.class.getSimpleName();
    }

    private HxRulerSdk() {
    }
    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call, without explicit
     * locking.
     */
    private static class InstanceHolder {
        static HxRulerSdk INSTANCE = new HxRulerSdk();
    }
    public static HxRulerSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void connect(Device device, RulerConnectListener connectListener, RulerListener rulerListener) throws HeApiException {
        // A false check skips the service call entirely and no listener is ever invoked.
        if (checkService("connect")) {
            iRulerService.connect(device,connectListener,rulerListener);
        }
    }
    public void disConnect() throws HeApiException {
        if (checkService("disConnect")) {
            iRulerService.disConnect();
        }
    }
    public Device getConnectedRuler() throws HeApiException {
        if (checkService("getConnectedRuler")) {
            return iRulerService.getConnectedRuler();
        }
        // Fallbacks follow the result types (null here, then an empty array and false), so
        // HxRulerApi never gets a null device-name array.
        return null;
    }
    public String[] supportDeviceNames() throws HeApiException {
        if (checkService("supportDeviceNames")) {
            return iRulerService.supportDeviceNames();
        }
        return new String[]{};
    }
    public boolean isSupport(String deviceName) throws HeApiException {
        if (checkService("isSupport")) {
            return iRulerService.isSupport(deviceName);
        }
        return false;
    }
}
