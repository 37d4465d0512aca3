/*
 * Adapts a laser scan view to the common component contract, in the same shape as the camera
 * wrapper. initComponent creates an OLaserView linked back to this wrapper, setConfig passes the
 * interval and auto-seize-focus settings, and setScanCallback installs a finish listener that
 * builds an OmnipotentScanResult, uploads its image, reports statistics and notifies the caller.
 * The laser view also receives its own statistics sink through setStatisticInterfaceToNative,
 * which forwards to the shared statisticInterface field. Start, stop, pause and resume all toggle
 * the view through enable.
 */
package com.milavan.wireless.android.sdk.omnipotent.component;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.milavan.wireless.android.sdk.omnipotent.IOmnipotentScanCallback;
import com.milavan.wireless.android.sdk.omnipotent.OmnipotentConfig;
import com.milavan.wireless.android.sdk.omnipotent.OmnipotentScanResult;
import com.milavan.wireless.android.sdk.omnipotent.uploader.UploadManager;
import com.milavan.wireless.sdk.laser.LaserScanCallback;
import com.milavan.wireless.sdk.laser.LaserScanResult;
import com.milavan.wireless.sdk.laser.statistic.StatisticInterface;

import java.util.Map;
import java.util.UUID;

public class LaserScanWrapper extends AbstractScanComponent {

    private IOmnipotentScanCallback scanCallback;

    private OmnipotentConfig config;

    private LaserScanWrapper(){}

    /**
     * Returns a new wrapper on every call; no instance is shared.
     */
    public static LaserScanWrapper getInstance(){
        return new LaserScanWrapper();
    }

    private OLaserView laserView;

    @Override
    public void initComponent(Context context) {
        // A null context leaves laserView null, and later view-dependent calls then do nothing.
        if (context == null){
            return;
        }
        laserView = new OLaserView(context);
        laserView.setLaserScanWrapper(this);
    }

    @Override
    public View getView() {
        return laserView;
    }

    @Override
    public FrameLayout.LayoutParams getLayoutParams() {
        // The view is sized to a single pixel, yet it is still attached to the window, where its
        // attach hook can auto-start scanning.
        return new FrameLayout.LayoutParams(1,1);
    }

    @Override
    public void setConfig(OmnipotentConfig config) {
        this.config = config;
        // Settings reach the view only when the view, the config and its laser part all exist; the
        // config itself is stored regardless.
        if (laserView != null && config != null && config.laserConfig != null){
            laserView.setInterval(config.laserConfig.interval);
            laserView.setAutoSeizeFocus(config.laserConfig.autoSeizeFocus);
        }
    }

    @Override
    public OmnipotentConfig getConfig() {
        return config;
    }

    @Override
    public void setScanCallback(final IOmnipotentScanCallback callback) {
        this.scanCallback = callback;
        // With no view there is nothing to set; a null callback clears the listener on the view.
        if (laserView == null){
            return;
        }
        if (callback == null){
            laserView.setOnScanFinish(null);
            return;
        }
        // The listener captures the callback argument rather than reading the field, so a later
        // setScanCallback replaces the whole listener.
        laserView.setOnScanFinish(new LaserScanCallback() {
            @Override
            public void scanFinish(LaserScanResult result) {
                // Results without a barcode string are dropped.
                if (callback != null && result != null && result.getBarcodeResult() != null && result.getBarcodeResult().getBarcode() != null){
                    OmnipotentScanResult scanResult = new OmnipotentScanResult();

                    scanResult.setScanUniqueId(UUID.randomUUID().toString());

                    OmnipotentScanResult.BarcodeResult barcodeResult = new OmnipotentScanResult.BarcodeResult();
                    barcodeResult.setBarcode(result.getBarcodeResult().getBarcode());
                    barcodeResult.setPictBytes(result.getBarcodeResult().getPictBytes());
                    // Laser results carry a register strategy name but no barcode type, so
                    // statistic adds the strategy key and never the type key for them.
                    barcodeResult.setRegisterStrategyName(result.getBarcodeResult().getRegisterStrategyName());
                    scanResult.setBarcodeResult(barcodeResult);

                    if (result.getPerformance() != null){
                        OmnipotentScanResult.Performance performance = new OmnipotentScanResult.Performance();
                        // The laser cost time becomes the decode time, and both stage timings are
                        // copied as well.
                        performance.setDecodeCostTime(result.getPerformance().getCostTime());
                        performance.setStage1CostTime(result.getPerformance().getStage1CostTime());
                        performance.setStage2CostTime(result.getPerformance().getStage2CostTime());
                        scanResult.setPerformance(performance);
                    }

                    // Uploads with the value 2 as the third argument, where the camera wrapper
                    // passes 1.
                    UploadManager.getInstance().uploadImage(result.getBarcodeResult().getPictBytes(),result.getBarcodeResult().getBarcode(),2,scanResult.getScanUniqueId());

                    statistic(scanResult);

                    callback.onScanResult(scanResult);
                }
            }
        });
    }

    @Override
    protected void setStatisticInterfaceToNative() {
        // If the view does not exist yet, the sink is not forwarded; it only reaches the view when
        // setStatisticInterface is called after initComponent.
        if (laserView != null){
            // The adapter reads the field on every call, so a sink replaced or cleared later takes
            // effect without rebuilding it; with no sink it sends nothing and returns null
            // properties.
            laserView.setStatisticInterface(new StatisticInterface() {
                @Override
                public void customHit(String name, String arg, Map<String, String> map) {
                    if (statisticInterface != null){
                        statisticInterface.customHit(name,arg,map);
                    }
                }

                @Override
                public Map<String, String> collectCustomProperties() {
                    if (statisticInterface != null){
                        return statisticInterface.collectCustomProperties();
                    }
                    return null;
                }
            });
            laserView.setOpenHit(false);
        }
    }

    @Override
    public void start() {
        if (laserView != null) {
            // No permission check happens here, and start success is reported on every call while
            // the view exists.
            laserView.enable(true);
            if (scanCallback != null){
                scanCallback.onScanStartSuccess(getComponentName());
            }
        }

    }

    @Override
    public void stop() {
        if (laserView != null) {
            laserView.enable(false);
        }
    }

    @Override
    public void pause() {
        if (laserView != null) {
            // Pause and stop are identical here: both only disable the view, and resume or start
            // re-enables it.
            laserView.enable(false);
        }
    }

    @Override
    public void resume() {
        if (laserView != null) {
            laserView.enable(true);
        }
    }

    public void dispose() {
        if (laserView != null) {
            // The listener and the statistics sink are cleared on the view before it is dropped;
            // the sink field is cleared even when there is no view.
            laserView.setOnScanFinish(null);
            laserView.setStatisticInterface(null);
            laserView = null;
        }
        statisticInterface = null;
    }

    @Override
    public String getComponentName() {
        // This name selects the laser branch in statistic, which adds the register strategy.
        return "laser";
    }

}
