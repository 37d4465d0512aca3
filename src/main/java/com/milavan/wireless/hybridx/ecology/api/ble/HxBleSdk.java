/*
 * Singleton HxApiSdk for BLE: it picks which IBleService provider to use and runs each call only
 * when checkService, inherited from HxApiSdk, returns true. Otherwise it gives a default result.
 * HxBleApi reaches it through getInstance.
 */
package com.milavan.wireless.hybridx.ecology.api.ble;

import android.app.Activity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.Constants;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.ecology.api.ble.listener.OnBleScanOnlyListener;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

/**
 * Forwards BLE scan calls to the IBleService provider.
 */
public class HxBleSdk extends HxApiSdk {

    @Autowired(name = Constants.AROUTER_PATH_BLE_SERVICE)
    IBleService iBleService;

    /**
     * Provider registered under the extend-prefixed path; getBleService prefers it over the
     * default provider whenever it is present.
     */
    @Autowired(name = Constants.AROUTER_EXTEND_PREFIX + Constants.AROUTER_PATH_BLE_SERVICE)
    IBleService iBleServiceExtend;

    /**
     * Holder class creates the instance lazily on the first getInstance call, and JVM class
     * initialisation makes that thread-safe.
     */
    private static class InstanceHolder {
        static HxBleSdk INSTANCE = new HxBleSdk();
    }

    public static HxBleSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private HxBleSdk() {
    }

    public IBleService getBleService() {
        return iBleServiceExtend == null ? iBleService : iBleServiceExtend;
    }

    @Override
    public IProvider getService() {
        return getBleService();
    }

    @Override
    public String getServiceName() {
        return IBleService.class.getSimpleName();
    }

    public void scanOnly(Activity activity, OnBleScanOnlyListener listener) throws HeApiException {
        if (checkService("scanOnly")) {
            getBleService().scanOnly(activity, listener);
        }
    }

    public void stopScan() throws HeApiException {
        if (checkService("stopScan")) {
            getBleService().stopScan();
        }
    }

    public boolean isBleEnabled() throws HeApiException {
        if (checkService("isBleEnabled")) {
            return getBleService().isBleEnabled();
        }
        // False is returned when checkService returns false without throwing, so callers cannot
        // tell this case from Bluetooth being off.
        return false;
    }
}
