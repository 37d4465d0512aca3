/*
 * Hosts a native camera scan view inside Weex, firing decoded barcode text to script as "result"
 * events and mobile OCR labels as "ocrResult" events, and sending scan monitor data and OCR timing
 * to HunterTrack. initComponentHostView builds the view, wires its callbacks and registers the OCR
 * plugin. setProperty and the setters then use mScanView directly, so they expect that method to
 * have run. Camera permission is requested in onCreate. Activity pause freezes scanning and resume
 * restores the state kept in the disabled field. Both activity destroy and component destroy call
 * release, which acts only once.
 */
package com.milavan.sdk.cnhybrid.weex.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.sdk.cnhybrid.utils.ScanUtil;
import com.milavan.sdk.cnhybrid.utils.ZeroUtil;
import com.milavan.wireless.sdk.ai.xnn.Algorithm;
import com.milavan.wireless.sdk.ai.xnn.Ocr;
import com.milavan.wireless.sdk.scan.alipayscan.ScanController;
import com.milavan.wireless.sdk.scan.alipayscan.ai.AiPluginListener;
import com.milavan.wireless.sdk.scan.alipayscan.ai.IOcrPlugin;
import com.milavan.wireless.sdk.scan.alipayscan.ui.ScanView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanViewComponent extends WXComponent<View> {

    private static final String PROPERTY_HEIGHT = "height";
    private static final String PROPERTY_TOP_MARGIN = "topMargin";
    private static final String TAG =  ScanViewComponent.class.getSimpleName();

    /**
     * Passed to setScanRayPosition when height is unset or not an integer.
     */
    private static final int DEFAULT_HEIGHT = -1;
    private static final int DEFAULT_TOP_MARGIN = 0;
    private static final int DEFAULT_SUCCESS_INTERVAL = 1000;
    private static final int REQUEST_CODE = 100;
    private static final String PROPERTY_HIDE_RAY = "hideRay";
    private static final String PROPERTY_VIBRATOR = "vibrator";
    private static final String PROPERTY_SUCCESS_INTERVAL = "successInterval";
    /**
     * Last value of the "disabled" property. onActivityResume reapplies it, so a script-level
     * disable survives a pause and resume.
     */
    private boolean disabled = false;
    private ScanView mScanView;
    /**
     * Initialised in addOcrPlugin and released in release, so it lives for the whole component.
     */
    private Ocr mOcr = new Ocr();
    /**
     * Both ray values are kept so that setting either property sends the pair to
     * setScanRayPosition.
     */
    private int mTopMargin = DEFAULT_TOP_MARGIN;
    private int mHeight = DEFAULT_HEIGHT;
    /**
     * Last requested torch state, reapplied each time the preview starts showing frames.
     */
    private boolean flashOn;
    /**
     * Guards release, which both onActivityDestroy and destroy call.
     */
    private boolean mReleased;

    public ScanViewComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public ScanViewComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected void onCreate() {
        // The permission callback may arrive before the host view exists, which is why it checks
        // mScanView for null.
        requestPermission();
        super.onCreate();
    }

    private void requestPermission() {
        String[] perms = {android.Manifest.permission.CAMERA};
        PermissionTrigger trigger = new PermissionTrigger();
        trigger.setPerms(perms);
        trigger.setFailTip("获取权限失败，请去设置相机权限！");
        trigger.setDesc("\"菜鸟小哥\"需要访问您的相机，方便您扫描条码或二维码进行收派作业。");
        PermissionChecker.doCheckAndRequest(getContext(), trigger, new IPermissionCheck() {
            @Override
            public void onCheckResult(boolean hasPermission, PermissionTrigger trigger1) {
                // On grant, the view is cycled from frozen back to active. A denial takes no
                // action here.
                if (hasPermission) {
                    if (mScanView != null) {
                        mScanView.freeze();
                        mScanView.active();
                    }
                }
            }
        });
    }

    @Override
    protected View initComponentHostView(Context context) {
        mScanView = new ScanView(context);
        mScanView.setOnScanResult(new ScanView.OnScanResult() {
            @Override
            public void onResult(String result) {
                // Empty results are dropped before the all-zero check.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // 忽略全零的无效条码
                if (ZeroUtil.isAllZero(result)) {
                    return;
                }
                // Fires only if script listens for "result". The payload is a map with the single
                // key "result".
                if (getEvents().contains("result")) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("result", result);
                    fireEvent("result", map);
                }
            }
        });

        // The ray starts hidden. The hideRay property can only hide it again and cannot show it.
        mScanView.hideRay();

        mScanView.setScanMonitorInfoCallback(new ScanView.ScanMonitorInfoCallback() {
            @Override
            public void onReceive(String s) {
                // Tracking failures are caught and printed, so a tracking error does not reach the
                // scan view callback.
                try {
                    Map<String, Object> properties = new HashMap<>();
                    properties.put("scanmonitorinfo", s);
                    HunterTrack.getInstance().hit("iot_barcode_scanner", null, properties);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        mScanView.setLifecycleListener(new ScanController.LifecycleListener() {
            @Override
            public void onPreviewFrameShow() {
                if (mScanView != null) {
                    // Applies a flash value that was set before the preview was running once
                    // frames appear.
                    setFlash(flashOn);
                                }

            }
        });

        // addOcrPlugin reads getOcrPluginParams, so it must run after mScanView is assigned.
        mScanView.enableBarcodeOcr(true);
        mScanView.appendZBarPlugin(false);
        addOcrPlugin();

        return mScanView;
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // Pause always freezes but leaves the disabled field unchanged, so resume can restore the
        // script's choice.
        disabled(true);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // For example, disabled=true keeps the view frozen after resume, while false reactivates
        // it.
        disabled(disabled);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        release();
    }

    @Override
    public void destroy() {
        // Runs release before super.destroy tears down the component.
        release();
        super.destroy();
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case "disabled":
                // A null default means non-boolean values are ignored. Valid values are stored and
                // applied at once.
                Boolean disabled = WXUtils.getBoolean(param, null);
                if (disabled != null) {
                    setDisabled(disabled);
                    disabled(disabled);
                }
                break;
            case "topMargin":
                // Example: topMargin 20 with no height set gives setScanRayPosition(-1, 20).
                mTopMargin = WXUtils.getInteger(param, DEFAULT_TOP_MARGIN);
                mScanView.setScanRayPosition(mHeight, mTopMargin);
                break;
            case "height":
                mHeight = WXUtils.getInteger(param, DEFAULT_HEIGHT);
                mScanView.setScanRayPosition(mHeight, mTopMargin);
                break;
            case "successInterval":
                mScanView.setScanSuccessInterval(WXUtils.getInteger(param, DEFAULT_SUCCESS_INTERVAL));
                break;
            // No local handling. Like every key, it still reaches super.setProperty.
            case "autoFocus":
                break;
            case "flash":
                Boolean flash = WXUtils.getBoolean(param, null);
                if (flash != null) {
                    setFlash(flash);
                }
                break;
            case "showFrame":
                Boolean isShowFrame = WXUtils.getBoolean(param, null);
                if (isShowFrame != null) {
                    showFrame(isShowFrame);
                }
                break;
            //frameShape为框的形状，默认square
            case "frameShape":
                // Non-empty strings are passed to setFrameType. "square" is the fallback.
                String frameShape = WXUtils.getString(param, "square");
                if (!TextUtils.isEmpty(frameShape)) {
                    setFrameType(frameShape);
                }
                break;
            case "codeType":
                // A null value is not filtered and goes to the ScanUtil mapping.
                String codeType = WXUtils.getString(param, null);
                setCodeType(codeType);
                break;
            case "vibrator":
                Boolean vibrator = WXUtils.getBoolean(param, null);
                if (vibrator != null) {
                    mScanView.setNeedVibrator(vibrator);
                }
                break;
            case "hideRay":
                Boolean hideScanRay = WXUtils.getBoolean(param, null);
                if (hideScanRay != null) {
                    // A false value is ignored.
                    if (hideScanRay) {
                        mScanView.hideRay();
                    }
                }
                break;
            case "mobileOcrActive":
                Boolean active = WXUtils.getBoolean(param, null);
                if(active != null){
                    setMobileOcrActive(active);
                }
                break;
            case "mobileOcrRoi":
                // Expects four comma-separated floats. For example, "0.1,0.2,0.8,0.5" becomes
                // {0.1f, 0.2f, 0.8f, 0.5f}. Fewer parts or non-numeric text throw before roi is
                // assigned, so the stored roi stays as it was.
                String roi = WXUtils.getString(param, null);
                if (roi != null) {
                    try {
                        String[] split = roi.split(",");
                        float[] floats = new float[]{Float.parseFloat(split[0]), Float.parseFloat(split[1]),
                                Float.parseFloat(split[2]), Float.parseFloat(split[3])};
                        mScanView.getOcrPluginParams().roi = floats;
                        // Re-adds the plugin with the shared params object after changing its roi.
                        mScanView.addOrcPlugin(mScanView.getOcrPluginParams());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
        // Every key, whether handled above or not, is also passed to the base class.
        return super.setProperty(key, param);
    }


    @WXComponentProp(name = "flash")
    public void setFlash(boolean value) {
        // Stored so the preview-frame callback can reapply it.
        flashOn = value;
        mScanView.setFlash(value);
    }

    public void disabled(boolean value) {
        // Any exception from freeze or active is caught and dropped, so lifecycle and property
        // paths carry on.
        try {
            if (value) {
                mScanView.freeze();
            } else {
                mScanView.active();
            }
        }catch (Exception e){

        }

    }

    public void release() {
        if (mReleased) {
            return;
        }
        // The flag is set before teardown, so a second call returns early even if a step below
        // throws.
        mReleased = true;
        mScanView.setFlash(false);
        // Clearing the listener stops onPreviewFrameShow from calling setFlash during and after
        // release.
        mScanView.setLifecycleListener(null);
        mOcr.release();
        mScanView.release();
    }

    @WXComponentProp(name = "disabled")
    @Override
    public void setDisabled(boolean disabled) {
        // Only stores the value. setProperty and onActivityResume apply it through disabled.
        this.disabled = disabled;
    }

    @WXComponentProp(name = "codeType")
    public void setCodeType(String value) {
        // The script string is mapped to a native scan type by ScanUtil.
        mScanView.setScanType(ScanUtil.scanTypeFromWeexToNative(value));
    }

    @WXComponentProp(name = "frameShape")
    public void setFrameType(String value) {
        // Empty strings leave the current frame type unchanged.
        if (!TextUtils.isEmpty(value)) {
            mScanView.setFrameType(value);
        }
    }

    @WXComponentProp(name = "showFrame")
    public void showFrame(boolean value) {
        mScanView.setShowFrame(value);
    }

    @WXComponentProp(name = "mobileOcrActive")
    public void setMobileOcrActive(boolean active){
        // Turns the registered OCR plugin on or off without re-registering it.
        mScanView.activeOcrPlugin(active);
    }

    private void addOcrPlugin() {
        mOcr.init(getContext(), 2, null);
        // This params object stays shared with mScanView. The mobileOcrRoi property later edits
        // its roi and re-adds it.
        ScanView.OcrPluginParams params = mScanView.getOcrPluginParams();
        params.rotation = 90;

        params.listener = new AiPluginListener<List<Algorithm.Result>>() {
            @Override
            public void onResult(List<Algorithm.Result> results) {
                // Only the first result is used, and only when its label is non-empty. The event
                // and the timing hit both require an "ocrResult" listener.
                if (results != null && !results.isEmpty() && !TextUtils.isEmpty(results.get(0).label)) {
                    Log.d(TAG, "onResult -> " + results.get(0).label);
                        if (getEvents().contains("ocrResult")) {
                            Map<String, Object> mapBack = new HashMap<>();
                            mapBack.put("result", results.get(0).label);
                            fireEvent("ocrResult", mapBack);
                            try {
                                Map<String, Object> properties = new HashMap<>();
                                // The extra field carries the elapsed time written in run below.
                                properties.put("time_cost", results.get(0).extra);
                                HunterTrack.getInstance().hit("ocr_sdk_mobile_success", null, properties);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                }
            }
        };

        params.ocrPlugins = new IOcrPlugin() {
            @Override
            public Object run(byte[] buffer, int width, int height, Map envParam) {
                // roi and rotation come from the environment map the scan view passes to the
                // plugin.
                float[] roi = (float[]) envParam.get("roi");
                int rotation = (int) envParam.get("rotation");
                // Timing wraps only the recognition call. For example, start 1000 and end 1045
                // store "45".
                long start = System.currentTimeMillis();
                List<Algorithm.Result> results = mOcr.recognitionWaybillMobile(buffer, width, height, roi, rotation);
                long end = System.currentTimeMillis();
                if (results != null) {
                    Log.d(TAG, "cost -> " + (end - start));
                    if(results.size() > 0) {
                        // The cost is attached only when there is at least one result, so an empty
                        // list reports no time.
                        results.get(0).extra = String.valueOf(end - start);//用这个字段传递耗时
                    }
                }
                return results;
            }

            @Override
            public String name() {
                return "";
            }
        };

        // Registers the configured listener and plugin with the scan view.
        mScanView.addOrcPlugin(params);
    }
}
