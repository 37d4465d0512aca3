package com.milavan.wireless.hybridx.ecology.api.ble.bean;

/**
 * A Bluetooth device: name, MAC address and device type (BluetoothDevice.DEVICE_TYPE_*); the
 * scale/ruler bridges add the matched model and the kind of device asked for ("RULER").
 */
public class Device {
    public String name;
    public String address;
    public int type;
    public String model;
    public String deviceType;

    public Device() {
    }

    public Device(String name, String address, int type) {
        this.name = name;
        this.address = address;
        this.type = type;
    }
}
