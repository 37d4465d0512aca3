/*
 * The constructor picks the default component at once, while no callback or statistic hook is set
 * yet. Each setter stores its value and forwards it to the current component, and
 * switchScanComponent hands the stored values to a new component, so they survive a switch.
 * Lifecycle and flash calls delegate to the current component and do nothing without one.
 */
package com.milavan.wireless.android.sdk.omnipotent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.milavan.wireless.android.barcodescancamera.preview.ScanView;
import com.milavan.wireless.android.sdk.omnipotent.component.CameraScanWrapper;
import com.milavan.wireless.android.sdk.omnipotent.component.IScanComponent;
import com.milavan.wireless.android.sdk.omnipotent.component.LaserScanWrapper;
import com.milavan.wireless.android.sdk.omnipotent.component.ScanComponentStrategy;
import com.milavan.wireless.android.sdk.omnipotent.statistic.StatisticInterface;
import com.milavan.wireless.android.sdk.omnipotent.utils.CapabilityCheckUtil;

/**
 * Hosts one scan component (laser or camera) chosen by a ScanComponentStrategy, and hands it the
 * config, the scan callback and the statistic hook. The default strategy is laser on a PDA and the
 * camera elsewhere. A component view added while this view is attached starts itself when the
 * config says autoStart.
 */
public class OmnipotentScanView extends FrameLayout {

    /**
     * Component names are compared with getComponentName to decide whether a switch keeps the
     * running component.
     */
    public static final String COMPONENT_LASER = "laser";

    public static final String COMPONENT_CAMERA = "camera";

    /**
     * Used until setConfig, and handed to each new component.
     */
    private OmnipotentConfig config = new OmnipotentConfig();

    private IOmnipotentScanCallback scanCallback;

    private StatisticInterface statisticInterface;

    private IScanComponent scanComponent;

    private ScanComponentStrategy strategy;

    public OmnipotentScanView(Context context) {
        this(context, null);
    }

    public OmnipotentScanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OmnipotentScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The callback is still null here, so a start failure raised during construction reaches
        // no one.
        switchScanComponent(ScanComponentStrategy.LASER_FIRST_CAMERA_SECOND);
    }

    public OmnipotentConfig getConfig() {
        return config;
    }

    public void setConfig(OmnipotentConfig config) {
        // A null config is ignored, and the current one stays.
        if (config == null) {
            return;
        }
        this.config = config;
        if (scanComponent != null) {
            scanComponent.setConfig(config);
        }
    }

    public void setScanCallback(IOmnipotentScanCallback scanCallback) {
        this.scanCallback = scanCallback;
        if (scanComponent != null) {
            scanComponent.setScanCallback(scanCallback);
        }
    }

    public void setStatisticInterface(StatisticInterface statisticInterface) {
        this.statisticInterface = statisticInterface;
        if (scanComponent != null) {
            scanComponent.setStatisticInterface(statisticInterface);
        }
    }

    public IScanComponent getScanComponent() {
        return scanComponent;
    }

    public ScanComponentStrategy getStrategy() {
        return strategy;
    }

    /**
     * Replaces the running component when the strategy resolves to another one. The peripheral
     * component is not part of this app, so a peripheral-only strategy leaves no component and
     * reports onScanStartFail; the mixed ones fall to the camera.
     */
    public void switchScanComponent(ScanComponentStrategy strategy) {
        if (strategy == null) {
            return;
        }
        this.strategy = strategy;
        String name = resolveComponentName(strategy);
        // When the name is unchanged, the running component keeps going, but the new strategy is
        // still recorded above.
        if (scanComponent != null && scanComponent.getComponentName() != null
                && scanComponent.getComponentName().equals(name)) {
            return;
        }
        // The old component is removed before the null check, so an unresolved strategy leaves the
        // view empty.
        removeScanComponent();
        if (name == null) {
            if (scanCallback != null) {
                scanCallback.onScanStartFail("no scan component for " + strategy.name());
            }
            return;
        }
        // Wrappers come from getInstance, and initComponent runs on every switch, after the old
        // one has been disposed.
        IScanComponent component = COMPONENT_LASER.equals(name) ? LaserScanWrapper.getInstance() : CameraScanWrapper.getInstance();
        component.initComponent(getContext());
        component.setConfig(config);
        component.setScanCallback(scanCallback);
        component.setStatisticInterface(statisticInterface);
        scanComponent = component;
        View view = component.getView();
        if (view != null) {
            // The view is added with the component's own layout params; per the class comment,
            // autoStart applies once it is attached.
            addView(view, component.getLayoutParams());
        }
    }

    private String resolveComponentName(ScanComponentStrategy strategy) {
        switch (strategy) {
            case LASER_ONLY:
                return COMPONENT_LASER;
            case CAMERA_ONLY:
            case CAMERA_FIRST_PERIPHERAL_SECOND:
            case PERIPHERAL_FIRST_CAMERA_SECOND:
                return COMPONENT_CAMERA;
            case LASER_FIRST_CAMERA_SECOND:
                // Laser is picked on a PDA or a device without a camera. For example, a non-PDA
                // phone with a camera gets the camera, and one without a camera gets the laser.
                return CapabilityCheckUtil.isPDA() || !CapabilityCheckUtil.hasCamera(getContext()) ? COMPONENT_LASER : COMPONENT_CAMERA;
            default:
                // Strategies not listed above, such as peripheral-only ones, resolve to no
                // component.
                return null;
        }
    }

    private void removeScanComponent() {
        if (scanComponent == null) {
            return;
        }
        IScanComponent old = scanComponent;
        // The field is cleared first, so start, stop, pause or resume called during teardown find
        // no component.
        scanComponent = null;
        // Stopped before its view is removed and the wrapper disposed.
        old.stop();
        View view = old.getView();
        if (view != null) {
            removeView(view);
        }
        // dispose exists only on the two wrapper classes, hence the type checks.
        if (old instanceof LaserScanWrapper) {
            ((LaserScanWrapper) old).dispose();
        } else if (old instanceof CameraScanWrapper) {
            ((CameraScanWrapper) old).dispose();
        }
    }

    public void start() {
        if (scanComponent != null) {
            scanComponent.start();
        }
    }

    public void stop() {
        if (scanComponent != null) {
            scanComponent.stop();
        }
    }

    public void pause() {
        if (scanComponent != null) {
            scanComponent.pause();
        }
    }

    public void resume() {
        if (scanComponent != null) {
            scanComponent.resume();
        }
    }

    /**
     * The torch belongs to the camera component; with another component this does nothing.
     */
    public void openFlash() {
        ScanView scanView = cameraView();
        if (scanView != null) {
            scanView.openFlash();
        }
    }

    public void closeFlash() {
        ScanView scanView = cameraView();
        if (scanView != null) {
            scanView.closeFlash();
        }
    }

    private ScanView cameraView() {
        // Only the camera wrapper's ScanView has a torch; anything else gives null.
        if (scanComponent instanceof CameraScanWrapper && scanComponent.getView() instanceof ScanView) {
            return (ScanView) scanComponent.getView();
        }
        return null;
    }
}
