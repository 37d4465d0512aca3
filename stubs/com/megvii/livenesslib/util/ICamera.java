// Stand-in for the Face++ liveness demo library's ICamera (com.megvii.livenesslib.util): opens the front camera with
// android.hardware.Camera and sizes the preview.
package com.megvii.livenesslib.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.widget.RelativeLayout;

public class ICamera {
    public Camera mCamera;
    public int cameraWidth = 640;
    public int cameraHeight = 480;
    public int cameraId = 1;

    public static boolean hasFrontFacingCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) return true;
        }
        return false;
    }

    public Camera openCamera(Activity activity, int cameraId) {
        try {
            this.cameraId = cameraId;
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

    public RelativeLayout.LayoutParams getLayoutParam() {
        float scale = Math.min(Screen.mScreenWidth * 1.0f / cameraHeight, Screen.mScreenHeight * 1.0f / cameraWidth);
        int w = (int) (cameraHeight * scale), h = (int) (cameraWidth * scale);
        return new RelativeLayout.LayoutParams(w, h);
    }

    public void startPreview(SurfaceTexture surface) {
        if (mCamera == null) return;
        try {
            mCamera.setPreviewTexture(surface);
            mCamera.startPreview();
        } catch (Exception ignored) {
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
