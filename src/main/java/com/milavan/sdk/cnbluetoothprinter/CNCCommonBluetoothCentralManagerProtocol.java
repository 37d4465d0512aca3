/*
 * Adds to the base central-manager protocol calls that hand the printer a Bluetooth socket and
 * reset it.
 */
package com.milavan.sdk.cnbluetoothprinter;

import android.bluetooth.BluetoothSocket;

import com.milavan.bluetoothprotocol.CNCBluetoothCentralManagerProtocol;

public interface CNCCommonBluetoothCentralManagerProtocol extends CNCBluetoothCentralManagerProtocol {
    void initPrinterWithSocket(BluetoothSocket bluetoothSocket);
    void resetPrinterSocket();
}
