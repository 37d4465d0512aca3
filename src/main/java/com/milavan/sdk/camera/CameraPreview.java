package com.milavan.sdk.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.milavan.hunter.base.FlexPlan;
import com.milavan.hunter.sdk.HunterTrack;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 自定义SurfaceView,用于摄像头预览
 */
public class CameraPreview extends SurfaceView implements Camera.PreviewCallback, SurfaceHolder.Callback, ICameraAction {

    /**
     * 每隔多少毫秒(ms)，使用previewFrame一下后面的逻辑
     */
    private final static int INTERVAL = 50;

    private PreviewCallback mPreviewCallback;

    private Camera mCamera;

    public int mPreviewCallbackFrequence;

    private Camera.Size mPreviewSize;//对应的预览帧的宽高

    private Camera.Parameters mParams;

    private long mLastPreFrameTime = 0;

    public CameraPreview(Context context) {
        super(context);
        initView();
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The helper is created before the holder callback is added, so surfaceCreated always finds
     * it.
     */
    private void initView() {
        initCamera();

        mHolder = this.getHolder();
        mHolder.addCallback(this);
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mPreviewCallbackFrequence = 1;
    }

    /**
     * 相机预览回调
     */
    public interface PreviewCallback {

        /**
         * 预览帧回调函数
         *
         * @param data                 预览帧数据
         * @param dataWidth            预览帧宽
         * @param dataHeight           预览帧高
         * @param mOrientationDegree   相机方向
         */
        void onPreviewFrame(byte[] data, int dataWidth, int dataHeight, int mOrientationDegree);

        /**
         * 预览最优尺寸回调函数
         *
         * @param previewWidth          预览帧宽
         * @param previewHeight         预览帧高
         * @param orientationDegree     相机方向
         * @param deviceAutoRotateAngle 设备方向
         */
        void onGetPreviewOptimalSize(int previewWidth, int previewHeight, int orientationDegree, int deviceAutoRotateAngle);
    }

    public void setPreviewCallback(PreviewCallback callback) {
        mPreviewCallback = callback;
    }

    /**
     * 初始化相机
     */
    private void initCamera() {
        mCameraHelper = new CameraHelper();
    }

    private CameraHelper mCameraHelper;
    private SurfaceHolder mHolder;
    /**
     * 相机方向
     */
    private int mOrientationAngle;
    /**
     * 根据设备的自动旋转功能获得的角度，取值目前有4个（0，90，180，270）
     */
    private int mDeviceAutoRotateAngle;

    /**
     * A camera still held from an earlier surface is released before reopening. An IOException
     * from setPreviewDisplay is tracked, and the preview stays off.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        try {
            if (mCamera != null) {
                try {
                    mCameraHelper.releaseCamera();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mCamera = mCameraHelper.createCamera();
            if (null != mCamera) {
                prepareCamera(holder);
            }
        } catch (IOException e) {
            Map<String, Object> throwMap = new HashMap<>();
            throwMap.put("msg", Log.getStackTraceString(e));
            HunterTrack.getInstance().hit("CameraPreview", "exception", throwMap, new FlexPlan[]{FlexPlan.UT, FlexPlan.SLS});
        }
    }

    /**
     * Releasing here pairs with opening in surfaceCreated, so the camera is free whenever the
     * surface is gone.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mCameraHelper.releaseCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        /*
         * If your preview can change or rotate, take care of those events here.
         * Make sure to stop the preview before resizing or reformatting it.
         */

        if (mHolder.getSurface() == null) {
            // preview surface does not exist
            return;
        }
        // stop preview before making changes
        try {
            if (null != mCamera) {
                mCamera.stopPreview();
            }
        } catch (Exception e) {
            // ignore: tried to stop a non-existent preview
        }

        // set preview size and make any resize, rotate or
        // reformatting changes here
        // start preview with new settings
        try {
            if (null != mCamera) {
                prepareCamera(mHolder);
            }
        } catch (Exception e) {
            Map<String, Object> throwMap = new HashMap<>();
            throwMap.put("msg", Log.getStackTraceString(e));
            HunterTrack.getInstance().hit("CameraPreview", "exception", throwMap, new FlexPlan[]{FlexPlan.UT, FlexPlan.SLS});
        }

    }

    /**
     * Exceptions thrown synchronously are tracked, and the listener is told of the failure.
     */
    @Override
    public void takePicture(TakePictureListener listener) {
        try {
            mCameraHelper.takePicture(getContext(), listener);
        } catch (Exception e) {
            Map<String, Object> throwMap = new HashMap<>();
            throwMap.put("msg", Log.getStackTraceString(e));
            HunterTrack.getInstance().hit("CameraPreview", "exception", throwMap, new FlexPlan[]{FlexPlan.UT, FlexPlan.SLS});
            if (null != listener) {
                listener.result(false, null);
            }
        }
    }

    /**
     * CameraHelper.takePicture leaves the preview stopped, so this restarts it with the same steps
     * as surfaceChanged.
     */
    @Override
    public void rePreview() {

        if (mHolder.getSurface() == null) {
            // preview surface does not exist
            return;
        }

        // stop preview before making changes
        try {
            if (mCamera != null) {
                mCamera.stopPreview();
            }
        } catch (Exception e) {
            // ignore: tried to stop a non-existent preview
        }

        // set preview size and make any resize, rotate or
        // reformatting changes here
        // start preview with new settings
        try {
            if (mCamera != null) {
                prepareCamera(mHolder);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void destroy() {
        mCameraHelper.releaseCamera();
    }

    /**
     * 设置预览方向角度
     *
     * @param holder SurfaceHolder
     */
    private void prepareCamera(SurfaceHolder holder) throws IOException {

        // 当相机打开时将获取的照片显示到控件中
        if (null != mCameraHelper && (mCameraHelper.getCameraId() != -1)) {
            // The view's context must be an Activity, or this cast throws ClassCastException.
            // Orientation is set first because it fills the angles passed to
            // onGetPreviewOptimalSize below.
            setCameraDisplayOrientation((Activity) getContext(), mCameraHelper.getCameraId(), mCamera);

            // 获取相机配置
            mParams = mCamera.getParameters();

            if (mParams != null) {

                mParams.setPreviewFormat(ImageFormat.NV21); // 设置预览的类型为NV21
                // onPreviewFrame reads mPreviewSize, so it must be set before the preview callback
                // is installed below.
                mPreviewSize = mParams.getPreviewSize();
            }
            mCamera.setParameters(mParams);

            if (mPreviewCallback != null) {
                mPreviewCallback.onGetPreviewOptimalSize(mPreviewSize.width, mPreviewSize.height, mOrientationAngle, mDeviceAutoRotateAngle);
            }

        }

        // The display and the frame callback are attached before startPreview so the first frames
        // reach both the surface and onPreviewFrame.
        mCamera.setPreviewDisplay(holder);
        mCamera.setPreviewCallback(this);
        mCamera.startPreview();
    }

    /**
     * 相机预览回调函数
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Delivers at most one frame per more than 50 ms. At 30 fps, with frames about 33 ms
        // apart, roughly every second frame passes. The timestamp advances only while a callback
        // is set, so a newly set callback gets the next frame.
        long preFrameTime = System.currentTimeMillis();
        // 每一秒循环的周期有限, 控制一下单位时间执行逻辑部分的次数
        if (preFrameTime - mLastPreFrameTime > INTERVAL) {
            if (mPreviewCallback != null) {
                mPreviewCallback.onPreviewFrame(data, mPreviewSize.width, mPreviewSize.height,
                        mOrientationAngle);
                mLastPreFrameTime = preFrameTime;
            }
        }
    }

    /**
     * 设置相机预览方向
     */
    private void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {

        // mOrientationAngle keeps the sensor orientation and mDeviceAutoRotateAngle the display
        // rotation, both in degrees.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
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
        }

        //获取设备的自动旋转功能获得的角度，纠正不正确的角度
        mDeviceAutoRotateAngle = degrees;
        mOrientationAngle = info.orientation;

        // Front sensor at 270 with the display at 0: (270+0)%360=270, then (360-270)%360=90. Back
        // sensor at 90 with the display at 90: (90-90+360)%360=0. The +360 keeps the back-camera
        // result non-negative.
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /**
     * True whenever any front camera exists, and that is also the camera the helper opens.
     */
    public boolean isFrontCamera() {
        if (null != mCameraHelper) {
            return mCameraHelper.isFrontCamera();
        }
        return false;
    }

}
