/*
 * Hosts a ScanView with its finder overlay and turns each camera decode into a LaserScanResult for
 * every LaserView added through addAttachLaserView. Decode callbacks are re-posted to the main
 * looper, so delivery runs on the UI thread. Attaching the view opens the camera and detaching it
 * releases the camera, so adding or removing the view starts or stops scanning.
 */
package com.milavan.wireless.sdk.laser.camera;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.milavan.wireless.android.barcodescancamera.decode.DecodeResult;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeResultCallback;
import com.milavan.wireless.android.barcodescancamera.preview.ScanView;
import com.milavan.wireless.sdk.laser.LaserScanResult;
import com.milavan.wireless.sdk.laser.view.LaserView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen camera that LaserView lays over its Activity while a volume key is held. The camera
 * runs while this view is attached; each code it reads goes to the attached laser views as a laser
 * result, on the main thread.
 */
public class FloatCameraView extends FrameLayout {

    /**
     * Held weakly, so the cached view and the Activity context it holds can be collected once
     * nothing else references them.
     */
    private static WeakReference<FloatCameraView> instance;

    private final List<LaserView> laserViewList = new ArrayList<>();

    private final ScanView scanView;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * One view per Activity context: a new context replaces the kept view.
     */
    public static FloatCameraView getInstance(Context context) {
        FloatCameraView view = instance == null ? null : instance.get();
        // Contexts are compared by identity. The same Activity reuses the view; any other context
        // gets a fresh one, and the old view is dropped along with its attached laser views.
        if (view == null || view.getContext() != context) {
            view = new FloatCameraView(context);
            instance = new WeakReference<>(view);
        }
        return view;
    }

    public FloatCameraView(Context context) {
        super(context);
        scanView = new ScanView(context);
        scanView.getFinderViewConfig().mFinderViewEnable = true;
        scanView.setDecodeResultCallback(new DecodeResultCallback() {
            @Override
            public void onResult(final DecodeResult result) {
                // Posting to the main looper runs deliver on the UI thread, whatever thread the
                // decoder calls back on.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(result);
                    }
                });
            }
        });
        addView(scanView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void deliver(DecodeResult result) {
        if (result == null || result.getBarcodeResult() == null) {
            return;
        }
        // Loops over a copy, so the list can change inside notifyResult or removeFloatView without
        // a ConcurrentModificationException.
        for (LaserView laserView : new ArrayList<>(laserViewList)) {
            // Each view gets its own result objects and shares only the picture array, so one
            // receiver changing its result does not affect the next.
            LaserScanResult.BarcodeResult barcodeResult = new LaserScanResult.BarcodeResult();
            barcodeResult.setBarcode(result.getBarcodeResult().getBarcode());
            barcodeResult.setType(result.getBarcodeResult().getType());
            barcodeResult.setPictBytes(result.getBarcodeResult().getPictBytes());
            barcodeResult.setRegisterStrategyName(FloatCameraView.class.getSimpleName());
            LaserScanResult laserScanResult = new LaserScanResult();
            laserScanResult.setBarcodeResult(barcodeResult);
            // Performance stays all zero, because the camera path records no timings.
            laserScanResult.setPerformance(new LaserScanResult.Performance());
            laserView.notifyResult(laserScanResult);
            // In SINGLE mode the float view is taken down after the first code is delivered.
            if (laserView.getCameraFloatScanMode() == CameraFloatScanMode.SINGLE) {
                laserView.removeFloatView();
            }
        }
    }

    public void addAttachLaserView(LaserView laserView) {
        // Duplicates are ignored, so each view is notified at most once per code.
        if (laserView != null && !laserViewList.contains(laserView)) {
            laserViewList.add(laserView);
        }
    }

    public void removeAttachLaserView(LaserView laserView) {
        laserViewList.remove(laserView);
    }

    public List<LaserView> getLaserViewList() {
        return laserViewList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Opening the camera here and releasing it on detach ties its lifetime to the view being
        // in a window.
        scanView.openCamera();
    }

    @Override
    protected void onDetachedFromWindow() {
        scanView.releaseCamera();
        super.onDetachedFromWindow();
    }
}
