// Stand-in for the Huawei scan kit's result (com.huawei.hms.ml.scan.HmsScan): decoded text and code type.
package com.huawei.hms.ml.scan;

public class HmsScan {
    public static final int ALL_SCAN_TYPE = 0;
    public static final int QRCODE_SCAN_TYPE = 1;
    public static final int AZTEC_SCAN_TYPE = 2;
    public static final int DATAMATRIX_SCAN_TYPE = 4;
    public static final int PDF417_SCAN_TYPE = 8;
    public static final int CODE39_SCAN_TYPE = 16;
    public static final int CODE93_SCAN_TYPE = 32;
    public static final int CODE128_SCAN_TYPE = 64;
    public static final int EAN13_SCAN_TYPE = 128;
    public static final int EAN8_SCAN_TYPE = 256;
    public static final int ITF14_SCAN_TYPE = 512;
    public static final int UPCCODE_A_SCAN_TYPE = 1024;
    public static final int UPCCODE_E_SCAN_TYPE = 2048;
    public static final int CODABAR_SCAN_TYPE = 4096;

    public final String originalValue;
    public final int scanType;

    public HmsScan(String originalValue, int scanType) {
        this.originalValue = originalValue;
        this.scanType = scanType;
    }

    public String getOriginalValue() {
        return originalValue;
    }
}
