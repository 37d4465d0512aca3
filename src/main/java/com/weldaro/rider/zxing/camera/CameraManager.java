/*
 * Owns one android.hardware.Camera. openDriver opens it, binds the preview surface, picks a
 * preview size and turns the display by 90 degrees, and closeDriver stops it and releases it.
 * startPreview and stopPreview track a previewing flag, and requestPreviewFrame, which works only
 * while previewing, registers a one-shot callback that posts the next frame and the stored
 * resolution to a handler. The methods that change camera state are synchronized on the manager,
 * and the flash methods report their outcome through a FlashListener.
 */
package com.weldaro.rider.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera, runs its preview on a SurfaceHolder and hands single preview frames to a
 * decode handler. The preview size is the supported size closest to the screen.
 */
public class CameraManager {

    private static final String TAG = "CameraManager";

    public interface FlashListener {
        void onFlashOpenSuccess();

        void onFlashCloseSuccess();

        void onFlashFail();
    }

    private final Context context;
    /**
     * Null while closed, which is what isOpen reports.
     */
    private Camera camera;
    /**
     * Set in openDriver from findPreviewSize and possibly replaced by refreshCropRect; closeDriver
     * does not clear it.
     */
    private Point cameraResolution;
    /**
     * True between startPreview and stopPreview; requestPreviewFrame does nothing while it is
     * false.
     */
    private boolean previewing;

    public CameraManager(Context context) {
        this.context = context;
    }

    /**
     * Opens the camera and binds its preview to the holder. Does nothing when already open.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // A second call keeps the first holder and ignores the new one.
        if (camera != null) {
            return;
        }
        // Camera.open() with no argument opens the first back-facing camera and returns null when
        // the device has none.
        Camera theCamera = Camera.open();
        if (theCamera == null) {
            throw new IOException("Camera.open() failed to return object from driver");
        }
        camera = theCamera;
        camera.setPreviewDisplay(holder);
        Camera.Parameters parameters = camera.getParameters();
        cameraResolution = findPreviewSize(parameters);
        if (cameraResolution != null) {
            parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
            try {
                camera.setParameters(parameters);
            } catch (RuntimeException e) {
                Log.w(TAG, "Camera rejected parameters", e);
            }
        }
        // This turns only the on-screen preview for a portrait screen. Frames passed to preview
        // callbacks keep the camera's orientation, which is why DecodeHandler rotates them.
        camera.setDisplayOrientation(90);
    }

    private Point findPreviewSize(Camera.Parameters parameters) {
        android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Screen sides are taken as long and short so that they line up with a landscape preview
        // size's width and height.
        int screenLong = Math.max(dm.widthPixels, dm.heightPixels);
        int screenShort = Math.min(dm.widthPixels, dm.heightPixels);
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        // With no list of sizes, the current preview size is used, or the screen size if that is
        // missing too.
        if (sizes == null || sizes.isEmpty()) {
            Camera.Size size = parameters.getPreviewSize();
            return size == null ? new Point(screenLong, screenShort) : new Point(size.width, size.height);
        }
        Camera.Size best = sizes.get(0);
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // Sums both side differences in pixels, using long arithmetic. Example: a 1920×1080
            // screen against 1280×720 gives 640 + 360 = 1000 and against 1920×1080 gives 0, so the
            // exact match wins; on a tie the earlier size stays.
            long diff = Math.abs((long) size.width - screenLong) + Math.abs((long) size.height - screenShort);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = size;
            }
        }
        return new Point(best.width, best.height);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            // Stopping first clears the one-shot callback before the camera is released.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Removing the one-shot callback keeps a pending frame request from firing after the
            // preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame is sent to handler as message what, with arg1/arg2 the frame width and
     * height and obj the frame bytes.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    // Read into a local once, so the null check and the message use the same
                    // value.
                    Point resolution = cameraResolution;
                    if (handler != null && resolution != null) {
                        // arg1 and arg2 carry the landscape width and height that
                        // DecodeHandler.decode expects before it rotates the frame.
                        handler.obtainMessage(what, resolution.x, resolution.y, data).sendToTarget();
                    }
                }
            });
        }
    }

    /**
     * Re-reads the preview size from the open camera, for callers whose crop depends on it.
     */
    public synchronized void refreshCropRect() {
        if (camera != null) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            if (size != null) {
                cameraResolution = new Point(size.width, size.height);
            }
        }
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    public Camera getCamera() {
        return camera;
    }

    public synchronized void openFlashlight(FlashListener listener) {
        setTorch(Camera.Parameters.FLASH_MODE_TORCH, listener, true);
    }

    public synchronized void closeFlashlight(FlashListener listener) {
        setTorch(Camera.Parameters.FLASH_MODE_OFF, listener, false);
    }

    private void setTorch(String mode, FlashListener listener, boolean on) {
        try {
            // On a closed camera this throws, and the catch reports that as onFlashFail.
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            // An unsupported mode, such as on a device without a flash, fails without changing the
            // parameters.
            if (modes == null || !modes.contains(mode)) {
                listener.onFlashFail();
                return;
            }
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
            if (on) {
                listener.onFlashOpenSuccess();
            } else {
                listener.onFlashCloseSuccess();
            }
        } catch (RuntimeException e) {
            listener.onFlashFail();
        }
    }
}
