/*
 * Keeps the name, address and type of the scale in use, shared by the scale drivers that extend
 * this class. A subclass implements connectDevice and records the device through
 * setConnectedDevice. disconnect wipes that record, and the overriding subclasses call it before
 * their own Bluetooth teardown.
 */
package com.milavan.wireless.blescaleservice.scales;

import android.content.Context;

import com.milavan.wireless.hybridx.ecology.api.blescale.listener.ScaleConnectListener;

/**
 * 电子秤基类
 */
public abstract class AbsBleScale {
    protected String connectedDeviceName;
    protected String connectedDeviceAddr;
    /**
     * -1 marks that no device is recorded, and disconnect puts it back to -1.
     */
    protected int connectedDeviceType = -1;

    public String getConnectedDeviceName() {
        return connectedDeviceName;
    }

    public String getConnectedDeviceAddr() {
        return connectedDeviceAddr;
    }

    public int getConnectedDeviceType() {
        return connectedDeviceType;
    }

    public void disconnect() {
        connectedDeviceAddr = null;
        connectedDeviceName = null;
        connectedDeviceType = -1;
    }

    /**
     * 连接电子秤设备
     *
     * @param context               上下文
     * @param devicename            电子秤设备名称
     * @param deviceaddr            电子秤蓝牙地址
     * @param type                  电子秤设备类型
     * @param mScaleConnectListener 电子秤连接结果回调
     */
    public abstract void connectDevice(Context context, String devicename, String deviceaddr, int type, final ScaleConnectListener mScaleConnectListener);

    /**
     * 设置已经连接的电子秤设备信息
     *
     * @param devicename 电子设备名称
     * @param deviceaddr 电子设备地址
     * @param type       电子设备类型
     */
    public void setConnectedDevice(String devicename, String deviceaddr, int type) {
        // The scanning subclasses post readings only while the address and name here are non-null,
        // so this call is what switches their parsing on.
        this.connectedDeviceAddr = deviceaddr;
        this.connectedDeviceName = devicename;
        this.connectedDeviceType = type;
    }

}
