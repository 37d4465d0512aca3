/*
 * Owns one Camera and a SurfaceView and ties together three states: the camera is open, the
 * surface exists (mSurfaceReady) and spotting is on (mSpotting). The preview starts only when both
 * camera and surface are there, whichever comes last. While spotting, each frame arrives through a
 * one-shot callback and processData decodes it in an AsyncTask; a miss re-arms the callback, so at
 * most one frame is decoded at a time. A hit stops spotting before the delegate hears of it.
 * stopCamera or detaching from the window releases everything.
 */
package com.selraro.lib.dui.widget.scancode.view;

import android.content.Context;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.selraro.lib.dui.widget.scancode.utils.ScanMaskCallBack;

/**
 * Camera preview with a scan box on top. While spotting, preview frames are handed to
 * {@link #processData} one at a time; a decoded text goes to the delegate and spotting stops.
 */
public abstract class QRCodeView extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    protected Camera mCamera;
    protected SurfaceView mSurfaceView;
    protected ScanBoxView mScanBoxView;
    protected Delegate mDelegate;
    private ScanMaskCallBack mScanMaskCallBack;
    /**
     * onPreviewFrame and onPostExecute read this flag to drop frames and results that arrive after
     * stopSpot.
     */
    private boolean mSpotting;
    /**
     * True between surfaceCreated and surfaceDestroyed; startPreview waits for it.
     */
    private boolean mSurfaceReady;
    private AsyncTask<byte[], Void, String> mDecodeTask;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** Adds (or replaces) the scan box: width and height of the box, its distance from the top. */
    public void addScanBoxView(int scanWidth, int scanHeight, int topMargin) {
        if (mScanBoxView != null) {
            removeView(mScanBoxView);
        }
        mScanBoxView = new ScanBoxView.Builder(getContext())
                .setScanWidth(scanWidth)
                .setScanHeight(scanHeight)
                .setTopMargin(topMargin)
                .build();
        mScanBoxView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mScanMaskCallBack != null) {
                    mScanMaskCallBack.scanMaskClick();
                }
            }
        });
        // The box fills the whole view, so a tap anywhere on the mask reaches the click listener
        // above.
        addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // init runs here only if the view has already been laid out; otherwise onSizeChanged runs
        // it once the view has a size.
        if (getWidth() > 0) {
            mScanBoxView.init();
        }
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    public void setScanMaskCallBack(ScanMaskCallBack callBack) {
        mScanMaskCallBack = callBack;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mScanBoxView != null && w > 0 && h > 0) {
            mScanBoxView.init();
        }
    }

    /** Opens the back camera; tells the delegate when it can't. */
    public void startCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            int id = -1;
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Takes the first back-facing camera. If none is found, Camera.open() is tried, which
            // returns null on such devices and so leads to the error callback.
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    id = i;
                    break;
                }
            }
            mCamera = id >= 0 ? Camera.open(id) : Camera.open();
        } catch (Exception e) {
            mCamera = null;
        }
        if (mCamera == null) {
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        startPreview();
    }

    public void stopCamera() {
        // Spotting ends first, so a running decode is cancelled and no new frame callback is armed
        // before release.
        stopSpot();
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
                mCamera.setPreviewCallback(null);
                mCamera.release();
            } catch (Exception ignored) {
            }
            mCamera = null;
        }
    }

    private void startPreview() {
        if (mCamera == null || !mSurfaceReady) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            mCamera.startPreview();
            // Re-arms frame delivery when the surface comes back while spotting is still on.
            if (mSpotting) {
                mCamera.setOneShotPreviewCallback(this);
            }
        } catch (Exception ignored) {
        }
    }

    public void startSpot() {
        // The flag is set before startCamera, so a preview started inside that call already arms
        // the frame callback.
        mSpotting = true;
        startCamera();
        if (mCamera != null) {
            try {
                mCamera.setOneShotPreviewCallback(this);
            } catch (Exception ignored) {
            }
        }
    }

    public void stopSpot() {
        mSpotting = false;
        if (mDecodeTask != null) {
            // cancel(true) keeps the running decode's onPostExecute from being called, so a late
            // result can't reach the delegate.
            mDecodeTask.cancel(true);
            mDecodeTask = null;
        }
        if (mCamera != null) {
            try {
                mCamera.setOneShotPreviewCallback(null);
            } catch (Exception ignored) {
            }
        }
    }

    public void showScanRect() {
        if (mScanBoxView != null) {
            mScanBoxView.setVisibility(VISIBLE);
        }
    }

    public void hiddenScanRect() {
        if (mScanBoxView != null) {
            mScanBoxView.setVisibility(GONE);
        }
    }

    public void startSpotAndShowRect() {
        startSpot();
        showScanRect();
    }

    public void stopSpotAndHiddenRect() {
        stopSpot();
        hiddenScanRect();
    }

    public void openFlashlight() {
        setTorch(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlashlight() {
        setTorch(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setTorch(String mode) {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(mode);
            mCamera.setParameters(parameters);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        if (!mSpotting || data == null || camera == null) {
            return;
        }
        // The preview size is read here on the calling thread and captured for the background
        // decode.
        final Camera.Size size;
        try {
            size = camera.getParameters().getPreviewSize();
        } catch (Exception e) {
            return;
        }
        mDecodeTask = new AsyncTask<byte[], Void, String>() {
            @Override
            protected String doInBackground(byte[]... params) {
                return processData(params[0], size.width, size.height);
            }

            @Override
            protected void onPostExecute(String result) {
                // Runs on the main thread; a result that arrives after spotting was turned off is
                // thrown away.
                if (!mSpotting) {
                    return;
                }
                if (result != null && !result.isEmpty()) {
                    // Spotting stops before the delegate runs, so the delegate may call startSpot
                    // again to scan the next code.
                    stopSpot();
                    if (mDelegate != null) {
                        mDelegate.onScanQRCodeSuccess(result);
                    }
                } else if (mCamera != null) {
                    // No code was found in this frame, so one more frame is requested, keeping a
                    // single decode at a time.
                    try {
                        mCamera.setOneShotPreviewCallback(QRCodeView.this);
                    } catch (Exception ignored) {
                    }
                }
            }
        }.execute(data);
    }

    /** Decodes one preview frame (NV21); null when no code was found. */
    protected abstract String processData(byte[] data, int width, int height);

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera stays open and only the preview stops; surfaceCreated starts it again.
        mSurfaceReady = false;
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the camera when the view leaves the window, so it can be opened again
        // elsewhere.
        stopCamera();
        super.onDetachedFromWindow();
    }
}
