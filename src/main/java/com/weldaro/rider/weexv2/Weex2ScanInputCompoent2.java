/*
 * Hosts an OmnipotentScanView switched to laser-only scanning as the Weex view. Decoded barcodes
 * are posted to the view and fired as "result" with a tracking hit, and key-downs other than Enter
 * and Back from the laser view fire "keydown". Scan statistics are tagged with the Weex page name
 * and sent through HunterTrack, and the PDA check is reported as a custom property. focus resumes
 * scanning and autofocus toggles laser focus seizing, while showSoftInputWhenFocus and screenOn
 * are accepted and ignored.
 */
package com.weldaro.rider.weexv2;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.milavan.hunter.base.FlexPlan;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.sdk.base.utils.PDADeviceUtils;
import com.milavan.wireless.android.sdk.omnipotent.IOmnipotentScanCallback;
import com.milavan.wireless.android.sdk.omnipotent.IPDAChecker;
import com.milavan.wireless.android.sdk.omnipotent.OmnipotentConfig;
import com.milavan.wireless.android.sdk.omnipotent.OmnipotentScanResult;
import com.milavan.wireless.android.sdk.omnipotent.OmnipotentScanView;
import com.milavan.wireless.android.sdk.omnipotent.component.LaserScanWrapper;
import com.milavan.wireless.android.sdk.omnipotent.component.ScanComponentStrategy;
import com.milavan.wireless.android.sdk.omnipotent.statistic.StatisticInterface;
import com.milavan.wireless.hybridx.ecology.api.tracker.HxTrackerSdk;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.HxUiComponentSdk;
import com.milavan.wireless.sdk.laser.view.LaserView;
import com.milavan.wireless.sdk.laser.view.OnKeyDownCallback;
import com.weldaro.phone.android.mobilesdk.common_weex.activity.AbsWeexActivity;
import com.weldaro.phone.android.mobilesdk.common_weex.utils.WeexPageNameUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.taobao.android.weex_framework.platform.JSMethod;
import com.taobao.android.weex_framework.platform.WXComponentProp;

import io.unicorn.plugin.platform.WeexPlatformView;

import java.util.HashMap;
import java.util.Map;

public class Weex2ScanInputCompoent2 extends WeexPlatformView {
    private OmnipotentScanView omnipotentScanView;

    private static final String EVENT_KEY_DOWN = "keydown";

    /**
     * Checks the device type against the application context each time isPDA is called.
     */
    IPDAChecker pdaChecker = new IPDAChecker() {
        @Override
        public boolean isPDA() {
            return PDADeviceUtils.getInstance().isPDA(getContext().getApplicationContext());
        }
    };

    public Weex2ScanInputCompoent2(Context ctx, int instanceId) {
        super(ctx, instanceId);
        omnipotentScanView = new OmnipotentScanView(ctx);
        OmnipotentConfig config = new OmnipotentConfig();
        config.laserConfig.interval = 200;
        // Laser focus seizing starts on; the autofocus prop can switch it off later through
        // setAutofocus.
        config.laserConfig.autoSeizeFocus = true;
        //首次加载是否自动申请权限
        config.autoPermission = true;
        //首次加载显示自动启动
        config.autoStart = true;
        omnipotentScanView.setConfig(config);
        //设置扫码回调
        omnipotentScanView.setScanCallback(new IOmnipotentScanCallback() {
            @Override
            public void onScanStartFail(String message) {
                // A null failure message is replaced with a fixed default text before the toast.
                if (message == null) {
                    message = "扫描组件启动失败";
                }
                HxUiComponentSdk.getInstance().toast(message);
            }

            @Override
            public void onScanStartSuccess(String message) {
                // 不作处理
            }

            @Override
            public void onScanResult(OmnipotentScanResult result) {
                // The callback body is posted to the view's message queue; when the result, its
                // barcode result or the barcode is null, nothing is fired or tracked.
                omnipotentScanView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && result.getBarcodeResult() != null && result.getBarcodeResult().getBarcode() != null) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("result", result.getBarcodeResult().getBarcode());
                            fireEvent("result", params);
                            Map<String, Object> paramsTrack = new HashMap<>();
                            paramsTrack.put("siteId", DwdApplication.getInstance().getSiteId());
                            HxTrackerSdk.getInstance().hit("scan_action", null, paramsTrack);
                        }
                    }
                });


            }
        });
        omnipotentScanView.setStatisticInterface(new StatisticInterface() {
            @Override
            public void customHit(String page, String buttonName, Map<String, String> params) {
                // Uses the page passed in unless the context is an AbsWeexActivity, whose real
                // page name replaces it; the caller's map gets the extra key before being copied
                // into an Object-valued map.
                String pageName = page;
                if (getContext() instanceof AbsWeexActivity) {
                    pageName = WeexPageNameUtil.getWeexPageName(((AbsWeexActivity) getContext()).getRealPageName());
                }
                params.put("omnipotent_scan_page", pageName);
                HashMap<String, Object> p = new HashMap(params);
                HunterTrack.getInstance().hit(buttonName, null, p, new FlexPlan[]{FlexPlan.UT});
            }

            @Override
            public Map<String, String> collectCustomProperties() {
                Map<String, String> params = new HashMap<>();
                // Reported as the string "true" or "false".
                params.put("isPDA", String.valueOf(PDADeviceUtils.getInstance().isPDA(getContext())));
                return params;
            }
        });
        // 切换成LASER_ONLY纯激光扫码
        omnipotentScanView.switchScanComponent(ScanComponentStrategy.LASER_ONLY);
        // The key callback is attached only when the component after the switch is a
        // LaserScanWrapper; otherwise no "keydown" events are fired.
        if (omnipotentScanView.getScanComponent() instanceof LaserScanWrapper) {
            LaserView laserView = (LaserView) ((LaserScanWrapper) omnipotentScanView.getScanComponent()).getView();
            laserView.setOnKeyDownCallback(new OnKeyDownCallback() {
                /**
                 * 只响应ACTION_DOWN，过滤KEYCODE_ENTER和KEYCODE_BACK
                 * @param keyEvent
                 */
                @Override
                public void onKeyDown(KeyEvent keyEvent) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        //回车扫码事件不做处理
                        if(keyEvent.getKeyCode()!= KeyEvent.KEYCODE_ENTER
                                //不响应返回按键
                                && keyEvent.getKeyCode()!=KeyEvent.KEYCODE_BACK){
                            // Fires with an empty-string payload, so JS learns only that some
                            // other key went down.
                            fireEvent(EVENT_KEY_DOWN, "");
                        }
                    }
                }
            });
        }
    }


    @Override
    protected void onDispose() {
        super.onDispose();
    }

    @Override
    public View getView() {
        return omnipotentScanView;
    }


    @JSMethod
    public void focus() {
        if (omnipotentScanView == null) {
            return;
        }
        // Resumes the scan view; nothing happens if it is null.
        omnipotentScanView.resume();
    }

    /**
     * Accepted and ignored, so the same props as the EditText variant can be set on this
     * component.
     */
    @WXComponentProp(name = "showSoftInputWhenFocus")
    public void setShowSoftInputWhenFocus(boolean show_soft_input_when_focus) {

    }

    @WXComponentProp(name = "screenOn")
    public void setScreenOn(Boolean screenOn) {

    }

    @WXComponentProp(name = "autofocus")
    public void setAutofocus(boolean bAutoFocus) {
        if (omnipotentScanView == null) {
            return;
        }
        // The config is read, changed and set back so the scan view applies the new focus setting.
        OmnipotentConfig config = omnipotentScanView.getConfig();
        config.laserConfig.autoSeizeFocus = bAutoFocus; //扫描枪每次自动获取焦点
        omnipotentScanView.setConfig(config);
    }

}
