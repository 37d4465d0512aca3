// Stand-in for the Alipay scan service's ScanRequest (com.alipay.android.phone.scancode.export): what a scan asks for (type, source, texts).
package com.alipay.android.phone.scancode.export;

public class ScanRequest {
    public enum ScanType {
        QRCODE, BARCODE
    }

    private ScanType scanType;
    private String sourceId;
    private String titleText;
    private String viewText;

    public void setScanType(ScanType scanType) {
        this.scanType = scanType;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setmTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setViewText(String viewText) {
        this.viewText = viewText;
    }
}
