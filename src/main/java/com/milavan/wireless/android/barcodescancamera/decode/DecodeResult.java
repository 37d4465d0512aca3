/*
 * Holds one decoded barcode and how long decoding it took, as two nested holders: BarcodeResult
 * for the text, format name and picture bytes, and Performance for the timing. A decode engine
 * fills both and the scan view passes the whole object to its callback.
 */
package com.milavan.wireless.android.barcodescancamera.decode;

/**
 * One decoded barcode: its text, type and frame picture, plus the decode timing.
 */
public class DecodeResult {

    /**
     * Null until setBarcodeResult is called; ScanView treats a null holder or a null barcode as no
     * result.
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
         * The picture bytes are returned as the same array that was stored, not a copy.
         */
        private byte[] pictBytes;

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
    }

    public static class Performance {

        /**
         * Milliseconds. ZXingDecodeEngine sets it to the wall-clock gap from the start of decode
         * to the building of the result, including the rotated second attempt.
         */
        private long decodeCostTime;

        public long getDecodeCostTime() {
            return decodeCostTime;
        }

        public void setDecodeCostTime(long decodeCostTime) {
            this.decodeCostTime = decodeCostTime;
        }
    }
}
