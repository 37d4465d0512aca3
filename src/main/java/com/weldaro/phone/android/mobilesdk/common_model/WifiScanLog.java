package com.weldaro.phone.android.mobilesdk.common_model;

/**
 * Log body of "wifi_scan_result": the order it was taken for, what triggered it, the scanned
 * Wi-Fi list (JSON array text) and the step count at that moment.
 */
public class WifiScanLog {
    public String orderId;
    public int trigger;
    public String wifiScan;
    public int stepNumber;
}
