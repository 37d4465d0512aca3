package com.milavan.wireless.android.sdk.iotmanager;

/**
 * Settings of the IoT device manager.
 */
public class Config {

    private boolean debug = false;

    /**
     * ACCS service the reports go to and the replies come from.
     */
    private String accsServiceId = IotDeviceManager.ACCS_SERVICE_ID;

    public void enableDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getAccsServiceId() {
        return accsServiceId;
    }

    public void setAccsServiceId(String accsServiceId) {
        this.accsServiceId = accsServiceId;
    }
}
