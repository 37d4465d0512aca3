/*
 * Camera screen that takes one photo, then opens the image preview with the photo's file path and
 * closes itself; a failure or a cancel also closes it. WXTakePhotoActivity_ binds scanPreview and
 * the button clicks, and the lifecycle methods pass resume, pause and destroy on to the camera
 * view.
 */
package com.weldaro.rider.weex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.auth.common.ImagePreviewActivity_;
import com.weldaro.rider.widget.camera.CameraSurfaceView;

public class WXTakePhotoActivity extends BaseActivity {

    /**
     * Set by WXTakePhotoActivity_ when the layout is applied in onCreate. onResume and onPause
     * assume it is non-null, and onDestroy clears it.
     */
    CameraSurfaceView scanPreview;
    private long lastClickTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    void initViews() {

    }

    /**
     * Capture taps are throttled to one per 3000 ms, and a rejected tap also restarts the window.
     * Taps at 0, 2000, 4000 and 7500 ms capture, toast, toast, then capture, because each gap is
     * measured from the previous tap.
     */
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.dwd_capture_button:
                if (System.currentTimeMillis() - lastClickTime < 3000){
                    lastClickTime = System.currentTimeMillis();
                    toast(getString(R.string.request_frequent));
                }else {
                    lastClickTime = System.currentTimeMillis();
                    showProgressDialog("正在保存图片...");
                    scanPreview.takePicture(this, new CameraSurfaceView.OnCaptureListener() {
                        @Override
                        public void onCaptureSuccess(String bitmapPath) {
                            WXTakePhotoActivity.this.dismissProgressDialog();
                            // The preview gets preview_type 0, the saved image path, and wxPic as
                            // the string "true". This screen finishes right after starting the
                            // preview.
                            Intent lIntent = new Intent(WXTakePhotoActivity.this, ImagePreviewActivity_.class);
                            lIntent.putExtra("preview_type", 0);
                            lIntent.putExtra("image_path", bitmapPath);
                            lIntent.putExtra("wxPic","true");
                            startActivity(lIntent);
                            finish();
                        }

                        @Override
                        public void onCaptureFailed(String errorStr) {
                            // The dialog is dismissed before finishing so it does not outlive the
                            // activity. The error text comes from the camera view.
                            WXTakePhotoActivity.this.dismissProgressDialog();
                            toast(errorStr);
                            finish();
                        }
                    });
                }
                break;
            case R.id.dwd_cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanPreview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scanPreview.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded so an unbound view is skipped, and nulled so the camera view is released only
        // once.
        if (null != scanPreview){
            scanPreview.onDestroy();
            scanPreview =null;
        }
    }
}
