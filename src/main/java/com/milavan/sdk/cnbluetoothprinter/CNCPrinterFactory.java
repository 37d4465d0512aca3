/*
 * Registered with BluetoothPrinterManager; narrows the central manager to the socket-aware
 * protocol and leaves subclasses to create it and the printer.
 */
package com.milavan.sdk.cnbluetoothprinter;

import com.milavan.bluetoothprotocol.AbstractPrinterFactory;
import com.milavan.bluetoothprotocol.CNCBluetoothPrinterProtocol;

public abstract class CNCPrinterFactory implements AbstractPrinterFactory {

    @Override
    public abstract CNCCommonBluetoothCentralManagerProtocol createBluetoothCentralManager() ;

    @Override
    public abstract CNCBluetoothPrinterProtocol createBluetoothPrinter() ;
}
