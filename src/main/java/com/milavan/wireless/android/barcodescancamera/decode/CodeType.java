/*
 * Pairs each barcode family with the type string reported for it, with unknown as a separate
 * entry.
 */
package com.milavan.wireless.android.barcodescancamera.decode;

/**
 * Barcode type names reported in DecodeResult.BarcodeResult.getType().
 */
public enum CodeType {
    CODE_TYPE_QR("QR_CODE"),
    CODE_TYPE_AZTEC("AZTEC"),
    CODE_TYPE_DATAMATRIX("DATA_MATRIX"),
    CODE_TYPE_PDF417("PDF_417"),
    CODE_TYPE_CODE93("CODE_93"),
    CODE_TYPE_CODE39("CODE_39"),
    CODE_TYPE_CODE128("CODE_128"),
    CODE_TYPE_EAN13("EAN_13"),
    CODE_TYPE_EAN8("EAN_8"),
    CODE_TYPE_ITF("ITF"),
    CODE_TYPE_UPCA("UPC_A"),
    CODE_TYPE_UPCE("UPC_E"),
    CODE_TYPE_CODABAR("CODABAR"),
    CODE_TYPE_unknown("unknown");

    /**
     * The reported string, which differs from the constant's name: CODE_TYPE_QR reports QR_CODE.
     */
    public final String type;

    CodeType(String type) {
        this.type = type;
    }
}
