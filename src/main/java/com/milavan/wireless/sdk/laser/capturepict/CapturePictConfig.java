package com.milavan.wireless.sdk.laser.capturepict;

/**
 * Remote switches for capturing the scanner's picture of a read (successful or abnormal) and for
 * uploading it when a scan times out (after scanTimeOut ms) or is cancelled.
 */
public class CapturePictConfig {
    public static boolean enableCaptureSuccessPict;
    public static boolean enableCaptureAbnormalPict;
    public static boolean enableUploadWhenTimeout;
    public static boolean enableUploadWhenCancel;
    public static int scanTimeOut = 3000;
}
