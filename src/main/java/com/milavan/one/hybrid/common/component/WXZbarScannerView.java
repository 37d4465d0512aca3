/*
 * Wraps a ZBar camera scanner as a Weex component: it asks for camera permission when created,
 * maps page attributes (code types, disabled, autoFocus, flash, showFrame) onto the scanner, and
 * fires a "result" event with each decoded code. Attributes arrive through setProperty, which
 * calls the matching setter before deferring to the base class. The disabled and flash fields
 * remember the requested state, so activity pause, resume and destroy can stop and restart the
 * camera and restore the flash. Pause and destroy stop scanning; resume re-applies the last
 * disabled value.
 */
package com.milavan.one.hybrid.common.component;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.milavan.android.log.CNLog;
import com.milavan.wireless.zbar.Result;
import com.milavan.wireless.zbar.ZBarScannerView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.dm7.barcodescanner.zbar.BarcodeFormat;

public class WXZbarScannerView extends WXComponent<ZBarScannerView> implements ZBarScannerView.ResultHandler {

    public WXZbarScannerView(WXSDKInstance instance, WXDomObject node, WXVContainer parent) {
        super(instance, node, parent);
    }

    private ZBarScannerView scannerView;
    private static final String TAG = "WXZbarScannerView";

    @Override
    protected void onCreate() {

        // requestPermissions only shows the system prompt; nothing here waits for the answer
        // before the base class continues creating the component.
        requestPermission();
        super.onCreate();

    }

    private void requestPermission() {
        //获取相机权限
        if (Build.VERSION.SDK_INT > 22) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                //先判断有没有权限 ，没有就在这里进行权限的申请 _CAMERA
                ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.CAMERA}, 1);
                CNLog.e("", "");
            }
        }
    }

    @Override
    protected ZBarScannerView initComponentHostView(@NonNull Context context) {
        // Kept in a field so every setter below can reach the scanner directly.
        this.scannerView = new ZBarScannerView(context);
        return scannerView;
    }

    @Override
    protected boolean setProperty(String key, Object param) {

        // Null from WXUtils means the value was absent or not convertible, and such keys are
        // skipped; every key, handled or not, still goes on to super.setProperty.
        switch (key) {

            case "codeType":
                String codeType = WXUtils.getString(param, null);
                if (codeType != null) {
                    setCodeType(codeType);
                }
                break;

            case "disabled":
                Boolean disabled = WXUtils.getBoolean(param, null);
                if (disabled != null) {
                    setDisabled(disabled);
                    // Besides storing the flag, this applies it at once by stopping or starting
                    // the camera.
                    disabled(disabled);
                }
                break;

            case "autoFocus":
                Boolean autoFocus = WXUtils.getBoolean(param, null);
                if (autoFocus != null) {
                    setAutoFocus(autoFocus);
                }
                break;

            case "flash":
                Boolean flash = WXUtils.getBoolean(param, null);
                if (flash != null) {
                    setFlash(flash);
                }
                break;

            case "showFrame":
                Boolean show = WXUtils.getBoolean(param, null);
                if (show != null) {
                    showFrame(show);
                }
                break;
        }

        return super.setProperty(key, param);
    }

    /**
     * Names are comma separated and case-insensitive but not trimmed: "qrcode,code128" gives
     * QRCODE and CODE128, while "qrcode, code128" drops " CODE128" as unknown. "ALL" anywhere sets
     * every format and returns, ignoring the other names.
     */
    @WXComponentProp(name = "codeType")
    public void setCodeType(String codeTypeStr) {
        // Null or empty input leaves the current formats unchanged.
        if (TextUtils.isEmpty(codeTypeStr)) {
            return;
        }
        String[] codeTypes = codeTypeStr.split(",");
        if (codeTypes.length > 0) {
            List<BarcodeFormat> formats = new ArrayList<>();
            for (String code : codeTypes) {
                switch (code.toUpperCase()) {
                    case "ALL":
                        scannerView.setFormats(BarcodeFormat.ALL_FORMATS);
                        return;
                    case "QRCODE":
                        formats.add(BarcodeFormat.QRCODE);
                        break;
                    case "CODE128":
                        formats.add(BarcodeFormat.CODE128);
                        break;
                    case "CODE93":
                        formats.add(BarcodeFormat.CODE93);
                        break;
                    case "CODE39":
                        formats.add(BarcodeFormat.CODE39);
                        break;
                    case "CODABAR":
                        formats.add(BarcodeFormat.CODABAR);
                        break;
                }
            }
            // When no name matched, the empty list is still passed to the scanner; it is only
            // logged.
            if (formats.size() == 0) {
                CNLog.i(TAG,"请注意 -----------> 扫码格式为空！ 属性值："+codeTypeStr);
            }
            scannerView.setFormats(formats);
        }
    }

    /**
     * Last requested disabled state, re-applied by onActivityResume.
     */
    private boolean disabled = false;

    @Override
    @WXComponentProp(name = "disabled")
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * Disabling turns the flash off, stops scan and camera, then detaches this handler; enabling
     * runs the reverse steps and restores the flash from the stored field, so a flash setting
     * survives a pause.
     */
    public void disabled(boolean disabled) {
        if (disabled) {
            scannerView.setFlash(false);
            scannerView.stopScan();
            scannerView.stopCamera();
            scannerView.removeResultHandler();
        } else {
            scannerView.startCamera();
            scannerView.startScan();
            scannerView.setResultHandler(this);
            scannerView.setFlash(flash);
        }
    }

    @WXComponentProp(name = "autoFocus")
    public void setAutoFocus(boolean autoFocus) {
        scannerView.setAutoFocus(autoFocus);
    }

    /**
     * Requested flash state, kept because disabling switches the flash off and enabling must put
     * it back.
     */
    private boolean flash = false;

    @WXComponentProp(name = "flash")
    public void setFlash(boolean flash) {
        this.flash = flash;
        scannerView.setFlash(flash);
    }

    @WXComponentProp(name = "showFrame")
    public void showFrame(boolean showFrame) {
        scannerView.setShowFrame(showFrame);
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // Pausing stops the camera without touching the stored disabled flag, so resume can
        // restore the page's choice.
        this.disabled(true);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Restarts the camera unless the page had set disabled to true.
        this.disabled(disabled);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Destroy releases the camera in the same way as pause.
        this.disabled(true);
    }

    @Override
    public void handleResult(Result rawResult) {
        // Only fires when the page registered a "result" listener, sending the decoded text as
        // "result" and the format name as "format".
        if (getDomObject().getEvents().contains("result")) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("result", rawResult.getContents());
            params.put("format", rawResult.getBarcodeFormat().getName());
            fireEvent("result", params);
        }
    }

}
