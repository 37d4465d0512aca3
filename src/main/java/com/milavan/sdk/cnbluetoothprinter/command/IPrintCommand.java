package com.milavan.sdk.cnbluetoothprinter.command;

import com.milavan.bluetoothprotocol.CNCBluetoothPrinterProtocol;

/**
 * One drawing step of a print template, run against the selected printer.
 */
public interface IPrintCommand {
    void execute(CNCBluetoothPrinterProtocol printerProtocol);
}
