/*
 * Runs a face liveness check: the front camera (or camera 0 when there is none) previews into a
 * TextureView, and each preview frame is fed to the liveness Detector, which walks the rider
 * through a list of action steps. Until the first step passes, frames go through eye, mouth and
 * quality checks, and detection is only started once the quality manager reports no errors. When
 * every step succeeds, the five captured images are uploaded one after another, then the
 * detector's delta text is written to a file and uploaded, and all URLs are submitted with the
 * rider's identity. The server reply and checkType decide the next screen. Launching and camera
 * opening both run as AspectJ around-advice, through the two closure classes.
 */
package com.weldaro.rider.activity.auth.facepp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.sdk.base.utils.CNLog;
import com.selraro.lib.daop.annotation.Permission;
import com.selraro.lib.daop.annotation.SafeGuard;
import com.selraro.lib.daop.aspectj.PermissionAspectJ;
import com.selraro.lib.daop.aspectj.SafeAspectJ;
import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.OssUploadClient;
import com.weldaro.phone.android.mobilesdk.common_util.db.ShareStoreHelper;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.auth.common.AuthFinishActivity_;
import com.weldaro.rider.activity.auth.common.CommonIdentityFirstActivity_;
import com.weldaro.rider.activity.auth.common.IdentityHoldActivity_;
import com.weldaro.rider.activity.common.CNLoginActivity;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.event.BackToPreviousWeexEvent;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.LivenessDetectionEvent;
import com.weldaro.rider.event.OrderListEvent;
import com.weldaro.rider.manager.FlashOssManager;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.model.FaceConfigResult;
import com.weldaro.rider.model.InformationVerifyBundle;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.request.rider_info.LogOutParams;
import com.weldaro.rider.model.request.rider_info.SubmitFaceAuthParams;
import com.weldaro.rider.mvp.base.BaseDaggerActivity;
import com.weldaro.rider.mvp.data.network.RiderConfigApiManager;
import com.weldaro.rider.mvp.data.network.RiderInfoApiManager;
import com.weldaro.rider.service.LocationService;
import com.weldaro.rider.service.LoopMusicService;
import com.weldaro.rider.weex.FlashWeexManager;
import com.weldaro.rider.weex.utils.PermissionCheckerUtil;
import com.megvii.livenessdetection.DetectionConfig;
import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.Detector;
import com.megvii.livenessdetection.FaceQualityManager;
import com.megvii.livenessdetection.bean.FaceIDDataStruct;
import com.megvii.livenessdetection.bean.FaceInfo;
import com.megvii.livenesslib.FaceMask;
import com.megvii.livenesslib.dialog.WarningDialog;
import com.megvii.livenesslib.util.ConUtil;
import com.megvii.livenesslib.util.ICamera;
import com.megvii.livenesslib.util.IDetection;
import com.megvii.livenesslib.util.IMediaPlayer;
import com.megvii.livenesslib.util.Screen;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.lang.annotation.Annotation;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity itself implements the preview callback, the surface listener and the detector
 * listener, so one instance receives frames, surface lifecycle events and step results. Launches
 * target LivenessDetectionActivity_, the AndroidAnnotations subclass that binds the layout and
 * views by resource name.
 */
@EActivity(resName = "dwd_activity_liveness_detection")
public class LivenessDetectionActivity extends BaseDaggerActivity implements
        Camera.PreviewCallback, TextureView.SurfaceTextureListener, Detector.DetectionListener {

    /**
     * Values of the check_type extra. They pick the branches in jumpToResultPage, submitFaceAuth
     * and the camera-failure logging; any other value, such as the default 0, matches none of the
     * equality branches.
     */
    public static final int TYPE_AUTH = 1;
    public static final int TYPE_SELF_CHECK = 2;
    public static final int TYPE_REVISE_CELLPHONE = 3;

    private String riderName;
    private String identityCard;
    /**
     * Set one at a time by uploadImage's success callbacks in the order best, env, action1,
     * action2, action3, and read together by submitFaceAuth. Each stays null until its own upload
     * succeeds.
     */
    private String bestImageUrl;
    private String envImageUrl;
    private String action1ImageUrl;
    private String action2ImageUrl;
    private String action3ImageUrl;
    /**
     * Bound once the layout is set, so these views are usable from initViews onward but not in
     * onCreate.
     */
    @ViewById(resName = "dwd_preview_view")
    TextureView textureView;
    @ViewById(resName = "dwd_mask")
    FaceMask faceMask;
    @ViewById(resName = "dwd_image")
    ImageView imageView;
    @ViewById(resName = "dwd_tip")
    TextView tipText;
    @ViewById(resName = "dwd_step1_text")
    TextView step1Text;
    @ViewById(resName = "dwd_step2_text")
    TextView step2Text;
    @ViewById(resName = "dwd_step3_text")
    TextView step3Text;
    @ViewById(resName = "dwd_control_layout")
    LinearLayout controlLayout;
    @ViewById(resName = "dwd_tongji_layout_img")
    View detectionView;
    @ViewById(resName = "dwd_head_module_head_back_layout")
    View backButton;

    /**
     * Filled by the inject call in onCreate; every RPC in this class goes through one of these two
     * managers.
     */
    @Inject
    RiderInfoApiManager riderInfoApiManager;
    @Inject
    RiderConfigApiManager riderConfigApiManager;

    private IMediaPlayer mediaPlayer;
    private FaceQualityManager qualityManager;
    private FaceIDDataStruct faceIdData;
    private Detector detector;
    /**
     * Created on the main thread as the activity is built, so detectionStartTask always runs on
     * the UI thread; onPause clears it.
     */
    private Handler handler = new Handler();
    private IDetection detection;
    /**
     * Started in initDetector and quit in onDestroy.
     */
    private HandlerThread handlerThread = new HandlerThread("videoEncoder");
    private Handler cameraHandler;
    private ICamera camera;
    /**
     * True once openCameraAndPreview has run and false after the surface is destroyed;
     * startPreviewIfReady only starts the preview while it is true.
     */
    private boolean previewing = false;
    /**
     * Makes startDetection post its start task at most once. onSurfaceTextureAvailable,
     * onNewIntent and the retry dialog set it back to false.
     */
    private boolean detectionStarted;
    /**
     * Count of passed action steps: 0 means the quality phase, and when it equals
     * mDetectionSteps.size() every step is done. It also picks which circles updateStepIndicator
     * fills.
     */
    private int stepIndex = 0;
    /**
     * Throttles tip text updates. processFrame and showQualityHint share it, so the tip changes at
     * most once every 11 frames.
     */
    private int frameCount = 0;
    int checkType;
    private String checkId;
    private String checkDeadTime;
    private String needParams;
    private String forwardUrl;
    /**
     * Set true in initViews; showCameraPermissionError sets it false when the camera permission
     * check fails.
     */
    private boolean cameraPermitted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must succeed first. If it throws, the activity finishes and returns before
        // registering with EventBus; onDestroy's unregister sits in a try whose catch swallows the
        // resulting error.
        super.onCreate(savedInstanceState);
        try {
            getActivityComponent().inject(this);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        EventBus.getDefault().register(this);
    }

    @AfterViews
    void initViews() {
        // Missing extras leave the strings null and checkType 0.
        Intent intent = getIntent();
        if (intent != null) {
            riderName = intent.getStringExtra("riderName");
            identityCard = intent.getStringExtra("identityCard");
            checkType = intent.getIntExtra("check_type", 0);
            needParams = intent.getStringExtra("need_params");
            checkId = intent.getStringExtra("check_id");
            checkDeadTime = intent.getStringExtra("check_dead_time");
            forwardUrl = intent.getStringExtra("forward_url");
        }

        cameraPermitted = true;

        // Camera opening is driven from onSurfaceTextureAvailable, so it waits until both the
        // views and the texture surface exist.
        textureView.setSurfaceTextureListener(this);

        // The step controls stay hidden until updateStepIndicator or a clean quality frame shows
        // them.
        setControlsVisible(false);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // initDetector can finish the activity when the detector fails to start, but the warning
        // dialog below is still created and shown.
        initDetector();

        new WarningDialog(this, checkType, checkDeadTime).show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Restarts from the first step with a fresh start task, the same sequence as the retry
        // button in showDetectionError.
        detectionStarted = false;
        stepIndex = 0;
        startDetection();
        updateStepIndicator();
    }

    private void initDetector() {
        // Screen is initialized before the IDetection and ICamera helpers are built.
        Screen.initialize(this);

        mediaPlayer = new IMediaPlayer(this);
        // The thread has to be started before getLooper, which returns null for a thread that has
        // not started.
        handlerThread.start();
        cameraHandler = new Handler(handlerThread.getLooper());

        detection = new IDetection(this, detectionView);
        camera = new ICamera();

        detection.viewsInit();

        DetectionConfig config = new DetectionConfig.Builder()
                .setDetectionTimeout(20 * 1000)//超时检测20s
                .build();

        detector = new Detector(this, config);

        // Initialises the detector with the bundled model. On failure it logs the step, calls the
        // five-argument init, records an analytics event, sends the rider to the result page and
        // finishes.
        boolean result = detector.init(this, ConUtil.readModel(this), "");
        if (!result) {
            LogAgent.addAuthStep(this, "LivenessDetectionActivity->initConfig->检测器初始化失败->进入IdentityHoldActivity");
            detector.init(this, ConUtil.readModel(this), "", "", "");
            MobclickAgent.onEvent(this, "identity_detection_sdk_failed");
            jumpToResultPage();
            finish();
        }
    }

    private void setControlsVisible(boolean visible) {
        // Changes each child of controlLayout, not the layout itself, so the container keeps its
        // own visibility.
        for (int i = 0; i < controlLayout.getChildCount(); i++) {
            controlLayout.getChildAt(i).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    final void jumpToResultPage() {
        // A self check opens the web view at forwardUrl. Otherwise IdentityHoldActivity gets a
        // remapped check_type: TYPE_AUTH becomes 0, TYPE_REVISE_CELLPHONE becomes 1, and anything
        // else stays 0. For example, checkType 3 is sent as check_type 1.
        if (checkType == TYPE_SELF_CHECK) {
            Intent intent = new Intent(this, WebviewActivity_.class);
            intent.putExtra("WEBVIEW_URL", forwardUrl);
            startActivity(intent);
        } else {
            int type = 0;
            if (checkType == TYPE_AUTH) {
                type = 0;
            } else if (checkType == TYPE_REVISE_CELLPHONE) {
                type = 1;
            }

            Intent intent = new Intent(this, IdentityHoldActivity_.class);
            intent.putExtra("riderName", riderName);
            intent.putExtra("identityCard", identityCard);
            intent.putExtra("check_type", type);
            intent.putExtra("need_params", needParams);
            FlashWeexManager.getInstance().startActivity(this, intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Drops any detectionStartTask that startDetection posted but that has not run yet, so no
        // step starts while the activity is paused.
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The camera thread is quit outside the try. Any step inside the try that throws is
        // swallowed and skips the releases after it.
        handlerThread.quit();
        try {
            EventBus.getDefault().unregister(this);
            mediaPlayer.close();
            if (detector != null) {
                detector.release();
            }
            detection.onDestroy();
            CustomDialog.close();
        } catch (Exception e) {
        }
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface,
                                          int width, int height) {
        // Clears the start guard so the quality phase on the new surface can start detection
        // again.
        detectionStarted = false;

        // Id 1 when a front-facing camera exists, else 0; onPreviewFrame uses the id to adjust
        // rotation.
        final int cameraID = ICamera.hasFrontFacingCamera() ? 1 : 0;
        // Waits 100 ms before opening the camera and calls a(int), so the opening runs inside the
        // safe-guard aspect.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                a(cameraID);
            }
        }, 100);
    }

    final void showCameraPermissionError() {
        // When the permission is missing it only marks cameraPermitted false and returns with no
        // dialog. The alert below appears only when the permission is granted but the camera still
        // could not be used, and tapping it finishes the activity.
        if (!PermissionCheckerUtil.checkPermissionGranted(this, android.Manifest.permission.CAMERA, true)) {
            cameraPermitted = false;
            return;
        }

        customAlert(getString(R.string.dwd_take_photo_error_tips), getString(R.string.i_know),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, "", null, true);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // previewing is cleared before closing, so a later startPreviewIfReady does not use the
        // closed camera.
        previewing = false;
        camera.closeCamera();
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
                                            int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    private void startPreviewIfReady() {
        // Preview only starts after openCameraAndPreview has set previewing.
        if (!previewing) {
            return;
        }
        camera.startPreview(textureView.getSurfaceTexture());
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        try {
            // The camera parameter shadows the field: it is the platform Camera, while this.camera
            // is the ICamera helper.
            final Camera.Size size = camera.getParameters().getPreviewSize();
            // Rotation is 360 minus the display angle, and 180 less for camera 0. For example, an
            // angle of 90 gives 270 on the front camera and 90 on camera 0.
            int rotation = 360 - this.camera.getCameraAngle(this);
            if (this.camera.cameraId == 0) {
                rotation -= 180;
            }
            // Any exception while reading parameters or detecting is swallowed, so one bad frame
            // does not end the preview callbacks.
            detector.doDetection(data, size.width, size.height, rotation);
        } catch (Exception e) {
        }
    }

    @Override
    public Detector.DetectionType onDetectionSuccess(DetectionFrame detectionFrame) {

        // Advances to the next step and clears the face outline.
        mediaPlayer.reset();
        stepIndex++;

        faceMask.setFaceInfo(null);

        updateStepIndicator();

        // After the last step the upload chain starts; otherwise the next action is shown and
        // announced. The return value tells the detector what to look for next: DONE once all
        // steps are done, else the next type. For example, with three steps the third success
        // makes stepIndex 3, which equals the size, so the upload starts and DONE is returned.
        if (stepIndex == detection.mDetectionSteps.size()) {
            uploadFaceImages();
        } else {
            showDetectionStep(detection.mDetectionSteps.get(stepIndex), 10);
        }

        return stepIndex >= detection.mDetectionSteps.size() ? Detector.DetectionType.DONE : detection.mDetectionSteps.get(stepIndex);

    }

    private void updateStepIndicator() {
        // Fills circles 1 to stepIndex orange with white text and leaves the rest gray. Only
        // indexes 0 to 3 are handled; any other value leaves the circles as they were.
        setControlsVisible(true);
        if (stepIndex == 0) {
            step1Text.setBackgroundResource(R.drawable.shape_gray_circle);
            step1Text.setTextColor(Color.parseColor("#333333"));
            step2Text.setBackgroundResource(R.drawable.shape_gray_circle);
            step2Text.setTextColor(Color.parseColor("#333333"));
            step3Text.setBackgroundResource(R.drawable.shape_gray_circle);
            step3Text.setTextColor(Color.parseColor("#333333"));

        } else if (stepIndex == 1) {
            step1Text.setBackgroundResource(R.drawable.shape_orange_circle);
            step1Text.setTextColor(Color.WHITE);
            step2Text.setBackgroundResource(R.drawable.shape_gray_circle);
            step2Text.setTextColor(Color.parseColor("#333333"));
            step3Text.setBackgroundResource(R.drawable.shape_gray_circle);
            step3Text.setTextColor(Color.parseColor("#333333"));

        } else if (stepIndex == 2) {
            step1Text.setBackgroundResource(R.drawable.shape_orange_circle);
            step1Text.setTextColor(Color.WHITE);
            step2Text.setBackgroundResource(R.drawable.shape_orange_circle);
            step2Text.setTextColor(Color.WHITE);
            step3Text.setBackgroundResource(R.drawable.shape_gray_circle);
            step3Text.setTextColor(Color.parseColor("#333333"));

        } else if (stepIndex == 3) {
            step1Text.setBackgroundResource(R.drawable.shape_orange_circle);
            step1Text.setTextColor(Color.WHITE);
            step2Text.setBackgroundResource(R.drawable.shape_orange_circle);
            step2Text.setTextColor(Color.WHITE);
            step3Text.setBackgroundResource(R.drawable.shape_orange_circle);
            step3Text.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onDetectionFailed(Detector.DetectionFailedType type) {
        // Every failure type shows the same retry dialog.
        showDetectionError();
    }

    @Override
    public void onFrameDetected(long faceId, DetectionFrame detectionFrame) {
        try {
            // Quality checks run only in the phase before the first step passes; the face outline
            // updates on every frame. Exceptions are swallowed.
            if (stepIndex <= 0) {
                processFrame(detectionFrame);
            }
            faceMask.setFaceInfo(detectionFrame);
        } catch (Exception e) {
        }
    }

    private void processFrame(DetectionFrame detectionFrame) throws Exception {
        // frameCount rises on every frame. After a reset to 0 the tip can change again on the 11th
        // frame, when the count first exceeds 10.
        frameCount++;
        if (detectionFrame != null) {
            FaceInfo faceInfo = detectionFrame.getFaceInfo();
            if (faceInfo != null) {
                // An occlusion score above 0.5 for either eye, or for the mouth below, shows a tip
                // and returns early, so the quality manager skips that frame and detection cannot
                // start while it lasts.
                if (faceInfo.eyeLeftOcclusion > 0.5
                        || faceInfo.eyeRightOcclusion > 0.5) {
                    if (frameCount > 10) {
                        frameCount = 0;
                        tipText.setText(R.string.meglive_keep_eyes_open);
                    }
                    return;
                }
                if (faceInfo.mouthOcclusion > 0.5) {
                    if (frameCount > 10) {
                        frameCount = 0;
                        tipText.setText(R.string.meglive_keep_mouth_open);
                    }
                    return;
                }
                boolean faceTooLarge = faceInfo.faceTooLarge;
                detection.checkFaceTooLarge(faceTooLarge);
            }
        }
        // qualityManager is created in openCameraAndPreview once the camera opens.
        List<FaceQualityManager.FaceQualityErrorType> errorTypes = qualityManager.feedFrame(detectionFrame);
        showQualityHint(errorTypes);
    }

    public void showQualityHint(List<FaceQualityManager.FaceQualityErrorType> errorTypes) {
        // Only the first reported error is shown. Not found, position deviated and non-integrity
        // all share the face_not_found text, and an unmatched type leaves the hint empty. The text
        // only changes once frameCount exceeds 10.
        if (errorTypes != null && errorTypes.size() != 0) {
            FaceQualityManager.FaceQualityErrorType errorType = errorTypes.get(0);
            String hint = "";
            if (errorType == FaceQualityManager.FaceQualityErrorType.FACE_NOT_FOUND) {
                hint = getString(R.string.face_not_found);
            } else if (errorType == FaceQualityManager.FaceQualityErrorType.FACE_POS_DEVIATED) {
                hint = getString(R.string.face_not_found);
            } else if (errorType == FaceQualityManager.FaceQualityErrorType.FACE_NONINTEGRITY) {
                hint = getString(R.string.face_not_found);
            } else if (errorType == FaceQualityManager.FaceQualityErrorType.FACE_TOO_DARK) {
                hint = getString(R.string.face_too_dark);
            } else if (errorType == FaceQualityManager.FaceQualityErrorType.FACE_TOO_BRIGHT) {
                hint = getString(R.string.face_too_bright);
            } else if (errorType == FaceQualityManager.FaceQualityErrorType.FACE_TOO_SMALL) {
                hint = getString(R.string.face_too_small);
            } else if (errorType == FaceQualityManager.FaceQualityErrorType.FACE_TOO_LARGE) {
                hint = getString(R.string.face_too_large);
            } else if (errorType == FaceQualityManager.FaceQualityErrorType.FACE_TOO_BLURRY) {
                hint = getString(R.string.face_too_blurry);
            } else if (errorType == FaceQualityManager.FaceQualityErrorType.FACE_OUT_OF_RECT) {
                hint = getString(R.string.face_out_of_rect);
            }

            if (frameCount > 10) {
                frameCount = 0;
                tipText.setText(hint);
            }
        } else {
            // With no quality errors, detection starts (startDetection's guard makes repeats
            // no-ops) and the step controls are shown.
            startDetection();
            setControlsVisible(true);
        }
    }

    private Runnable detectionStartTask = new Runnable() {
        @Override
        public void run() {
            // Runs on the main handler. It rebuilds the steps and resets the detector, then
            // announces the first step; the announcement is skipped if the step list is null.
            resetDetection();
            if (detection.mDetectionSteps != null) {
                showDetectionStep(detection.mDetectionSteps.get(0), 10);
            }
        }
    };

    private void startDetection() {
        // Sets the flag before posting, so repeated clean frames queue only one start task.
        if (detectionStarted) {
            return;
        }
        detectionStarted = true;
        handler.post(detectionStartTask);
    }

    private void resetDetection() {
        // Does nothing until the camera is open. detectionTypeInit must build the step list before
        // get(0) reads the first type for the detector.
        if (camera.mCamera == null) {
            return;
        }
        detection.detectionTypeInit();
        stepIndex = 0;
        detector.reset();
        detector.changeDetectionType(detection.mDetectionSteps.get(0));
    }

    public void showDetectionStep(Detector.DetectionType type, long duration) {
        // Updates the on-screen action for the given duration and clears the outline. The first
        // step plays that action's sound; later steps play the well-done sound and pass the type
        // to the player's completion listener.
        detection.changeType(type, duration);
        faceMask.setFaceInfo(null);
        if (stepIndex == 0) {
            mediaPlayer.doPlay(mediaPlayer.getSoundRes(type));
        } else {
            mediaPlayer.doPlay(R.raw.meglive_well_done);
            mediaPlayer.setOnCompletionListener(type);
        }
    }

    private void uploadFaceImages() {
        // Reading the face data and starting the uploads run on a single background thread.
        // shutdown lets that task finish and then ends the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                faceIdData = detector.getFaceIDDataStruct();
                uploadImage(1);
            }
        });
        executor.shutdown();
    }

    private void uploadImage(final int imageType) {
        // With no face data or image map, the retry dialog is shown. A missing or empty image for
        // a type ends the chain without a message.
        if (faceIdData == null || faceIdData.images == null) {
            showDetectionError();
            return;
        }

        byte[] bestImage = getImageBytes(imageType);
        if (bestImage == null || bestImage.length <= 0) {
            return;
        }

        // Each success stores its URL and uploads the next type: 1 to 5 in order, then the delta
        // file. For example, success on type 3 sets action1ImageUrl and uploads type 4. A failure
        // shows an alert whose retry re-uploads the same type, so earlier URLs are kept.
        FlashOssManager.getInstance().uploadBitmapNoCompression(this, 1, bestImage, "", new OssUploadClient.OssUploadListener() {
            @Override
            public void onUploadSuccess(String url) {
                if (imageType == 1) {
                    bestImageUrl = url;
                    uploadImage(2);
                } else if (imageType == 2) {
                    envImageUrl = url;
                    uploadImage(3);
                } else if (imageType == 3) {
                    action1ImageUrl = url;
                    uploadImage(4);
                } else if (imageType == 4) {
                    action2ImageUrl = url;
                    uploadImage(5);
                } else if (imageType == 5) {
                    action3ImageUrl = url;
                    uploadDeltaFile();
                }
            }

            @Override
            public void onUploadFailed() {
                customAlert(getString(R.string.dwd_net_error),
                        getString(R.string.dwd_try_again_net_success),
                        getString(R.string.retry),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                uploadImage(imageType);
                            }
                        }, "", null, true);
            }
        });
    }

    private void uploadDeltaFile() {
        // An empty path means either the delta was empty or writing failed. Both cases show the
        // storage alert, which finishes the activity.
        String deltaFilePath = saveDeltaToFile(faceIdData.delta);
        if (TextUtils.isEmpty(deltaFilePath)) {
            customAlert(getString(R.string.dwd_file_storage_permission_denied),
                    getString(R.string.i_know),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }, "", null, true);
            return;
        }
        FlashOssManager.getInstance().uploadFile(this, 30, "", deltaFilePath, new OssUploadClient.OssUploadListener() {
            @Override
            public void onUploadSuccess(String url) {
                // The delta file's URL is passed on; the image URLs are read from the fields.
                submitFaceAuth(url);
            }

            @Override
            public void onUploadFailed() {
                customAlert(getString(R.string.dwd_net_error),
                        getString(R.string.dwd_try_again_net_success),
                        getString(R.string.retry),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                uploadDeltaFile();
                            }
                        }, "", null, true);
            }
        });
    }

    private void showDetectionError() {
        // The retry button restarts from step 0 with a fresh start task, the same sequence as
        // onNewIntent.
        CustomDialog.showCustomViewDialog(this, getString(R.string.face_error_title), "", R.layout.dialog_face_error, "", getString(R.string.retry), null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                detectionStarted = false;
                stepIndex = 0;
                startDetection();
                updateStepIndicator();
            }
        }, true);
    }

    private void submitFaceAuth(final String fileUrl) {
        SubmitFaceAuthParams params = new SubmitFaceAuthParams();
        params.name = riderName;
        params.identityNumber = identityCard;
        params.bestImage = bestImageUrl;
        params.envImage = envImageUrl;
        params.action1Image = action1ImageUrl;
        params.action2Image = action2ImageUrl;
        params.action3Image = action3ImageUrl;
        params.delta = fileUrl;
        // checkType is sent as is, not remapped as in jumpToResultPage.
        params.type = checkType;
        params.checkId = checkId;
        params.params = needParams;

        riderInfoApiManager.execute(RiderInfoApiManager.EXECUTOR_SUBMIT_FACEPP_AUTH,
                params,
                new ApiListener<SuccessResult>() {
                    @Override
                    public void onRpcFinish(SuccessResult result, Object... reserved) {
                        handleSubmitSuccess(result, reserved);
                    }

                    public void handleSubmitSuccess(SuccessResult result, Object... reserved) {
                        // A self check records an analytics event, toasts the server text, asks
                        // listeners to refresh the check banner and finishes. Auth opens the
                        // finish screen and logs the step without finishing here. Cellphone
                        // revision logs the rider out with the server text.
                        if (checkType == TYPE_SELF_CHECK) {
                            MobclickAgent.onEvent(LivenessDetectionActivity.this, "self_check_facepp_success");
                            toastWithImage(result.successText, Toast.LENGTH_SHORT);
                            EventBus.getDefault().post(new OrderListEvent(checkId, EventEnum.REFRESH_CHECK_BANNER));
                            finish();
                        } else if (checkType == TYPE_AUTH) {
                            Intent completeIntent = new Intent(LivenessDetectionActivity.this, AuthFinishActivity_.class);
                            FlashWeexManager.getInstance().startActivity(LivenessDetectionActivity.this, completeIntent);
                            LogAgent.logAuthStep(LivenessDetectionActivity.this);
                        } else if (checkType == TYPE_REVISE_CELLPHONE) {
                            MobclickAgent.onEvent(LivenessDetectionActivity.this, "revise_cellphone_face_success");
                            logout(result.successText);
                        }
                    }

                    @Override
                    public void onRpcException(final int errorCode, String errorDescription, String reason, Object... reserved) {
                        // Codes 9500 to 9503 open the face error screen with the code and message.
                        // 9504 shows an alert that finishes on tap. 9505 opens the identity start
                        // screen and finishes. Any other code offers a retry that resubmits with
                        // the same delta URL.
                        if (errorCode == 9500 || errorCode == 9501 || errorCode == 9502 || errorCode == 9503) {
                            Intent errorIntent = new Intent(LivenessDetectionActivity.this, FaceAuthErrorActivity_.class);
                            errorIntent.putExtra("identity_type", 2);
                            errorIntent.putExtra("check_type", checkType);
                            errorIntent.putExtra("error_code", errorCode);
                            errorIntent.putExtra("error_message", errorDescription);
                            errorIntent.putExtra("need_params", needParams);
                            startActivity(errorIntent);
                        } else if (errorCode == 9504) {
                            customAlert(getString(R.string.dwd_mobile_has_use), getString(R.string.dwd_mobile_has_use_tip),
                                    getString(R.string.i_know), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dismissAlertDialog();
                                            finish();
                                        }
                                    }, "", null, false);
                        } else if (errorCode == 9505) {
                            Intent intent = new Intent(LivenessDetectionActivity.this, CommonIdentityFirstActivity_.class);
                            FlashWeexManager.getInstance().startActivity(LivenessDetectionActivity.this, intent);
                            finish();
                        } else {
                            customAlert(getString(R.string.dwd_net_error),
                                    getString(R.string.dwd_try_again_net_success),
                                    getString(R.string.retry),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            submitFaceAuth(fileUrl);
                                        }
                                    }, "", null, true);
                        }
                    }
                },
                true,
                true
        );

    }

    private void logout(String text) {
        // Sends the device IMEI and the application's last stored latitude and longitude.
        LogOutParams params = new LogOutParams();
        params.imei = DwdRiderApplication.getInstance().getImei();
        params.lat = DwdRiderApplication.latitude;
        params.lng = DwdRiderApplication.longitude;
        riderInfoApiManager.execute(RiderInfoApiManager.EXECUTOR_LOGOUT,
                params,
                new ApiListener<SuccessResult>() {
                    @Override
                    public void onRpcFinish(SuccessResult result, Object... reserved) {
                        handleLogoutSuccess(result, reserved);
                    }

                    public void handleLogoutSuccess(SuccessResult result, Object... reserved) {
                        // On success it opens login, clears the stored request time, broadcasts to
                        // stop the launcher, stops the location and music services, then finishes.
                        MobclickAgent.onEvent(LivenessDetectionActivity.this, "Logout");

                        Intent loginIntent = new Intent(LivenessDetectionActivity.this, CNLoginActivity.class);
                        loginIntent.putExtra("isLogin", false);
                        startActivity(loginIntent);

                        ShareStoreHelper.putString(LivenessDetectionActivity.this, "train_status_request_time", "");

                        // 停止启动页
                        Intent stopLaucherIntent = new Intent();
                        stopLaucherIntent.setAction("com.weldaro.rider.stop.laucher.action");
                        sendBroadcast(stopLaucherIntent);

                        LivenessDetectionActivity.this.stopService(new Intent(LivenessDetectionActivity.this, LocationService.class));
                        LivenessDetectionActivity.this.stopService(new Intent(LivenessDetectionActivity.this, LoopMusicService.class));

                        finish();
                    }

                    @Override
                    public void onRpcException(int errorCode, String errorDescription, String rpcId, Object... reserved) {
                        // Code 10013 shows an alert whose confirm button reopens the launcher and
                        // whose cancel button dismisses it; other codes just toast the
                        // description.
                        if (errorCode == 10013) {
                            customAlert(errorDescription, "去查看", v -> restartLauncher(v), getString(R.string.cancel), v -> dismissAlert(v), true);
                        } else {
                            toast(errorDescription);
                        }
                    }

                    private void restartLauncher(View v) {
                        // Opens the launcher with the refresh flag and the refresh_order_list jump
                        // action, then dismisses the alert.
                        Intent launcherIntent = new Intent();
                        launcherIntent.setClass(LivenessDetectionActivity.this, LauncherActivity_.class);
                        launcherIntent.putExtra("refresh", true);
                        launcherIntent.putExtra("jump_action", "refresh_order_list");
                        startActivity(launcherIntent);
                        dismissAlertDialog();
                    }

                    private void dismissAlert(View v) {
                        dismissAlertDialog();
                    }
                }
        );
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private String saveDeltaToFile(String delta) {
        // Returns an empty string for an empty delta or on any Throwable, otherwise the absolute
        // path of dwd/delta.txt under the app files dir. The file is deleted and recreated on each
        // call, so only the latest delta is kept.
        if (TextUtils.isEmpty(delta)) {
            return "";
        }
        try {
            File folder = new File(getFilesDir(), "dwd");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File file = new File(folder, "delta.txt");
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            BufferedWriter bos = new BufferedWriter(new FileWriter(file));
            // The writer is closed in the finally block even when the write fails; that failure
            // then ends in the empty-string return.
            try {
                bos.write(delta);
            } finally {
                bos.close();
            }
            return file.getAbsolutePath();
        } catch (Throwable t) {
            return "";
        }
    }

    private byte[] getImageBytes(int index) {
        // Maps upload types 1 to 5 to the detector's image keys; any other index gives null.
        if (index == 1) {
            return faceIdData.images.get("image_best");
        } else if (index == 2) {
            return faceIdData.images.get("image_env");
        } else if (index == 3) {
            return faceIdData.images.get("image_action1");
        } else if (index == 4) {
            return faceIdData.images.get("image_action2");
        } else if (index == 5) {
            return faceIdData.images.get("image_action3");
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LivenessDetectionEvent event) {
        // Only FINISH_ACTIVITY is handled, on the main thread; other event types are ignored.
        switch (event.type) {
            case FINISH_ACTIVITY:
                finish();
                break;
        }
    }

    @Subscribe
    public void onMessageEvent(BackToPreviousWeexEvent event) {
        finish();
    }

    // aop
    private static JoinPoint.StaticPart previewStaticPart;

    /**
     * This static part and previewStaticPart are built once in the static initializer and reused
     * for every join point the two a methods create.
     */
    private static JoinPoint.StaticPart jumpStaticPart;

    /**
     * Annotations read reflectively on first use and cached here, so the lookup happens once per
     * class load.
     */
    private static Annotation jumpAnnotation = null;

    private static Annotation safeGuardAnnotation = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // The factory records this class as the declaring type; each makeSJP builds a
        // method-execution descriptor with its parameter types and names, and the aspects read it
        // through the join point.
        Factory factory = new Factory("LivenessDetectionActivity.java", LivenessDetectionActivity.class);

        jumpStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("9", "jump", "com.weldaro.rider.activity.auth.facepp.LivenessDetectionActivity", "android.content.Context:com.weldaro.rider.model.InformationVerifyBundle", "context:bundle", "", "void"), 187);

        previewStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("2", "doPreview", "com.weldaro.rider.activity.auth.facepp.LivenessDetectionActivity", "int", "cameraID", "", "void"), 344);
    }

    static final void startLivenessActivity(Context context, InformationVerifyBundle bundle, JoinPoint joinPoint) {
        // The body that the permission aspect reaches through AjcClosure1. It copies the bundle
        // fields into the extras that initViews reads back.
        Intent intent = new Intent(context, LivenessDetectionActivity_.class);
        intent.putExtra("riderName", bundle.realName);
        intent.putExtra("identityCard", bundle.identityCard);
        intent.putExtra("check_type", bundle.type);
        intent.putExtra("need_params", bundle.params);
        intent.putExtra("check_id", bundle.checkId);
        intent.putExtra("check_dead_time", bundle.checkTime);
        context.startActivity(intent);
    }

    // Entry point woven with the camera permission aspect; the method is looked up reflectively by this name
    @Permission(android.Manifest.permission_group.CAMERA)
    public static void a(Context context, InformationVerifyBundle bundle) {
        try {
            // Builds the join point with no this or target, since the method is static, and packs
            // the arguments plus join point into the closure. The permission aspect gets the
            // closure and the cached annotation; the launch happens only when the closure's run
            // calls startLivenessActivity.
            JoinPoint joinPoint = Factory.makeJP(jumpStaticPart, null, null, context, bundle);

            PermissionAspectJ aspect = PermissionAspectJ.aspectOf();

            Object[] args = new Object[]{context, bundle, joinPoint};

            ProceedingJoinPoint linkClosureAndJoinPoint = new LivenessDetectionActivity$AjcClosure1(args).linkClosureAndJoinPoint(65536);

            Annotation annotation = jumpAnnotation;
            if (jumpAnnotation == null) {
                annotation = LivenessDetectionActivity.class.getDeclaredMethod("a", Context.class, InformationVerifyBundle.class).getAnnotation(Permission.class);
                jumpAnnotation = annotation;
            }
            aspect.aroundJoinPoint(linkClosureAndJoinPoint, (Permission) annotation);
        } catch (Throwable th) {
            // Any throwable, including checked reflection errors, leaves unchanged rather than
            // wrapped.
            throw rethrow(th);
        }
    }

    // Camera preview woven with the safe-guard aspect; the method is looked up reflectively by this name
    @SafeGuard
    private void a(int cameraID) {
        try {
            // The same pattern as the static entry, but this is both this and target. The camera
            // id is boxed for the join point and the closure, and unboxed again in
            // AjcClosure3.run.
            JoinPoint joinPoint = Factory.makeJP(previewStaticPart, this, this, Conversions.intObject(cameraID));

            SafeAspectJ aspect = SafeAspectJ.aspectOf();

            Object[] args = new Object[]{this, Conversions.intObject(cameraID), joinPoint};

            ProceedingJoinPoint linkClosureAndJoinPoint = new LivenessDetectionActivity$AjcClosure3(args).linkClosureAndJoinPoint(69648);

            Annotation annotation = safeGuardAnnotation;
            if (safeGuardAnnotation == null) {
                annotation = LivenessDetectionActivity.class.getDeclaredMethod("a", Integer.TYPE).getAnnotation(SafeGuard.class);
                safeGuardAnnotation = annotation;
            }
            aspect.aroundJoinPoint(linkClosureAndJoinPoint, (SafeGuard) annotation);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    static final void openCameraAndPreview(LivenessDetectionActivity livenessDetectionActivity, int cameraID, JoinPoint joinPoint) {

        // When the camera opens, the outline is mirrored for a front camera, the preview and
        // outline share one layout, and a new quality manager starts with both thresholds at 0.5.
        // mCurShowIndex is reset to -1.
        Camera mCamera = livenessDetectionActivity.camera.openCamera(livenessDetectionActivity, cameraID);
        if (mCamera != null) {
            Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraID, mCameraInfo);
            livenessDetectionActivity.faceMask.setFrontal(mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);

            RelativeLayout.LayoutParams layoutParams = livenessDetectionActivity.camera.getLayoutParam();
            livenessDetectionActivity.textureView.setLayoutParams(layoutParams);
            livenessDetectionActivity.faceMask.setLayoutParams(layoutParams);

            livenessDetectionActivity.qualityManager = new FaceQualityManager(0.5f, 0.5f);

            livenessDetectionActivity.detection.mCurShowIndex = -1;
        } else {
            CNLog.d("Liveness->mCamera=null");
            if (livenessDetectionActivity.riderConfigApiManager != null) {
                // When the camera fails to open, the server config decides what happens. A null
                // result, cameraOpen other than 1, or an RPC error goes to
                // showCameraPermissionError. Otherwise a failure event is logged with the biz tag,
                // then the rider is sent to the result page and the activity finishes. For
                // example, checkType 2 logs "biz:2".
                livenessDetectionActivity.riderConfigApiManager.execute(RiderConfigApiManager.EXECUTOR_GET_FACEPP_CONFIG, 99, new ApiListener<FaceConfigResult>() {
                    @Override
                    public void onRpcFinish(FaceConfigResult faceConfigResult, Object... reserved) {
                        onConfigResult(faceConfigResult, reserved);
                    }

                    public void onConfigResult(FaceConfigResult faceConfigResult, Object... reserved) {
                        if (faceConfigResult == null || faceConfigResult.cameraOpen != 1) {
                            livenessDetectionActivity.showCameraPermissionError();
                            return;
                        }
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append("biz:");
                        if (livenessDetectionActivity.checkType == TYPE_SELF_CHECK) {
                            stringBuffer.append(TYPE_SELF_CHECK);
                            LogAgent.logEvent(livenessDetectionActivity, "dwdrider_face_camera_fail", stringBuffer.toString());
                        } else if (livenessDetectionActivity.checkType == TYPE_AUTH) {
                            stringBuffer.append(TYPE_AUTH);
                            LogAgent.logEvent(livenessDetectionActivity, "dwdrider_face_camera_fail", stringBuffer.toString());
                        } else if (livenessDetectionActivity.checkType == TYPE_REVISE_CELLPHONE) {
                            stringBuffer.append(TYPE_REVISE_CELLPHONE);
                            LogAgent.logEvent(livenessDetectionActivity, "dwdrider_face_camera_fail", stringBuffer.toString());
                        }
                        livenessDetectionActivity.jumpToResultPage();
                        livenessDetectionActivity.finish();
                    }

                    @Override
                    public void onRpcException(int errorCode, String message, String consult, Object... reserved) {
                        livenessDetectionActivity.showCameraPermissionError();
                    }
                }, false);
            }
        }
        // These steps run whether or not the camera opened: preview is flagged and started, the
        // activity becomes the detector listener, and the camera starts delivering frames to
        // onPreviewFrame.
        livenessDetectionActivity.previewing = true;
        livenessDetectionActivity.startPreviewIfReady();
        livenessDetectionActivity.detector.setDetectionListener(livenessDetectionActivity);
        livenessDetectionActivity.camera.actionDetect(livenessDetectionActivity);
    }

    // Rethrows any throwable unchecked
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred at each call site, and the cast is unchecked after erasure, so a checked
        // throwable escapes without being declared. The return type exists only so callers can
        // write throw rethrow(th); the method never returns normally.
        throw (T) thrown;
    }
}
