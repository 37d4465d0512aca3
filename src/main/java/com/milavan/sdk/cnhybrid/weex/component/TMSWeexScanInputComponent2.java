/*
 * A Weex component that wraps an OmnipotentScanView in laser-only mode instead of a text field.
 * Barcode results are handled on the view's thread, fired as "enter", "cchange" and "input" for
 * whichever of those are subscribed, and followed by a tracking hit. Key presses other than enter
 * and back on the LaserView fire "keydown". It accepts the text input's prop names (type,
 * returnKeyType, placeholder, value, showSoftInputWhenFocus, autoReset) and ignores them.
 * Autofocus is kept in the scan view's config, which is built once at host creation and later read
 * back and reapplied.
 */
package com.milavan.sdk.cnhybrid.weex.component;

import android.content.Context;
import android.view.KeyEvent;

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
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

public class TMSWeexScanInputComponent2 extends WXComponent<OmnipotentScanView> {

    private static final String EVENT_KEY_DOWN = "keydown";
    private static final String EVENT_KEY_ENTER = "enter";
    private static final String EVENT_KEY_CCHANGE = "cchange";
    private static final String EVENT_KEY_INPUT = "input";
    /**
     * Assigned in initComponentHostView; setAutofocus and focus return early while it is still
     * null.
     */
    private OmnipotentScanView omnipotentScanView;
    /**
     * Reports PDA status by asking PDADeviceUtils with the application context.
     */
    IPDAChecker pdaChecker = new IPDAChecker() {
        @Override
        public boolean isPDA() {
            return PDADeviceUtils.getInstance().isPDA(getContext().getApplicationContext());
        }
    };

    public TMSWeexScanInputComponent2(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public TMSWeexScanInputComponent2(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }


    @Override
    protected OmnipotentScanView initComponentHostView(Context context) {
        omnipotentScanView = new OmnipotentScanView(context);
        OmnipotentConfig omnipotentConfig = new OmnipotentConfig();
        // Scanning is configured to start automatically, request permissions itself and take focus
        // for the laser view; setAutofocus later changes only autoSeizeFocus.
        omnipotentConfig.laserConfig.interval = 200;
        omnipotentConfig.laserConfig.autoSeizeFocus = true;
        omnipotentConfig.autoPermission = true;
        omnipotentConfig.autoStart = true;
        omnipotentScanView.setConfig(omnipotentConfig);
        omnipotentScanView.setScanCallback(new IOmnipotentScanCallback() {
            @Override
            public void onScanResult(final OmnipotentScanResult result) {

                // post queues the handling on the view's UI thread, so events fire there whatever
                // thread delivered the result.
                omnipotentScanView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            // A null result or missing barcode fires nothing and sends no hit.
                            // Each of the three events is fired independently when subscribed, and
                            // the tracking hit is sent even if none of them is.
                            if (result.getBarcodeResult() != null && result.getBarcodeResult().getBarcode() != null) {

                                if (getEvents().contains(EVENT_KEY_ENTER)) {
                                    fireEvent(EVENT_KEY_ENTER, result.getBarcodeResult().getBarcode());
                                }
                                if (getEvents().contains(EVENT_KEY_CCHANGE)) {
                                    fireEvent(EVENT_KEY_CCHANGE, result.getBarcodeResult().getBarcode());
                                }
                                if (getEvents().contains(EVENT_KEY_INPUT)) {
                                    fireEvent(EVENT_KEY_INPUT, result.getBarcodeResult().getBarcode());
                                }

                                Map<String, Object> params = new HashMap<>();
                                params.put("siteId", DwdApplication.getInstance().getSiteId());
                                HxTrackerSdk.getInstance().hit("scan_action", null, params);
                            }
                        }
                    }
                });

            }

            @Override
            public void onScanStartFail(String errorMessage) {
                // A null error message is replaced with a fixed default so the toast always has
                // text.
                if (errorMessage == null) {
                    errorMessage = "扫描组件启动失败";
                }
                HxUiComponentSdk.getInstance().toast(errorMessage);
            }

            @Override
            public void onScanStartSuccess(String hybridType) {
            }
        });
        omnipotentScanView.setStatisticInterface(new StatisticInterface() {

            @Override
            public Map<String, String> collectCustomProperties() {
                Map<String, String> statisticMap = new HashMap<>();
                statisticMap.put("isPDA", String.valueOf(PDADeviceUtils.getInstance().isPDA(getContext())));
                return statisticMap;
            }

            @Override
            public void customHit(String page, String eventID, Map<String, String> statisticMap) {
                // The page property is overwritten with the Weex page name when the context is an
                // AbsWeexActivity, otherwise with the page passed in; the map is then copied and
                // sent through HunterTrack using the UT plan.
                statisticMap.put("omnipotent_scan_page", getContext() instanceof AbsWeexActivity ? WeexPageNameUtil.getWeexPageName(((AbsWeexActivity) getContext()).getRealPageName()) : page);
                Map attr = new HashMap<>(statisticMap);
                HunterTrack.getInstance().hit(eventID, null, attr, new FlexPlan[]{FlexPlan.UT});
            }
        });
        omnipotentScanView.switchScanComponent(ScanComponentStrategy.LASER_ONLY);

        // The key callback is attached only when the active component is a LaserScanWrapper;
        // otherwise "keydown" is never fired. Enter is not handled here because barcodes arrive
        // through the scan callback.
        if (omnipotentScanView.getScanComponent() instanceof LaserScanWrapper) {
            LaserView laserView = (LaserView) ((LaserScanWrapper) omnipotentScanView.getScanComponent()).getView();
            laserView.setOnKeyDownCallback(new OnKeyDownCallback() {
                @Override
                public void onKeyDown(KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() != KeyEvent.KEYCODE_ENTER && event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
                        fireEvent(EVENT_KEY_DOWN, "");
                    }
                }
            });
        }

        return omnipotentScanView;
    }

    /**
     * Builds the same payload as the text input's fireEvent, value plus timestamp and attrs.value,
     * but does no clearing or refocusing.
     */
    private void fireEvent(String type, String value) {
        if (type == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>(2);
        params.put("value", value);
        params.put("timeStamp", System.currentTimeMillis());
        Map<String, Object> domChanges = new HashMap<>();
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("value", value);
        domChanges.put("attrs", attrs);
        WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), type, params, domChanges);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
    }

    @WXComponentProp(name = "autofocus")
    public void setAutofocus(boolean autofocus) {
        if (omnipotentScanView == null) {
            return;
        }
        // Changes the config object returned by getConfig and passes it back through setConfig so
        // the scan view applies the new focus setting.
        OmnipotentConfig omnipotentConfig = omnipotentScanView.getConfig();
        omnipotentConfig.laserConfig.autoSeizeFocus = autofocus;
        omnipotentScanView.setConfig(omnipotentConfig);
    }

    /**
     * Declared so the prop name is accepted; it has no effect.
     */
    @WXComponentProp(name = "autoReset")
    public void setAutoReset() {

    }

    @WXComponentProp(name = "showSoftInputWhenFocus")
    public void setShowSoftInputWhenFocus(boolean showSoftInput) {
    }

    /**
     * For JS callers, "focus" resumes the scan view instead of focusing a text field.
     */
    @JSMethod
    public void focus() {
        if (omnipotentScanView == null) {
            return;
        }
        omnipotentScanView.resume();
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        // These four keys return true, marking them as handled so the superclass never processes
        // them; any other key goes to super.
        if (key.equals("type")) {
            return true;
        }
        if (key.equals("returnKeyType")) {
            return true;
        }
        if (key.equals("placeholder")) {
            return true;
        }
        if (key.equals("value")) {
            return true;
        }
        return super.setProperty(key, param);
    }
}
