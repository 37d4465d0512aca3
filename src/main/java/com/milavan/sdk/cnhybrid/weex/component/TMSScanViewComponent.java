/*
 * Hosts an alipayscan ScanView camera scanner as a Weex component and also feeds in results from a
 * Bluetooth scanner through BleScanManager. Both sources fire "result" events to the page. Camera
 * permission is requested by hand on API 23 and above; onRequestPermissionsResult restarts the
 * camera on grant or shows a rationale dialog otherwise. Activity pause freezes the view, resume
 * re-applies the page's stored disabled flag, and destroy releases it.
 */
package com.milavan.sdk.cnhybrid.weex.component;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.milavan.sdk.base.utils.CNLog;
import com.milavan.sdk.bluetooth.BleScanManager;
import com.milavan.sdk.bluetooth.HS300;
import com.milavan.sdk.cnhybrid.utils.ScanUtil;
import com.milavan.wireless.sdk.scan.alipayscan.ui.ScanView;
import com.weldaro.phone.android.mobilesdk.common_util.PermissionJumpUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

public class TMSScanViewComponent extends WXComponent<View> {

    private static final String TAG = TMSScanViewComponent.class.getSimpleName();
    public static final String TMS_BLUETOOTH_SCAN = "tms_bluetooth_scan";
    public static final String TMS_NORMAL_SCAN = "tms_normal_scan";

    /**
     * Created in initComponentHostView. Most methods below call it without a null check, so they
     * rely on the host view already existing.
     */
    private ScanView mScanView;
    /**
     * Holds only the page's requested state. Pause freezes the view without changing it, so resume
     * can restore what the page asked for.
     */
    private boolean disabled = false;

    private static final String PROPERTY_SUCCESS_INTERVAL = "successInterval";
    private static final String PROPERTY_TOP_MARGIN = "topMargin";
    private static final String PROPERTY_HEIGHT = "height";

    private static final int DEFAULT_HEIGHT = 600;
    private static final int DEFAULT_TOP_MARGIN = 200;
    private static final int DEFAULT_SUCCESS_INTERVAL = 1000;

    /**
     * Both values are kept because topMargin and height each resend the pair to
     * setScanRayPosition.
     */
    private int mTopMargin = DEFAULT_TOP_MARGIN;
    private int mHeight = DEFAULT_HEIGHT;
    private boolean flashOn = false;

    public TMSScanViewComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public TMSScanViewComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected void onCreate() {
        // The permission check runs before super.onCreate and casts the context to Activity.
        requestPermission();
        super.onCreate();
    }

    private void showRequestDialog() {
        // The dialog cannot be dismissed by tapping outside. Cancel only closes it, and the
        // positive button opens the system permission management screen with request code 10000.
        new AlertDialog.Builder(getContext())
                .setTitle("权限申请")
                .setMessage("\"菜鸟小哥\"需要访问您的相机，方便您扫描条码或二维码进行收派作业。")
                .setCancelable(false)
                .setNegativeButton("取消", (dialog, which) -> {
            })
                .setPositiveButton("去授权", (dialog, which) -> PermissionJumpUtil.openPermManageUI((Activity) getContext(), 10000)).create().show();
    }

    private void requestPermission() {
        // Runtime permissions exist only from API 23. Below that the camera permission is granted
        // at install time, so nothing is requested.
        if (Build.VERSION.SDK_INT > 22) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // If the user denied the permission before, the rationale dialog is shown instead
                // of the system prompt.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) getContext(), Manifest.permission.CAMERA)) {
                    showRequestDialog();
                } else {
                    // Request code 1 is the value onRequestPermissionsResult checks.
                    ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.CAMERA}, 1);
                }
            }
        }
    }

    @Override
    protected View initComponentHostView(Context context) {
        mScanView = new ScanView(context);
        mScanView.setOnScanResult(new ScanView.OnScanResult() {
            @Override
            public void onResult(String result) {
                // Camera results are fired at once with no filtering, and only when the page
                // listens for "result".
                if (getEvents().contains("result")) {
                    Map<String, Object> eventResultMap = new HashMap<String, Object>();
                    eventResultMap.put("result", result);
                    fireEvent("result", eventResultMap);
                    CNLog.d(TAG +"Scan onResult " + result);
                }
            }
        });
        // The Bluetooth scan is started once, when the host view is built, using the instance's
        // context as an Activity.
        Activity activity = (Activity)getInstance().getContext();
        if(activity != null) {
            BleScanManager.getInstance().doScan(activity, new BleScanManager.StateListener() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFail() {

                }

                @Override
                public void onScanResult(String result) {
                    try {
                        // The raw Bluetooth data is parsed by HS300. An empty or null parse result
                        // fires no event.
                        String parse = HS300.getInstance().parseData(result);
                        if (!TextUtils.isEmpty(parse) && getEvents().contains("result")) {
                            if(activity != null) {
                                // The event is fired on the UI thread, since the Bluetooth
                                // callback is not assumed to run there.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Map<String, Object> eventResultMap = new HashMap<String, Object>();
                                        eventResultMap.put("result", parse);
                                        fireEvent("result", eventResultMap);
                                        CNLog.d(TAG +"Scan onResult " + parse);
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        // A parse or dispatch failure is printed and the reading is dropped.
                        e.printStackTrace();
                    }
                }
            });
        }
        return mScanView;
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        CNLog.d(TAG +"onActivityPause disabled true");
        // Pausing freezes the view and turns the flash off, but leaves the disabled field
        // unchanged.
        disabled(true);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        CNLog.d(TAG +"onActivityResume disabled " + disabled);
        // Re-applies the page's stored state. If the page had disabled the component it stays
        // frozen; otherwise the view is reactivated.
        disabled(disabled);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        CNLog.d(TAG +"onActivityDestroy release");
        release();
    }

    @Override
    public void destroy() {
        // The view is released before super.destroy while mScanView is still set.
        release();
        super.destroy();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On grant, freeze followed by active restarts the camera so the new permission takes
        // effect.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (mScanView != null) {
                mScanView.freeze();
                mScanView.active();
                return;
            }
        }
        // A denial, or an empty result array from an interrupted request, shows the rationale
        // dialog again.
        if (requestCode == 1 && mScanView != null) {
            showRequestDialog();
        }
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case "codeType":
                setCodeType(WXUtils.getString(param, null));
                break;
            case "showFrame":
            case "frameShape":

                break;
            case "disabled":
                // Both calls are needed: setDisabled stores the flag for later resumes, and
                // disabled() applies it to the view now.
                Boolean disabled = WXUtils.getBoolean(param, null);
                CNLog.d(TAG +"setProperty " +disabled);
                if(disabled!= null) {
                    setDisabled(disabled);
                    disabled(disabled);
                }
                break;

            case "autoFocus":
                break;

            case "topMargin":
                // A missing value falls back to 200, and the stored height is resent with it. For
                // example, topMargin 150 with height never set gives setScanRayPosition(600, 150).
                mTopMargin = WXUtils.getInteger(param, DEFAULT_TOP_MARGIN);
                mScanView.setScanRayPosition(mHeight, mTopMargin);
                break;

            case "height":
                // A missing value falls back to 600 and is sent together with the stored top
                // margin.
                mHeight = WXUtils.getInteger(param, DEFAULT_HEIGHT);
                mScanView.setScanRayPosition(mHeight, mTopMargin);
                break;

            case "successInterval":
                // A value that cannot be read falls back to 1000 before it is passed to the view.
                int successInterval = WXUtils.getInteger(param, DEFAULT_SUCCESS_INTERVAL);
                mScanView.setScanSuccessInterval(successInterval);
                break;

            case "flash":
                Boolean flashValue = WXUtils.getBoolean(param, null);
                if (flashValue != null) {
                    setFlash(flashValue);
                }
                break;

            default:
                break;
        }
        return super.setProperty(key, param);
    }

    @WXComponentProp(name = "codeType")
    public void setCodeType(String codeType) {
        // The Weex code type string is converted to the native scan type by ScanUtil.
        mScanView.setScanType(ScanUtil.scanTypeFromWeexToNative(codeType));
    }

    @WXComponentProp(name = "flash")
    public void setFlash(boolean flashOn) {
        // The requested state is recorded and then applied to the view.
        this.flashOn = flashOn;
        mScanView.setFlash(flashOn);
    }

    public void disabled(boolean disabled) {
        CNLog.d(TAG +"method disabled " +disabled);
        if (disabled) {
            // Disabling turns the flash off before freezing, but the flashOn field keeps the
            // page's last request.
            mScanView.setFlash(false);
            mScanView.freeze();
        } else {
            mScanView.active();
        }
    }

    public void release() {
        mScanView.release();
    }

    @Override
    @WXComponentProp(name = "disabled")
    public void setDisabled(boolean disabled) {
        CNLog.d(TAG +"setDisabled " +disabled);
        // This only records the flag. Applying it to the view is left to disabled().
        this.disabled = disabled;

    }

}
