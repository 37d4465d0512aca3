/*
 * Connects page JavaScript to a native QR and barcode scanner in two ways: a ZXingView embedded
 * over the WebView at coordinates the page supplies, and a full-screen CodeScannerActivity
 * launched to read one code. setScanHeight must run first, because it creates the view and the
 * beep manager; flashlight and openCloseScan return quietly while zXingView is still null. Each
 * bridge call overwrites the shared scanParamInfo, so the later callbacks report to whichever
 * onSuccess name was parsed last. Results reach the page through loadUrl, which calls a fixed
 * Hybrid function with a string, or through the inherited onSuccess, which passes a JSON map.
 */
package com.selraro.lib.dui.widget.jsinterface;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.Toast;

import com.selraro.lib.activitycallback.InlineActivityResult;
import com.selraro.lib.activitycallback.Result;
import com.selraro.lib.activitycallback.callbacks.ActivityResultListener;
import com.selraro.lib.dui.widget.scancode.CodeScannerActivity;
import com.selraro.lib.dui.widget.scancode.manager.BeepManager;
import com.selraro.lib.dui.widget.scancode.manager.CameraPermissionManager;
import com.selraro.lib.dui.widget.scancode.utils.BGAQRCodeUtil;
import com.selraro.lib.dui.widget.scancode.utils.ScanMaskCallBack;
import com.selraro.lib.dui.widget.scancode.view.QRCodeView;
import com.selraro.lib.dui.widget.scancode.view.ZXingView;
import com.taobao.weex.utils.WXViewUtils;

import java.util.HashMap;

/**
 * 二维码扫描类
 */
public class DUIScanViewInterface extends JSModule implements QRCodeView.Delegate {
    /**
     * Arguments parsed from the most recent bridge call; the camera-error and scan callbacks read
     * its onSuccess name later.
     */
    private FuncInfo scanParamInfo;
    private ZXingView zXingView;       // 二维码扫描控件
    private BeepManager beepManager;   // 扫描成功提示音

    private Activity activity;
    private WebView webView;
    // 相机权限处理类
    private CameraPermissionManager cameraPermissionManager;

    /**
     * The activity runs UI-thread work and permission checks; the WebView holds the embedded
     * scanner view and receives the result scripts.
     */
    public DUIScanViewInterface(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        cameraPermissionManager = new CameraPermissionManager(activity);
    }

    /**
     * 打开，关闭手电筒，用于扫描框的闪光灯
     */
    @JavascriptInterface
    public void flashlight(String info) {
        scanParamInfo = parseFunc(info);
        if (scanParamInfo == null || scanParamInfo.params == null || scanParamInfo.params.isEmpty()) {
            return;
        }
        boolean isOpen = false;
        // A missing or non-boolean isOpen makes the cast throw; the exception is caught, isOpen
        // stays false and the flashlight is turned off.
        try {
            isOpen = (boolean) scanParamInfo.params.get("isOpen");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Before setScanHeight has run there is no scanner view to act on.
        if (zXingView == null) {
            return;
        }
        if (isOpen) {
            zXingView.openFlashlight();
        } else {
            zXingView.closeFlashlight();
        }
    }

    /**
     * 开启、关闭扫描，用于相机处于停止时的打开
     */
    @JavascriptInterface
    public void openCloseScan(String info) {
        scanParamInfo = parseFunc(info);
        if (scanParamInfo == null || scanParamInfo.params == null || scanParamInfo.params.isEmpty()) {
            return;
        }
        boolean isOpen = false;
        try {
            isOpen = (boolean) scanParamInfo.params.get("isOpen");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Copied into a final local so the anonymous Runnable can capture it.
        final boolean open = isOpen;
        // Changes to the scanner view are made on the UI thread, and the null check runs there
        // too, so it sees the view as it is when the runnable runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (zXingView == null) {
                    return;
                }
                if (open) {
                    zXingView.startSpotAndShowRect();
                } else {
                    zXingView.stopSpotAndHiddenRect();
                }
            }
        });

    }
    /**
     * Creates and places the embedded scanner from the left, top, width and height params. The
     * view is then built on the UI thread, and calling this again adds another view while the
     * field points to the new one.
     */
    @JavascriptInterface
    public void setScanHeight(String info) {
        scanParamInfo = parseFunc(info);
        if (scanParamInfo == null || scanParamInfo.params == null || scanParamInfo.params.isEmpty()) {
            return;
        }
        final int left;
        final int top;
        final int width;
        final int height;
        try {
             // Each value must arrive as an Integer; a missing or non-integer value, such as a
             // fraction, fails the cast, and the method returns without building anything.
             left = (int) scanParamInfo.params.get("left");
             top = (int) scanParamInfo.params.get("top");
             width = (int) scanParamInfo.params.get("width");
             height = (int) scanParamInfo.params.get("height");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Created here, so onScanQRCodeSuccess beeps only after a scanner has been set up.
        beepManager = new BeepManager(activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupScan(left, top, width, height);
            }
        });
    }

    /**
     * 配置扫描摄像头的尺寸位置
     */
    private void setupScan(int left, int top, int width, int height) {
        // The page gives sizes in Weex width units, and getRealPxByWidth converts them to pixels.
        // Width and height lose one unit first, so a width of 300 becomes getRealPxByWidth(299);
        // the argument order is width, height, x, y.
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
                (int) WXViewUtils.getRealPxByWidth(width - 1),
                (int) WXViewUtils.getRealPxByWidth(height - 1),
                (int) WXViewUtils.getRealPxByWidth(left),
                (int) WXViewUtils.getRealPxByWidth(top));
        zXingView = new ZXingView(activity, null);
        // 添加扫描框
        zXingView.addScanBoxView(0, 0, BGAQRCodeUtil.dp2px(activity, 15));
        zXingView.getScanBoxView().setHideMask(true);
        // WebView is an AbsoluteLayout subclass, so these params place the scanner at x,y inside
        // the WebView's own coordinates.
        webView.addView(zXingView, params);

        // 设置摄像头回调
        zXingView.setDelegate(this);
        // A tap on the scanner's mask is passed to the page as Hybrid.scanMaskViewClick with an
        // empty string.
        zXingView.setScanMaskCallBack(new ScanMaskCallBack() {
            @Override
            public void scanMaskClick() {
                HashMap map = new HashMap(1);
                loadUrl("Hybrid.scanMaskViewClick", "");
            }
        });
        // Scanning and the scan rectangle start only from the granted callback.
        if (cameraPermissionManager != null) {
            cameraPermissionManager.checkCameraPermission(new CameraPermissionManager.GrantedCallback() {
                @Override
                public void onGranted() {
                    zXingView.startSpotAndShowRect();
                }
            });
        }

    }

    /**
     * ZXingView calls this for each decoded code. It beeps if setup has run, sends the text to
     * Hybrid.scanRQcode, and then restarts recognition so the embedded scanner keeps reading more
     * codes.
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        if (beepManager != null) {
            beepManager.playBeepSoundAndVibrate();
        }
        loadUrl("Hybrid.scanRQcode", result);
        zXingView.startSpot(); // 开始识别
    }

    /**
     * Calls a page function with one single-quoted string argument through a javascript: URL, run
     * on the UI thread.
     */
    void loadUrl(final String h5Method, final String param) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView == null) {
                    return;
                }
                // 转义参数，避免内容跳出 JS 字符串
                String escaped = param == null ? null : param.replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r");
                // Example: h5Method Hybrid.scanRQcode and param a'b give
                // javascript:Hybrid.scanRQcode('a\'b').
                String url = "javascript:" + h5Method + "('" + escaped + "')";
                webView.loadUrl(url);
            }
        });
    }

    /**
     * If the embedded scanner's camera fails, a toast is shown and {"result":"cancel"} is sent to
     * the onSuccess name from the most recent bridge call.
     */
    @Override
    public void onScanQRCodeOpenCameraError() {
        Toast.makeText(activity, "打开相机出错", Toast.LENGTH_LONG).show();
        HashMap map = new HashMap(1);
        map.put("result", "cancel");
        onSuccess(activity, webView, map, scanParamInfo.onSuccess);

    }

    /**
     * Full-screen scan. The JSON is parsed inside the UI-thread runnable, then CodeScannerActivity
     * is launched and exactly one outcome is reported.
     */
    @JavascriptInterface
    public void scan(final String valJson) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scanParamInfo = parseFunc(valJson);
                if (scanParamInfo.params == null || scanParamInfo.params.isEmpty()) {
                    return;
                }
                String typeContent = String.valueOf(scanParamInfo.params.get("type"));
                // "BR" selects scan type 1. Any other value selects 2, including a missing type,
                // which String.valueOf turns into "null".
                int scanType = "BR".equals(typeContent) ? 1 : 2;
                Intent intent = CodeScannerActivity.buildIntent(activity, scanType);
                // InlineActivityResult sends the launched activity's result to this listener, so
                // the host activity must be a FragmentActivity for this cast.
                InlineActivityResult.startForResult((FragmentActivity)activity, intent, new ActivityResultListener() {
                    @Override
                    public void onSuccess(Result result) {
                        Intent data = result.getData();
                        if (data != null) {
                            // Success needs a non-empty extra_code_number; a missing intent or an
                            // empty code falls through to the cancel report below.
                            String code = data.getStringExtra("extra_code_number");
                            if (!TextUtils.isEmpty(code)) {
                                HashMap map = new HashMap(2);
                                map.put("result", "success");
                                map.put("data", code);
                                // The call is qualified because the listener's own
                                // onSuccess(Result) hides the inherited JSModule onSuccess inside
                                // this anonymous class.
                                DUIScanViewInterface.super.onSuccess(activity, webView, map, scanParamInfo.onSuccess);
                                return;
                            }
                        }

                        HashMap map = new HashMap(1);
                        map.put("result", "cancel");
                        DUIScanViewInterface.super.onSuccess(activity, webView, map, scanParamInfo.onSuccess);
                    }

                    @Override
                    public void onFailed(Result result) {
                        // A failed activity result is also reported to the page as cancel.
                        HashMap map = new HashMap(1);
                        map.put("result", "cancel");
                        DUIScanViewInterface.super.onSuccess(activity, webView, map, scanParamInfo.onSuccess);
                    }
                });
            }
        });
    }
}
