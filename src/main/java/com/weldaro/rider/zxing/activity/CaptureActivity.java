package com.weldaro.rider.zxing.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.Result;
import com.weldaro.rider.R;
import com.weldaro.rider.zxing.camera.CameraManager;
import com.weldaro.rider.zxing.utils.CaptureActivityHandler;
import com.weldaro.rider.zxing.utils.DecodeThread;

/**
 * Scans one bar or QR code with the camera over the whole preview and returns its text as "BARCODE"
 * (the waybill number entry opens it for a result).
 */
public class CaptureActivity extends BaseCaptureActivity implements SurfaceHolder.Callback {
    private static final String TAG = "CaptureActivity";

    private CaptureActivityHandler handler;
    private CameraManager cameraManager;
    private SurfaceView scanPreview;
    private boolean isHasSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        scanPreview = (SurfaceView) findViewById(R.id.capture_preview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraManager = new CameraManager(getApplication());
        handler = null;
        if (isHasSurface) {
            initCamera(scanPreview.getHolder());
        } else {
            scanPreview.getHolder().addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        cameraManager.closeDriver();
        if (!isHasSurface) {
            scanPreview.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!isHasSurface) {
            isHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isHasSurface = false;
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (handler == null) {
                handler = new CaptureActivityHandler(this, cameraManager, DecodeThread.ALL_MODE);
            }
        } catch (Exception e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
        }
    }

    @Override
    public void handleDecode(Result result, Bundle bundle) {
        Intent data = new Intent();
        data.putExtra("BARCODE", result.getText());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public Rect getCropRect() {
        return null;
    }

    @Override
    public void restartPreviewAfterDelay(long delayMS) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
    }
}
