/*
 * Reports whether a reader's init succeeded, along with a message.
 */
package com.milavan.iot.rfid.device.rfidscansdk.readers;

public interface CNReaderInitCallback {

    void callback(boolean status, String message);
}
