/*
 * Plain holder for one barcode read. Producers fill in only what they know, so any field may be
 * null or zero. For example, CommonHandler sets only the barcode and the stage-one end time, while
 * FloatCameraView leaves Performance at zero.
 */
package com.milavan.wireless.sdk.laser;

/**
 * One hardware-scanner read: the barcode (with its type, optional picture and the register
 * strategy that delivered it) and the timing of its stages.
 */
public class LaserScanResult {

    /**
     * Either part stays null until a producer sets it, so readers must check it.
     */
    private BarcodeResult barcodeResult;
    private Performance performance;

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
        /**
         * Picture bytes as handed over by the producer. They are null when no picture was taken.
         */
        private byte[] pictBytes;
        /**
         * Names the source of the result. For example, FloatCameraView stores its own simple class
         * name here.
         */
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

    /**
     * Stage 1 ends when the scanner delivers the code, stage 2 when the app has consumed it; times
     * are milliseconds.
     */
    public static class Performance {
        /**
         * Wall-clock milliseconds; CommonHandler stores System.currentTimeMillis() here.
         */
        private long stage1EndTimestamp;
        private long stage2EndTimestamp;
        /**
         * The durations are only stored, never derived from the timestamps here, so each one stays
         * 0 until it is set.
         */
        private long stage1CostTime;
        private long stage2CostTime;
        /**
         * The overall duration is also set on its own; nothing here sums the stage values into it.
         */
        private long costTime;

        public long getStage1EndTimestamp() {
            return stage1EndTimestamp;
        }

        public void setStage1EndTimestamp(long stage1EndTimestamp) {
            this.stage1EndTimestamp = stage1EndTimestamp;
        }

        public long getStage2EndTimestamp() {
            return stage2EndTimestamp;
        }

        public void setStage2EndTimestamp(long stage2EndTimestamp) {
            this.stage2EndTimestamp = stage2EndTimestamp;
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

        public long getCostTime() {
            return costTime;
        }

        public void setCostTime(long costTime) {
            this.costTime = costTime;
        }
    }
}
