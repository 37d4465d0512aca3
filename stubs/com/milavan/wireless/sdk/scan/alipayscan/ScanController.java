/** Stand-in for the Alipay scan engine's controller (com.milavan.wireless.sdk.scan.alipayscan.ScanController): the engine is not rebuilt; the controller runs the project's ScanView (camera preview and zxing decoding) in the place of the preview view it is given. */
package com.milavan.wireless.sdk.scan.alipayscan;

import android.app.Activity;
import android.view.ViewGroup;

import com.milavan.wireless.sdk.scan.alipayscan.ai.AiInterface;
import com.milavan.wireless.sdk.scan.alipayscan.ui.APTextureView;
import com.milavan.wireless.sdk.scan.alipayscan.ui.ScanView;

public class ScanController {

    /** Receives each scan, on the main thread. */
    public interface EngineCallback {
        void onResult(CNMaScanResult result);
    }

    /** Told when the camera preview starts showing frames. */
    public interface LifecycleListener {
        void onPreviewFrameShow();
    }

    /** The AI model the scanner uses, set once for the process by the start-up AI task. */
    private static AiInterface sAiInterface;

    public static void setAiInterface(AiInterface aiInterface) {
        sAiInterface = aiInterface;
    }

    private ScanView scanView;
    private EngineCallback engineCallback;

    public void init(Activity activity, APTextureView preview) {
        scanView = new ScanView(activity);
        scanView.setOnScanDetailResult(result -> {
            if (engineCallback != null) {
                engineCallback.onResult(result);
            }
        });
        ViewGroup parent = preview == null ? null : (ViewGroup) preview.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(preview);
            ViewGroup.LayoutParams params = preview.getLayoutParams();
            parent.removeView(preview);
            parent.addView(scanView, index, params);
        }
    }

    public void setNeedVibrator(boolean needVibrator) {
        if (scanView != null) {
            scanView.setNeedVibrator(needVibrator);
        }
    }

    public void setScanType(MaEngineType type) {
        if (scanView != null) {
            scanView.setScanType(type);
        }
    }

    public void setScanSuccessInterval(long interval) {
        if (scanView != null) {
            scanView.setScanSuccessInterval((int) interval);
        }
    }

    public void setEngineCallback(EngineCallback callback) {
        engineCallback = callback;
    }

    public void active() {
        if (scanView != null) {
            scanView.active();
        }
    }

    public void freeze() {
        if (scanView != null) {
            scanView.freeze();
        }
    }

    public void release() {
        if (scanView != null) {
            scanView.release();
        }
    }
}
