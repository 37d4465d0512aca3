/*
 * Tunes a legacy android.hardware.Camera. It picks preview and picture sizes by how close their
 * width/height ratio is to a target, and handles zoom, flash, display orientation and
 * tap-to-focus. Sizes are sorted ascending with CameraSizeComparator before any index is used, so
 * a larger index means a larger size. getPropPreviewSize records the chosen preview index, and
 * getPicSizes later turns it into a level of 1 to 3, so that call order matters. Most camera calls
 * sit in try/catch blocks that print the stack trace and fall back to a default return or do
 * nothing.
 */
package com.milavan.wireless.imgservice.mutil_img.view.camera;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Size;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;

import com.milavan.wireless.imgservice.mutil_img.bean.FlashLigthStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 照相机管理相关类
 */
public class CameraManager {
    
    /**
     * Log tag, used when the camera reports no focus-area support.
     */
    public static final String TAG = "CameraManager";
    /**
     * 聚焦状态
     */
    private boolean focusing = false;
    /**
     * 预览尺寸序号
     */
    private int previewSizeNum = 0;
    /**
     * 预览尺寸level
     */
    private int previewSizeLevel = 1;
    /**
     * 闪光灯模式
     */
    private String flashMode = Camera.Parameters.FLASH_MODE_OFF;
    /**
     * 相机尺寸比较器
     */
    private CameraSizeComparator sizeComparator = new CameraSizeComparator();

    /**
     * 获取当前预览尺寸序号
     * @return
     */
    public int getPreviewSizeNum() {
        // Holds 0 until getPropPreviewSize finds a match, so getPicSizes reports level 1 if called
        // first.
        return previewSizeNum;
    }

    /**
     * 获取当前预览尺寸level
     * @return
     */
    public int getPreviewSizeLevel() {
        return previewSizeLevel;
    }

    /**
     * 获取相机支持的图片尺寸
     * @param camera
     * @return
     */
    public List<Camera.Size> getPicSizes(Camera camera){
        if (camera == null) {
            return null;
        }
        List<Camera.Size> sizes = new ArrayList<>();
        float rate = 0;
        try {
            Camera.Parameters cameraParams = camera.getParameters();
            sizes = cameraParams.getSupportedPictureSizes();
            Collections.sort(sizes, this.sizeComparator);
            // The preview ratio is the target for all three buckets; if this line or an earlier
            // one throws, rate stays 0 and the method returns null below.
            rate = (float)(cameraParams.getPreviewSize().width) / (float)(cameraParams.getPreviewSize().height);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if ((sizes.size() == 0) || (rate == 0)){
            return null;
        }

        // Splits the ascending list into thirds, e.g. 9 sizes give thresholds 3 and 6, so the
        // buckets are indexes 0-2, 3-5 and 6-8, and a preview index of 4 gives level 2.
        int minLevelThreshold = sizes.size() / 3;
        int midLevelThreshold = sizes.size() * 2 / 3;

        if (getPreviewSizeNum() < minLevelThreshold) {
            this.previewSizeLevel = 1;
        } else if (getPreviewSizeNum() < midLevelThreshold){
            this.previewSizeLevel = 2;
        } else {
            this.previewSizeLevel = 3;
        }

        // Each bucket's first element is its starting candidate; with fewer than 3 sizes the
        // thresholds can be 0 and buckets overlap.
        Camera.Size size1 = sizes.get(0);
        Camera.Size size2 = sizes.get(minLevelThreshold);
        Camera.Size size3 = sizes.get(midLevelThreshold);
        int count = sizes.size(); // 取size1, size2, size3为候选初值
            for (int i = 0; i < count; i++) {
                Camera.Size size = sizes.get(i);
                if (i < minLevelThreshold) {
                    // isLessRate accepts equal errors, so among sizes with the same ratio the
                    // later and therefore larger one wins.
                    if (isLessRate(size, size1, rate)) {
                        size1 = size;
                    }
                } else if (i < midLevelThreshold) {
                    if (isLessRate(size, size2, rate)) {
                        size2 = size;
                    }
                } else {
                    if (isLessRate(size, size3, rate)) {
                        size3 = size;
                    }
                }
            }
            // The list is reused as the result: exactly three entries, small, medium and large,
            // each the closest match to the preview ratio within its third.
            sizes.clear();
            sizes.add(size1);
            sizes.add(size2);
            sizes.add(size3);

        return sizes;
    }

    /**
     * True when size1's ratio is at least as close to refRate as size2's, e.g. with refRate 1.777,
     * 1920x1080 (1.777) beats 1600x1200 (1.333).
     */
    private boolean isLessRate(Camera.Size size1, Camera.Size size2, float refRate) {
        float rate1 = (float) size1.width / size1.height;
        float rate2 = (float) size2.width / size2.height;
        if (Math.abs(rate1 - refRate) <= Math.abs(rate2 - refRate)) {
            return true;
        }
        return false;
    }

    /**
     * 获取最大的zooming
     * @param camera
     * @return
     */
    public int getMaxZoom(Camera camera){
        // -1 signals no camera, no zoom support, or a failure while reading parameters.
        int maxZoom = -1;
        if (null == camera) {
            return maxZoom;
        }

        try {
            Camera.Parameters parameters = camera.getParameters();
            if (!parameters.isZoomSupported()) {
                return maxZoom;
            }
            maxZoom = parameters.getMaxZoom();
            // Caps the reported range at 50 steps even if the driver offers more.
            maxZoom = Math.min(maxZoom, 50);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maxZoom;
    }

    /**
     * 设置Zoom
     * @param camera
     * @param zoomRatio
     */
    public void setZoom(Camera camera, int zoomRatio){
        if (null == camera) {
            return ;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (!parameters.isZoomSupported()) {
                return ;
            }
            // zoomRatio is passed straight through as the Camera zoom index; no range check
            // happens here, so callers should keep it within 0..getMaxZoom.
            parameters.setZoom(zoomRatio);
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取比例最接近的预览尺寸
     * @param sizes
     * @param rate
     * @param minHeight
     * @return
     */
    public Size getPropPreviewSize(List<Size> sizes, float rate, int minHeight) {
        // Sorts the caller's list in place, ascending by width then height.
        Collections.sort(sizes, this.sizeComparator);
        int i = 0;
        float minErr = Float.MAX_VALUE;
        int index = -1;
        int count = sizes.size();
        for (i = 0; i < count; i++) {
            Size size = sizes.get(i);
            float curRate = (float) size.width / size.height;
            float err = Math.abs(rate - curRate);
            // Using <= lets a later, larger size replace an earlier one with the same error; sizes
            // shorter than minHeight are never chosen.
            if ((err <= minErr) && (size.height >= minHeight)) {
                index = i;
                minErr = err;
            }
        }
        if (index == -1) {
            // Fallback when no size meets minHeight: the element two thirds of the way up, e.g.
            // index 6 of 9; previewSizeNum is left unchanged in this case.
            return sizes.get(sizes.size() - (sizes.size() / 3));
        }
        this.previewSizeNum = index;
        return sizes.get(index);
    }

    /**
     * 获取比例相符的照片尺寸
     * @param sizes
     * @param rate
     * @param minWidth
     * @return
     */
    public Size getPropPictureSize(List<Size> sizes, float rate, int minWidth) {
        Collections.sort(sizes, this.sizeComparator);
        int i = 0;
        int index = -1;
        // Returns the first, so the smallest, size that is at least minWidth wide and within 0.03
        // of rate; the fallback below is the same two-thirds index as for previews.
        for (Size size : sizes) {
            if ((size.width >= minWidth) && equalRate(size, rate)) {
                index = i;
                break;
            }
            i += 1;
        }
        if (index == -1) {
            return sizes.get(sizes.size() - (sizes.size() / 3));
        }
        return sizes.get(index);
    }

    /**
     * Stretches the preview view to cover the screen when the picture's aspect differs from the
     * screen's. Pictures are treated as landscape (height/width) against a portrait screen.
     */
    public void fixScreenSize(SurfaceView preview, int pictureWidth, int pictureHeight, int screenWidth,
                              int screenHeight) {
        float scaleWidth = 1.0f;
        float scaleHeight = 1.0f;

        float screenRatio = (float) screenWidth / (float) screenHeight;
        float pictureRatio = (float) pictureHeight / (float) pictureWidth;

        // Example: screen 1080x1920 gives 0.5625 and picture 1440x1080 gives 0.75, so the else
        // branch sets scaleWidth to 0.75/0.5625 = 1.333.
        if (pictureRatio < screenRatio) {
            scaleHeight = screenRatio / pictureRatio;
        } else {
            scaleWidth = pictureRatio / screenRatio;
        }

        // 计算缩放后在视图中需要移动的x和y
        float translateX = 0;
        float translateY = 0;

        Matrix matrix = new Matrix();
        // The arguments go in as (scaleHeight, scaleWidth), so in the example the view gets scaleX
        // 1 and scaleY 1.333.
        matrix.postScale(scaleHeight, scaleWidth);
        matrix.postTranslate(translateX, translateY);

        float[] values = new float[9];
        matrix.getValues(values); // 获取数值
        // Both translations are zero, so indexes 2 and 5 of the matrix values (the translate
        // terms) come back as 0 and the view is not moved.
        preview.setTranslationX(values[2]);
        preview.setTranslationY(values[5]);
        preview.setScaleX(values[Matrix.MSCALE_X]);
        preview.setScaleY(values[Matrix.MSCALE_Y]);

        preview.invalidate();
    }


    /**
     * 设置相机拍出来的照片的尺寸
     * @param parms
     */
    public void setPictureSize(Camera.Parameters parms) {
        // Picks the largest supported picture size that matches the preview ratio and is at least
        // the preview size in both dimensions. If none matches, it uses the largest size overall.
        try {
            List<Size> sizes = parms.getSupportedPictureSizes();

            Camera.Size prevSize = parms.getPreviewSize();
            float previewRatio = 0f;
            if (prevSize != null) {
                previewRatio = (float) prevSize.width / prevSize.height;
            }

            if (null == sizes) {
                // With no supported list, the picture size simply copies the preview size.
                parms.setPictureSize(prevSize.width, prevSize.height);
                return;
            }

            Size fixedSize = null;
            Size defaultSize = null;

            for (Size s : sizes) {
                // A candidate replaces the current one only when it is at least as large in both
                // width and height, so a size that is wider but shorter never displaces it.
                if (null == defaultSize) {
                    defaultSize = s;
                } else if ((s.width >= defaultSize.width) && (s.height >= defaultSize.height)) {
                    defaultSize = s;
                }

                // previewRatio stays 0 when no preview size is set, which turns off the ratio
                // match and leaves only defaultSize.
                if ((previewRatio > 0) && (s.width >= prevSize.width) && (s.height >= prevSize.height) &&
                     equalRate(s, previewRatio)) {
                    if (null == fixedSize) {
                        fixedSize = s;
                    } else if ((s.width >= fixedSize.width) && (s.height >= fixedSize.height)) {
                        fixedSize = s;
                    }
                }
            }

            if (fixedSize == null) {
                fixedSize = defaultSize;
            }

            parms.setPictureSize(fixedSize.width, fixedSize.height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ratios match within 0.03, e.g. 1.7778 (16:9) and 1.75 (1400x800) differ by 0.0278 and count
     * as equal.
     */
    private boolean equalRate(Camera.Size s, float rate) {
        float r = (float) s.width / s.height;
        if (Math.abs(r - rate) <= 0.03) {
            return true;
        }
        return false;
    }

    /**
     * Orders sizes ascending by width, then by height when widths tie; equal sizes compare as 0.
     */
    static class CameraSizeComparator implements Comparator<Camera.Size> {

        @Override
        public int compare(Size o1, Size o2) {
            if (o1.width == o2.width) {
                if (o1.height == o2.height) {
                    return 0;
                } else if (o1.height > o2.height) {
                    return 1;
                } else {
                    return -1;
                }
            } else if (o1.width > o2.width) {
                return 1;
            } else {
                return -1;
            }
        }

    }

    /**
     * Sets the preview rotation from the sensor mounting angle and the display rotation, then
     * returns the display rotation in degrees, not the value applied to the camera.
     */
    public int getCameraDisplayOrientation(Activity activity, int curCameraIndex, Camera camera) {

        CameraInfo info = new CameraInfo();
        Camera.getCameraInfo(curCameraIndex, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        int result;
        // The front camera is mirrored, so its angle is added and then negated, e.g. orientation
        // 270 at rotation 90 gives (270+90)%360 = 0 and then 0. The back camera gives, e.g., (90 -
        // 0 + 360) % 360 = 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }

        camera.setDisplayOrientation(result);

        return degrees;
    }


    /**
     * 闪光灯操作
     *
     * @param status
     */

    public void turnLight(Camera mCamera, FlashLigthStatus status) {

        if (status == null) {
            return;
        }

        if (mCamera == null || mCamera.getParameters() == null
                || mCamera.getParameters().getSupportedFlashModes() == null) {
            return;
        }
        Camera.Parameters parameters = null;
        try {
            parameters = mCamera.getParameters();
            List<String> flashModes = mCamera.getParameters()
                    .getSupportedFlashModes();

            // flashMode is a field, so a case that finds no supported mode keeps whatever mode was
            // set on an earlier call. LIGHT_OPEN means torch, and LIGHT_ON tries ON, then AUTO,
            // then OFF.
            switch (status) {
                case LIGHT_OPEN:

                    flashMode = Camera.Parameters.FLASH_MODE_TORCH;

                    break;
                case LIGTH_OFF: {

                    flashMode = Camera.Parameters.FLASH_MODE_OFF;
                }
                    break;
                case LIGHT_ON: {

                    if (flashModes
                            .contains(Camera.Parameters.FLASH_MODE_ON)) {
                        flashMode = Camera.Parameters.FLASH_MODE_ON;

                    } else if (flashModes
                            .contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                        flashMode = Camera.Parameters.FLASH_MODE_AUTO;

                    } else if (flashModes
                                    .contains(Camera.Parameters.FLASH_MODE_OFF)) {
                        flashMode = Camera.Parameters.FLASH_MODE_OFF;

                    }
                }
                    break;
                // The LIGHT_AUTO block has no break and runs on into default, which only breaks.
                case LIGHT_AUTO: {
                    if (flashModes
                            .contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                        flashMode = Camera.Parameters.FLASH_MODE_AUTO;

                    }

                }

                default:
                    break;
            }

            parameters.setFlashMode(flashMode);

            mCamera.setParameters(parameters);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * 打开闪光灯
     * @param camera
     */
    public void openFlash(Camera camera) {
        // Sets torch directly, without checking the supported flash modes or touching the
        // flashMode field used by turnLight.
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭闪光灯
     * @param camera
     */
    public void closeFlash(Camera camera) {
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 触摸对焦
     * @param x
     * @param y
     * @param viewWidth
     * @param viewHeight
     */
    public void handleFocusMetering(float x, float y, int viewWidth, int viewHeight, Camera camera) {
        // The focusing flag blocks a new tap while an autofocus run is in flight; it is cleared in
        // the callback, or in the catch if setup fails.
        if (focusing) {
            return;
        }

        focusing = true;
        try {
            Camera.CameraInfo info =
                    new Camera.CameraInfo();
            // Orientation and facing are read from camera index 0, whatever camera was passed in.
            Camera.getCameraInfo(0, info);
            int rotation = info.orientation;
            boolean mirror = (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
            camera.cancelAutoFocus();
            Camera.Parameters params = camera.getParameters();

            if (params.getMaxNumFocusAreas() > 0) {
                Rect focusRect = calculateTapArea(x, y, 1f, viewWidth, viewHeight, mirror, rotation);
                List<Camera.Area> focusAreas = new ArrayList<>();
                // Uses a single area with weight 800 on the Camera scale of 1 to 1000, applied
                // only when the driver accepts at least one focus area.
                Camera.Area area = new Camera.Area(focusRect, 800);

                focusAreas.add(area);

                params.setFocusAreas(focusAreas);
            } else {
                Log.i(TAG, "focus areas not supported");
            }
            // The focus mode in effect before the tap is captured so the callback can restore it
            // after the auto focus run.
            final String currentFocusMode = params.getFocusMode();
            if (isSupportFocus(params, Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(params);
            // The callback clears the flag first, so a later tap can proceed even if restoring the
            // old focus mode throws.
            camera.autoFocus((success, camera1) -> {
                focusing = false;
                try {
                    Camera.Parameters params2 = camera1.getParameters();
                    params2.setFocusMode(currentFocusMode);
                    camera1.setParameters(params2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            focusing = false;
        }

    }

    /**
     * Converts a view tap into the camera's -1000..1000 area coordinates. For example, x = 540 in
     * a 1080-wide view gives centerX 0, and the 300-wide box spans -150..150.
     */
    private static Rect calculateTapArea(float x, float y, float coefficient, int viewWidth, int viewHeight, boolean mirror,
                                        int rotation) {
        float focusAreaSize = 300;
        int areaSize = Float.valueOf(focusAreaSize * coefficient).intValue();
        int centerX = (int) (x / viewWidth * 2000 - 1000);
        int centerY = (int) (y / viewHeight * 2000 - 1000);
        // Clamping keeps edge taps in range, e.g. a tap at x = 0 gives centerX -1000 and left
        // -1150, which is clamped to -1000, so the box shrinks to -1000..-850.
        int left = clamp(centerX - areaSize / 2, -1000, 1000);
        int top = clamp(centerY - areaSize / 2, -1000, 1000);
        int right = clamp(centerX + areaSize / 2, -1000, 1000);
        int bottom = clamp(centerY + areaSize / 2, -1000, 1000);
        RectF rectF = new RectF(left, top, right, bottom);
        Matrix matrix = new Matrix();
        prepareMatrix(matrix, mirror, rotation);
        // The rectangle is mapped through the inverse mirror/rotation matrix so it lines up with
        // the sensor rather than the screen.
        matrix.mapRect(rectF);
        return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
    }


    /**
     * Builds a horizontal flip when mirrored, then the rotation, and writes the inverse of that
     * into the caller's matrix. A ±1 scale plus a rotation is always invertible, so invert
     * succeeds.
     */
    public static void prepareMatrix(Matrix matrix, boolean mirror, int rotation) {
        if (null == matrix) {
            return;
        }
        Matrix matrix1 = new Matrix();
        matrix.reset();
        matrix1.setScale(mirror ? -1 : 1, 1);
        matrix1.postRotate(rotation);
        matrix1.invert(matrix);
    }

    /**
     * Cancels any pending autofocus and prefers continuous-picture focus, then plain auto. If
     * neither is supported, the parameters are written back without a mode change.
     */
    public void resetFocus(Camera camera) {
        try {
            camera.cancelAutoFocus();
            Camera.Parameters params = camera.getParameters();
            if (isSupportFocus(params, Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (isSupportFocus(params, Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain membership test on the driver's supported focus modes; a null parameter object counts
     * as unsupported.
     */
    public boolean isSupportFocus(Camera.Parameters params, String focusMode) {
        if (params == null) {
            return false;
        }
        List<String> focusModes = params.getSupportedFocusModes();
        boolean result = false;
        for (String mode : focusModes) {
            if (mode.equals(focusMode)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Limits x to [min, max], which keeps area edges inside the -1000..1000 range.
     */
    private static int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }
}
