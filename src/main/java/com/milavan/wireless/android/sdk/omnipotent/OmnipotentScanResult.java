package com.milavan.wireless.android.sdk.omnipotent;

/**
 * One scan, whichever component made it. scanUniqueId ties the result to its upload and its
 * tracking hit.
 */
public class OmnipotentScanResult {

    private String scanUniqueId;

    private BarcodeResult barcodeResult;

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

    public static class BarcodeResult {

        private String barcode;

        private String type;

        private byte[] pictBytes;

        private String registerStrategyName;

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public byte[] getPictBytes() {
            return pictBytes;
        }

        public void setPictBytes(byte[] pictBytes) {
            this.pictBytes = pictBytes;
        }

        public String getRegisterStrategyName() {
            return registerStrategyName;
        }

        public void setRegisterStrategyName(String registerStrategyName) {
            this.registerStrategyName = registerStrategyName;
        }
    }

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
