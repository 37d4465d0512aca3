/*
 * Wraps a barcode scanning view as a Weex component so a page can scan with the camera, a laser
 * engine or a peripheral and receive results as events. initComponentHostView builds the view, its
 * config and callbacks; scan results are posted to the view's thread, filtered, and passed to the
 * private fireEvent, which packs them into a map for the page. Props and JS methods change the
 * active strategy, finder and flash layout, pausing and the torch, each by reading the view's
 * current config, editing one field and writing it back. Mode switches and the autoTorch prop both
 * call autoTorchInit, because torch listening only attaches to a camera ScanView that exists after
 * the switch. Activity lifecycle calls start or stop the camera and resume or pause the other
 * components.
 */
package com.milavan.sdk.cnhybrid.weex.component;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.milavan.hunter.base.FlexPlan;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.sdk.base.utils.PDADeviceUtils;
import com.milavan.sdk.cnhybrid.utils.ZeroUtil;
import com.milavan.wireless.android.barcodescancamera.preview.LaserType;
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
import com.weldaro.phone.android.mobilesdk.common_weex.activity.AbsWeexActivity;
import com.weldaro.phone.android.mobilesdk.common_weex.utils.WeexPageNameUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

public class OmnipotentScanComponent extends WXComponent<OmnipotentScanView> {
    /**
     * Event name the page listens on for decoded barcodes; its payload is built in fireEvent.
     */
    private static final String OMNIPOTENT_SCAN_RESULT = "scanResult";
    private static final String OMNIPOTENT_SCAN_DETAIL_RESULT = "scanDetailResult";

    /**
     * Assigned only in initComponentHostView; methods that guard on getHostView() rely on this
     * being set at the same time.
     */
    private OmnipotentScanView omnipotentScanView;
    /**
     * Defaults to false until the autoTorch prop arrives; kept here so each later autoTorchInit
     * after a mode switch reapplies it to the new camera view.
     */
    private boolean autoTorch; // 是否自动控制手电筒

    /**
     * Answers the PDA question through the application context of this component.
     */
    IPDAChecker pdaChecker = new IPDAChecker() {
        @Override
        public boolean isPDA() {
            return PDADeviceUtils.getInstance().isPDA(getContext().getApplicationContext());
        }
    };

    public OmnipotentScanComponent(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, lazy, basicComponentData);
    }

    public OmnipotentScanComponent(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, lazy, basicComponentData);
    }

    @Override
    protected OmnipotentScanView initComponentHostView(Context context) {
        // The config is fully built before setConfig so the view starts from these values; with
        // autoStart and autoPermission set, this method never calls start itself.
        omnipotentScanView = new OmnipotentScanView(context);
        OmnipotentConfig config = new OmnipotentConfig();
        config.laserConfig.interval = 200;
        config.laserConfig.autoSeizeFocus = true;
        config.autoPermission = true;
        config.autoStart = true;
        config.cameraConfig.finderViewConfig.laserType = LaserType.TYPE_SCAN;
        config.cameraConfig.finderViewConfig.mMaskColor = Color.TRANSPARENT;
        config.cameraConfig.finderViewConfig.mBorderAlpha = 0.0f;
        omnipotentScanView.setConfig(config);
        omnipotentScanView.setScanCallback(new IOmnipotentScanCallback() {
            @Override
            public void onScanStartSuccess(String s) {
            }

            @Override
            public void onScanStartFail(String msg) {
                // A null failure message falls back to a fixed text so the toast is never empty.
                String msgToToast = msg == null ? "扫描组件启动失败" : msg;
                HxUiComponentSdk.getInstance().toast(msgToToast);
            }

            @Override
            public void onScanResult(final OmnipotentScanResult result) {
                // View.post moves the result onto the UI thread, so the null and filter checks and
                // the event dispatch run there regardless of which thread delivered the scan.
                omnipotentScanView.post(new Runnable() {
                    @Override
                    public void run() {
                        // A result without a barcode string is dropped silently; no event reaches
                        // the page.
                        if (result == null || result.getBarcodeResult() == null || result.getBarcodeResult().getBarcode() == null) {
                            return;
                        }
                        // 手机扫描全0屏蔽，不回调给前端
                        if (ZeroUtil.isAllZero(result.getBarcodeResult().getBarcode())) {
                            return;
                        }

                        // 只发 scanResult 事件
                        fireEvent(OMNIPOTENT_SCAN_RESULT, result);
                    }
                });
            }
        });
        omnipotentScanView.setStatisticInterface(new StatisticInterface() {
            @Override
            public void customHit(String name, String arg, Map<String, String> map) {
                // Writes the page name into the caller's map itself: inside an AbsWeexActivity it
                // is the Weex page name derived from the real page name, otherwise the hit name is
                // used as a fallback.
                map.put("omnipotent_scan_page",
                        getContext() instanceof AbsWeexActivity ?
                                WeexPageNameUtil.getWeexPageName(((AbsWeexActivity)getContext()).getRealPageName())
                                : name);

                // The track call gets its own copy, so later changes to the caller's map don't
                // affect the tracked properties.
                HashMap<String, String> toTrackProperties = new HashMap<String, String>(map);
                HunterTrack.getInstance().hit(arg, null, toTrackProperties, new FlexPlan[]{FlexPlan.UT});
            }

            @Override
            public Map<String, String> collectCustomProperties() {
                Map<String, String> customProperties = new HashMap<String, String>();
                // Unlike pdaChecker, this passes the component context directly.
                customProperties.put("isPDA", String.valueOf(PDADeviceUtils.getInstance().isPDA(getContext())));
                return customProperties;
            }
        });
        return omnipotentScanView;
    }

    /**
     * 相机扫描时监听手电筒状态变化，并应用自动手电筒配置
     */
    private void autoTorchInit() {
        // Does nothing unless the active component is a CameraScanWrapper whose view is a
        // ScanView, so in laser or peripheral modes neither the listener nor the torch flag is
        // applied.
        IScanComponent scanComponent = omnipotentScanView.getScanComponent();
        if(scanComponent instanceof CameraScanWrapper) {
            View view = ((CameraScanWrapper)scanComponent).getView();
            if(view instanceof ScanView) {
                ScanView scanView = (ScanView)view;
                scanView.setOnTorchChangeListener(new OnTorchChangeListener() {
                    @Override
                    public void onTorchChange(boolean isOn) {
                        // Torch state goes to the page as the string "1" for on and "0" for off;
                        // this map overload is the inherited Weex fireEvent, not the private
                        // scan-result one.
                        Map<String, Object> arg = new HashMap<>();
                        arg.put("result", (isOn ? "1" : "0"));
                        fireEvent("torchchange", arg);
                    }
                });
                // Read-modify-write keeps the other torch settings while only autoTorch is
                // replaced.
                TorchConfig config = scanView.getTorchConfig();
                config.autoTorch = this.autoTorch;
                scanView.setTorchConfig(config);
            }
        }
    }

    @WXComponentProp(name = "mode")
    public void setMode(String value) {
        // Props can arrive before the host view exists; they are then dropped, not queued.
        if (getHostView() == null) {
            return;
        }
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // 切换策略
        if (value.equalsIgnoreCase(ScanComponentStrategy.CAMERA_ONLY.name())) {
            omnipotentScanView.switchScanComponent(ScanComponentStrategy.CAMERA_ONLY);
        } else if (value.equalsIgnoreCase(ScanComponentStrategy.LASER_ONLY.name())) {
            omnipotentScanView.switchScanComponent(ScanComponentStrategy.LASER_ONLY);
        } else if (value.equalsIgnoreCase(ScanComponentStrategy.PERIPHERAL_ONLY.name())) {
            omnipotentScanView.switchScanComponent(ScanComponentStrategy.PERIPHERAL_ONLY);
        } else if (value.equalsIgnoreCase(ScanComponentStrategy.LASER_FIRST_CAMERA_SECOND.name())) {
            omnipotentScanView.switchScanComponent(ScanComponentStrategy.LASER_FIRST_CAMERA_SECOND);
        } else if (value.equalsIgnoreCase(ScanComponentStrategy.CAMERA_FIRST_PERIPHERAL_SECOND.name())) {
            omnipotentScanView.switchScanComponent(ScanComponentStrategy.CAMERA_FIRST_PERIPHERAL_SECOND);
        } else if (value.equalsIgnoreCase(ScanComponentStrategy.PERIPHERAL_FIRST_CAMERA_SECOND.name())) {
            omnipotentScanView.switchScanComponent(ScanComponentStrategy.PERIPHERAL_FIRST_CAMERA_SECOND);
        }

        // Runs after every non-empty value, including unmatched ones, so the torch listener and
        // flag follow whichever component is active now.
        autoTorchInit();
    }

    @JSMethod
    public void switchMode(String value) {
        if(getHostView() == null) {
            return;
        }
        if(TextUtils.isEmpty(value)) {
            return;
        }
        // 切换策略
        if(value.equalsIgnoreCase(ScanComponentStrategy.CAMERA_ONLY.name())) {
            omnipotentScanView.switchScanComponent(ScanComponentStrategy.CAMERA_ONLY);
        } else if(value.equalsIgnoreCase(ScanComponentStrategy.LASER_ONLY.name())) {
            omnipotentScanView.switchScanComponent(ScanComponentStrategy.LASER_ONLY);
    	} else if(value.equalsIgnoreCase(ScanComponentStrategy.PERIPHERAL_ONLY.name())) {
            omnipotentScanView.switchScanComponent(ScanComponentStrategy.PERIPHERAL_ONLY);
        } else if(value.equalsIgnoreCase(ScanComponentStrategy.LASER_FIRST_CAMERA_SECOND.name())) {
            omnipotentScanView.switchScanComponent(ScanComponentStrategy.LASER_FIRST_CAMERA_SECOND);
        } else if(value.equalsIgnoreCase(ScanComponentStrategy.CAMERA_FIRST_PERIPHERAL_SECOND.name())) {
            omnipotentScanView.switchScanComponent(ScanComponentStrategy.CAMERA_FIRST_PERIPHERAL_SECOND);
        } else if(value.equalsIgnoreCase(ScanComponentStrategy.PERIPHERAL_FIRST_CAMERA_SECOND.name())) {
            omnipotentScanView.switchScanComponent(ScanComponentStrategy.PERIPHERAL_FIRST_CAMERA_SECOND);
        }

        autoTorchInit();
    }

    @WXComponentProp(name = "finderViewEnable")
    public void setFinderViewEnable(boolean enable) {
        if (getHostView() == null) {
            return;
        }

        // Each layout setter edits one field of the config the view already holds, so values set
        // earlier by other props are kept.
        OmnipotentConfig config = omnipotentScanView.getConfig();
        config.cameraConfig.finderViewConfig.mFinderViewEnable = enable;
        omnipotentScanView.setConfig(config);
    }

    @WXComponentProp(name = "finderViewLeftMargin")
    public void setFinderViewLeftMargin(int value) {
        if (getHostView() == null) {
            return;
        }

        OmnipotentConfig config = omnipotentScanView.getConfig();
        // 参数全是px类型的
        config.cameraConfig.finderViewConfig.mViewFinderLeftMargin = calcToDevicePx(value);
        omnipotentScanView.setConfig(config);
    }

    @WXComponentProp(name = "finderViewTopMargin")
    public void setFinderViewTopMargin(int value) {
        if (getHostView() == null) {
            return;
        }

        OmnipotentConfig config = omnipotentScanView.getConfig();
        // 参数全是px类型的
        config.cameraConfig.finderViewConfig.mViewFinderTopMargin = calcToDevicePx(value);
        omnipotentScanView.setConfig(config);
    }

    @WXComponentProp(name = "finderViewCustomWidth")
    public void setFinderViewCustomWidth(int value) {
        if (getHostView() == null) {
            return;
        }

        OmnipotentConfig config = omnipotentScanView.getConfig();
        // 参数全是px类型的
        config.cameraConfig.finderViewConfig.mViewFinderCustomWidth = calcToDevicePx(value);
        omnipotentScanView.setConfig(config);
    }

    @WXComponentProp(name = "finderViewCustomHeight")
    public void setFinderViewCustomHeight(int value) {
        if (getHostView() == null) {
            return;
        }

        OmnipotentConfig config = omnipotentScanView.getConfig();
        // 参数全是px类型的
        config.cameraConfig.finderViewConfig.mViewFinderCustomHeight = calcToDevicePx(value);
        omnipotentScanView.setConfig(config);
    }

    @WXComponentProp(name = "needFlashView")
    public void setNeedFlashView(boolean enable) {
        if (getHostView() == null) {
            return;
        }

        OmnipotentConfig config = omnipotentScanView.getConfig();
        // Turns the flash button view on or off; the flash itself is driven by the flash prop.
        config.cameraConfig.flashConfig.enable = enable;
        omnipotentScanView.setConfig(config);
    }

    @WXComponentProp(name = "flashViewTopMargin")
    public void setFlashViewTopMargin(int value) {
        if (getHostView() == null) {
            return;
        }

        OmnipotentConfig config = omnipotentScanView.getConfig();
        // 参数全是px类型的
        config.cameraConfig.flashConfig.flashViewTopMargin = calcToDevicePx(value);
        omnipotentScanView.setConfig(config);
    }

    @WXComponentProp(name = "flashViewSize")
    public void setFlashViewSize(int value) {
        if (getHostView() == null) {
            return;
        }

        OmnipotentConfig config = omnipotentScanView.getConfig();
        // 参数全是px类型的
        config.cameraConfig.flashConfig.flashViewSize = calcToDevicePx(value);
        omnipotentScanView.setConfig(config);
    }

    @WXComponentProp(name = "enableScan")
    public void setEnableScan(boolean enableScan) {
        if (getHostView() == null) {
            return;
        }
        // true resumes scanning and false pauses it, without stopping or restarting the component.
        if (enableScan) {
            omnipotentScanView.resume();
        } else {
            omnipotentScanView.pause();
        }
    }

    @WXComponentProp(name = "flash")
    public void setFlash(boolean on) {
        if (getHostView() == null) {
            return;
        }
        // Opens or closes the flash immediately, independent of the automatic torch setting.
        if (on) {
            omnipotentScanView.openFlash();
        } else {
            omnipotentScanView.closeFlash();
        }
    }

    @WXComponentProp(name = "autoTorch")
    public void setAutoTorch(boolean autoTorch) {
        // The flag must be stored before autoTorchInit, which copies this field into the torch
        // config.
        this.autoTorch = autoTorch;
        autoTorchInit();
    }

    @JSMethod
    public void getCurrentComponent(JSCallback callback) {
        // When the view or the active component is missing, the callback is never invoked, so the
        // page receives no answer rather than an empty one.
        if(callback == null || omnipotentScanView == null) {
            return ;
        }
        IScanComponent scanComponent = omnipotentScanView.getScanComponent();
        if(scanComponent == null) {
            return ;
        }
        Map<String, String> arg = new HashMap<>(1);
        // Reports the component's own name, the same value onActivityResume compares against
        // "camera".
        arg.put("componentName", scanComponent.getComponentName());
        callback.invoke(arg);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Does nothing when any link in the chain is missing, so a component without a name is
        // neither started nor resumed.
        if (omnipotentScanView != null && omnipotentScanView.getScanComponent() != null && omnipotentScanView.getScanComponent().getComponentName() != null) {
            // The comparison ignores case; the camera is fully restarted, while any other
            // component only resumes.
            if (omnipotentScanView.getScanComponent().getComponentName().equalsIgnoreCase("camera")) {
                // 相机组件
                omnipotentScanView.start();
            } else {
                // 激光、外设
                omnipotentScanView.resume();
            }
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // Mirrors onActivityResume: the camera is stopped and released on pause, other components
        // are only paused, so each pause pairs with the matching resume path.
        if (omnipotentScanView != null && omnipotentScanView.getScanComponent() != null && omnipotentScanView.getScanComponent().getComponentName() != null) {
            if (omnipotentScanView.getScanComponent().getComponentName().equalsIgnoreCase("camera")) {
                // 相机组件
                omnipotentScanView.stop();
            } else {
                // 激光、外设
                omnipotentScanView.pause();
            }
        }
    }

    private void fireEvent(String eventName, final OmnipotentScanResult result) {
        if (eventName == null) {
            return;
        }
        // Repeats the null checks of the scan callback so this method is safe to call with any
        // result.
        if (result == null || result.getBarcodeResult() == null || result.getBarcodeResult().getBarcode() == null) {
            return;
        }

        Map<String, Object> toTransmit = new HashMap<>();
        // The barcode is always sent as value; type and decodeTime are added only when present, so
        // page code must handle their absence.
        toTransmit.put("value", result.getBarcodeResult().getBarcode());
        if (result.getBarcodeResult().getType() != null) {
            toTransmit.put("type", result.getBarcodeResult().getType());
        }
        if (result.getPerformance() != null) {
            toTransmit.put("decodeTime", result.getPerformance().getDecodeCostTime());
        }
        // The timestamp is taken when the event is built, after the post to the UI thread, not
        // when the barcode was decoded.
        toTransmit.put("timeStamp", System.currentTimeMillis());

        WXSDKManager wxsdkManager = WXSDKManager.getInstance();
        // Sends through the SDK manager with this component's instance id and ref, so only this
        // element's listener gets the event.
        wxsdkManager.fireEvent(getInstanceId(), getRef(), eventName, toTransmit);
    }

    @JSMethod
    public void gotoLaserSetting() {
        // Opens the laser settings screen from this component's context.
        Intent intent = new Intent(getContext(), LaserSettingActivity.class);
        getContext().startActivity(intent);
    }

    private int calcToDevicePx(int inputValue) {
        // 布局相对750宽度计算
        int devicePxX = DisplayUtils.getScreenResolution(getInstance().getContext()).x;
        // Multiplying before dividing keeps precision, but integer division still truncates: input
        // 1 on a 1080 px screen gives 1080 / 750 = 1.
        return devicePxX * inputValue / 750;
    }
}
