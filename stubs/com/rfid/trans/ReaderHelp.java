// Stand-in for the RoyalRay RFID library's ReaderHelp (com.rfid.trans): no serial reader here. Connect succeeds (0) only while
// the system property "device.rfid.tags" feeds tags (comma-separated EPCs); StartRead then reports each one to the callback and
// ends the read. Tag memory operations answer failure (no tag in the field to write).
package com.rfid.trans;

public class ReaderHelp {
    private static final int NO_DEVICE = 0x30;
    private static final int NO_TAG = 0xFB;
    private ReaderParameter parameter = new ReaderParameter();
    private TagCallback callback;
    private boolean connected;
    private byte power = 30;

    public int Connect(String port, int baud, int logSwitch) {
        connected = System.getProperty("device.rfid.tags") != null;
        return connected ? 0 : NO_DEVICE;
    }

    public int DisConnect() {
        connected = false;
        return 0;
    }

    public ReaderParameter GetInventoryPatameter() {
        return parameter;
    }

    public void SetInventoryPatameter(ReaderParameter p) {
        if (p != null) parameter = p;
    }

    public void SetCallBack(TagCallback cb) {
        callback = cb;
    }

    /**
     * Reports every fed EPC synchronously and calls StopReadCallBack before returning, unlike the
     * library, whose read keeps running until StopRead; StopRead here does nothing.
     */
    public int StartRead() {
        if (!connected) return NO_DEVICE;
        String fed = System.getProperty("device.rfid.tags", "");
        TagCallback cb = callback;
        if (cb != null) {
            for (String epc : fed.isEmpty() ? new String[0] : fed.split(",")) {
                ReadTag t = new ReadTag();
                t.epcId = epc;
                t.antId = 1;
                cb.tagCallback(t);
            }
            cb.StopReadCallBack();
        }
        return 0;
    }

    public void StopRead() {
    }

    public String InventorySingle_G2(byte memBank, byte wordAddress) {
        if (!connected) return null;
        String fed = System.getProperty("device.rfid.tags", "");
        return fed.isEmpty() ? null : fed.split(",")[0];
    }

    /**
     * Only power is filled, with the last value given to SetRfPower (30 at first); the other
     * arrays stay untouched.
     */
    public int GetReaderInformation(byte[] version, byte[] power, byte[] region, byte[] interval, byte[] point) {
        if (!connected) return NO_DEVICE;
        if (power != null && power.length > 0) power[0] = this.power;
        return 0;
    }

    public String GetRFIDTempreture() {
        return connected ? "" : null;
    }

    public int SetRfPower(byte p) {
        if (!connected) return NO_DEVICE;
        power = p;
        return 0;
    }

    public int SetRegion(byte region, byte end, byte start) {
        return connected ? 0 : NO_DEVICE;
    }

    /**
     * Tag memory reads give null and writes give NO_TAG, whatever the tag.
     */
    public String ReadData_G2(String epc, byte memBank, byte wordAddress, byte wordCount, String pwd) { return null; }
    public int WriteData_G2(String data, String epc, byte memBank, byte wordAddress, String pwd) { return NO_TAG; }
    public int WriteDataByTID(String tid, byte memBank, byte wordAddress, byte[] pwd, String data) { return NO_TAG; }
    public int WriteEPC_G2(String oldEpc, String newEpc) { return NO_TAG; }
    public int WriteEPC_G2(byte len, byte[] epc, byte[] pwd, byte[] errorCode) { return NO_TAG; }
    public int Kill_G2(byte len, byte[] epc, byte[] pwd, byte[] errorCode) { return NO_TAG; }
    public int Lock_G2(byte len, byte[] epc, byte select, byte protect, byte[] pwd, byte[] errorCode) { return NO_TAG; }
    public int Lock_6B(byte address, byte[] uid) { return NO_TAG; }
    public int CheckLock_6B(byte address, byte[] uid, byte[] locked) { return NO_TAG; }
    public int ReadData_6B(byte address, byte[] uid, byte length, byte[] data) { return NO_TAG; }
    public int WriteData_6B(byte address, byte[] uid, byte length, byte[] data) { return NO_TAG; }
}
