/*
 * Weex component that hosts a QR scanner inside a FrameLayout. The host view is built first. The
 * first layout pass then posts creation of the ZXingView, sized to the host, and the first
 * scanHeight property posts the delegate wiring and a camera permission check that starts
 * scanning. Decoded results and mask taps reach the page as Weex events, and scanning restarts
 * after each result. JS methods toggle the flashlight and scanning once the view exists, and the
 * camera is stopped in destroy before the base cleanup.
 */
package com.selraro.lib.dui.widget.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selraro.lib.dui.widget.scancode.manager.BeepManager;
import com.selraro.lib.dui.widget.scancode.manager.CameraPermissionManager;
import com.selraro.lib.dui.widget.scancode.utils.BGAQRCodeUtil;
import com.selraro.lib.dui.widget.scancode.utils.ScanMaskCallBack;
import com.selraro.lib.dui.widget.scancode.view.QRCodeView;
import com.selraro.lib.dui.widget.scancode.view.ZXingView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 扫码组件
 */
public class DUIScanViewComponent extends WXComponent<FrameLayout> implements QRCodeView.Delegate{

    private ZXingView zXingView;
    private BeepManager beepManager;
    private FrameLayout scanContainer;
    private CameraPermissionManager cameraPermissionManager;
    /**
     * Stays null when the host context is not an Activity; in that case no BeepManager is created
     * and results play no sound.
     */
    private Activity mActivity;
    /**
     * Once-flag so the scanner view is created on the first layout pass only, even though
     * setHostLayoutParams runs again on every relayout.
     */
    private AtomicBoolean isInited = new AtomicBoolean(false);
    /**
     * Once-flag so delegate wiring and the permission check happen for the first scanHeight value
     * only; the value itself is never read.
     */
    private AtomicBoolean isScaned = new AtomicBoolean(false);
    /**
     * Color painted on the container from creation, before the scanner view is added on top of it.
     */
    private int fakeBackgroundColor = Color.rgb(0xf2, 0xee, 0xe8);

    public DUIScanViewComponent(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, lazy, basicComponentData);
    }

    @Override
    protected FrameLayout initComponentHostView(Context context) {
        scanContainer = new FrameLayout(context){
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                if(ev.getAction() == MotionEvent.ACTION_UP){
                    requestDisallowInterceptTouchEvent(false);
                }else {
                    requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        };
        scanContainer.setBackgroundColor(fakeBackgroundColor);
        if(context instanceof Activity){
            mActivity = (Activity) context;
            beepManager = new BeepManager(mActivity);
        }
        return scanContainer;
    }

    @Override
    protected void setHostLayoutParams(FrameLayout host, int width, int height, int left, int right, int top, int bottom) {
        super.setHostLayoutParams(host, width, height, left, right, top, bottom);
        if (!isInited.get()) {
            isInited.set(true);
            // Posting with zero delay defers view creation until after this layout call returns,
            // running it later from the UI message queue.
            scanContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    zXingView = new ZXingView(getContext(), null);
                    zXingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    zXingView.addScanBoxView(0,0, BGAQRCodeUtil.dp2px(getContext(), 15));
                    zXingView.getScanBoxView().setHideMask(true);
                    // The child is one pixel smaller than the host on each axis; for example, a
                    // 750x400 host gives a 749x399 scanner view.
                    scanContainer.addView(zXingView, new FrameLayout.LayoutParams(width - 1, height - 1));
                    // Mask taps are forwarded to the page as a scanMaskViewClick event with an
                    // empty payload.
                    zXingView.setScanMaskCallBack(new ScanMaskCallBack() {
                        @Override
                        public void scanMaskClick() {
                            Map<String, Object> map = new HashMap<>(1);
                            String ref = getRef();
                            getInstance().fireEvent(ref, "scanMaskViewClick", map);
                        }
                    });
                }
            }, 0);
        }
    }


    @WXComponentProp(name = "scanHeight")
    public void setScanHeight(int scanHeight) {
        if (!isScaned.get()) {
            isScaned.set(true);
            // The runnable reads zXingView, so the creation runnable posted by setHostLayoutParams
            // must have run first.
            scanContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    zXingView.setDelegate(DUIScanViewComponent.this);
                    if (cameraPermissionManager == null) {
                        cameraPermissionManager = new CameraPermissionManager(mActivity);
                    }
                    // Scanning and the scan rectangle start only after the permission manager
                    // reports that camera permission is granted.
                    cameraPermissionManager.checkCameraPermission(new CameraPermissionManager.GrantedCallback() {
                        @Override
                        public void onGranted() {
                            zXingView.startSpotAndShowRect();
                        }
                    });
                }
            },0);
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        if (beepManager != null) {
            beepManager.playBeepSoundAndVibrate();
        }
        Map<String, Object> map = new HashMap<>(1);
        map.put("result", result);
        String ref = getRef();
        getInstance().fireEvent(ref, "scanCodeResult", map);
        // Restarts detection so scanning continues; each later decode fires another scanCodeResult
        // event.
        zXingView.startSpot();

    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e("aa", "打开相机出错");
    }

    @Override
    public void destroy() {
        if (zXingView != null) {
            // Releases the camera before the base component is torn down; skipped when the scanner
            // view was never created.
            zXingView.stopCamera();
        }
        super.destroy();
    }

    /**
     * 开关闪光灯
     */
    @JSMethod(uiThread = true)
    public void flashlight(boolean open) {
        // Calls made before the posted runnable has built the scanner view are ignored.
        if (zXingView == null) {
            return;
        }
        if (open) {
            zXingView.openFlashlight();
        }else{
            zXingView.closeFlashlight();
        }
    }

    /**
     * 开关扫码
     */
    @JSMethod(uiThread = true)
    public void openCloseScan(boolean open) {
        // Same guard as flashlight; open restarts detection with the rectangle shown, and close
        // stops detection and hides the rectangle.
        if (zXingView == null) {
            return;
        }
        if (open) {
            zXingView.startSpotAndShowRect();
        }else{
            zXingView.stopSpotAndHiddenRect();
        }
    }
}
