package com.milavan.btlibrary.model;

/**
 * A Bluetooth device as the app remembers it: its name and MAC address.
 */
public class CNBluetoothDevice {
    private String name;
    private String address;

    public CNBluetoothDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
