package com.milavan.bluetoothprotocol;

/**
 * Connects to and disconnects from a Bluetooth printer by its address.
 */
public interface CNCBluetoothCentralManagerProtocol {

    void connectPrinter(String address, ConnectCallback callback);

    void disconnect();

    interface ConnectCallback {
        void onConnectSuccess();

        void onConnectFail(String error);
    }
}
