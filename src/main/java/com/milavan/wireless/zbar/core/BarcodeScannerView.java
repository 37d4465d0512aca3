/*
 * Hosts a SurfaceView preview of the camera opened by Camera.open and draws a centred square guide
 * over it. startCamera opens the camera, adds the SurfaceView once, binds the preview surface,
 * turns the display to portrait, applies the flash and focus fields and asks for one preview
 * frame. stopCamera undoes this and releases the camera. The flash and focus choices live in
 * fields, so setters work while stopped and are reapplied on the next start.
 */
package com.milavan.wireless.zbar.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.List;

/**
 * Camera preview for a barcode scanner: opens the back camera, shows its preview and hands each
 * preview frame to {@link #onPreviewFrame}, where the subclass decodes it.
 */
public abstract class BarcodeScannerView extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {
    private static final String TAG = "BarcodeScannerView";

    /**
     * Null while stopped; startCamera and stopCamera treat it as the open flag, so repeated calls
     * do nothing.
     */
    private Camera mCamera;
    private SurfaceView mPreview;
    private boolean mFlash;
    private boolean mAutoFocus = true;
    private boolean mShowFrame = true;
    private final Paint mFramePaint = new Paint();

    public BarcodeScannerView(Context context) {
        super(context);
        init();
    }

    public BarcodeScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        mFramePaint.setColor(Color.GREEN);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(4);
    }

    public void startCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            // Failure to open is only logged: mCamera stays null and startCamera returns with no
            // preview.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            Log.e(TAG, "open camera failed", e);
            mCamera = null;
        }
        if (mCamera == null) {
            return;
        }
        // The first start adds the SurfaceView at index 0, beneath other children, and its
        // surfaceCreated binds the camera. On a restart the surface may already be valid and not
        // fire again, so it is bound directly.
        if (mPreview == null) {
            mPreview = new SurfaceView(getContext());
            mPreview.getHolder().addCallback(this);
            addView(mPreview, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else if (mPreview.getHolder().getSurface() != null && mPreview.getHolder().getSurface().isValid()) {
            surfaceCreated(mPreview.getHolder());
        }
        // The 90-degree turn affects only the on-screen preview, not the frame data passed to
        // onPreviewFrame.
        mCamera.setDisplayOrientation(90);
        applyParameters();
        mCamera.setOneShotPreviewCallback(this);
        mCamera.startPreview();
    }

    public void stopCamera() {
        if (mCamera == null) {
            return;
        }
        // The callback is cleared before release so no frame arrives afterwards.
        mCamera.setOneShotPreviewCallback(null);
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
    }

    public void setFlash(boolean flag) {
        mFlash = flag;
        applyParameters();
    }

    public void setAutoFocus(boolean state) {
        mAutoFocus = state;
        applyParameters();
    }

    public void setShowFrame(boolean showFrame) {
        mShowFrame = showFrame;
        invalidate();
    }

    /**
     * A mode is set only when the device lists it: torch or continuous focus missing from the list
     * leaves the current mode as it is.
     */
    private void applyParameters() {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        String flashMode = mFlash ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        if (flashModes != null && flashModes.contains(flashMode)) {
            parameters.setFlashMode(flashMode);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        String focusMode = mAutoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : Camera.Parameters.FOCUS_MODE_FIXED;
        if (focusModes != null && focusModes.contains(focusMode)) {
            parameters.setFocusMode(focusMode);
        }
        mCamera.setParameters(parameters);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Log.e(TAG, "preview display failed", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mShowFrame) {
            // The square's side is two thirds of the shorter side, centred: on 1080x1920, size =
            // 720, left = 180, top = 600.
            int size = Math.min(getWidth(), getHeight()) * 2 / 3;
            int left = (getWidth() - size) / 2;
            int top = (getHeight() - size) / 2;
            canvas.drawRect(left, top, left + size, top + size, mFramePaint);
        }
    }
}
