package com.obrovik.usdk.rfid.aidl;

/**
 * Receives the reader's results: tags seen in an inventory, tag operations, command status and the
 * reader's settings.
 */
public interface IRfidCallback {
    void onInventoryTag(byte address, String pc, String crc, String epc, byte antId, String rssi, String freq, int phase, int readCount, String readerIdentifier);

    void onInventoryTagEnd(int currentAnt, int tagCount, int readRate, int totalRead, byte cmd);

    void onOperationTag(String pc, String crc, String epc, String data, int dataLen, byte antId, byte cmd);

    void onOperationTagEnd(int tagCount);

    void onExeCMDStatus(byte cmd, byte status);

    void refreshSetting(RfidDate setting);
}
