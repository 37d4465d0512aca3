/*
 * Wraps an OmnipotentScanView, which scans with a camera, laser or peripheral component, as a Weex
 * platform view. Pages configure it through props, call its JS methods and receive its events. The
 * constructor builds a default config with the finder overlay hidden. It also installs a scan
 * callback that forwards each usable barcode as a "result" event, adds a statistics hook, and
 * registers activity lifecycle callbacks. Scanning is resumed once camera permission is granted in
 * onCreated. The lifecycle callbacks, enableScan and the permission result share one rule: the
 * camera component is started or stopped, while any other component is resumed or paused. Most
 * config props read the view's current config, change one field and write it back with setConfig.
 */
package com.weldaro.rider.weexv2;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.hxcontainer.container.weexv2.HxWeexV2ContainerActivity;
import com.milavan.hunter.base.FlexPlan;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.sdk.base.utils.PDADeviceUtils;
import com.milavan.sdk.cnhybrid.utils.ZeroUtil;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeConfig;
import com.milavan.wireless.android.barcodescancamera.preview.ScanView;
import com.milavan.wireless.android.barcodescancamera.torch.OnTorchChangeListener;
import com.milavan.wireless.android.barcodescancamera.torch.TorchConfig;
import com.milavan.wireless.android.barcodescancamera.utils.DisplayUtils;
import com.milavan.wireless.android.sdk.omnipotent.IOmnipotentScanCallback;
import com.milavan.wireless.android.sdk.omnipotent.IPDAChecker;
import com.milavan.wireless.android.sdk.omnipotent.OmnipotentConfig;
import com.milavan.wireless.android.sdk.omnipotent.OmnipotentScanResult;
import com.milavan.wireless.android.sdk.omnipotent.OmnipotentScanView;
import com.milavan.wireless.android.sdk.omnipotent.component.CameraScanWrapper;
import com.milavan.wireless.android.sdk.omnipotent.component.IScanComponent;
import com.milavan.wireless.android.sdk.omnipotent.component.ScanComponentStrategy;
import com.milavan.wireless.android.sdk.omnipotent.statistic.StatisticInterface;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.HxUiComponentSdk;
import com.milavan.wireless.sdk.laser.setting.LaserSettingActivity;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.platform.JSMethod;
import com.taobao.android.weex_framework.platform.WXComponentProp;

import io.unicorn.plugin.platform.WeexPlatformView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用扫码组件
 */
public class OmnipotentScanComponentWeex2 extends WeexPlatformView {
    /**
     * Kept as a field because autoTorchInit also runs after every mode change, and each run
     * reapplies this value to whichever camera view is current at that point.
     */
    private boolean autoTorch;
    /**
     * Created once in the constructor and returned by getView; every prop and method still checks
     * it for null before use.
     */
    private OmnipotentScanView omnipotentScanView;

    /**
     * Registered on the Application, so it receives events for every activity in the app, not only
     * the one hosting this component.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Reacts only when the resumed activity is this component's own context, and only once
            // a scan component with a name exists, so name comparison below cannot hit null.
            if (getContext() == activity && omnipotentScanView != null
                    && omnipotentScanView.getScanComponent() != null
                    && omnipotentScanView.getScanComponent().getComponentName() != null) {
                // A camera component is started again from scratch, while laser or peripheral
                // components are only resumed; this is the same split used by resumeScanView.
                if (omnipotentScanView.getScanComponent().getComponentName().equalsIgnoreCase("camera")) {
                    omnipotentScanView.start();
                } else {
                    omnipotentScanView.resume();
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Mirrors onActivityResumed: when the host activity pauses, the camera is stopped and
            // any other component is paused.
            if (getContext() == activity && omnipotentScanView != null
                    && omnipotentScanView.getScanComponent() != null
                    && omnipotentScanView.getScanComponent().getComponentName() != null) {
                if (omnipotentScanView.getScanComponent().getComponentName().equalsIgnoreCase("camera")) {
                    omnipotentScanView.stop();
                } else {
                    omnipotentScanView.pause();
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}
    };

    /**
     * Event name delivered to the page for each accepted scan.
     */
    private static final String OMNIPOTENT_SCAN_RESULT = "result";

    private static final String OMNIPOTENT_SCAN_DETAIL_RESULT = "scanDetailResult";

    /**
     * Builds the scan view and its default config, wires result, failure and statistics callbacks,
     * then registers the lifecycle callbacks that drive the view while the host activity pauses
     * and resumes.
     */
    public OmnipotentScanComponentWeex2(Context context, int instanceId) {
        super(context, instanceId);
        omnipotentScanView = new OmnipotentScanView(context);
        final OmnipotentConfig config = new OmnipotentConfig();
        // Laser settings: scan interval of 200, and the laser component is set to seize focus
        // automatically.
        config.laserConfig.interval = 200L;
        config.laserConfig.autoSeizeFocus = true;
        // Automatic permission handling is turned off because requestPermission asks for the
        // camera permission itself in onCreated.
        config.autoPermission = false;
        config.autoStart = true;
        // The finder frame and its laser line are disabled; the mask and border colors are fully
        // transparent ARGB values, and the border alpha is zero, so no overlay is drawn unless the
        // finderViewEnable prop turns the frame back on.
        config.cameraConfig.finderViewConfig.mFinderViewEnable = false;
        config.cameraConfig.finderViewConfig.mIsLaserEnabled = false;
        config.cameraConfig.finderViewConfig.mMaskColor = 0x00000000;
        config.cameraConfig.finderViewConfig.mBorderColor = 0x00000000;
        config.cameraConfig.finderViewConfig.mBorderAlpha = 0.0f;
        omnipotentScanView.setConfig(config);
        omnipotentScanView.setScanCallback(new IOmnipotentScanCallback() {
            @Override
            public void onScanResult(final OmnipotentScanResult result) {
                // View.post runs the Runnable on the view's UI thread, whichever thread delivered
                // the result, so the event is fired from there.
                omnipotentScanView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && result.getBarcodeResult() != null && result.getBarcodeResult().getBarcode() != null) {
                            // Barcodes that ZeroUtil.isAllZero flags are dropped silently, and the
                            // page gets no event for them.
                            if(ZeroUtil.isAllZero(result.getBarcodeResult().getBarcode())){
                                return;
                            }
                            fireEventToWeex(OMNIPOTENT_SCAN_RESULT, result);
                        }
                    }
                });
            }

            @Override
            public void onScanStartFail(String reason) {
                // A null failure reason is replaced by a default message saying the scan component
                // failed to start, so the toast always shows text.
                String showReason = reason;
                if (showReason == null) {
                    showReason = "扫描组件启动失败";
                }
                HxUiComponentSdk.getInstance().toast(showReason);
            }

            @Override
            public void onScanStartSuccess(String extraData) {
            }
        });

        omnipotentScanView.setStatisticInterface(new StatisticInterface() {
            @Override
            public void customHit(String pageName, String eventId, Map<String, String> properties) {
                // When hosted in a Weex container activity, the container's page name replaces the
                // page name supplied by the scan SDK.
                String bizPageName = pageName;
                if (getContext() instanceof HxWeexV2ContainerActivity) {
                    bizPageName = ((HxWeexV2ContainerActivity) getContext()).getPageName();
                }
                // The key is added to the caller's map in place, and a copy of it is what gets
                // sent to HunterTrack over the UT channel.
                properties.put("omnipotent_scan_page", bizPageName);
                HashMap<String, String> detailMap = new HashMap<>(properties);
                HunterTrack.getInstance().hit(eventId, null, detailMap, new FlexPlan[]{FlexPlan.UT});
            }

            @Override
            public Map<String, String> collectCustomProperties() {
                Map<String, String> customProperties = new HashMap<>();
                // Reported as the string "true" or "false".
                customProperties.put("isPDA", (String.valueOf(PDADeviceUtils.getInstance().isPDA(getContext())))); // 是否PDA设备
                return customProperties;
            }
        });

        ((Application)context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Acts only when the current component is a CameraScanWrapper whose view is a ScanView;
     * otherwise nothing happens. For that reason an autoTorch value set in laser mode takes effect
     * only when a later mode change makes the camera current. In the camera case it attaches a
     * listener that fires "torchchange" with result "1" when the torch opens and "0" when it
     * closes.
     */
    private void autoTorchInit() {
        IScanComponent scanComponent = omnipotentScanView.getScanComponent();
        if (scanComponent != null) {
            if (scanComponent instanceof CameraScanWrapper) {
                View cameraView = ((CameraScanWrapper) scanComponent).getView();
                if (null != cameraView) {
                    ScanView scanView = null;
                    if (cameraView instanceof ScanView) {
                        scanView = (ScanView) cameraView;
                    }
                    if (null != scanView) {
                        scanView.setOnTorchChangeListener(new OnTorchChangeListener() {
                            @Override
                            public void onTorchChange(boolean isOpen) {
                                Map<String, String> data = new HashMap<>();
                                data.put("result", (isOpen ? "1" : "0"));
                                fireEvent("torchchange", data);
                            }
                        });
                        // The torch config is read, changed and written back, so only autoTorch
                        // changes and the other torch settings are kept.
                        TorchConfig torchConfig = scanView.getTorchConfig();
                        torchConfig.autoTorch = autoTorch;
                        scanView.setTorchConfig(torchConfig);
                    }
                }
            }
        }
    }
    /**
     * The scan view itself is what the Weex platform view displays.
     */
    @Override
    public View getView() {
        return omnipotentScanView;
    }
    /**
     * Camera permission is requested before the base class finishes creation; scanning resumes
     * later, from the permission callback, only if permission is granted.
     */
    @Override
    protected void onCreated() {
        requestPermission();
        super.onCreated();
    }

    /**
     * Unregistering is needed because the Application otherwise keeps holding the lifecycle
     * callbacks, and through them this component and its scan view, after disposal.
     */
    @Override
    protected void onDispose() {
        super.onDispose();
        ((Application)getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Matches the prop against six strategy names, ignoring case; for example "laser_only" selects
     * LASER_ONLY. An unknown name leaves the component unchanged but still reruns autoTorchInit,
     * while an empty name returns before doing anything.
     */
    @WXComponentProp(name = "mode")
    public void setMode(String mode) {
        if (omnipotentScanView == null) {
            return;
        }
        if (TextUtils.isEmpty(mode)) {
            return;
        }
        if (mode.equalsIgnoreCase(ScanComponentStrategy.CAMERA_ONLY.name())) {
            omnipotentScanView.switchScanComponent(ScanComponentStrategy.CAMERA_ONLY);
        } else if (mode.equalsIgnoreCase(ScanComponentStrategy.LASER_ONLY.name())) {
            omnipotentScanView.switchScanComponent(ScanComponentStrategy.LASER_ONLY);
        } else if (mode.equalsIgnoreCase(ScanComponentStrategy.PERIPHERAL_ONLY.name())) {
            omnipotentScanView.switchScanComponent(ScanComponentStrategy.PERIPHERAL_ONLY);
        } else if (mode.equalsIgnoreCase(ScanComponentStrategy.LASER_FIRST_CAMERA_SECOND.name())) {
            omnipotentScanView.switchScanComponent(ScanComponentStrategy.LASER_FIRST_CAMERA_SECOND);
        } else if (mode.equalsIgnoreCase(ScanComponentStrategy.CAMERA_FIRST_PERIPHERAL_SECOND.name())) {
            omnipotentScanView.switchScanComponent(ScanComponentStrategy.CAMERA_FIRST_PERIPHERAL_SECOND);
        } else if (mode.equalsIgnoreCase(ScanComponentStrategy.PERIPHERAL_FIRST_CAMERA_SECOND.name())) {
            omnipotentScanView.switchScanComponent(ScanComponentStrategy.PERIPHERAL_FIRST_CAMERA_SECOND);
        }
        autoTorchInit();
    }


    /**
     * JS-callable twin of the mode prop, with the same matching and the same autoTorchInit call
     * afterwards, so pages can switch at runtime.
     */
    @JSMethod
    public void switchMode(String mode) {
        if (omnipotentScanView == null) {
            return;
        }
        if (TextUtils.isEmpty(mode)) {
            return;
        }
        if (mode.equalsIgnoreCase(ScanComponentStrategy.CAMERA_ONLY.name())) {
            omnipotentScanView.switchScanComponent(ScanComponentStrategy.CAMERA_ONLY);
        } else if (mode.equalsIgnoreCase(ScanComponentStrategy.LASER_ONLY.name())) {
            omnipotentScanView.switchScanComponent(ScanComponentStrategy.LASER_ONLY);
        } else if (mode.equalsIgnoreCase(ScanComponentStrategy.PERIPHERAL_ONLY.name())) {
            omnipotentScanView.switchScanComponent(ScanComponentStrategy.PERIPHERAL_ONLY);
        } else if (mode.equalsIgnoreCase(ScanComponentStrategy.LASER_FIRST_CAMERA_SECOND.name())) {
            omnipotentScanView.switchScanComponent(ScanComponentStrategy.LASER_FIRST_CAMERA_SECOND);
        } else if (mode.equalsIgnoreCase(ScanComponentStrategy.CAMERA_FIRST_PERIPHERAL_SECOND.name())) {
            omnipotentScanView.switchScanComponent(ScanComponentStrategy.CAMERA_FIRST_PERIPHERAL_SECOND);
        } else if (mode.equalsIgnoreCase(ScanComponentStrategy.PERIPHERAL_FIRST_CAMERA_SECOND.name())) {
            omnipotentScanView.switchScanComponent(ScanComponentStrategy.PERIPHERAL_FIRST_CAMERA_SECOND);
        }
        autoTorchInit();
    }

    /**
     * Shows or hides the camera finder frame that the constructor disables by default.
     */
    @WXComponentProp(name = "finderViewEnable")
    public void setFinderViewEnable(boolean isEnable) {
        if (omnipotentScanView == null) {
            return;
        }
        OmnipotentConfig config = omnipotentScanView.getConfig();
        config.cameraConfig.finderViewConfig.mFinderViewEnable = isEnable;
        omnipotentScanView.setConfig(config);
    }

    /**
     * Margin values from the page are in 750-unit design widths and are scaled to device pixels by
     * calcToDevicePx.
     */
    @WXComponentProp(name = "finderViewLeftMargin")
    public void setFinderViewLeftMargin(int margin) {
        if (omnipotentScanView == null) {
            return;
        }
        OmnipotentConfig config = omnipotentScanView.getConfig();
        config.cameraConfig.finderViewConfig.mViewFinderLeftMargin = calcToDevicePx(margin);
        omnipotentScanView.setConfig(config);
    }

    @WXComponentProp(name = "finderViewTopMargin")
    public void setFinderViewTopMargin(int margin) {
        if (omnipotentScanView == null) {
            return;
        }
        OmnipotentConfig config = omnipotentScanView.getConfig();
        config.cameraConfig.finderViewConfig.mViewFinderTopMargin = calcToDevicePx(margin);
        omnipotentScanView.setConfig(config);
    }

    /**
     * Width in design units, converted to device pixels like the margins.
     */
    @WXComponentProp(name = "finderViewCustomWidth")
    public void setFinderViewCustomWidth(int width) {
        if (omnipotentScanView == null) {
            return;
        }
        OmnipotentConfig config = omnipotentScanView.getConfig();
        config.cameraConfig.finderViewConfig.mViewFinderCustomWidth = calcToDevicePx(width);
        omnipotentScanView.setConfig(config);
    }

    /**
     * The argument is the finder height in design units, converted to device pixels.
     */
    @WXComponentProp(name = "finderViewCustomHeight")
    public void setFinderViewCustomHeight(int margin) {
        if (omnipotentScanView == null) {
            return;
        }
        OmnipotentConfig config = omnipotentScanView.getConfig();
        config.cameraConfig.finderViewConfig.mViewFinderCustomHeight = calcToDevicePx(margin);
        omnipotentScanView.setConfig(config);
    }
    /**
     * Turns the camera flash button on or off in the camera config.
     */
    @WXComponentProp(name = "needFlashView")
    public void setNeedFlashView(boolean isNeed) {
        if (omnipotentScanView == null) {
            return;
        }

        OmnipotentConfig config = omnipotentScanView.getConfig();
        config.cameraConfig.flashConfig.enable = isNeed;
        omnipotentScanView.setConfig(config);
    }

    /**
     * Top offset of the flash button, in design units converted to pixels.
     */
    @WXComponentProp(name = "flashViewTopMargin")
    public void setFlashViewTopMargin(int margin) {
        if (omnipotentScanView == null) {
            return;
        }
        OmnipotentConfig config = omnipotentScanView.getConfig();
        config.cameraConfig.flashConfig.flashViewTopMargin = calcToDevicePx(margin);
        omnipotentScanView.setConfig(config);
    }

    /**
     * Flash button size, in design units converted to pixels.
     */
    @WXComponentProp(name = "flashViewSize")
    public void setFlashViewSize(int size) {
        if (omnipotentScanView == null) {
            return;
        }
        OmnipotentConfig config = omnipotentScanView.getConfig();
        config.cameraConfig.flashConfig.flashViewSize = calcToDevicePx(size);
        omnipotentScanView.setConfig(config);
    }

    /**
     * true resumes scanning and false pauses it, using the same camera versus other-component
     * split as the lifecycle callbacks.
     */
    @WXComponentProp(name = "enableScan")
    public void setEnableScan(boolean isEnable) {
        if (omnipotentScanView == null) {
            return;
        }
        if (isEnable) {
            resumeScanView();
        } else {
            pauseScanView();
        }
    }

    /**
     * Does nothing if no component is active or the component has no name; otherwise a camera is
     * stopped and any other component is paused.
     */
    private void pauseScanView() {
        if (omnipotentScanView == null) {
            return;
        }
        if(omnipotentScanView.getScanComponent() != null && omnipotentScanView.getScanComponent().getComponentName() != null) {
            if (omnipotentScanView.getScanComponent().getComponentName().equalsIgnoreCase("camera")) {
                omnipotentScanView.stop();
            } else {
                omnipotentScanView.pause();
            }
        }
    }

    /**
     * Counterpart of pauseScanView: a camera is started, any other component is resumed.
     */
    private void resumeScanView() {
        if (omnipotentScanView == null) {
            return;
        }
        if(omnipotentScanView.getScanComponent() != null && omnipotentScanView.getScanComponent().getComponentName() != null) {
            if (omnipotentScanView.getScanComponent().getComponentName().equalsIgnoreCase("camera")) {
                omnipotentScanView.start();
            } else {
                omnipotentScanView.resume();
            }
        }
    }

    /**
     * Opens or closes the flash right away through the scan view, without going through the
     * config.
     */
    @WXComponentProp(name = "flash")
    public void setFlash(final boolean isOpen) {
        if (omnipotentScanView == null) {
            return;
        }
        if (isOpen) {
            omnipotentScanView.openFlash();
        } else {
            omnipotentScanView.closeFlash();
        }
    }

    /**
     * The field is stored before autoTorchInit runs because that method reads it.
     */
    @WXComponentProp(name = "autoTorch")
    public void setAutoTorch(boolean autoTorch) {
        this.autoTorch = autoTorch;
        autoTorchInit();
    }

    /**
     * Turns camera decoding on or off through the decode config.
     */
    @WXComponentProp(name = "codeActive")
    public void setCodeActive(boolean codeActive) {
        if (omnipotentScanView == null) {
            return;
        }
        OmnipotentConfig config = omnipotentScanView.getConfig();
        config.cameraConfig.decodeConfig.setEnable(codeActive);
        omnipotentScanView.setConfig(config);
    }
    /**
     * A string of four comma-separated floats such as "0.1,0.2,0.8,0.6" becomes the decode region,
     * and preprocessing is turned on. Empty, malformed or wrong-length input gives a null region,
     * which also turns preprocessing off.
     */
    @WXComponentProp(name = "roi")
    public void setActiveScanAreaRoi(String jsonArrayStr) {
        if (omnipotentScanView == null) {
            return;
        }
        float[] roi = parseRoiFromString(jsonArrayStr);
        OmnipotentConfig config = omnipotentScanView.getConfig();
        config.cameraConfig.decodeConfig.setRoi(roi);
        if (null != roi) {
            config.cameraConfig.decodeConfig.setPreProcessEnable(true);
        } else {
            config.cameraConfig.decodeConfig.setPreProcessEnable(false);
        }
        omnipotentScanView.setConfig(config);
    }

    /**
     * Tokens are split on "|" and must match exactly, so "BARCODE|QRCODE" ORs the one-dimensional
     * and QR indexes together, while "barcode" counts for nothing. The combined index is mapped
     * back to a mode, and ALL is used when that lookup returns null.
     */
    @WXComponentProp(name = "scanType")
    public void setScanCodeMode(String scanType) {
        if (omnipotentScanView == null) {
            return;
        }
        if (TextUtils.isEmpty(scanType)) {
            return;
        }
        String[] scanTypeArray = scanType.split("\\|");
        if (scanTypeArray == null || scanTypeArray.length == 0) {
            return;
        }
        List<String> scanTypeList = Arrays.asList(scanTypeArray);
        int index = 0;
        if (scanTypeList.contains("BARCODE")) {
            index = index | DecodeConfig.ScanCodeMode.ONLY_ONED.getIndex();
        }
        if (scanTypeList.contains("QRCODE")) {
            index = index | DecodeConfig.ScanCodeMode.ONLY_QR.getIndex();
        }
        DecodeConfig.ScanCodeMode scanCodeMode = DecodeConfig.ScanCodeMode.ALL;
        DecodeConfig.ScanCodeMode newMode = DecodeConfig.ScanCodeMode.getScanCodeModeByIndex(index);
        if (newMode != null) {
            scanCodeMode = newMode;
        }
        OmnipotentConfig config = omnipotentScanView.getConfig();
        config.cameraConfig.decodeConfig.setScanCodeMode(scanCodeMode);
        omnipotentScanView.setConfig(config);
    }


    /**
     * Returns {"componentName": name} to the page; when there is no current component, the
     * callback is never invoked.
     */
    @JSMethod
    public void getCurrentComponent(final MUSCallback callback) {
        if (null != callback && null != omnipotentScanView) {
            IScanComponent scanComponent = omnipotentScanView.getScanComponent();
            if (scanComponent == null) {
                return;
            }
            JSONObject result = new JSONObject();
            result.put("componentName", scanComponent.getComponentName());
            callback.invoke(result);
        }
    }

    /**
     * 跳转激光扫描设置页
     */
    @JSMethod
    public void gotoLaserSetting() {
        Intent intent = new Intent(getContext(), LaserSettingActivity.class);
        getContext().startActivity(intent);
    }

    /**
     * Treats the value as being on a 750-unit-wide design scale and scales it to the screen width.
     * For example, on a 1080-pixel-wide screen, 75 becomes 1080*75/750 = 108. Multiplying before
     * dividing keeps integer precision, and any remainder is truncated.
     */
    private int calcToDevicePx(int dp) {
        return DisplayUtils.getScreenResolution(getContext().getApplicationContext()).x * dp / 750;
    }

    /**
     * Builds the event map: "value" is always set, while "type", "decodeTime" and "scanUniqueId"
     * are added only when present. Decode time is turned into a string by concatenation, and a
     * result without a barcode fires no event.
     */
    private void fireEventToWeex(String event, OmnipotentScanResult scanResult) {
        if (event == null) {
            return;
        }
        if (scanResult != null && scanResult.getBarcodeResult() != null && scanResult.getBarcodeResult().getBarcode() != null) {
            Map<String, String> eventResult = new HashMap<String, String>();
            eventResult.put("value", scanResult.getBarcodeResult().getBarcode());
            if (scanResult.getBarcodeResult().getType() != null) {
                eventResult.put("type", scanResult.getBarcodeResult().getType());
            }
            if (scanResult.getPerformance() != null) {
                eventResult.put("decodeTime", "" + scanResult.getPerformance().getDecodeCostTime());
            }
            if (scanResult.getScanUniqueId() != null) {
                eventResult.put("scanUniqueId", scanResult.getScanUniqueId());
            }
            fireEvent(event, eventResult);
        }
    }


    /**
     * Returns an array only when the string has exactly four parts that all parse, so
     * "0.1,0.1,0.8" gives null. A parse failure is caught, printed and also turns into null.
     */
    private float[] parseRoiFromString(String jsonArrayStr) {
        try {
            if (TextUtils.isEmpty(jsonArrayStr)) {
                return null;
            }
            String[] split = jsonArrayStr.split(",");
            if (split != null && split.length == 4) {
                float[] roi = new float[split.length];
                for (int i = 0; i < split.length; i++) {
                    roi[i] = Float.parseFloat(split[i]);
                }
                return roi;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Asks for the camera permission through PermissionChecker with a failure tip and a
     * description of why the camera is needed. On grant, scanning resumes; on denial, this code
     * does nothing further.
     */
    private void requestPermission() {
        String[] perms = {Manifest.permission.CAMERA};
        PermissionTrigger trigger = new PermissionTrigger();
        trigger.setPerms(perms);
        trigger.setFailTip("获取权限失败，请去设置相机权限！");
        trigger.setDesc("\"菜鸟小哥\"需要访问您的相机，方便您扫描条码或二维码进行收派作业。");
        IPermissionCheck iPermissionCheck = new IPermissionCheck() {
            @Override
            public void onCheckResult(boolean result, PermissionTrigger trigger) {
                if (result && omnipotentScanView != null) {
                    resumeScanView();
                }
            }
        };
        PermissionChecker.doCheckAndRequest(getContext(), trigger, iPermissionCheck);
    }

    /**
     * Reports whether the device is a PDA, checked against the application context.
     */
    IPDAChecker pdaChecker = new IPDAChecker() {
        @Override
        public boolean isPDA() {
            return PDADeviceUtils.getInstance().isPDA(getContext().getApplicationContext());
        }
    };
}
