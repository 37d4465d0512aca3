/*
 * Selects whether a print job is previewed or actually printed.
 */
package com.milavan.bluetoothsdk;

public enum ModeType {

    Preview,
    Print
}
