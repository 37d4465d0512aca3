package com.milavan.bluetoothprotocol;

/**
 * A printer brand: makes the connection manager and the printer that draws and prints a page.
 */
public interface AbstractPrinterFactory {

    CNCBluetoothCentralManagerProtocol createBluetoothCentralManager();

    CNCBluetoothPrinterProtocol createBluetoothPrinter();
}
