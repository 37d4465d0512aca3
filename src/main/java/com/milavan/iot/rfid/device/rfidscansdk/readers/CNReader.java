package com.milavan.iot.rfid.device.rfidscansdk.readers;

/**
 * A UHF reader built into a handheld. init reports through the callback; start runs an inventory
 * that sends each tag to the inventory callback until stop.
 */
public interface CNReader {

    void init(CNReaderInitCallback callback);

    void free();

    void setPower(int power);

    void setInventory(CNInventoryCallback inventoryCallback);

    boolean start();

    boolean stop();
}
