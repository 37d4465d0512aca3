/*
 * Implements the IBleScaleService interface by passing each call to the BLEScaleManager singleton.
 * init must run first so connect has a Context to hand over. getConnectedScale copies the active
 * driver's address, name and type into a new Scale.
 */
package com.milavan.wireless.blescaleservice;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.wireless.blescaleservice.scales.AbsBleScale;
import com.milavan.wireless.hybridx.ecology.api.blescale.IBleScaleService;
import com.milavan.wireless.hybridx.ecology.api.blescale.bean.Scale;
import com.milavan.wireless.hybridx.ecology.api.blescale.listener.ScaleConnectListener;
import com.milavan.wireless.hybridx.ecology.api.blescale.listener.ScaleWeightListener;

public class BleScaleService implements IBleScaleService {
    /**
     * Set only by init and passed to the manager on connect, so init must be called before
     * connect.
     */
    private Context context;
    @Override
    public void  init(Context context){
        this.context = context;
    }

    @Override
    public void connect(String deviceAddress, String deviceName, int readPeriod, ScaleConnectListener connectListener, ScaleWeightListener weightListener) {
            // Unlike the manager, which returns silently, this reports failure to the listener
            // straight away.
            if(TextUtils.isEmpty(deviceAddress) || TextUtils.isEmpty(deviceName)){
                    if(connectListener!=null){
                        connectListener.onConnect(false);
                    }
            }else{
                // The manager takes the name before the address, the reverse of this method's
                // parameters.
                BLEScaleManager.instance().connectDevice(context,deviceName,deviceAddress,readPeriod,connectListener,weightListener);

            }

    }

    @Override
    public void disConnect() {
        BLEScaleManager.instance().disConnect();
    }

    @Override
    public String[] supportDeviceNames() {
        return BLEScaleManager.instance().getSupportDeviceNames();
    }

    @Override
    public boolean isSupport(String deviceName) {
        return BLEScaleManager.instance().isSupport(deviceName);
    }

    @Override
    public Scale getConnectedScale() {
        // Builds a new Scale snapshot from the active driver, or returns null when none is
        // connected.
        AbsBleScale bleScale = BLEScaleManager.instance().getBleScale();
        Scale scale = null;
        if(bleScale!=null){
            scale = new Scale();
            scale.address = bleScale.getConnectedDeviceAddr();
            scale.name = bleScale.getConnectedDeviceName();
            scale.type = bleScale.getConnectedDeviceType();
        }
        return scale;
    }
}
