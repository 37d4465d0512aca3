package com.milavan.wireless.sdk.scan.alipayscan;

/**
 * Stand-in for the scan SDK's controller (the camera scan engine). Only its preview life-cycle
 * listener is used here; the app's ScanView tells it when the preview starts.
 */
public class ScanController {

    public interface LifecycleListener {
        void onPreviewFrameShow();
    }
}
