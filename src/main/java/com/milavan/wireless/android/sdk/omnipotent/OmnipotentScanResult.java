/*
 * Mutable holder a scan component fills through its setters before handing the result to
 * IOmnipotentScanCallback. The barcode subclass adds nothing to the laser SDK's type, so both
 * components deliver the same barcode shape.
 */
package com.milavan.wireless.android.sdk.omnipotent;

import com.milavan.wireless.sdk.laser.LaserScanResult;

/**
 * One scan, whichever component made it. scanUniqueId ties the result to its upload and its
 * tracking hit.
 */
public class OmnipotentScanResult {

    /**
     * Null until a component sets it.
     */
    private String scanUniqueId;

    private BarcodeResult barcodeResult;

    /**
     * Null when the component records no timings.
     */
    private Performance performance;

    public String getScanUniqueId() {
        return scanUniqueId;
    }

    public void setScanUniqueId(String scanUniqueId) {
        this.scanUniqueId = scanUniqueId;
    }

    public BarcodeResult getBarcodeResult() {
        return barcodeResult;
    }

    public void setBarcodeResult(BarcodeResult barcodeResult) {
        this.barcodeResult = barcodeResult;
    }

    public Performance getPerformance() {
        return performance;
    }

    public void setPerformance(Performance performance) {
        this.performance = performance;
    }

    /** The barcode, as the laser scanner's result holds it. */
    public static class BarcodeResult extends LaserScanResult.BarcodeResult {
    }

    /**
     * Three timing values, each 0 until its setter is called.
     */
    public static class Performance {

        private long decodeCostTime;

        private long stage1CostTime;

        private long stage2CostTime;

        public long getDecodeCostTime() {
            return decodeCostTime;
        }

        public void setDecodeCostTime(long decodeCostTime) {
            this.decodeCostTime = decodeCostTime;
        }

        public long getStage1CostTime() {
            return stage1CostTime;
        }

        public void setStage1CostTime(long stage1CostTime) {
            this.stage1CostTime = stage1CostTime;
        }

        public long getStage2CostTime() {
            return stage2CostTime;
        }

        public void setStage2CostTime(long stage2CostTime) {
            this.stage2CostTime = stage2CostTime;
        }
    }
}
