/*
 * Adapts a camera preview scan view to the common component contract. initComponent creates the
 * OCameraScanView and links it back to this wrapper. setConfig pushes permission, decode, finder
 * and flash settings into that view, and setScanCallback installs a decode listener that turns
 * each camera result into an OmnipotentScanResult, uploads its image, reports statistics and then
 * notifies the caller. start, stop, pause and resume map onto opening, releasing, stopping and
 * restarting the camera preview. The view must exist before config or callback can reach it, so
 * initComponent has to be called first.
 */
package com.milavan.wireless.android.sdk.omnipotent.component;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.milavan.wireless.android.barcodescancamera.decode.DecodeResult;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeResultCallback;
import com.milavan.wireless.android.sdk.omnipotent.IOmnipotentScanCallback;
import com.milavan.wireless.android.sdk.omnipotent.OmnipotentConfig;
import com.milavan.wireless.android.sdk.omnipotent.OmnipotentScanResult;
import com.milavan.wireless.android.sdk.omnipotent.uploader.UploadManager;

import java.util.UUID;

public class CameraScanWrapper extends AbstractScanComponent {

    /**
     * The decode listener reads this field when each result arrives, so replacing it later
     * redirects results without reinstalling the listener.
     */
    private IOmnipotentScanCallback scanCallback;

    private OmnipotentConfig config;

    private CameraScanWrapper(){}

    /**
     * Returns a new wrapper on every call; no instance is shared, so each has its own view, config
     * and callback.
     */
    public static CameraScanWrapper getInstance(){
        return new CameraScanWrapper();
    }

    private OCameraScanView scanView;

    @Override
    public void initComponent(Context context) {
        // A null context leaves scanView null, and every later view-dependent call then returns
        // without effect.
        if (context == null){
            return;
        }
        scanView = new OCameraScanView(context);
        scanView.setCameraScanWrapper(this);
    }

    @Override
    public View getView() {
        return scanView;
    }

    @Override
    public FrameLayout.LayoutParams getLayoutParams() {
        // The camera preview fills its parent frame in both directions.
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void setConfig(OmnipotentConfig config) {
        // The config is stored even when there is no view, so getConfig and statistic can still
        // read it.
        this.config = config;
        if (scanView != null){
            // Each part is applied only when present; a null part leaves the view's current
            // setting unchanged.
            if (config != null){
                scanView.setAutoPermission(config.autoPermission);
            }

            if (config != null && config.cameraConfig != null){

                if (config.cameraConfig.decodeConfig != null){
                    scanView.setDecodeConfig(config.cameraConfig.decodeConfig);
                }

                if (config.cameraConfig.finderViewConfig != null){
                    scanView.setFinderViewConfig(config.cameraConfig.finderViewConfig);
                }

                if (config.cameraConfig.flashConfig != null){
                    scanView.setFlashViewConfig(config.cameraConfig.flashConfig);
                }

            }
        }
    }

    @Override
    public OmnipotentConfig getConfig() {
        return config;
    }

    @Override
    public void setScanCallback(IOmnipotentScanCallback scanCallback) {
        this.scanCallback = scanCallback;
        // The callback is kept even with no view, but no listener is installed in that case.
        if (scanView == null){
            return;
        }
        scanView.setDecodeResultCallback(new DecodeResultCallback() {
            @Override
            public void onResult(final DecodeResult result) {
                // Results without a barcode string are dropped, as are any that arrive while no
                // callback is set.
                if (CameraScanWrapper.this.scanCallback != null && result != null && result.getBarcodeResult() != null && result.getBarcodeResult().getBarcode() != null){
                    OmnipotentScanResult scanResult = new OmnipotentScanResult();

                    // A random UUID ties this result to its upload and to its statistics event.
                    scanResult.setScanUniqueId(UUID.randomUUID().toString());

                    OmnipotentScanResult.BarcodeResult barcodeResult = new OmnipotentScanResult.BarcodeResult();
                    barcodeResult.setBarcode(result.getBarcodeResult().getBarcode());
                    // Only barcode, type and image bytes are copied; the register strategy used
                    // for laser results stays unset.
                    barcodeResult.setType(result.getBarcodeResult().getType());
                    barcodeResult.setPictBytes(result.getBarcodeResult().getPictBytes());
                    scanResult.setBarcodeResult(barcodeResult);

                    if (result.getPerformance() != null){
                        OmnipotentScanResult.Performance performance = new OmnipotentScanResult.Performance();
                        // Only the overall decode time is carried over; the stage timings keep
                        // their defaults.
                        performance.setDecodeCostTime(result.getPerformance().getDecodeCostTime());
                        scanResult.setPerformance(performance);
                    }

                    // Uploads with the value 1 as the third argument; the laser wrapper passes 2
                    // in the same place.
                    UploadManager.getInstance().uploadImage(result.getBarcodeResult().getPictBytes(),result.getBarcodeResult().getBarcode(),1,scanResult.getScanUniqueId());

                    // Statistics are sent before the caller is notified, so the event goes out
                    // whatever the callback then does.
                    statistic(scanResult);

                    CameraScanWrapper.this.scanCallback.onScanResult(scanResult);
                }
            }
        });
    }

    @Override
    public void start() {
        if (scanView == null){
            return;
        }

        // Without the camera permission, start returns quietly and no start callback fires.
        if (ContextCompat.checkSelfPermission(scanView.getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            return;
        }

        // Opening is skipped when the camera is already open, so onScanStartSuccess fires only
        // when this call actually opens it.
        if (!scanView.isOpen()){
            scanView.openCamera();
            if (scanCallback != null){
                scanCallback.onScanStartSuccess(getComponentName());
            }
        }
    }

    @Override
    public void stop() {
        if (scanView != null){
            // Releases the camera entirely, while pause only stops the preview.
            scanView.releaseCamera();
        }
    }

    @Override
    public void pause() {
        if (scanView != null){
            scanView.stopPreview();
        }
    }

    @Override
    public void resume() {
        if (scanView != null){
            scanView.startPreview();
        }
    }

    public void dispose() {
        if (scanView != null){
            // The decode listener is cleared before the view is dropped, so later results from
            // that view reach nothing; afterwards every lifecycle call is a no-op until
            // initComponent runs again.
            scanView.setDecodeResultCallback(null);
            scanView = null;
        }
    }

    @Override
    public String getComponentName() {
        // This name selects the camera branch in statistic and is passed to onScanStartSuccess.
        return "camera";
    }
}
