package com.milavan.wireless.android.barcodescancamera.decode;

/**
 * Settings for decoding camera frames: on/off, the code families looked for, the region of the
 * frame searched, the minimum code length, and the pause and vibration after a success.
 */
public class DecodeConfig {

    /**
     * Decoders the scan view can use. Only ZXING is built into this app; the vendor engines under
     * engine/ need their native libraries.
     */
    public enum EngineType {
        ZXING, MAYI, MILAVAN, HUAWEI, DUAL
    }

    /**
     * Bit flags: ONLY_ONED | ONLY_QR gives ALL.
     */
    public enum ScanCodeMode {
        ONLY_ONED(1), ONLY_QR(2), ALL(3);

        private final int index;

        ScanCodeMode(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Returns null for an index that names no mode, such as 0.
         */
        public static ScanCodeMode getScanCodeModeByIndex(int index) {
            for (ScanCodeMode mode : values()) {
                if (mode.index == index) {
                    return mode;
                }
            }
            return null;
        }
    }

    private boolean enable = true;

    private EngineType engineType = EngineType.ZXING;

    private ScanCodeMode scanCodeMode = ScanCodeMode.ALL;

    /**
     * left, top, right, bottom as fractions (0..1) of the frame; null searches the whole frame.
     */
    private float[] roi;

    private boolean preProcessEnable = false;

    private boolean doubleCheckEnable = false;

    private boolean needVibrator = false;

    private long scanSuccessInterval = 1000L;

    private int minLen = 0;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public EngineType getEngineType() {
        return engineType;
    }

    public void setEngineType(EngineType engineType) {
        this.engineType = engineType;
    }

    public ScanCodeMode getScanCodeMode() {
        return scanCodeMode;
    }

    public void setScanCodeMode(ScanCodeMode scanCodeMode) {
        this.scanCodeMode = scanCodeMode;
    }

    public float[] getRoi() {
        return roi;
    }

    public void setRoi(float[] roi) {
        this.roi = roi;
    }

    public boolean isPreProcessEnable() {
        return preProcessEnable;
    }

    public void setPreProcessEnable(boolean preProcessEnable) {
        this.preProcessEnable = preProcessEnable;
    }

    public boolean isDoubleCheckEnable() {
        return doubleCheckEnable;
    }

    public void setDoubleCheckEnable(boolean doubleCheckEnable) {
        this.doubleCheckEnable = doubleCheckEnable;
    }

    public boolean isNeedVibrator() {
        return needVibrator;
    }

    public void setNeedVibrator(boolean needVibrator) {
        this.needVibrator = needVibrator;
    }

    public long getScanSuccessInterval() {
        return scanSuccessInterval;
    }

    public void setScanSuccessInterval(long scanSuccessInterval) {
        this.scanSuccessInterval = scanSuccessInterval;
    }

    public int getMinLen() {
        return minLen;
    }

    public void setMinLen(int minLen) {
        this.minLen = minLen;
    }
}
