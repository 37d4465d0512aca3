// Stand-in for the Hanyin BLE scanner SDK's SampleGattAttributes (com.example.bluetooth.prt): the standard GATT UUIDs it names.
package com.example.bluetooth.prt;

public class SampleGattAttributes {
    public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
}
