package com.milavan.iot.rfid.device.rfidscansdk.readers;

/**
 * Receives each tag read during an inventory, on the reader's thread.
 */
public interface CNInventoryCallback {

    void onTag(CNEPCTag tag);
}
