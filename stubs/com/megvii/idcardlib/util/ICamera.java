// Stand-in for the Face++ ID-card demo library's ICamera (com.megvii.idcardlib.util): opens the back camera with
// android.hardware.Camera and sizes the preview.
package com.megvii.idcardlib.util;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

public class ICamera {
    public Camera mCamera;
    public int cameraWidth = 1280;
    public int cameraHeight = 720;
    private final boolean vertical;
    private int cameraId;

    public ICamera(boolean vertical) {
        this.vertical = vertical;
    }

    public Camera openCamera(Context context) {
        try {
            cameraId = 0;
            mCamera = Camera.open(cameraId);
            Camera.Parameters params = mCamera.getParameters();
            params.setPreviewSize(cameraWidth, cameraHeight);
            mCamera.setParameters(params);
            return mCamera;
        } catch (Exception e) {
            mCamera = null;
            return null;
        }
    }

    public RelativeLayout.LayoutParams getLayoutParam(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float ratio = vertical ? cameraWidth * 1.0f / cameraHeight : cameraHeight * 1.0f / cameraWidth;
        return new RelativeLayout.LayoutParams(dm.widthPixels, (int) (dm.widthPixels * ratio));
    }

    public void startPreview(SurfaceTexture surface) {
        if (mCamera == null) return;
        try {
            mCamera.setPreviewTexture(surface);
            mCamera.startPreview();
        } catch (Exception ignored) {
        }
    }

    public void autoFocus() {
        if (mCamera == null) return;
        try {
            mCamera.autoFocus(null);
        } catch (RuntimeException ignored) {
        }
    }

    public void actionDetect(Camera.PreviewCallback callback) {
        if (mCamera != null) mCamera.setPreviewCallback(callback);
    }

    public void closeCamera() {
        if (mCamera == null) return;
        mCamera.stopPreview();
        mCamera.setPreviewCallback(null);
        mCamera.release();
        mCamera = null;
    }

    public int getCameraAngle(Context context) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.orientation;
    }
}
