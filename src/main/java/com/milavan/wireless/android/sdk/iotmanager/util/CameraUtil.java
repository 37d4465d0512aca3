/*
 * Reads camera capabilities through the legacy android.hardware.Camera API. getCameraPixels finds
 * the camera with the requested facing, opens it, and reports the largest picture height times the
 * largest picture width as a decimal string. The front and back wrappers and getAllCameraPixels
 * build on it, while hasFrontCamera and hasBackCamera only inspect camera info without opening a
 * camera.
 */
package com.milavan.wireless.android.sdk.iotmanager.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import java.util.List;

/**
 * 摄像头信息
 */

public class CameraUtil {

    /**
     * These values match Camera.CameraInfo's back and front facing constants, because
     * getCameraPixels compares them directly with info.facing.
     */
    public static final int CAMERA_FACING_BACK = 0;

    public static final int CAMERA_FACING_FRONT = 1;

    //不打开摄像头
    public static final int DEFAULT_CAMERA_ID = 3;

    /**
     * 获取摄像头相机像素
     */
    @SuppressLint("MissingPermission")
    public static String getCameraPixels(final Context context, final int cameraType) {
        //获取最高像素
        String pixels = "";

        // Without CAMERA permission the method returns "" before touching any camera, which is
        // what makes the MissingPermission suppression above hold.
        if (context == null || ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //没有摄像机权限
            return "";
        }

        // -1 is a sentinel meaning no camera with the requested facing was found. If several
        // cameras share that facing, the last index wins.
        int cid = -1;
        int camerasNum = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < camerasNum; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraType) {
                cid = i;
            }
        }
        if (cid == -1) {
            return "";
        }
        Camera camera = null;
        try {
            // Opened through a wrapper's static open instead of Camera.open; a null result skips
            // the size query and yields "".
            camera = com.alibaba.wireless.security.aopsdk.replace.android.hardware.Camera.open(cid);
            if (null != camera) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.set("camera-id", 1);
                List<Camera.Size> picSize = parameters.getSupportedPictureSizes();
                if (null != picSize) {
                    int[] picHeightArray = new int[picSize.size()];
                    int[] picWidthArray = new int[picSize.size()];
                    for (int picNum = 0; picNum < picSize.size(); picNum++) {
                        Camera.Size size = picSize.get(picNum);
                        final int height = size.height;
                        final int width = size.width;
                        picHeightArray[picNum] = height;
                        picWidthArray[picNum] = width;
                    }
                    // Height and width maxima are taken independently; e.g. sizes 4000x3000 and
                    // 1920x1080 give 3000 * 4000 = 12000000. An empty size list makes getMaxNumber
                    // read source[0] and throw, which the Throwable catch turns into "".
                    int maxValue = getMaxNumber(picHeightArray) * getMaxNumber(picWidthArray);
                    pixels = String.valueOf(maxValue);
                    return pixels;
                }
            }
        } catch (Throwable e) {
            // Any failure here, including a camera already in use, leaves pixels as "".
            e.printStackTrace();
        } finally {
            // This also runs after the early return above, so the opened camera is released on
            // every path.
            if (camera != null) {
                camera.release();
            }
        }
        return pixels;
    }

    /**
     * Get front camera pixels
     */
    public static String getFrontCameraPixels(final Context context) {
        return getCameraPixels(context, CAMERA_FACING_FRONT);
    }

    /**
     * Get back camera pixels
     * @param context
     */
    public static String getBackCameraPixels(final Context context) {
        return getCameraPixels(context, CAMERA_FACING_BACK);
    }


    /**
     * getMaxNumber
     *
     * @param source
     * @return
     */
    private static int getMaxNumber(final int[] source) {
        // Requires a non-empty array; starting the loop at 0 just re-compares the first element.
        int max = source[0];
        for (int i = 0; i < source.length; i++) {
            if (max < source[i]) {
                max = source[i];
            }
        }
        return max;
    }

    /**
     * 获取所有摄像头像素
     * @param context
     */
    public static String getAllCameraPixels(final Context context) {
        // Joins the back and front results with a comma only when both are non-empty, e.g.
        // "12000000,8000000" or just "12000000"; when both are empty it returns "无" instead of "".
        String back = getBackCameraPixels(context);
        String front = getFrontCameraPixels(context);
        back = null == back ? "" : back;
        front = null == front ? "" : front;
        StringBuffer stringBuffer = new StringBuffer(back);
        if (!TextUtils.isEmpty(back) && !TextUtils.isEmpty(front)) {
            stringBuffer.append(",");
        }
        stringBuffer.append(front);
        String tmpStr = stringBuffer.toString();
        return TextUtils.isEmpty(tmpStr) ? "无" : tmpStr;
    }

    /**
     * 是否有前置摄像头
     */
    public static boolean hasFrontCamera() {
        // Returns at the first front-facing camera without opening it or checking permission; zero
        // cameras give false, and exceptions from getCameraInfo are swallowed.
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraNum = Camera.getNumberOfCameras();
        for (int cameraId = 0; cameraId < cameraNum; cameraId++) {
            try {
                Camera.getCameraInfo(cameraId, cameraInfo);
            } catch (Exception e) {
            }

            if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }

        return false;
    }

    /**
     * 是否有后置摄像头
     */
    public static boolean hasBackCamera() {
        // Mirror of hasFrontCamera for the back facing; it stops at the first match.
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraNum = Camera.getNumberOfCameras();
        for (int cameraId = 0; cameraId < cameraNum; cameraId++) {
            try {
                Camera.getCameraInfo(cameraId, cameraInfo);
            } catch (Exception e) {
            }

            if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return true;
            }
        }

        return false;
    }
}
