/*
 * Shows a live camera preview on a SurfaceView, captures a still photo, saves it as a JPEG file
 * and reports the file path to a listener. Surface callbacks and the host's onResume, onPause and
 * onDestroy calls open and close the camera through CameraManager. isHasSurface records whether a
 * surface exists, so the camera opens either at once or when surfaceCreated arrives. takePicture
 * stores the listener and activity, and the jpeg callback then compresses, rotates and writes the
 * image. When opening or capturing fails, a dialog appears, and its button closes it and finishes
 * the host activity.
 */
package com.weldaro.rider.widget.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Environment;
import com.milavan.sdk.base.utils.CNLog;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.util.BitmapUtil;
import com.weldaro.rider.zxing.camera.CameraManager;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.BitmapCallback;

import java.io.File;
import java.io.IOException;

public class CameraSurfaceView extends SurfaceView implements
        Camera.AutoFocusCallback, SurfaceHolder.Callback {

    private final static String TAG = "CameraSurfaceView";

    private SurfaceHolder holder;
    private CameraManager cameraManager;
    private OnCaptureListener onCaptureListener;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume reads it to open the camera at
     * once or wait for surfaceCreated, and onPause reads it to decide whether to drop the
     * callback.
     */
    private boolean isHasSurface;
    /**
     * Set from the constructor's context and replaced by takePicture; every failure dialog and
     * finish() call acts on this activity.
     */
    private BaseActivity activity;


    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The cast requires the view to be created with a BaseActivity as its context; any other
        // context throws ClassCastException here.
        activity = (BaseActivity) context;
        getScreenMetrix(context);
        initView();
    }

    private void getScreenMetrix(Context context) {
        WindowManager WM = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WM.getDefaultDisplay().getMetrics(displayMetrics);
    }

    private void initView() {
        cameraManager = new CameraManager(getContext());
        holder = getHolder();
        // Registering this view as the holder's callback lets the surface lifecycle drive opening
        // and closing of the camera.
        holder.addCallback(this);
        // Older Android releases need this surface type for a camera preview; newer ones set it
        // automatically.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            Log.e(TAG,
                    "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // The flag stops a second open if surfaceCreated fires again before surfaceDestroyed; a
        // null holder still reaches initCamera, which throws IllegalStateException.
        if (!isHasSurface) {
            isHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // cameraManager is assigned in initView and onResume and never cleared in this class, so a
        // size or format change normally leaves the running preview untouched.
        if (cameraManager == null) {
            cameraManager = new CameraManager(getContext());
            initCamera(holder);
        }
    }

    // Compresses the captured JPEG, rotates it by 90 degrees and saves it under "dwd_photo"
    private Camera.PictureCallback jpeg = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(final byte[] data, Camera camera) {
            StringBuilder errorMsg = new StringBuilder();
            // A null or empty buffer does nothing, so the listener hears neither success nor
            // failure.
            if (data != null && data.length>0) {
                try {
                    Tiny.BitmapCompressOptions options = new Tiny.BitmapCompressOptions();
                    // ARGB_4444 stores two bytes per pixel instead of four, halving the decoded
                    // bitmap's memory at the cost of colour depth.
                    options.config = Bitmap.Config.ARGB_4444;
                    Tiny.getInstance().source(data).asBitmap().withOptions(options)
                            .compress(new BitmapCallback() {
                                @Override
                                public void callback(boolean success, Bitmap bitmap) {
                                    // A failed compression reports the failure to the listener
                                    // and returns here.
                                    if(!success) {
                                        if (onCaptureListener!=null)
                                            onCaptureListener.onCaptureFailed("compress failed");
                                        return;
                                    }

                                    CNLog.d("bitmap:"+bitmap.getWidth()+" * "+bitmap.getHeight());

                                    Matrix matrix = new Matrix();
                                    matrix.setRotate(90);
                                    // With the filter flag set, createBitmap fits the rotated
                                    // result into new bounds, so width and height swap, e.g. 1920
                                    // x 1080 becomes 1080 x 1920.
                                    Bitmap returnBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                    File file = new File(Environment.getExternalStorageDirectory() + File.separator + "dwd_photo");
                                    if (!file.exists()) {
                                        file.mkdirs();
                                    }
                                    // The file is named by the current time in milliseconds plus
                                    // ".jpg" inside the folder created above.
                                    final String filePath = file.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
                                    File f = new File(filePath);
                                    // A failed createNewFile is only printed; saving still goes
                                    // ahead to the same path.
                                    if (!f.exists()) {
                                        try {
                                            f.createNewFile();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // On success the listener gets filePath; on a save error the
                                    // failure dialog is shown instead and the listener is not
                                    // called.
                                    BitmapUtil.saveBitmap(returnBitmap, f, Bitmap.CompressFormat.JPEG, new BitmapUtil.BitmapListener() {
                                        @Override
                                        public void onSaveSuccess() {
                                            if (onCaptureListener!=null)
                                                onCaptureListener.onCaptureSuccess(filePath);
                                        }

                                        @Override
                                        public void onSaveError(String errMsg) {

                                            if(activity!=null) {
                                               CustomDialog.showCustom(activity, activity.getString(R.string.dwd_take_picture_failed), activity.getString(R.string.dwd_take_picture_failed_tips), "", activity.getString(R.string.i_know), null, new OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        CustomDialog.close();
                                                        activity.finish();
                                                    }
                                                },false);
                                            }
                                            errorMsg.append(errMsg);
                                        }
                                    });

                                }
                            });

                } catch (Exception e) {
                    // Exceptions thrown while starting compression land here; the message goes to
                    // the listener and into errorMsg.
                    e.printStackTrace();
                    onCaptureListener.onCaptureFailed(e.getMessage());
                    errorMsg.append(e.getMessage());
                }
                if(!TextUtils.isEmpty(errorMsg.toString())){
                }
            }

        }
    };

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag first makes a later onResume wait for a new surfaceCreated rather than
        // open on a surface that is gone.
        isHasSurface = false;
        Log.i(TAG, "surfaceDestroyed");
        if (cameraManager == null)
            return;
        cameraManager.stopPreview();
        cameraManager.closeDriver();
        // After this removal a new surface reaches this view only if onResume registers the
        // callback again.
        this.getHolder().removeCallback(this);

    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // Only a successful focus is logged; a failed one is ignored.
        if (success) {
            Log.i(TAG, "onAutoFocus success=" + success);
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // Without a holder the camera has nowhere to draw its preview, so this is treated as a
        // programming error.
        if (surfaceHolder == null) {

            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // Returning early keeps repeated surface callbacks or onResume calls from opening the
        // camera twice.
        if (cameraManager.isOpen()) {
            Log.w(TAG,
                    "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            // Opening binds the camera to this surface holder, so it has to come before the
            // preview starts.
            cameraManager.openDriver(surfaceHolder);

            cameraManager.startPreview();

        } catch (Exception e) {
            CNLog.d("CameraSurfaceView.error:"+e.getMessage());
            // Posting to the UI thread keeps the dialog on the thread that owns the activity's
            // views, whichever thread got here.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomDialog.showCustom(activity, activity.getString(R.string.dwd_take_picture_failed), activity.getString(R.string.dwd_take_picture_failed_tips), "", activity.getString(R.string.i_know), null, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDialog.close();
                            activity.finish();
                        }
                    },false);

                }
            });
        }

    }

    /**
     * Needs an opened camera; with none it shows a toast and returns without notifying the
     * listener.
     */
    public void takePicture(final BaseActivity activity, OnCaptureListener onCaptureListener) {

        this.onCaptureListener = onCaptureListener;
        this.activity = activity;

        if (cameraManager.getCamera() == null) {
            activity.toast("摄像头异常，请检查设备是否损坏");
            return;
        }
        try {
            // The shutter and raw callbacks are null, so the only result comes through the jpeg
            // callback.
            cameraManager.getCamera().takePicture(null, null, jpeg);
        } catch (Exception e) {
            // A failure to start the capture shows the dialog rather than calling the listener.
            CustomDialog.showCustom(activity, activity.getString(R.string.dwd_take_picture_failed), activity.getString(R.string.dwd_take_picture_failed_tips), "", activity.getString(R.string.i_know), null, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog.close();
                    activity.finish();
                }
            },false);
        }


    }




    /**
     * Does the same teardown as surfaceDestroyed but leaves isHasSurface unchanged.
     */
    public void onDestroy() {
        if (cameraManager == null)
            return;
        cameraManager.stopPreview();
        cameraManager.closeDriver();
        this.getHolder().removeCallback(this);
    }

    public void onResume() {
        // A fresh manager is made on each resume; if the surface still exists the camera opens
        // now, otherwise re-adding the callback lets surfaceCreated open it.
        cameraManager = new CameraManager(getContext());
        if (isHasSurface) {
            initCamera(getHolder());
        } else {
            getHolder().addCallback(this);
        }
    }

    public void onPause() {

        // Releases the camera but keeps the manager; the callback stays registered while a surface
        // exists, so surfaceDestroyed still arrives and clears the flag.
        cameraManager.closeDriver();
        if(!isHasSurface)
            getHolder().removeCallback(this);
    }

    /**
     * Receives the outcome of takePicture: success gets the saved JPEG's absolute path, failure
     * gets a message.
     */
    public interface OnCaptureListener {
        void onCaptureSuccess(String path);

        void onCaptureFailed(String err);
    }
}
