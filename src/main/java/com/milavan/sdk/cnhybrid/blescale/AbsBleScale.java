/*
 * Holds the name and address of the scale currently chosen. Subclasses store them through
 * connectDevice before starting a scan and clear them in disconnect, and their result handlers
 * ignore data while either is null.
 */
package com.milavan.sdk.cnhybrid.blescale;

import android.content.Context;

public abstract class AbsBleScale {
    protected String connectedDeviceName;
    protected String connectedDeviceAddr;

    public String getConnectedDeviceName(){
        return connectedDeviceName;
    }

    public String getConnectedDeviceAddr(){
        return connectedDeviceAddr;
    }

    public void disconnect(){
        connectedDeviceName = null;
        connectedDeviceAddr = null;
    }

    public void connectDevice(Context context,String deviceName,String deviceaddr){
        connectedDeviceName = deviceName;
        connectedDeviceAddr = deviceaddr;
    }
}
