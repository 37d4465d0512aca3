/*
 * Opens a camera, preferring a front-facing one, configures its orientation, JPEG quality and
 * sizes, and takes still pictures that are rotated and saved as JPEG files. createCamera must
 * succeed before takePicture can do anything, because both share mCamera; releaseCamera clears it
 * again. In takePicture the picture callback decodes the bytes, turns landscape shots upright and
 * rotates square shots by a per-device angle from a remote JSON config. The result is saved under
 * the app's files directory and reported to the listener as a path, while tracking events record
 * the data size, the result and any exception.
 */
package com.milavan.sdk.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.milavan.hunter.base.FlexPlan;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.taobao.orange.OrangeConfig;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraHelper {

    private Camera mCamera;

    /**
     * Returns the index of the first camera facing front, or -1 when none exists or the device has
     * no cameras.
     */
    private int findFrontCamera() {
        int cameraId = -1;
        // Search for the front facing camera
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    /**
     * Same scan as findFrontCamera but for the back-facing lens; -1 means none was found.
     */
    private int findBackCamera() {
        int cameraId = -1;
        //Search for the back facing camera
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    public Camera createCamera() {
        try {
            int id = findFrontCamera();
            // Falls back to the back camera only when there is no front camera, the same choice
            // that getCameraId makes.
            if (id == -1) {
                id = findBackCamera();
            }
            mCamera = android.hardware.Camera.open(id);
            if (null != mCamera) {
                // Parameters are set with the same id that was opened; any exception from opening
                // or configuring makes the method return null.
                setParameter(id);
            }
            return mCamera;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 拍照并保存jpeg图片
     */
    public void takePicture(final Context context, final TakePictureListener takePictureListener) {

        if (null != mCamera) {

            CNStatisticHelper.customHit("camera_take_picture");

            // The picture arrives later in the callback, so the listener is called asynchronously;
            // only the case with no open camera reports failure straight away.
            mCamera.takePicture(null, null, new Camera.PictureCallback() {

                @Override
                public void onPictureTaken(byte[] data, Camera camera) {

                    Map<String, Object> throwMap = new HashMap<>();
                    // Records -1 for missing data so that tracking tells a null result apart from
                    // an empty array.
                    throwMap.put("data", data == null ? -1 : data.length);
                    HunterTrack.getInstance().hit("CameraPreview", "onPictureTaken", throwMap, new FlexPlan[]{FlexPlan.UT, FlexPlan.SLS});

                    if (data == null) {
                        takePictureListener.result(false, null);
                        return;
                    }

                    try {

                        if (null != mCamera) {
                            // The camera is re-read because releaseCamera may have set it to null
                            // before this callback ran.
                            mCamera.stopPreview();
                        }

                        Bitmap photoBmp = BitmapFactory.decodeByteArray(data, 0, data.length);

                        // A bitmap wider than tall is rotated by 270 degrees, e.g. 4000x3000
                        // becomes 3000x4000; portrait bitmaps are kept as they are.
                        if (photoBmp.getWidth() > photoBmp.getHeight()) { // 长<宽, 旋转
                            photoBmp = BitmapUtils.rotateImageView(270, photoBmp);
                            CNStatisticHelper.customHit("rectangle_rotate");
                        } else if (photoBmp.getWidth() == photoBmp.getHeight()) { // orange 配置项 正方形图片旋转角度

                            String configValue = OrangeConfig.getInstance().getCustomConfig("photo_rotate", null);
                            int degree = getRotateDegree(configValue);

                            // Only a positive degree from the config rotates a square bitmap; 0
                            // means no config entry matched or the config value was missing or
                            // invalid.
                            if (degree > 0) {
                                photoBmp = BitmapUtils.rotateImageView(degree, photoBmp);
                            }

                            CNStatisticHelper.customHit("square_rotate");
                        }

                        String filePath = savePicture(context, photoBmp);

                        if (null != takePictureListener) {
                            // An empty or null path from savePicture is reported as failure.
                            if (TextUtils.isEmpty(filePath)) {
                                takePictureListener.result(false, null);
                            } else {
                                takePictureListener.result(true, filePath);
                            }
                        }

                        throwMap.put("path", filePath);
                        HunterTrack.getInstance().hit("CameraPreview", "onPictureTaken-result", throwMap, new FlexPlan[]{FlexPlan.UT, FlexPlan.SLS});

                    } catch (Exception e) {
                        e.printStackTrace();

                        Map<String, Object> eMap = new HashMap<>();
                        eMap.put("msg", Log.getStackTraceString(e));
                        HunterTrack.getInstance().hit("CameraPreview", "exception", eMap, new FlexPlan[]{FlexPlan.UT, FlexPlan.SLS});

                        takePictureListener.result(false, null);
                    }

                }

            });

        } else {
            takePictureListener.result(false, null);
        }
    }

    /**
     * Splits the list on commas and compares each part to content ignoring case, with no trimming,
     * so "abc, def" matches "abc" but not "def". An empty list or empty content returns false.
     */
    private boolean checkListStringContains(String listStr, String content) {

        try {

            if (TextUtils.isEmpty(listStr) || TextUtils.isEmpty(content)) {
                return false;
            }

            String[] brandArr = listStr.split(",");

            for (String brand : brandArr) {
                if (content.equalsIgnoreCase(brand)) {
                    return true;
                }
            }


        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    private int getRotateDegree(String configValue) {

        try {

            if (!TextUtils.isEmpty(configValue)) {

                // The config is expected to be a JSON array of RotateConfig objects; any parse
                // error is caught and gives 0.
                List<RotateConfig> rotateConfigs = JSON.parseArray(configValue, RotateConfig.class);

                if (null != rotateConfigs) {

                    for (RotateConfig config : rotateConfigs) {
                        // The first entry whose brandList contains Build.BRAND wins. An empty
                        // modelList matches every model of that brand, and an entry with an empty
                        // brandList never matches.
                        if (!TextUtils.isEmpty(config.brandList)
                                && checkListStringContains(config.brandList, Build.BRAND)
                                && (TextUtils.isEmpty(config.modelList) || checkListStringContains(config.modelList, Build.MODEL))) {
                            return config.rotateDegree;
                        }
                    }
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return 0;
    }

    private String savePicture(Context context, Bitmap bmp) {
        if (context != null && bmp != null) {
            String folder = context.getFilesDir().toString() + File.separator + "cn_camera";
            // The folder is cleared before each save, so it holds only the newest picture.
            FileUtils.deleteFile(folder); // 删除文件夹
            String fileName = "cn_" + System.currentTimeMillis() + ".jpg";
            return FileUtils.save(bmp, folder, fileName);
        } else {
            return null;
        }
    }

    public void releaseCamera() {
        // The null check makes repeated calls harmless, and clearing mCamera makes a later
        // takePicture report failure.
        if (null != mCamera) {
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
            mCamera.release(); // release the camera for other applications
            mCamera = null;
        }
    }

    private void setParameter(int cameraId) {

        mCamera.cancelAutoFocus();// 取消自动对焦
        mCamera.setDisplayOrientation(90);

        Camera.Parameters params = mCamera.getParameters();
        // Rotation starts at 90 for the back camera and is changed to 270 below when the chosen
        // camera faces front.
        params.setRotation(90);

        // 设置照片JPG质量
        params.set("jpeg-quality", 85);

        // 取第一个宽高有效的预览尺寸
        int previewWidth = 0;
        int previewHeight = 0;
        List<Camera.Size> previewSizeList = params.getSupportedPreviewSizes();
        if (null != previewSizeList && previewSizeList.size() > 0) {
            for (Camera.Size s : previewSizeList) {
                // Skips sizes with a negative width or height. If the list is null or empty the
                // preview size stays 0x0.
                if (s.width < 0 || s.height < 0) {
                    continue;
                }
                previewWidth = s.width;
                previewHeight = s.height;
                break;
            }
        }
        // The picture size follows the preview size when that size is also a supported picture
        // size. Otherwise the first supported picture size is used.
        int pictureWidth = previewWidth;
        int pictureHeight = previewHeight;
        List<Camera.Size> pictureSizeList = params.getSupportedPictureSizes();
        if (null != pictureSizeList && !pictureSizeList.isEmpty()) {
            boolean matched = false;
            for (Camera.Size s : pictureSizeList) {
                if (s.width == previewWidth && s.height == previewHeight) {
                    matched = true;
                    break;
                }
            }
            if (!matched) {
                pictureWidth = pictureSizeList.get(0).width;
                pictureHeight = pictureSizeList.get(0).height;
            }
        }
        params.setPreviewSize(previewWidth, previewHeight);
        params.setPictureSize(pictureWidth, pictureHeight);

        // 前置摄像头的照片旋转角度
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            params.setRotation(270);
        }

        // 设置即时预览参数
        try {
            // If applying fails, the retries reuse the same params object, so each retry keeps the
            // earlier changes: first the preview size becomes 1920x1080, then the picture size
            // does too. A third failure is only logged.
            mCamera.setParameters(params);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                params.setPreviewSize(1920, 1080);
                mCamera.setParameters(params);
            } catch (Exception e1) {
                e1.printStackTrace();
                try {
                    params.setPictureSize(1920, 1080);
                    mCamera.setParameters(params);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Repeats the camera choice of createCamera, so callers receive the index that createCamera
     * opens.
     */
    public int getCameraId() {
        int cameraId = findFrontCamera();
        if (cameraId == -1) {
            cameraId = findBackCamera();
        }
        return cameraId;
    }

    public boolean isFrontCamera() {
        int frontCamera = findFrontCamera();
        return frontCamera != -1;
    }

    /**
     * Filled from the JSON config by field name; brandList and modelList hold comma-separated
     * names matched against Build.BRAND and Build.MODEL.
     */
    public static class RotateConfig {
        public String brandList;
        public String modelList;
        public int rotateDegree;
    }

}
