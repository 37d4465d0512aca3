/*
 * Hosts a camera barcode scanner as a Weex component. initComponentHostView builds the
 * OmnipotentScanView, and its result callback filters barcodes and fires them to the page as
 * "result" events. Camera permission is requested on create, and scanning starts on grant if the
 * view already exists. Activity resume starts the scanner unless the page disabled it, pause stops
 * it, and destroy stops it and closes the flash. Most property setters read the view's config,
 * change one field and write it back through setConfig; each returns early while the view is null.
 */
package com.milavan.sdk.cnhybrid.weex.component;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.milavan.hunter.base.FlexPlan;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.sdk.base.utils.PDADeviceUtils;
import com.milavan.sdk.cnhybrid.utils.ZeroUtil;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeConfig;
import com.milavan.wireless.android.barcodescancamera.torch.OnTorchChangeListener;
import com.milavan.wireless.android.barcodescancamera.torch.TorchConfig;
import com.milavan.wireless.android.sdk.omnipotent.IOmnipotentScanCallback;
import com.milavan.wireless.android.sdk.omnipotent.OmnipotentConfig;
import com.milavan.wireless.android.sdk.omnipotent.OmnipotentScanResult;
import com.milavan.wireless.android.sdk.omnipotent.OmnipotentScanView;
import com.milavan.wireless.android.sdk.omnipotent.component.CameraScanWrapper;
import com.milavan.wireless.android.sdk.omnipotent.component.IScanComponent;
import com.milavan.wireless.android.sdk.omnipotent.statistic.StatisticInterface;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.HxUiComponentSdk;
import com.weldaro.phone.android.mobilesdk.common_weex.activity.AbsWeexActivity;
import com.weldaro.phone.android.mobilesdk.common_weex.utils.WeexPageNameUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanViewComponent2 extends WXComponent<View> {
    private static final String TAG = ScanViewComponent2.class.getSimpleName();

    private static final String PROPERTY_SUCCESS_INTERVAL = "successInterval";
    private static final String PROPERTY_TOP_MARGIN = "topMargin";
    private static final String PROPERTY_HEIGHT = "height";
    private static final String PROPERTY_VIBRATOR = "vibrator";
    private static final String PROPERTY_HIDE_RAY = "hideRay";

    private static final int DEFAULT_HEIGHT = -1;
    private static final int DEFAULT_TOP_MARGIN = 0;
    private static final int DEFAULT_SUCCESS_INTERVAL = 1000;

    /**
     * Holds the page's autoTorch value so autoTorchInit can copy it into the camera view's torch
     * config.
     */
    private boolean autoTorch;
    /**
     * Holds the page's last disabled value so onActivityResume does not restart a scanner the page
     * switched off. It is recorded only after the view exists, because disabled() returns before
     * storing it while the view is null.
     */
    private boolean disabled;


    /**
     * Built in initComponentHostView. Every helper except autoTorchInit returns early while it is
     * null.
     */
    private OmnipotentScanView omnipotentScanView;

    public ScanViewComponent2(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public ScanViewComponent2(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected void onCreate() {
        // The permission request goes out before super.onCreate. The grant callback starts
        // scanning only when the host view is already built; if it is still null, the grant starts
        // nothing here.
        requestPermission();
        super.onCreate();
    }

    private void requestPermission() {
        String[] perms = new String[]{Manifest.permission.CAMERA};
        PermissionTrigger permissionTrigger = new PermissionTrigger();
        permissionTrigger.setPerms(perms);
        permissionTrigger.setFailTip("获取权限失败，请去设置相机权限！");
        permissionTrigger.setDesc("\"菜鸟小哥\"需要访问您的相机，方便您扫描条码或二维码进行收派作业。");
        PermissionChecker.doCheckAndRequest(getContext(), permissionTrigger, new IPermissionCheck() {
            @Override
            public void onCheckResult(boolean result, PermissionTrigger trigger) {
                if (result) {
                    if (null != omnipotentScanView) {
                        startScan();
                    }
                }
            }
        });
    }

    @Override
    protected View initComponentHostView(Context context) {
        omnipotentScanView = new OmnipotentScanView(context);
        OmnipotentConfig config = new OmnipotentConfig();
        // The finder frame and the built-in flash option start off. The showFrame and flash
        // properties change them later.
        config.cameraConfig.finderViewConfig.mFinderViewEnable = false;
        config.cameraConfig.flashConfig.enable = false;
        omnipotentScanView.setConfig(config);
        omnipotentScanView.setScanCallback(new IOmnipotentScanCallback() {
            @Override
            public void onScanResult(final OmnipotentScanResult result) {
                // post moves result handling onto the view's UI thread, so fireEvent runs there
                // whatever thread the scanner calls back on.
                omnipotentScanView.post(new Runnable() {
                    @Override
                    public void run() {
                        // A result with no barcode, an empty barcode, or one that
                        // ZeroUtil.isAllZero accepts is dropped without firing any event.
                        if (result == null || result.getBarcodeResult() == null || result.getBarcodeResult().getBarcode() == null) {
                            return;
                        }
                        final String code = result.getBarcodeResult().getBarcode();
                        if (TextUtils.isEmpty(code)) {
                            return;
                        }
                        if (ZeroUtil.isAllZero(code)) {
                            return;
                        }
                        // The event map is built only when the page listens for "result".
                        // scanUniqueId is added only when it is non-null, so listeners must treat
                        // it as optional.
                        if (getEvents().contains("result")) {
                            Map<String, Object> eventResultMap = new HashMap();
                            eventResultMap.put("result", code);
                            if (result.getScanUniqueId() != null) {
                                eventResultMap.put("scanUniqueId", result.getScanUniqueId());
                            }
                            fireEvent("result", eventResultMap);
                        }
                    }
                });
            }

            @Override
            public void onScanStartSuccess(String string) {

            }

            @Override
            public void onScanStartFail(String error) {
                // A null error is replaced by a fixed default message, so the toast always has
                // text.
                if (error == null) {
                    error = "扫描组件启动失败";
                }
                HxUiComponentSdk.getInstance().toast(error);
            }
        });
        omnipotentScanView.setStatisticInterface(new StatisticInterface() {
            @Override
            public Map<String, String> collectCustomProperties() {
                Map<String, String> propertiesMap = new HashMap<>();
                // Every statistic record gets an "isPDA" entry as the string "true" or "false".
                propertiesMap.put("isPDA", String.valueOf(PDADeviceUtils.getInstance().isPDA(getContext())));
                return propertiesMap;
            }

            @Override
            public void customHit(String exposure, String pkgName, Map<String, String> map) {
                // This overwrites the page key in the caller's map. For an AbsWeexActivity it
                // comes from the activity's real page name, otherwise from the exposure argument.
                // A copy of the map is then sent to HunterTrack on the UT plan.
                map.put("omnipotent_scan_page", getContext() instanceof AbsWeexActivity ? WeexPageNameUtil.getWeexPageName(((AbsWeexActivity) getContext()).getRealPageName()) : exposure);
                HashMap<String, String> hunterMap = new HashMap<>(map);
                HunterTrack.getInstance().hit(pkgName, null, hunterMap, new FlexPlan[]{FlexPlan.UT});
            }
        });
        return omnipotentScanView;
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // A resume restarts scanning only if the page has not disabled the component.
        if (!disabled) {
            startScan();
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // Pause stops the scanner whatever the disabled flag says, so the camera is not left
        // running while the activity is paused.
        stopScan();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // release only closes the flash. Scanning was already stopped by the pause that comes
        // before the activity is destroyed.
        release();
    }

    @Override
    public void destroy() {
        // The scanner is stopped and the flash closed before super.destroy, while the view is
        // still referenced.
        stopScan();
        release();
        super.destroy();
    }

    private void startScan() {
        if (null == omnipotentScanView) {
            return;
        }
        omnipotentScanView.start();
    }

    private void stopScan() {
        if (null == omnipotentScanView) {
            return;
        }
        omnipotentScanView.stop();
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        // Each case does its own handling first, and every key, including the ones listed with no
        // handling, is still passed to super.setProperty at the end.
        switch (key) {
            case "disabled":
                // A null default means a missing value changes nothing, instead of being read as
                // false.
                Boolean disabled = WXUtils.getBoolean(param, null);
                if (disabled != null) {
                    disabled(disabled);
                }
                break;
            case "codeType":
            case "mobileOcrRoi":
            case "mobileOcrActive":
            case "autoFocus":
            case "topMargin":
            case "height":
            case "hideRay":
                break;
            case "successInterval":
                // A value that cannot be read as an integer falls back to DEFAULT_SUCCESS_INTERVAL
                // (1000).
                setSuccessInterval(WXUtils.getInteger(param, DEFAULT_SUCCESS_INTERVAL));
                break;
            case "flash":
                Boolean flashValue = WXUtils.getBoolean(param, null);
                if (flashValue != null) {
                    setFlash(flashValue);
                }
                break;
            case "showFrame":
                Boolean showFrame = WXUtils.getBoolean(param, null);
                if (showFrame != null) {
                    showFrame(showFrame);
                }
                break;
            case "frameShape":
                // A missing value defaults to "square".
                String shape = WXUtils.getString(param, "square");
                if (!TextUtils.isEmpty(shape)) {
                    setFrameType(shape);
                }
                break;
            case "vibrator":
                Boolean needVibrator = WXUtils.getBoolean(param, null);
                if (needVibrator != null) {
                    setVibrator(needVibrator);
                }
                break;
            default:
                break;
        }
        return super.setProperty(key, param);
    }

    private void setVibrator(Boolean needVibrator) {
        if (null == omnipotentScanView) {
            return;
        }
        // Changes go through read, change and setConfig. The same pattern is used by the other
        // config setters below.
        OmnipotentConfig config = omnipotentScanView.getConfig();
        config.cameraConfig.decodeConfig.setNeedVibrator(needVibrator);
        omnipotentScanView.setConfig(config);
    }

    private void setSuccessInterval(long interval) {
        if (null == omnipotentScanView) {
            return;
        }
        OmnipotentConfig config = omnipotentScanView.getConfig();
        config.cameraConfig.decodeConfig.setScanSuccessInterval(interval);
        omnipotentScanView.setConfig(config);
    }

    @WXComponentProp(name = "codeType")
    public void setCodeType(String codeType) {

    }

    @WXComponentProp(name = "flash")
    public void setFlash(boolean flashOn) {
        if (null == omnipotentScanView) {
            return;
        }
        if (flashOn) {
            omnipotentScanView.openFlash();
        } else {
            omnipotentScanView.closeFlash();
        }
    }

    public void disabled(boolean disabled) {
        if (null == omnipotentScanView) {
            return;
        }
        this.disabled = disabled;
        // true stops the scanner and false starts it, so re-enabling takes effect at once without
        // waiting for a resume.
        if (disabled) {
            stopScan();
        } else {
            startScan();
        }
    }

    public void release() {
        if (null == omnipotentScanView) {
            return;
        }
        // Releasing only turns the flash off.
        omnipotentScanView.closeFlash();
    }

    @Override
    @WXComponentProp(name = "disabled")
    public void setDisabled(boolean disabled) {
        disabled(disabled);
    }

    @WXComponentProp(name = "frameShape")
    public void setFrameType(String frameType) {

    }

    @WXComponentProp(name = "codeActive")
    public void setCodeActive(boolean decodeEnable) {
        if (omnipotentScanView == null) {
            return;
        }
        final OmnipotentConfig config = omnipotentScanView.getConfig();
        // This toggles decoding alone in the decode config. Other settings such as the ROI and
        // scan mode are left as they are.
        config.cameraConfig.decodeConfig.setEnable(decodeEnable);
        omnipotentScanView.setConfig(config);
    }

    @WXComponentProp(name = "showFrame")
    public void showFrame(boolean showFrame) {
        if (omnipotentScanView == null) {
            return;
        }
        final OmnipotentConfig config = omnipotentScanView.getConfig();
        config.cameraConfig.finderViewConfig.mFinderViewEnable = showFrame;
        omnipotentScanView.setConfig(config);
    }

    @WXComponentProp(name = "autoTorch")
    public void setAutoTorch(boolean autoTorch) {
        // The field is stored first because autoTorchInit reads it instead of taking a parameter.
        this.autoTorch = autoTorch;
        autoTorchInit();
    }

    @WXComponentProp(name = "mobileOcrActive")
    public void setMobileOcrActive(boolean status) {

    }

    @WXComponentProp(name = "rectOfInterest")
    public void setActiveScanAreaRoi(String roi) {
        if (null == omnipotentScanView) {
            return;
        }
        float[] roiArr = parseRoiFromString(roi);
        OmnipotentConfig config = omnipotentScanView.getConfig();
        config.cameraConfig.decodeConfig.setRoi(roiArr);
        // Preprocessing is enabled exactly when a valid ROI was parsed. An empty or malformed
        // string clears both the ROI and preprocessing. For example, "0.1,0.2,0.8,0.6" sets the
        // ROI, while "0.1,0.2" sets null.
        if (roiArr != null) {
            config.cameraConfig.decodeConfig.setPreProcessEnable(true);
        } else {
            config.cameraConfig.decodeConfig.setPreProcessEnable(false);
        }
        omnipotentScanView.setConfig(config);
    }

    @WXComponentProp(name = "scanType")
    public void setScanCodeMode(String scanType) {
        if (null == omnipotentScanView) {
            return;
        }
        if (TextUtils.isEmpty(scanType)) {
            return;
        }
        // The pipe is escaped because split takes a regex, where a bare "|" would match the empty
        // string and split between every character.
        String[] typeArr = scanType.split("\\|");
        if (typeArr == null || typeArr.length == 0) {
            return;
        }
        // Names are matched exactly and case-sensitively. Entries other than "BARCODE" and
        // "QRCODE" add nothing.
        List<String> typeList = Arrays.asList(typeArr);
        // The mode index is built by OR-ing bits. "BARCODE|QRCODE" gives ONLY_ONED's index |
        // ONLY_QR's index, while "BARCODE" alone gives just ONLY_ONED's index.
        int typeIndex = 0;
        if (typeList.contains("BARCODE")) {
            typeIndex |= DecodeConfig.ScanCodeMode.ONLY_ONED.getIndex();
        }
        if (typeList.contains("QRCODE")) {
            typeIndex |= DecodeConfig.ScanCodeMode.ONLY_QR.getIndex();
        }
        DecodeConfig.ScanCodeMode defaultMode = DecodeConfig.ScanCodeMode.ALL;
        DecodeConfig.ScanCodeMode scanCodeMode = DecodeConfig.ScanCodeMode.getScanCodeModeByIndex(typeIndex);
        // If no mode matches the combined index (including 0, when neither name is present), the
        // mode falls back to ALL.
        if (scanCodeMode == null) {
            scanCodeMode = defaultMode;
        }
        final OmnipotentConfig config = omnipotentScanView.getConfig();
        config.cameraConfig.decodeConfig.setScanCodeMode(scanCodeMode);
        omnipotentScanView.setConfig(config);
    }

    private void autoTorchInit() {
        // The torch settings are reached only when the scan component is a CameraScanWrapper whose
        // view is the camera ScanView. Otherwise nothing happens.
        IScanComponent scanComponent = omnipotentScanView.getScanComponent();
        if (scanComponent instanceof CameraScanWrapper) {
            View view = ((CameraScanWrapper) scanComponent).getView();
            if (view instanceof com.milavan.wireless.android.barcodescancamera.preview.ScanView) {
                com.milavan.wireless.android.barcodescancamera.preview.ScanView
                        scanView = (com.milavan.wireless.android.barcodescancamera.preview.ScanView) view;
                // Each torch change is fired to the page as a "torchchange" event whose result is
                // "1" for on and "0" for off.
                scanView.setOnTorchChangeListener(new OnTorchChangeListener() {
                    @Override
                    public void onTorchChange(boolean status) {
                        Map<String, Object> eventResultMap = new HashMap();
                        eventResultMap.put("result", status ? "1" : "0");
                        fireEvent("torchchange", eventResultMap);
                    }
                });
                // The view's torch config is read, its autoTorch is set from the field, and it is
                // written back.
                TorchConfig torchConfig = scanView.getTorchConfig();
                torchConfig.autoTorch = autoTorch;
                scanView.setTorchConfig(torchConfig);
            }
        }
    }

    /**
     * Turns a comma-separated string into exactly four floats, or returns null. For example,
     * "0.1,0.2,0.8,0.6" gives {0.1, 0.2, 0.8, 0.6}, while "", "1,2,3" or "a,b,c,d" give null.
     */
    private float[] parseRoiFromString(String roi) {
        try {
            if (TextUtils.isEmpty(roi)) {
                return null;
            }
            String[] roiArr = roi.split(",");
            if (roiArr == null || roiArr.length != 4) {
                return null;
            }
            float[] roiFloat = new float[roiArr.length];
            for (int i = 0; i < roiArr.length; i++) {
                roiFloat[i] = Float.parseFloat(roiArr[i]);
            }
            return roiFloat;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
