/*
 * Shows a live camera preview on a surface using the legacy android.hardware.Camera API. Once the
 * surface exists and permission is true, it opens the camera, has CameraManager choose preview and
 * picture sizes that fit the aspect ratio in Config, sets NV21 preview, JPEG capture and a focus
 * mode, then starts the preview. Preview frames arrive through one reused byte buffer and are
 * passed on to the registered PreviewCallback. Touch input drives pinch zoom and tap-to-focus, and
 * the SensorControler's focus events ask for a focus at the screen centre. Opening the camera and
 * taking a picture run either directly or on a HandlerThread, as messages 1 and 2. The host must
 * call onPause and onDestroy; refreshCamera and switchCamera reopen the camera.
 */
package com.milavan.wireless.imgservice.mutil_img.view.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.cache.HxCacheSdk;
import com.milavan.wireless.imgservice.mutil_img.bean.FlashLigthStatus;
import com.milavan.wireless.imgservice.mutil_img.utils.ScreenUtil;
import com.milavan.wireless.imgservice.mutil_img.utils.SettingManager;
import com.milavan.wireless.imgservice.sensor.SensorControler;

import java.io.IOException;
import java.util.List;

public class CameraView extends SurfaceView implements Camera.PreviewCallback, SurfaceHolder.Callback, SensorControler.CameraFocusListener {
    private static final int IMAGE_FORMAT = ImageFormat.NV21; // YCrCb format used for preview

    public static final String TAG = "CameraView";

    private Camera mCamera; // 相机
    private Camera.Parameters mParams; // 相机参数

    // 相机默认后置摄像头
    private int mCameraId = 0;

    // 为 true 时才在 surface 创建后打开相机
    public boolean permission = false;

    private static final int MODE_INIT = 0;// 初始化模式
    private static final int MODE_ZOOM = 1;// 缩放模式

    private int mode = MODE_INIT;// 默认模式是初始化模式
    private float startDis;// 缩放开始的距离

    private int mZoom;// 缩放级别

    private Camera.Size mPreviewSize; // 相机适配预览的分辨率
    private Camera.Size mPictureSize; // 相机适配图片的分辨率
    private CameraView.PreviewCallback mPreviewCallback; // 相机预览返回的数据
    public int mDegree; // 预览矫正的角度

    /**
     * Never written in this class; previewLevel() asks the manager for its own level instead.
     */
    private int previewSizeLevel = 0; // 尺寸等级

    /**
     * Chooses where opening and capture run: false runs them on the caller's thread, true posts
     * them to cameraHandler.
     */
    boolean inWorkThread = false;
    HandlerThread cameraHandlerThread;
    //工作线程handler
    Handler cameraHandler;

    float lastY, lastX;

    /**
     * Counts consecutive failed captures. takePictureReal resets it after a successful call and
     * uses it to pick the toast text.
     */
    int errorCount = 0;

    Camera.PictureCallback callback;

    ErrorListener errorListener;

    PointFocusListener pointFocusListener;

    /**
     * Call this with true before the surface is created or any capture or reopen is requested,
     * because cameraHandler only exists after this call. Message 1 reopens the camera with the
     * current mCameraId, and message 2 takes a picture, so both run on the "cameraThread" looper.
     */
    public void setInWorkThread(boolean inWorkThread) {
        this.inWorkThread = inWorkThread;
        if (inWorkThread) {
            cameraHandlerThread = new HandlerThread("cameraThread");
            cameraHandlerThread.start();
            cameraHandler = new Handler(cameraHandlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1:
                            openCamera(getHolder(), mCameraId);
                            break;
                        case 2:
                            takePictureReal();
                            break;
                    }
                }
            };
        }
    }

    public void onResume() {

    }

    public interface ErrorListener {
        void error();
    }

    public void setCallback(Camera.PictureCallback callback) {
        this.callback = callback;
    }

    public interface PointFocusListener {
        void pointFocus(Camera camera, float x, float y);
    }

    public void setPointFocusListener(PointFocusListener pointFocusListener) {
        this.pointFocusListener = pointFocusListener;
    }

    /**
     * Preview callback buffer of width*height*3/2 bytes, the NV21 size. A non-null value switches
     * openCamera to setPreviewCallbackWithBuffer.
     */
    private byte[] byteBufffer = null;

    /**
     * Counts allocation attempts inside initBuffer. openCamera sets it back to 0 before each
     * allocation.
     */
    private int gcCount = 0;

    private final Config mConfig; // 配置

    private int screenWidth;
    private int screenHeight;

    /**
     * Overrides the screen size taken from the display, and the ratio used for the next size
     * selection. For example, 1080 by 1920 gives rate 1920/1080 ≈ 1.78. If either value is zero,
     * rate falls back to 1.5 and the stored screen size stays unchanged. Takes effect only on the
     * next openCamera.
     */
    public void setSize(float width, float height) {
        if (width != 0 && height != 0) {

            screenWidth = (int) width;
            screenHeight = (int) height;
            mConfig.rate = height / width;
        } else {
            mConfig.rate = 1.5f;
        }
    }

    public CameraView(Context context) {
        this(context, null);
    }

    /**
     * 预览界面
     */
    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mConfig = new Config();

        // Screen size is used both for the aspect ratio and as the centre point for
        // sensor-triggered focus in onFocus.
        screenWidth = ScreenUtil.getDisplayWidth(context);
        screenHeight = ScreenUtil.getDisplayHeight(context);

        mConfig.minPreviewWidth = 1080;
        mConfig.minPictureWidth = 1080;

        if (screenWidth != 0 && screenHeight != 0) {
            mConfig.rate = screenHeight / (float) screenWidth;
        } else {
            mConfig.rate = 1.5f;
        }

        // 相机管理
        manager = new CameraManager();

        mCameraId = 0;
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        // Push-buffer type lets the camera draw straight into the surface; API levels newer than
        // Honeycomb set it automatically.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        sensorControler = new SensorControler(context);
        sensorControler.setCameraFocusListener(this);
    }

    private CameraManager manager;

    /**
     * Always releases any open camera first, so it works both for the first open and for reopening
     * after a switch or a failed capture. Size selection depends on mConfig.rate and the 1080
     * minimum widths. The fixed surface size is posted to the UI thread because this method may
     * run on cameraThread. Any RuntimeException stops setup where it occurred, and the preview
     * then does not start.
     */
    private void openCamera(final SurfaceHolder holder, int cameraId) {
        try {
            releaseCamera();// 释放
            mCameraId = cameraId;
            // 打开摄像头 还没获取到权限前,无法打开摄像头
            mCamera = android.hardware.Camera.open(cameraId);
            mZoom = 0;

            // 配置摄像头
            mDegree = manager.getCameraDisplayOrientation((Activity) getContext(), mCameraId, mCamera);

            //获得相机的参数
            mParams = mCamera.getParameters();

            //获得支持的尺寸
            mPictureSize = manager.getPropPictureSize(mParams.getSupportedPictureSizes(), mConfig.rate, mConfig.minPictureWidth);

            //获得支持的预览尺寸
            mPreviewSize = manager.getPropPreviewSize(mParams.getSupportedPreviewSizes(), mConfig.rate, mConfig.minPreviewWidth);

            mParams.setPreviewSize(mPreviewSize.width, mPreviewSize.height);

            // 设置图片尺寸和格式等参数
            manager.setPictureSize(mParams);
            mParams.setPreviewFormat(IMAGE_FORMAT);
            mParams.setPictureFormat(ImageFormat.JPEG);

            // 设置聚焦
            if (manager.isSupportFocus(mParams, "continuous-picture")) {
                mParams.setFocusMode("continuous-picture");
            } else if (manager.isSupportFocus(mParams, "auto")) {
                mParams.setFocusMode("auto");
            }
            mCamera.setParameters(mParams);

            post(new Runnable() {
                @Override
                public void run() {
                    holder.setFixedSize(mPreviewSize.width, mPreviewSize.height);
                }
            });

            // 禁止快门声音
            enableShutterSound(false);

            // 相机画面显示在Surface上
            try {
                mCamera.setPreviewDisplay(holder);
            } catch (IOException e) {
                e.printStackTrace();
            }

            gcCount = 0;
            initBuffer();
            if (byteBufffer != null) {
                mCamera.addCallbackBuffer(byteBufffer);
                mCamera.setPreviewCallbackWithBuffer(this);
            } else {
                mCamera.setPreviewCallback(this);
            }

            // 开始预览
            mCamera.startPreview();
            // Applies the last flash state given to setFlashLigthStatus again, so it survives a
            // reopen or camera switch.
            turnLight(ligthStatus);
            sensorControler.onStart();
        } catch (RuntimeException e) {
            // Every failure is logged. Only messages starting with "Unknown
            // camera error" record camera_down in the disk cache and show a toast.
            e.printStackTrace();
            String err = e.getMessage();
            if(err == null){
                return;
            }
            // For example, "Unknown camera error -13" matches through startsWith. It stores
            // {"camera_down_result":"1"} under "camera_down" in the disk cache so other code can
            // detect the failure, then tells the user to reopen the page.
            if (err.equals("Unknown camera error") || err.startsWith("Unknown camera error")) {
                try {
                    JSONObject result = new JSONObject();
                    result.put("camera_down_result", "1");
                    HxCacheSdk.getInstance().saveCache("camera_down", "disk", result);
                    Toast.makeText(getContext(), "相机初始化出错，请关闭页面重新进入。", Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
    /**
     * Allocates the preview buffer and retries after a forced GC on OutOfMemoryError. Trace from
     * gcCount 0: attempts run at counts 1, 2, 3 and 4; if the fourth also fails, the next call
     * sees 4 > 3, shows the low-memory toast and returns, leaving byteBufffer as it was. Needs
     * mPreviewSize to be set, so it must run after size selection in openCamera.
     */
    public void initBuffer() {
        if (gcCount > 3) {
            Toast.makeText(getContext(), "系统内存严重不足，相机使用可能引起异常，建议清理app缓存后再使用相机", Toast.LENGTH_SHORT).show();
            return;
        }
        gcCount++;
        try {
            this.byteBufffer = new byte[mPreviewSize.width * mPreviewSize.height * 3 / 2];
        } catch (OutOfMemoryError e) {
            System.gc();
            System.runFinalization();
            System.gc();
            initBuffer();
        }
    }

    /**
     * The listener is stored even when no camera is open, and a later capture failure reports to
     * it.
     */
    public void takePicture(ErrorListener errorListener) {
        this.errorListener = errorListener;
        if (mCamera == null) {
            return;
        }
        if (inWorkThread) {
            cameraHandler.sendEmptyMessage(2);
        } else {
            takePictureReal();
        }
    }

    /**
     * Passes the stored PictureCallback as the JPEG callback, so the result is delivered only
     * there. After a failure it shows one toast for the first two consecutive failures and another
     * from the third on, notifies errorListener, and reopens the camera through refreshCamera.
     */
    public void takePictureReal() {
        if (mCamera != null) {
            try {
                mCamera.takePicture(null, null, callback);
                errorCount = 0;
            } catch (Exception e) {
                e.printStackTrace();
                errorCount++;
                if (errorCount < 3) {
                    Toast.makeText(getContext(), "拍照失败，已重新加载相机，请重新拍照", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "拍照连续失败，请关闭重新打开当前页面，重新拍照", Toast.LENGTH_SHORT).show();
                }
                if (errorListener != null) {
                    errorListener.error();
                }
                refreshCamera();

            }
        }
    }

    /**
     * The listener's focusSuccess is called whether or not focusing succeeded. The focus state is
     * then reset through the manager.
     */
    public void doAutoFocus(final AutoFocusListener listener) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (listener != null) {
                        listener.focusSuccess();
                    }
                    resetFocus(camera);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public interface AutoFocusListener {
        void focusSuccess();
    }

    public void resetFocus(Camera camera) {
        manager.resetFocus(camera);
    }

    /**
     * Called by SensorControler when the device settles. Focuses at the centre of the stored
     * screen size, for example (540, 960) for 1080 by 1920, in integer division.
     */
    @Override
    public void onFocus() {
        if (pointFocusListener != null) {
            pointFocusListener.pointFocus(mCamera, screenWidth / 2, screenHeight / 2);
        }
    }

    /**
     * Passes the view's own size so the manager can map a touch point to a camera focus area.
     */
    public void handleFocusMetering(float x, float y, Camera camera) {
        manager.handleFocusMetering(x, y, getWidth(), getHeight(), camera);
    }

    /**
     * enableShutterSound exists only from API 17, so it is skipped on older devices. Some devices
     * also throw here, which is why the call is caught.
     */
    public void enableShutterSound(boolean enabled) {
        if (mCamera == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mCamera.enableShutterSound(enabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads fresh parameters from the camera instead of mParams, so this change does not update
     * the mParams copy.
     */
    public void setPicSize(int width, int height) {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setPictureSize(width, height);
            mCamera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开闪光灯
     */
    public void openFlash() {
        manager.openFlash(mCamera);
    }

    /**
     * 关闭闪光灯
     */
    public void closeFlash() {
        manager.closeFlash(mCamera);
    }

    private FlashLigthStatus ligthStatus;

    public void setFlashLigthStatus(FlashLigthStatus ligthStatus) {
        this.ligthStatus = ligthStatus;
    }

    public void turnLight(FlashLigthStatus status) {
        manager.turnLight(mCamera, status);
    }

    /**
     * Receives each NV21 frame with the preview size, the display rotation in degrees and whether
     * the front camera is active.
     */
    public static interface PreviewCallback {
        void onPreviewFrame(byte[] data, int width, int height, int degree, boolean isReflection);
    }

    /**
     * 释放相机
     */
    private synchronized void releaseCamera() {
        if (mCamera != null) {
            try {
                mCamera.setPreviewCallback(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                mCamera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mCamera = null;

        }

    }

    /**
     * view 预览帧数据回调
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mPreviewCallback != null) {
            // isReflection is true when the id equals CAMERA_FACING_FRONT (1), which assumes id 1
            // is the front camera.
            mPreviewCallback.onPreviewFrame(data, mPreviewSize.width, mPreviewSize.height, mDegree, mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT);
        }
        synchronized (this) {
            if (byteBufffer != null && mCamera != null) {
                mCamera.addCallbackBuffer(data);
            }
        }
    }

    public void setPreviewCallback(PreviewCallback previewCallback) {
        mPreviewCallback = previewCallback;
    }

    /**
     * 预览界面创建
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (permission) {
            if (inWorkThread) {
                cameraHandler.sendEmptyMessage(1);
            } else {
                openCamera(getHolder(), mCameraId);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Releases the camera so other apps can use it and stops the sensor listener. On resume the
     * camera reopens from surfaceCreated or refreshCamera.
     */
    public void onPause() {
        releaseCamera();//释放相机
        sensorControler.onStop();
    }

    /**
     * Stops the worker looper, so no message posted after this call gets handled.
     */
    public void onDestroy() {
        if (cameraHandlerThread != null) {
            cameraHandlerThread.quit();
        }
    }

    public void refreshCamera() {
        if (inWorkThread) {
            cameraHandler.sendEmptyMessage(1);
        } else {
            openCamera(getHolder(), mCameraId);
        }
    }

    /**
     * 切换摄像头
     */
    public void switchCamera() {
        mCameraId = (mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT);
        SettingManager.getInstance().setCameraPosition(mCameraId);

        if (inWorkThread) {
            cameraHandler.sendEmptyMessage(1);
        } else {
            openCamera(getHolder(), mCameraId);
        }
    }

    /**
     * Ignores any id other than front or back. The value takes effect at the next open.
     */
    public void setDefalutCameraId(int defalutId) {

        if (defalutId == Camera.CameraInfo.CAMERA_FACING_FRONT || defalutId == Camera.CameraInfo.CAMERA_FACING_BACK) {
            mCameraId = defalutId;
        }
    }

    /**
     * 获取摄像头id
     */
    public int getCameraId() {
        return mCameraId;
    }

    /**
     * 获取相机方向
     */
    public int getCameraOrientation() {
        // Reads the sensor mounting angle from CameraInfo without needing an open camera.
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, cameraInfo);
        return cameraInfo.orientation;
    }

    public int getBackCameraOrientation(){
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, cameraInfo);
        return cameraInfo.orientation;
    }

    /**
     * 获取预览Size
     */
    public Camera.Size getPreviewSize() {
        return mPreviewSize;
    }

    /**
     * 获取当前缩放倍数
     */
    private int getZoom() {
        return mZoom;
    }

    /**
     * 获取最大缩放倍数
     */
    private int getMaxZoom() {
        return manager.getMaxZoom(mCamera);
    }

    /**
     * 设置缩放倍数
     */
    private void setZoom(int zoom) {
        manager.setZoom(mCamera, zoom);
        // 记录当前缩放倍数
        mZoom = zoom;
    }

    /**
     * 触屏事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            //单手指按下
            case MotionEvent.ACTION_DOWN:
                // A single finger resets to init mode and records the down point, which ACTION_UP
                // uses to detect a tap.
                mode = MODE_INIT;
                //保存起始坐标
                lastX = event.getX();
                lastY = event.getY();
                break;
            //双手指按下
            case MotionEvent.ACTION_POINTER_DOWN:
                mode = MODE_ZOOM;
                startDis = ScreenUtil.getTwoPointDistance(event);
                break;

            case MotionEvent.ACTION_MOVE:
                //缩放模式
                if (mode == MODE_ZOOM) {
                    //只有同时触屏两个点的时候才执行
                    if (event.getPointerCount() < 2) {
                        return true;
                    }
                    float newDis = ScreenUtil.getTwoPointDistance(event);
                    //偏移量
                    int offset = (int) ((newDis - startDis) / 30.0f);
                    if (offset >= 1 || offset <= -1) {
                        //获取当前焦距
                        int newZoom = getZoom() + offset;
                        //获取最大焦距
                        int maxZoom = getMaxZoom();
                        //防止缩放值超过最大值
                        if (newZoom > maxZoom) {
                            newZoom = maxZoom;
                        }
                        //防止缩放值小于0
                        newZoom = newZoom < 0 ? 0 : newZoom;
                        //设置焦距
                        setZoom(newZoom);
                        startDis = newDis;
                    }
                    return true;
                }

                break;
            case MotionEvent.ACTION_UP:
                // Treats a release within 5 px of the down point on both axes as a tap, and
                // focuses at the raw view coordinates. Finishing a pinch also ends with ACTION_UP,
                // which can count as a tap if the last finger barely moved.
                if (Math.abs(lastX - event.getX()) < 5 && Math.abs(lastY - event.getY()) < 5) {
                    if (pointFocusListener != null) {
                        pointFocusListener.pointFocus(mCamera, event.getX(), event.getY());
                    }
                }
                break;
            default:
                break;
        }
        // Always consumes the event so later move and up events keep coming to this view.
        return true;
    }

    /**
     * 相机配置
     */
    class Config {
        float rate;
        int minPreviewWidth;
        int minPictureWidth;
    }

    public int previewLevel() {
        return manager.getPreviewSizeLevel();
    }

    /**
     * Asks the manager for the picture sizes of the currently open camera, which may be null
     * before any open.
     */
    public List<Camera.Size> getPicSizes() {
        return manager.getPicSizes(mCamera);
    }

    private SensorControler sensorControler;

}
