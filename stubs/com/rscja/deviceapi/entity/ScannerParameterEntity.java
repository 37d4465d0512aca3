// Stand-in for the Chainway (rscja) scanner API's ScannerParameterEntity (com.rscja.deviceapi.entity): scanner settings read back.
package com.rscja.deviceapi.entity;

public class ScannerParameterEntity {
    private boolean releaseScanKeyOnStopScan;

    public boolean isReleaseScanKeyOnStopScan() {
        return releaseScanKeyOnStopScan;
    }

    public void setReleaseScanKeyOnStopScan(boolean release) {
        releaseScanKeyOnStopScan = release;
    }
}
