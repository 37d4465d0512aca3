package com.milavan.iot.rfid.device.rfidscansdk.readers;

/**
 * One tag read: its EPC, the signal strength as the reader reports it, and how often it was seen.
 */
public class CNEPCTag {

    private String epc;

    private String rssi;

    private int count = 1;

    public CNEPCTag() {
    }

    public CNEPCTag(String epc, String rssi) {
        this.epc = epc;
        this.rssi = rssi;
    }

    public String getEpc() {
        return epc;
    }

    public void setEpc(String epc) {
        this.epc = epc;
    }

    public String getRssi() {
        return rssi;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
