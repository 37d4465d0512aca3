// Stand-in for the Chainway DeviceAPI's UHFTAGInfo (com.rscja.deviceapi.entity): one tag read by the UHF module.
package com.rscja.deviceapi.entity;

public class UHFTAGInfo {
    private String epc;
    private String rssi;

    public UHFTAGInfo() {
    }

    public UHFTAGInfo(String epc, String rssi) {
        this.epc = epc;
        this.rssi = rssi;
    }

    public String getEPC() { return epc; }
    public void setEPC(String epc) { this.epc = epc; }
    public String getRssi() { return rssi; }
    public void setRssi(String rssi) { this.rssi = rssi; }
}
