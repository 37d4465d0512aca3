package com.milavan.wireless.sdk.scan.alipayscan;

import com.milavan.wireless.sdk.scan.alipayscan.ai.AiInterface;

/**
 * Drives the scanner. The AI model the scanner uses is set once for the process, by the start-up
 * AI task.
 */
public class ScanController {

    /** Told when the camera preview starts showing frames. */
    public interface LifecycleListener {
        void onPreviewFrameShow();
    }

    private static AiInterface sAiInterface;

    public static void setAiInterface(AiInterface aiInterface) {
        sAiInterface = aiInterface;
    }
}
