/*
 * Drives a face liveness check, from raw camera preview frames to an encrypted result with saved
 * images. Preview frames go from onPreviewFrame into the LivenessDetector, whose callbacks
 * (onFrameDetected, onDetectSuccess, onDetectFailed) move a phase counter kept in FaceContext's
 * face state. The phases are 0 before start, below 3 while adjusting, 3 while an action runs, 4
 * after an action succeeds and 5 when finished. Callers run init, then startFaceDetect, then
 * startDetect once the user is positioned, and stopDetect or destroy at the end. Prompts and
 * results reach the UI through FaceLivenessListener, mostly posted on the main looper, and error
 * codes are sorted into tips or alerts.
 */
package com.alibaba.security.biometrics.face.auth.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.SensorEvent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.security.biometrics.auth.params.FaceParamsHelper;
import com.alibaba.security.biometrics.face.LivenessDetectorFactory;
import com.alibaba.security.biometrics.face.auth.FaceContext;
import com.alibaba.security.biometrics.face.auth.FaceImageUtil;
import com.alibaba.security.biometrics.face.auth.IFaceAuthContext;
import com.alibaba.security.biometrics.face.auth.Setting;
import com.alibaba.security.biometrics.face.auth.camera.CameraMgr;
import com.alibaba.security.biometrics.face.auth.model.strategy.ActionStrategy;
import com.alibaba.security.biometrics.face.auth.result.ActionResult;
import com.alibaba.security.biometrics.face.auth.result.ImageResult;
import com.alibaba.security.biometrics.face.auth.result.LivenessResult;
import com.alibaba.security.biometrics.face.auth.result.Mine;
import com.alibaba.security.biometrics.face.auth.service.media.IMediaService;
import com.alibaba.security.biometrics.face.auth.util.DESCoder;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.face.auth.util.FileUtil;
import com.alibaba.security.biometrics.face.auth.util.SignHelper;
import com.alibaba.security.biometrics.face.auth.widget.CameraSurfaceView;
import com.alibaba.security.biometrics.facelivenesssdk.R;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectFailedType;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector.DetectType;
import com.alibaba.security.biometrics.util.LogUtil;
import com.dravelin.matching.UvcInputAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * Acts as listener for the timeout timer, the camera surface and the detector, so one object
 * receives every event for a session. Much of its state, such as the phase, actions, best frame
 * and result, lives in FaceContext and is shared with other classes rather than held here.
 */
public class FaceLivenessService implements DetectTimerTask.TimerListener, CameraSurfaceView.Listener, LivenessDetector.DetectListener {
    /**
     * Size limit passed to getCroppedFaceImageData when building the per-action uploaded images
     * and the debug cropped images.
     */
    private static final int mMaxSize = 200;
    ///////////////////////////////////////////////////////////////////////////
    // 上下文、开关等
    ///////////////////////////////////////////////////////////////////////////

    protected IMediaService mMediaService;

    /**
     * Stays null if the constructor returned early on a null context, and later file-path building
     * through getFilesDir would then fail.
     */
    protected Context mContext;

    /**
     * Stays null if a null auth context was passed, and saveResultImages, saveBestImage and
     * recordStartLiveness dereference it directly.
     */
    private IFaceAuthContext faceAuthContext;

    /**
     * Maps each action that can be prompted to the raw audio resource played for it, looked up
     * through getDetectAudio.
     */
    private enum AudioType {
        BLINK(R.raw.face_open_mouth),
        MOUTH(R.raw.face_open_mouth),
        POS_PITCH_DOWN(R.raw.face_pitch_down),
        POS_PITCH_UP(R.raw.face_pitch_down),
        POS_YAW(R.raw.face_yaw_left_right);
        AudioType(int id) {
            rawID = id;
        }

        int rawID;
        public int getRaw() {
            return rawID;
        }
    }
    ///////////////////////////////////////////////////////////////////////////
    // 活体检测基本参数、状态
    ///////////////////////////////////////////////////////////////////////////

    /** 缓存图片的集合 */
    protected Vector<FaceFrame> mLiveFrames = new Vector<>();
    /**
     * Quality frames and live frames are stored in pairs, each at the index of the action that
     * produced them (see addFrames), so index i in both vectors belongs to the same action.
     */
    protected Vector<FaceFrame> mQualityFrames = new Vector<>();

    /** 大图尺寸 */
    protected Camera.Size previewSize;

    /** 当前单个动作重试次数 */
    protected int singleActionRetryTime = 0;

    /** 切换动作前的延迟(ms) */
    protected static final int STOP_METHOD_INTERNAL = 800;

    ///////////////////////////////////////////////////////////////////////////
    // 检测组件
    ///////////////////////////////////////////////////////////////////////////
    protected LivenessDetector mDetector;

    /** 活体检测策略，目前默认两个动作 */
    protected ActionStrategy mActionStrategy;

    /** 晃动事件 */
    protected ShakeOperator mShakeOperator;

    /** 活体检测超时计时器 */
    protected DetectTimerTask mDetectTimerTask;

    /**
     * Bound to the main looper, so every runnable posted here, such as UI callbacks, audio
     * repeats, delayed action starts and camera polling, runs on the UI thread.
     */
    protected Handler mMainHandler;

    ///////////////////////////////////////////////////////////////////////////
    // 业务模块
    ///////////////////////////////////////////////////////////////////////////

    /**活体结果通知 */
    protected FaceLivenessListener livenessListener;

    ///////////////////////////////////////////////////////////////////////////
    // 配置接口
    ///////////////////////////////////////////////////////////////////////////

    public FaceLivenessService(Context context, IFaceAuthContext authContext) {
        // On a null context or auth context the constructor only logs and returns, leaving the
        // detector, timer and handler null, so every later call on this instance would fail.
        if (context == null) {
            LogUtil.e("context is null");
            return;
        }

        mContext = context;
        if (authContext == null) {
            LogUtil.e("faceAuthContext is null");
            return;
        }
        faceAuthContext = authContext;

        // 创建活体检测引擎，如果第1次失败，则第2次重试
        mDetector = LivenessDetectorFactory.create(authContext.getFaceParams());
        if (mDetector == null) {
            LogUtil.e("mDetector create failed, creat again");
            mDetector = LivenessDetectorFactory.create(authContext.getFaceParams());
        }

        // 若两次都失败，则抛异常退出
        if (mDetector == null) {
            LogUtil.e("mDetector create failed");
            throw new RuntimeException("init Detector failed");
        } else {
            // Registering this object means detector results come back through onFrameDetected,
            // onDetectSuccess and onDetectFailed.
            mDetector.setDetectListener(this);
        }

        mActionStrategy = LivenessDetectorFactory.createStrategy(authContext == null ?
                new FaceParamsHelper() : authContext.getFaceParams());
        mShakeOperator = new ShakeOperator(context);
        // The session timeout comes from the K_TIMEOUT parameter, falling back to
        // Setting.DEFAULT_TIMEOUT when it is absent.
        mDetectTimerTask = new DetectTimerTask(authContext.getFaceParams().getParams()
                .getInt("K_TIMEOUT", Setting.DEFAULT_TIMEOUT));
        mDetectTimerTask.setTimerTaskListener(this);
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    ///////////////////////////////////////////////////////////////////////////
    // 案例展示相关
    ///////////////////////////////////////////////////////////////////////////
    /**
     * 切换动作时是否做延迟
     */
    protected boolean isNeedDelay = true;

    /**
     * 是否需要在切换动作时做延时
     * @param isNeedDelay
     */
    public void setNeedDelay(boolean isNeedDelay){
        // When false, callers skip the pause between actions; the class itself always waits
        // STOP_METHOD_INTERNAL in detectProcess.
        this.isNeedDelay = isNeedDelay;
    }

    public FaceParamsHelper getFaceParams() {
        FaceParamsHelper facePramas;
        // Falls back to a fresh default-initialised parameter set, so callers of this method never
        // receive null.
        if (faceAuthContext != null && faceAuthContext.getFaceParams() != null) {
            facePramas = faceAuthContext.getFaceParams();
        } else {
            facePramas = new FaceParamsHelper();
            facePramas.initDefault();
        }
        return facePramas;
    }

    @Override
    public void countdown(final int leftTime) {
        // Called by the timer; the UI callback is posted to the main looper because the timer may
        // tick on another thread.
        LogUtil.i("countdown:" + leftTime);
        if (livenessListener != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    livenessListener.onTime(leftTime);
                }
            });
        }
    }

    /**
     * 活体结果回调, UI层用来更新界面元素
     */
    public interface FaceLivenessListener {
        /**
         * 动作开始
         *
         * @param action
         * @param actionStep 第几个动作
         * @param actionCount 动作总个数
         */
        void onActionStart(LivenessDetector.DetectType action, int actionStep, int actionCount);

        /**
         * 活体检测完成，返回结果
         *
         * @param result 活体检测结果
         */
        void onDetectCompleted(LivenessResult result);

        /**
         * 活体开始
         */
        void onStart();

        /**
         * 活体检测器返回, 设置UI元素
         *
         * @param frame
         */
        void onDetect(FaceFrame frame);

        /**
         * 倒计时
         *
         * @param leftTime
         */
        void onTime(int leftTime);

        /**
         * Toast提示
         *
         * @param errorCode
         */
        void onTip(int errorCode);

        /**
         * 活体检测失败，返回错误码
         *
         * @param errorCode 错误码
         */
        void onDetectError(int errorCode);

        /**
         * 动作结束
         *
         */
        void onActionStop(LivenessDetector.DetectType type, int currentAction, int actionCount);

        /**
         * 活体检测暂停
         *
         */
        void onDetectPaused(LivenessDetector.DetectType type, int currentAction, int actionCount);
    }

    /**
     * 设置活体检测回调接口
     */
    public void setListener(final FaceLivenessListener livenessListener) {
        // Several detector callbacks use this listener without a null check, so it must be set
        // before detection starts.
        this.livenessListener = livenessListener;
    }

    @SuppressLint("SdCardPath")
    private void writeMineLog(String text) {
    }

    public IMediaService getMediaService() {
        return mMediaService;
    }

    public void setMediaService(IMediaService mediaService) {
        mMediaService = mediaService;
    }

    /**
     * 动作检测成功后调用，执行动作调度逻辑
     */
    private void detectProcess() {
        // Runs only once after an action succeeds: onDetectSuccess sets the flag and this method
        // clears it at the end, so repeated calls without a new success return at once.
        if (!isSingleDetectOver) {
            LogUtil.d(" !isSingleDetectOver");
            return;
        }

        if (!isAudioPlayOver) {
            LogUtil.d("!isAudioPlayOver");
            // Waits for the current prompt to finish, sleeping at most 10 times 100 ms (about one
            // second) on the calling thread, and stops early when nothing is playing.
            for (int i = 0; i < 10 && mMediaService != null && mMediaService.isPlaying(); i++) {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }
            }
        }

        // By now onDetectSuccess has already called offerAction, so this is the next action to
        // run, or DONE when the sequence is finished.
        final DetectType type = FaceContext.i().getFaceState().getCurrentAction();

        if (type == DetectType.DONE) {
            // Phase 5 is set in onDetectSuccess when the last action completes; handleMine also
            // sets it on too many failures, but then the current action is not DONE.
            if (FaceContext.i().getFaceState().getCurrentPhase() >= 5) {
                if (hasQualityFrame()) {
                    if (mMediaService != null) {
                        mMediaService.play(R.raw.face_very_good);
                    }

                    // The result is delivered one second later, after the success sound starts;
                    // the end time is stamped just before the images are saved and the listener is
                    // told.
                    mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (livenessListener != null) {
                                FaceContext.i().getLivenessResult().setEt(System.currentTimeMillis());
                                saveResultImages();
                                livenessListener.onDetectCompleted(FaceContext.i().getLivenessResult());
                            }
                        }
                    }, 1000);

                } else {
                    LogUtil.e("!hasQualityFrame()");
                    // Error 1005 is an alert code, so onDetectError stops detection and reports
                    // the failure instead of completing.
                    onDetectError(1005);
                }
                if (Setting.DEBUG) {
                    saveFrameImages();
                }
            }
        } else {
            if (mMediaService != null) {
                mMediaService.play(R.raw.face_good);
            }
        }

        LogUtil.i("detectProcess--");

        // Schedules the next action after the 800 ms gap; the check on DONE and running skips it
        // when the sequence ended or detection was stopped in between, and the phase goes back to
        // 3 so detector callbacks treat it as a live action.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (type != DetectType.DONE && FaceContext.i().getFaceState().isRunning()) {
                    FaceContext.i().getFaceState().setCurrentPhase(3);
                    startAction(type, true);
                }
            }
        }, STOP_METHOD_INTERNAL);
        isSingleDetectOver = false;
    }

    private void saveResultImages() {
        LogUtil.d("saveResultImages begin");

        // Images are written only when the upload flag is on; otherwise the result keeps no image
        // entries and no key.
        if (!faceAuthContext.getFaceParams().getUploadImages()) {
            return;
        }

        if (faceAuthContext == null) {
            LogUtil.e("faceAuthContext is null");
            return;
        }

        int actionCount = faceAuthContext.getFaceParams().getParams().getInt("KEY_ACTION_COUNT", 2);

        LivenessResult livenessResult = FaceContext.i().getLivenessResult();
        if (livenessResult == null) {
            LogUtil.e("livenessResult is null");
            return;
        }

        // 图片要加密, 每次请求一个新生成一个key
        livenessResult.setK(generateKey());
        // Needs one action result per configured action (KEY_ACTION_COUNT, default 2); with fewer,
        // no per-action or best image is saved.
        if (livenessResult.getAs() == null || livenessResult.getAs().size() < actionCount) {
            LogUtil.e("incorrect action list in livnessResult:" + livenessResult.getAs());
            return;
        }

        if (mQualityFrames == null || mLiveFrames == null || livenessResult == null || livenessResult.getAs() == null) {
            LogUtil.e("mQualityFrames:" + mQualityFrames + ",mLiveFrames:" + mLiveFrames + ", livenessResult:" + livenessResult);
        } else {
            // The loop stops at the shortest of the four lengths, so with 2 actions but only 1
            // stored frame pair only index 0 is written.
            for (int i = 0; i < actionCount && i < mQualityFrames.size() && i < mLiveFrames.size() && i < livenessResult.getAs().size(); i++) {
                ActionResult actionResult = livenessResult.getAs().get(i);
                // Replaces any image list already on this action result, so running this twice
                // does not add duplicate entries.
                actionResult.setIs(new ArrayList<ImageResult>());
                byte[] imageData1 = mQualityFrames.get(i).getCroppedFaceImageData(mMaxSize);
                byte[] imageData2 = mLiveFrames.get(i).getCroppedFaceImageData(mMaxSize);
                // add quality Image
                imageData1 = encrypt(livenessResult.getK(), imageData1);
                imageData2 = encrypt(livenessResult.getK(), imageData2);
                ImageResult imageResult1 = new ImageResult();
                // File names are MD5 hashes of fixed strings such as "q_0_1", so each save
                // overwrites the file from the previous session for the same index.
                String path = mContext.getFilesDir().toString() + "/" + SignHelper.MD5("q_" + i + "_1")
                        + ".jpeg";
                if (mQualityFrames.get(i).getDetectInfo() != null) {
                    imageResult1.setQ(mQualityFrames.get(i).getDetectInfo().getFaceQuality());
                    imageResult1.setGb(mQualityFrames.get(i).getDetectInfo().getGaussianBlur());
                    imageResult1.setMb(mQualityFrames.get(i).getDetectInfo().getMotionBlur());
                    imageResult1.setB(mQualityFrames.get(i).getDetectInfo().getBrightness());
                    imageResult1.setT(System.currentTimeMillis());
                }
                imageResult1.setP(path);
                // An image is attached to the action result only if the encrypted bytes were
                // written; if encryption returned null the save result decides.
                boolean isSave = FileUtil.save(new File(imageResult1.getP()), imageData1);
                if (isSave) {
                    actionResult.addImageResult(imageResult1);
                } else {
                    LogUtil.e("Save action image fail:" + imageResult1);
                }

                // add live Image
                ImageResult imageResult2 = new ImageResult();
                path = mContext.getFilesDir().toString() + "/" + SignHelper.MD5("q_" + i + "_2")
                        + ".jpeg";
                if (mLiveFrames.get(i).getDetectInfo() != null) {
                    imageResult2.setQ(mLiveFrames.get(i).getDetectInfo().getFaceQuality());
                    imageResult2.setGb(mLiveFrames.get(i).getDetectInfo().getGaussianBlur());
                    imageResult2.setMb(mLiveFrames.get(i).getDetectInfo().getMotionBlur());
                    imageResult2.setB(mLiveFrames.get(i).getDetectInfo().getBrightness());
                    imageResult2.setT(System.currentTimeMillis());
                }
                imageResult2.setP(path);
                isSave = FileUtil.save(new File(imageResult2.getP()), imageData2);
                if (isSave) {
                    actionResult.addImageResult(imageResult2);
                } else {
                    LogUtil.e("Save action image fail:" + imageResult2);
                }
            }
        }

        saveBestImage(livenessResult);
        LogUtil.d("saveResultImages end");
    }

    /**
     * 将YUV数据转换为Bitmap
     *
     * @param imageData
     * @param imageWidth
     * @param imageHeight
     */
    public Bitmap toBitmap(byte[] imageData, int imageWidth, int imageHeight) {
        // Sizes the RGBA output buffer as 4 bytes per pixel plus a padding term based on the width
        // times 3. For width 640, 1920 % 4 is 0, so there is no padding and the buffer is 2560 ×
        // height bytes; for width 641, 1923 % 4 is 3, so the padding is 1 and each row counts 2565
        // bytes.
        int mod = (imageWidth * 3) % 4;
        int width4 = mod == 0 ? 0 : 4 - mod;
        byte[] rgbaData = new byte[(imageWidth * 4 + width4) * imageHeight];
        UvcInputAPI.UVCYuvtoRgb(imageWidth, imageHeight, imageData, rgbaData);
        ByteBuffer buffer = ByteBuffer.wrap(rgbaData);
        Bitmap bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        return bitmap;
    }

    public void saveBestImage(LivenessResult livenessResult) {
        // Proceeds when either a best frame exists or at least one quality frame was stored; the
        // best frame takes priority and quality frame 0 is the fallback.
        if (mQualityFrames != null && mQualityFrames.size() > 0 || FaceContext.i().getBestFrame() != null) {
            FaceFrame bestFrame = null;

            if (FaceContext.i().getBestFrame() == null) {
                LogUtil.e("FaceContext.i().getBestFrame() == null");
            }
            try {
                if (FaceContext.i().getBestFrame() != null) {
                    bestFrame = FaceContext.i().getBestFrame();
                } else {
                    bestFrame = mQualityFrames.get(0);
                }
                int compressQuality = faceAuthContext.getFaceParams().getParams().getInt("KEY_COMPRESS_QUALITY",
                        Setting.DEFAULT_COMRESS_QUALITY);
                byte[] finalData = null;

                // If the upload encoder throws, the full frame is compressed as NV21 to JPEG at
                // the same quality instead, so a usable image is still produced.
                try {
                    finalData = FaceImageUtil.getUploadImage(
                            bestFrame, Bitmap.CompressFormat.JPEG, compressQuality);
                } catch (Exception e) {
                    YuvImage yuvimage = null;
                    ByteArrayOutputStream baos = null;
                    try {
                        yuvimage = new YuvImage(
                                bestFrame.getImageData(),
                                ImageFormat.NV21,
                                bestFrame.getImageWidth(),
                                bestFrame.getImageHeight(),
                                null);
                        baos = new ByteArrayOutputStream();
                        yuvimage.compressToJpeg(
                                new Rect(0, 0, yuvimage.getWidth(), yuvimage.getHeight()), compressQuality, baos);
                        finalData = baos.toByteArray();
                    } finally {
                        if (baos != null) {
                            try {
                                baos.close();
                            } catch (IOException e1) {
                            }
                        }
                    }
                }

                // Uses the key set in saveResultImages; encrypt returns null on null data or a
                // cipher failure.
                finalData = encrypt(livenessResult.getK(), finalData);
                // Reuses the image result that already holds the best frame's measurements from
                // checkBestFrame, so only the path is added here.
                ImageResult imageResult1 = FaceContext.i().getLivenessResult().getQi() == null ? new ImageResult() : FaceContext.i().getLivenessResult().getQi();
                imageResult1.setP(mContext.getFilesDir().toString() + "/" + SignHelper.MD5("best")
                        + ".jpeg");

                boolean isSave = FileUtil.save(new File(imageResult1.getP()), finalData);
                if (isSave) {
                    livenessResult.setQi(imageResult1);
                } else {
                    LogUtil.e("Save best quality image fail:" + imageResult1);
                }
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }
    }

    private String generateKey() {
        // Mixes the current time with a random double scaled by 10000 and hashes the string,
        // giving a new key string on each call.
        return SignHelper.MD5("" + System.currentTimeMillis() + new SecureRandom().nextDouble() * 10000);
    }

    /**
     * Returns null both for null input and when DES encryption throws, so callers get no encrypted
     * bytes instead of an exception.
     */
    public byte[] encrypt(String key, byte[] data) {
        byte[] result = null;
        if (data != null) {
            try {
                result = DESCoder.encrypt(data, DESCoder.initKey(key));
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        }
        return result;
    }

    private void addFrames(List<FaceFrame> frames) {
        LogUtil.d("addFrames:mQualityFrames.size=" + mQualityFrames.size() +
                ", mLiveFrames" + mLiveFrames.size() + ", frames.size" + (frames == null ? 0 : frames.size()) + ",FaceContext.i().getFaceState().getCurrentActionIndex()=" + FaceContext.i().getFaceState().getCurrentActionIndex());
        // The detector's valid-frame list must hold at least a quality frame and a live frame;
        // with fewer, nothing is stored for this action.
        if (frames == null || frames.size() < 2) {
            if (frames == null) {
                LogUtil.d("frames is null");
            } else {
                LogUtil.d("frames.size=" + frames.size());
            }

            return;
        }
        // Vector.add(index, element) throws when the index is larger than the current size, so
        // frames must be added in action order starting from 0.
        mQualityFrames.add(FaceContext.i().getFaceState().getCurrentActionIndex(), frames.get(0));
        mLiveFrames.add(FaceContext.i().getFaceState().getCurrentActionIndex(), frames.get(1));

        // With any image strategy other than the default 1, the quality frame of each action can
        // also compete to be the best frame.
        if (getFaceParams().getParams().getInt("K_IMAGE_STRATEGY", 1) != 1) {
            checkBestFrame(frames.get(0));
        }
        LogUtil.d("frame0 q:" + frames.get(0).getDetectInfo().getFaceQuality() + "frame1 q:" + frames.get(1).getDetectInfo().getFaceQuality());
    }

    // 保存活体过程中视频流图片质量最好的那一帧
    protected void checkBestFrame(FaceFrame faceFrame) {
        // A frame becomes the best frame only if it passes all of these: face in region, quality
        // above KEY_MIN_QUALITY, an acceptable angle, brightness at or above the threshold, both
        // blur values below their limits, and a steady face per checkMove.
        if (faceFrame != null && faceFrame.facesDetected() > 0 && faceFrame.getDetectInfo() != null) {
            boolean inRegion = FaceCheckUtil.checkFaceRegion(faceFrame);
            LogUtil.d("regionOK:" + inRegion);
            // The quality test is strict (greater than), while hasQualityFrame accepts a quality
            // equal to the threshold.
            boolean qualityBest = faceFrame.getFaceQuality() > getFaceParams().getParams().getInt("KEY_MIN_QUALITY", Setting.DEFAULT_QUALITY_THRESHOLD);
            boolean light = faceFrame.getDetectInfo().getBrightness() >= Setting.DEFAULT_BRIGHTNESS_THRESHOLD;
            boolean notLightAndNotBlur = (faceFrame.getDetectInfo().getGaussianBlur() < getFaceParams().getParams().getFloat("K_GUASSIAN_BLUR", Setting.DEFAULT_GUASSIAN_BLUR_THRESHOLD))
                    && (faceFrame.getDetectInfo().getMotionBlur() < getFaceParams().getParams().getFloat("K_MOTION_BLUR", Setting.DEFAULT_MOTION_BLUR_THRESHOLD));
            // checkMove is called on every checked frame because it also feeds the face-box
            // history it needs.
            boolean notMove = checkMove(faceFrame);
            if (inRegion && qualityBest && FaceContext.i().isAngelOK() && light && notLightAndNotBlur && notMove) {
                if (FaceContext.i().getLivenessResult().getQi() == null) {
                    FaceContext.i().getLivenessResult().setQi(new ImageResult());
                }
                if (FaceContext.i().getBestFrame() == null) {
                    LogUtil.d("replace bestFrame 1");
                    FaceContext.i().setBestFrame(faceFrame);
                    FaceContext.i().getLivenessResult().getQi().setMb(faceFrame.getDetectInfo().getMotionBlur());
                    FaceContext.i().getLivenessResult().getQi().setGb(faceFrame.getDetectInfo().getGaussianBlur());
                    FaceContext.i().getLivenessResult().getQi().setQ(faceFrame.getDetectInfo().getFaceQuality());
                    FaceContext.i().getLivenessResult().getQi().setB(faceFrame.getDetectInfo().getBrightness());
                    FaceContext.i().getLivenessResult().getQi().setT(System.currentTimeMillis());
                } else if (faceFrame.getDetectInfo().getFaceQuality() > FaceContext.i().getBestFrame().getDetectInfo().getFaceQuality()) {
                    LogUtil.d("replace bestFrame, oq=" + FaceContext.i().getBestFrame().getDetectInfo().getFaceQuality() + ",new q=" + faceFrame.getDetectInfo().getFaceQuality());
                    FaceContext.i().setBestFrame(faceFrame);
                    FaceContext.i().getLivenessResult().getQi().setMb(faceFrame.getDetectInfo().getMotionBlur());
                    FaceContext.i().getLivenessResult().getQi().setGb(faceFrame.getDetectInfo().getGaussianBlur());
                    FaceContext.i().getLivenessResult().getQi().setQ(faceFrame.getDetectInfo().getFaceQuality());
                    FaceContext.i().getLivenessResult().getQi().setB(faceFrame.getDetectInfo().getBrightness());
                    FaceContext.i().getLivenessResult().getQi().setT(System.currentTimeMillis());
                }
            } else {
                LogUtil.d("nobest quality=" + faceFrame.getFaceQuality()
                        + ",brightness=" + faceFrame.getDetectInfo().getBrightness() + ", blur="
                        + faceFrame.getDetectInfo().getGaussianBlur() + ", regionOK=" + inRegion
                        + ", qualityOK=" + qualityBest + ", moveOK=" + notMove + ", blurOK="
                        + notLightAndNotBlur + ", brightnessOK=" + light + ", isAngelOK="
                        + FaceContext.i().isAngelOK());
            }


            // 还没有bestFrame时，记录一个质量分数最高的frame供超时使用
            if (FaceContext.i().getBestFrame() == null) {
                float oldFrameQuality = FaceContext.i().getTimeoutBestFrame() == null ? 0 : FaceContext.i()
                        .getTimeoutBestFrame().getFaceQuality();
                if (FaceContext.i().getLivenessResult().getQi() == null) {
                    FaceContext.i().getLivenessResult().setQi(new ImageResult());
                }
                if (inRegion && notMove
                        && faceFrame.getFaceQuality() > getFaceParams().getParams().getInt("KEY_MIN_QUALITY", Setting.DEFAULT_QUALITY_THRESHOLD) - 10
                        && faceFrame.getFaceQuality() > oldFrameQuality) {
                    LogUtil.d("replace timeOutbestFrame 1");
                    FaceContext.i().setTimeoutBestFrame(faceFrame);
                    ImageResult imageResult = new ImageResult();
                    imageResult.setMb(faceFrame.getDetectInfo().getMotionBlur());
                    imageResult.setGb(faceFrame.getDetectInfo().getGaussianBlur());
                    imageResult.setQ(faceFrame.getDetectInfo().getFaceQuality());
                    imageResult.setB(faceFrame.getDetectInfo().getBrightness());
                    imageResult.setT(System.currentTimeMillis());
                    FaceContext.i().setTimeoutImageResult(imageResult);
                }
            }
        }
    }

    private boolean checkMove(FaceFrame faceFrame) {
        // A frame with no face empties the history, so steadiness has to be rebuilt from five new
        // face frames.
        if (faceFrame == null || faceFrame.facesDetected() <= 0 || faceFrame.getDetectInfo() == null) {
            previewFaceSizeList.clear();
            return false;
        }
        LogUtil.d("====checkMove" + faceFrame.getDetectInfo().getFaceSize());
        previewFaceSizeList.add(faceFrame.getDetectInfo().getFaceSize());
        // Keeps only the last MAX_HISTORY_COUNT (5) boxes; until five are collected the face
        // counts as moving.
        if (previewFaceSizeList.size() > MAX_HISTORY_COUNT) {
            previewFaceSizeList.remove(0);
        }

        if (previewFaceSizeList.size() < MAX_HISTORY_COUNT) {
            return false;
        }
        if (previewFaceSizeList.size() <= 0) {
            return false;
        }
        // 累加每个人脸框中心相对第一个有效人脸框中心的距离
        Rect preRect = null;
        double distance = 0;
        // Each distance is measured against the first non-null box and not against the box before
        // it, so slow drift adds up. Centers at offsets 10, 20, 30 and 40 pixels from the first
        // box sum to 100.
        for (Rect rect : previewFaceSizeList) {
            if (rect != null) {
                if (preRect != null) {
                    distance += Math.sqrt(
                            Math.pow(Math.abs(rect.centerX() - preRect.centerX()), 2)
                                    +
                                    Math.pow(Math.abs(rect.centerY() - preRect.centerY()), 2));
                } else {
                    preRect = rect;
                }
            }
        }

        // The sum is cut to an int before dividing by the 4 gaps, and with a 640-pixel-wide image
        // the face counts as steady when this average is under 32; the example sum of 100 gives
        // 25, which passes.
        int avg = (int) distance / (previewFaceSizeList.size() - 1);

        LogUtil.d("================move distance=" + distance + ",avgDis=" + avg + ",imageWidth=" + faceFrame.getImageWidth());

        return avg < faceFrame.getImageWidth() / 20;
    }

    public void clearFrames() {
        mQualityFrames.clear();
        mLiveFrames.clear();
    }

    private boolean hasQualityFrame() {
        // A best frame at or above KEY_MIN_QUALITY is enough; otherwise at least two stored frame
        // pairs are needed and the highest-quality stored frame must reach the threshold.
        if (FaceContext.i().getBestFrame() != null && FaceContext.i().getBestFrame().getFaceQuality() >= getFaceParams().getParams().getInt("KEY_MIN_QUALITY", Setting.DEFAULT_QUALITY_THRESHOLD)) {
            return true;
        }
        boolean result = (mQualityFrames.size() >= 2 && mLiveFrames.size() >= 2 && getQualityFrame() != null && getQualityFrame().getFaceQuality() >= getFaceParams().getParams().getInt("KEY_MIN_QUALITY", Setting.DEFAULT_QUALITY_THRESHOLD));
        LogUtil.d("hasQualityFrame false, mQualityFrames.size()=" + mQualityFrames.size() + ", mLiveFrames.size()=" + mLiveFrames.size() + "+ qualityFrame=" + getQualityFrame());
        if (getQualityFrame() != null) {
            LogUtil.d("Best Frame quality=" + getQualityFrame().getFaceQuality());
        }
        return result;
    }

    private FaceFrame getQualityFrame() {
        // Starts at 0 and compares strictly, so it returns null for an empty list or when no frame
        // has quality above 0; on ties the first frame wins.
        float maxQuality = 0;
        FaceFrame result = null;
        for (FaceFrame faceFrame : mQualityFrames) {
            if (faceFrame.getFaceQuality() > maxQuality) {
                maxQuality = faceFrame.getFaceQuality();
                result = faceFrame;
            }
        }
        return result;
    }


    ////////////////案例展示逻辑////////////////
    @SuppressLint("SdCardPath")
    public void saveFrameImages() {
        // Debug dump: the folder is wiped and recreated each time, so it only holds images from
        // the latest finished session.
        File remotePath = new File("/sdcard/livenessimages/");

        if (remotePath.exists() && remotePath.isDirectory()) {
            deleteFile(remotePath);
        }

        remotePath.mkdir();

        FaceFrame frame = FaceContext.i().getBestFrame();
        if (frame != null) {
            saveFrameImage(frame, new File(remotePath, "bestquality.jpeg"));
            saveFrameCroppedImage(frame, new File(remotePath, "bestqualityc.jpeg"));
        }
        // live帧
        for (int i = 0; i < mLiveFrames.size(); i++) {
            frame = mLiveFrames.get(i);
            if (frame != null) {
                saveFrameImage(frame, new File(remotePath, "action" + i + "_2.jpeg"));
                saveFrameCroppedImage(frame, new File(remotePath, "action" + i + "_2c.jpeg"));
            }
        }
        // quality帧
        for (int i = 0; i < mQualityFrames.size(); i++) {
            frame = mQualityFrames.get(i);
            if (frame != null) {
                saveFrameImage(frame, new File(remotePath, "action" + i + "_1.jpeg"));
                saveFrameCroppedImage(frame, new File(remotePath, "action" + i + "_1c.jpeg"));
            }
        }
    }

    private void saveFrameImage(FaceFrame frame, File file) {
        byte[] data = frame.getImageData();
        int width = frame.getImageWidth();
        int height = frame.getImageHeight();

        // yuv图像显示
        YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream baos = null;

        try {
            baos = new ByteArrayOutputStream();
            yuvImage.compressToJpeg(new Rect(0, 0, yuvImage.getWidth(), yuvImage.getHeight()),
                    faceAuthContext.getFaceParams().getParams().getInt("KEY_COMPRESS_QUALITY", Setting.DEFAULT_COMRESS_QUALITY), baos);
            byte[] rawImage = baos.toByteArray();
            FileUtil.save(file, rawImage);
        } catch (Exception e) {
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e1) {
                }
            }
        }
    }

    private void saveFrameCroppedImage(FaceFrame frame, File file) {
        byte[] data = frame.getCroppedFaceImageData(mMaxSize);
        FileUtil.save(file, data);
    }

    /**
     * 迭代删除文件夹
     * @param file 文件或文件夹
     */
    private void deleteFile(File file) {
        if (file.exists()) { // 判断文件是否存在
            if (file.isFile()) { // 判断是否是文件
                file.delete(); // 删除文件
            } else if (file.isDirectory()) { // 否则如果它是一个目录
                // Recursion empties each directory first, because File.delete only removes a
                // directory that is already empty.
                File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
                    deleteFile(files[i]); // 把每个文件用这个方法进行迭代
                }
                file.delete(); // 删除文件夹
            }
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // 检测回调
    ///////////////////////////////////////////////////////////////////////////
    private StringBuilder mLogStringBuilder = new StringBuilder();
    /**
     * Latches the timeout error so getSystemError reports 1003 only once per session;
     * startFaceDetect clears it.
     */
    private boolean isRecordTimeout = false;

    @Override
    public void onFrameDetected(long sequenceCode, FaceFrame faceFrame) {
        // After phase 5 frames are ignored, so they no longer count toward the frame total or
        // change the best frame.
        if (FaceContext.i().getFaceState().getCurrentPhase() >= 5) {
            return;
        }
        FaceContext.i().setFrameCount(FaceContext.i().getFrameCount() + 1);
        if (faceFrame.facesDetected() > 0) {
            LogUtil.d("=onFrameDetected: facesDetected=" + faceFrame.facesDetected()
                    + ",left=" + faceFrame.getFaceSize().left + ",top=" + faceFrame.getFaceSize().top
                    + ",w=" + faceFrame.getFaceSize().width() + ",h=" + faceFrame.getFaceSize().height() + ",q=" + faceFrame.getFaceQuality());
        } else {
            LogUtil.e("=onFrameDetected: facesDetected=" + 0);
        }

        if (faceFrame != null && faceFrame.facesDetected() > 0 && !FaceContext.i().isEverFaceDetected()) {
            FaceContext.i().setEverFaceDetected(true);
        }

        // Best-frame tracking during the live stream only happens in the adjust phases before the
        // first action starts.
        if (FaceContext.i().getFaceState().getCurrentPhase() < 3) {
            checkBestFrame(faceFrame);
        }

        // 活体检测开始
        if (FaceContext.i().getFaceState().getCurrentPhase() == 0) {
            livenessListener.onStart();
            FaceContext.i().getFaceState().setCurrentPhase(1);
            LogUtil.d("FaceContext.i().getFaceState().getCurrentPhase()" + FaceContext.i().getFaceState().getCurrentPhase());
        }

        // 将检测结果传到UI进行显示
        livenessListener.onDetect(faceFrame);

        // 检测超时由计时器判断
        if (mDetectTimerTask.isTimeOut()) {
            LogUtil.i("isTimeOut true");
            FaceContext.i().getFaceState().stop();
            stopAutoAudio();
        }

        if (livenessListener != null) {
            livenessListener.onTime(mDetectTimerTask.getLeftTime());
            int errorCode = getSystemError(faceFrame);
            // Error tips are suppressed once the session has finished at phase 5, even if the
            // frame shows a problem.
            if (errorCode != 0 && FaceContext.i().getFaceState().getCurrentPhase() < 5) {
                if (errorCode == 1003) {
                    RecordService.i().record("10032", null);
                }
                onDetectError(errorCode);
            }
        }
    }

    /**
     * Set when an action succeeds and cleared by detectProcess, which acts only while it is set.
     */
    private boolean isSingleDetectOver = false;
    @Override
    public DetectType onDetectSuccess(FaceFrame faceFrame, DetectType detectType) {
        try {
            LogUtil.i("==onDetectSuccess, phase:" + FaceContext.i().getFaceState().getCurrentPhase());
            if (Setting.DEBUG) {
                mLogStringBuilder.append(String.format("DetectType [%1$s] suc \r\n",
                        FaceContext.i().getFaceState().getCurrentAction().toString()));
            }

            // 当前检测流程已完成 ，在onFrameDetected中，当前帧会被丢弃
            if (FaceContext.i().getFaceState().getCurrentPhase() >= 5) {
                // The return value is the next detect type: DONE after the end, BLINK during
                // adjustment, the same action to retry a failed 3D check, AIMLESS while waiting
                // for the next action, and DONE once all actions are complete or an error occurs.
                return DetectType.DONE;
            } else if (FaceContext.i().getFaceState().getCurrentPhase() < 3) {
                LogUtil.d("blink Detected while ajust");
                // A blink found during adjustment is only counted and detection stays on blink.
                FaceContext.i().setAjustBlinkTimes(FaceContext.i().getAjustBlinkTimes() + 1);
                return DetectType.BLINK;
            } else {
                //判断3D活体是否通过

                if (!faceFrame.getDetectInfo().isPitch3d() &&
                        (FaceContext.i().getFaceState().getCurrentAction() == DetectType.POS_PITCH_DOWN
                                || FaceContext.i().getFaceState().getCurrentAction() == DetectType.POS_YAW)) {
                    LogUtil.e("3d not pass");
                    int tdFailTimes = FaceContext.i().getTdFailTimes() + 1;
                    FaceContext.i().setTdFailTimes(tdFailTimes);
                    if (tdFailTimes >= 3) {
                        changeDetectType(handleMine(DetectFailedType.BAD3D), false);
                        return DetectType.DONE;
                    } else {
                        return FaceContext.i().getFaceState().getCurrentAction();
                    }
                }

                // 当前动作检测完成
                isSingleDetectOver = true;
                FaceContext.i().getCurrentActionResult().setEt(System.currentTimeMillis());
                if (faceFrame != null && faceFrame.getDetectInfo() != null) {
                    FaceContext.i().getCurrentActionResult().setTd(faceFrame.getDetectInfo().isPitch3d() ? 1 : 0);
                }
                if (livenessListener != null) {
                    // Reports the action that just finished (getPreAction) with its step number,
                    // before offerAction moves the state to the next action.
                    livenessListener.onActionStop(FaceContext.i().getFaceState().getPreAction(), FaceContext.i().getFaceState().getCurrentActionStep(), FaceContext.i().getFaceState().getActionCount());
                }

                // 检测过程中动作识别成功
                if (FaceContext.i().getFaceState().getCurrentPhase() == 3) {
                    FaceContext.i().getFaceState().setCurrentPhase(4);
                    Bundle data = new Bundle();
                    data.putInt("result", 1);
                    data.putInt("act_idx", FaceContext.i().getCurrentActionStep());
                    data.putInt("act_type", FaceContext.i().getFaceState().getCurrentAction().getValue());
                    data.putInt("frm_c", FaceContext.i().getFrameCount());
                    data.putFloat("bri",faceFrame.getDetectInfo().getBrightness() );
                    data.putFloat("gblur",faceFrame.getDetectInfo().getGaussianBlur());
                    data.putFloat("mblur",faceFrame.getDetectInfo().getMotionBlur() );
                    data.putFloat("qua",faceFrame.getDetectInfo().getFaceQuality() );
                    RecordService.i().record("10009", data);
                }

                // 将当前帧加入动作帧列表
                addFrames(mDetector.getValidFrame());
                // 取出下一个动作
                DetectType t = FaceContext.i().getFaceState().offerAction();
                LogUtil.i("Next DetectType=" + t);

                // 所有的动作已检测完成, 后续帧会被丢弃
                if (t == DetectType.DONE) {
                    FaceContext.i().getFaceState().setCurrentPhase(5);
                    LogUtil.d("set PHASE_FINISH");
                    // On the last action, isAudioPlayOver is set so detectProcess does not wait
                    // for a prompt to finish, unless the timer has already run out.
                    if (!mDetectTimerTask.isTimeOut()) {
                        isAudioPlayOver = true;
                    }
                }

                stopAutoAudio();
                detectProcess();
                LogUtil.i("=onDetectSuccess End");
                // AIMLESS keeps the detector idle until detectProcess starts the next action after
                // the delay.
                return t != DetectType.DONE ? DetectType.AIMLESS : DetectType.DONE;
            }
        } catch (Throwable e) {

            Bundle data = new Bundle();
            data.putString("msg", "FaceLivenessService.onDetectSuccess");
            data.putString("stack", RecordService.getStack(e));
            RecordService.i().record("10099", data);
            LogUtil.e("onDetectSuccess:" + e.getMessage());
            return DetectType.DONE;
        }
    }

    /**
     * Counts one failed attempt at the current action. A missing context or parameters ends the
     * session with alert 1012. Otherwise the failure is logged on the action result and the user
     * sees tip 1050. Once the count reaches KEY_MINE_THRESHHOLD the session ends with alert 1012
     * and phase 5, so with a threshold of 3 the third failure stops it.
     */
    protected DetectType handleMine(final DetectFailedType detectFailedType) {
        LogUtil.d("handleMine detectFailedType=" + detectFailedType);
        try {
            if (FaceContext.i() == null || getFaceParams() == null || getFaceParams().getParams() == null || FaceContext.i().getFaceState() == null || FaceContext.i().getCurrentActionResult() == null) {
                onDetectError(1012);
                return DetectType.DONE;
            }
            FaceContext.i().increaseMineTimes();

            boolean isOverThreashold = FaceContext.i().getMineTimes() >= getFaceParams().getParams().getInt("KEY_MINE_THRESHHOLD", Setting.DEFAULT_MINES_THRESHOLD);
            if (FaceContext.i().getCurrentActionResult() != null) {
                FaceContext.i().getCurrentActionResult().addMine(new Mine(detectFailedType.getValue(), System.currentTimeMillis()));
            }

            Bundle data = new Bundle();
            data.putInt("fail_t", detectFailedType.getValue());
            data.putInt("act_idx", FaceContext.i().getCurrentActionStep());
            data.putInt("act_type", FaceContext.i().getFaceState().getCurrentAction().getValue());
            data.putInt("frm_c", FaceContext.i().getFrameCount());
            RecordService.i().record("10010", data);

            onDetectError(1050);

            FaceContext.i().setLastDetectFailedType(detectFailedType.getValue());
            if (isOverThreashold) {
                LogUtil.i("KEY_MINE_THRESHHOLD onDetectFailed=" + "stepMineTime" + FaceContext.i().getMineTimes());
                if (FaceContext.i().getCurrentActionResult() != null) {
                    FaceContext.i().getCurrentActionResult().setEt(System.currentTimeMillis());
                }
                onDetectError(1012);
                FaceContext.i().getFaceState().setCurrentPhase(5);

                Bundle data2 = new Bundle();
                data2.putInt("err_tt", FaceContext.i().getMineTimes());
                RecordService.i().record("10011", data2);
                if (Setting.DEBUG) {
                    saveImageHistory();
                }
                return DetectType.DONE;
            }
        } catch (Exception e) {
            LogUtil.e("handleMine failed");
            LogUtil.e(e);
        }
        // Below the threshold, or if an exception was caught, the same action is returned so the
        // detector keeps trying it.
        return FaceContext.i().getFaceState().getCurrentAction();
    }

    @Override
    public void onDetectFailed(DetectFailedType detectFailedType) {
        // Failures during adjustment only drop the best frame so a new one is chosen. Failures in
        // phase 4 or above 5 are logged, and in phase 5 they fall to the last branch, where only
        // phase 3 reaches handleMine.
        if (FaceContext.i().getFaceState().getCurrentPhase() < 3) {
            LogUtil.i("onDetectFailed before action");
            FaceContext.i().setBestFrame(null);
        } else if (FaceContext.i().getFaceState().getCurrentPhase() == 4) {
            LogUtil.i("onDetectFailed between action");
        } else if (FaceContext.i().getFaceState().getCurrentPhase() > 5) {
            LogUtil.i("onDetectFailed after finish");
        } else {
            LogUtil.e("===onDetectFailed: DetectFailedType=" + detectFailedType
                    + "phase=" + FaceContext.i().getFaceState().getCurrentPhase() + "everdetect=" + FaceContext.i().isEverFaceDetected()
                    + ",mineTimes=" + FaceContext.i().getMineTimes());
            // 动作检测中失败后交由handleMine统一处理
            if (FaceContext.i().getFaceState().getCurrentPhase() >= 3 && FaceContext.i().getFaceState().getCurrentPhase() < 5) {
                changeDetectType(handleMine(detectFailedType), false);

                if (Setting.DEBUG) {
                    mLogStringBuilder.append(String.format("DetectType [%1$s] FailedType[%2$s] \r\n",
                            FaceContext.i().getFaceState().getCurrentAction().toString(), detectFailedType.toString()));
                }
            }
        }
    }

    /**
     * Rolling history of recent face boxes used by checkMove, cleared at session start and
     * whenever a frame has no face.
     */
    protected List<Rect> previewFaceSizeList = new LinkedList<>();
    private static final int MAX_HISTORY_COUNT = 5;

    /**
     * Checks run in order and the first match wins: timeout 1003 (once), low but non-zero
     * brightness 1001, device shaking 1004, face wider than TOO_CLOSE_THRESHOLD of the image width
     * 1007, face narrower than TOO_FAR_THRESHOLD 1008; 0 means no problem.
     */
    public int getSystemError(FaceFrame faceFrame) {
        int errorCode = 0;
        if (mDetectTimerTask.isTimeOut() && !isRecordTimeout) {
            errorCode = 1003;
            isRecordTimeout = true;
        } else if (faceFrame.getDetectInfo().getBrightness() <= Setting.DEFAULT_BRIGHTNESS_THRESHOLD && faceFrame.getDetectInfo().getBrightness() > 0 && faceFrame.facesDetected() > 0) {
            LogUtil.i("=================brightness" + faceFrame.getDetectInfo().getBrightness());
            errorCode = 1001;
        } else if (mShakeOperator.isShaking()) {
            errorCode = 1004;
        } else if (faceFrame.facesDetected() > 0 && (faceFrame.getDetectInfo().getFaceSize() != null)
                && (faceFrame.getDetectInfo().getFaceSize().width() > faceFrame.getImageWidth() * Setting.TOO_CLOSE_THRESHOLD)) {
            LogUtil.i("=================FaceSize.width = "
                    + faceFrame.getDetectInfo().getFaceSize().width() + "==ImageWidth="
                    + faceFrame.getImageWidth());
            errorCode = 1007;
        } else if (faceFrame.facesDetected() > 0 && (faceFrame.getDetectInfo().getFaceSize() != null)
                && (faceFrame.getDetectInfo().getFaceSize().width() < faceFrame.getImageWidth() * Setting.TOO_FAR_THRESHOLD)) {
            LogUtil.i("=================FaceSize.width = " + faceFrame.getDetectInfo().getFaceSize().width() + "==ImageWidth=" + faceFrame.getImageWidth());
            errorCode = 1008;
        }

        return errorCode;
    }

    @Override
    public void surfaceCreated() {
    }

    @Override
    public void surfaceChanged() {
        // Marks the camera as ready; the polling runnable posted in startFaceDetect waits for this
        // before recording the session start.
        FaceContext.i().setCameraOK(true);
    }

    @Override
    public void surfaceDestroyed() {
    }

    @Override
    public void onStartPreviewed() {

    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        try {
            // Frames are passed to the detector only while running, not finished, and more than
            // 2000 ms after the session began, giving the camera time to settle.
            if (FaceContext.i().getFaceState().isRunning() && System.currentTimeMillis() - FaceContext.i().getLivenessResult().getBt() > 2000
                    && FaceContext.i().getFaceState().getCurrentPhase() < 5) {
                // The preview size is read from the camera once per session; startFaceDetect
                // clears it so a changed camera setup is picked up.
                if (previewSize == null) {
                    previewSize = camera.getParameters().getPreviewSize();
                }

                LogUtil.d("onPreviewFrame yuv running,w=" + previewSize.width + ", h=" + previewSize.height + ",r=" + FaceContext.i().getFaceState().getRotationAngle());

                if (Setting.DEBUG) {
                    recordImageHistory(data, previewSize.height, previewSize.width, FaceContext.i().getFaceState().getRotationAngle());
                }

                if (!mDetector.doDetect(data, previewSize.width, previewSize.height, FaceContext.i().getFaceState().getRotationAngle())) {
                    LogUtil.e("onPreviewFrame doDetect faied");
                }
            }
        } catch (Throwable e) {
            Bundle data2 = new Bundle();
            data2.putString("msg", "FaceLivenessService.onPreviewFrame");
            data2.putString("stack", RecordService.getStack(e));
            RecordService.i().record("10099", data2);
            LogUtil.e("onPreviewFrame failed" + e.getMessage());
        }
    }

    protected List<YuvImage> imageHistoryList = new LinkedList<>();

    /**
     * Keeps a rolling window of the last 30 preview frames for debug dumps written by
     * saveImageHistory after too many failures.
     */
    protected void recordImageHistory(byte[] data, int w, int h, int rotationAngle) {
        YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, w, h, null);

        imageHistoryList.add(yuvImage);
        if (imageHistoryList.size() > 30) {
            imageHistoryList.remove(0);
        }
    }

    protected void saveImageHistory() {
        if (imageHistoryList != null) {
            String baseDir = getBaseDir();
            if (baseDir == null) {
                LogUtil.e("无SD卡或SD卡不可写，无法保存数据");

                if (mContext != null) {
                    Toast.makeText(mContext, "无SD卡或SD卡不可写，无法保存数据", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (!baseDir.equals("/sdcard")) {
                    Toast.makeText(mContext, "图片保存路径：" + baseDir, Toast.LENGTH_SHORT).show();
                }
                // Files are numbered from 1 in history order, so 1.jpeg is the oldest kept frame,
                // and they are saved at full JPEG quality.
                String filePath = getBaseDir() + "/faceresult/";
                int count = 1;
                for (YuvImage yuvImage : imageHistoryList) {
                    if (yuvImage != null) {
                        ByteArrayOutputStream baos = null;

                        try {
                            baos = new ByteArrayOutputStream();
                            yuvImage.compressToJpeg(new Rect(0, 0, yuvImage.getWidth(), yuvImage.getHeight()), 100, baos);
                            byte[] rawImage = baos.toByteArray();
                            String finalPath = filePath + (count++) + ".jpeg";
                            boolean isSave = FileUtil.save(new File(finalPath), rawImage);
                            if (!isSave) {
                                LogUtil.e("Save image history fail:" + finalPath);
                            }
                        } catch (Exception e) {
                        } finally {
                            if (baos != null) {
                                try {
                                    baos.close();
                                } catch (IOException e1) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses /sdcard when it is writable and its faceresult entry is a writable directory, deleting
     * a plain file of that name if needed. Otherwise it uses the mounted external storage
     * directory, or returns null when none is available.
     */
    protected String getBaseDir() {
        File file = new File("/sdcard");
        if (file.exists() && file.isDirectory() && file.canWrite()) {
            File subDir = new File(file, "faceresult");
            if (subDir.isDirectory() && subDir.canWrite()) {
                return "/sdcard";
            } else if (subDir.isFile()) {
                if (subDir.delete()) {
                    return "/sdcard";
                }
            }
        }
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return null;
    }

    @Override
    public void onSurfaceError(int errorCode) {
        onDetectError(errorCode);
    }

    /**
     * Alert codes stop detection before the listener hears about them; tip codes only show a hint;
     * every code, including ones in neither list, is passed on to uploadBehaveDate.
     */
    private void onDetectError(int errorCode) {
        LogUtil.d("onDetectError:" + errorCode);
        if (isAlertDialogError(errorCode)) {
            stopDetect();
            if (livenessListener != null) {
                livenessListener.onDetectError(errorCode);
            }
        } else if (isTipError(errorCode)) {
            if (livenessListener != null) {
                livenessListener.onTip(errorCode);
            }
        }
        uploadBehaveDate(errorCode);
    }

    /**
     * 子类实现上报行为数据
     * @param errorCode
     */
    public void uploadBehaveDate(int errorCode){

    }

    private boolean isTipError(int errorCode) {
        switch (errorCode) {
            case 1001:
            case 1004:
            case 1006:
            case 1007:
            case 1008:
            case 1050:
                return true;
            default:
                return false;
        }
    }

    private boolean isAlertDialogError(int errorCode) {
        switch (errorCode) {
            case 1003:
            case 1005:
            case 1009:
            case 1012:
            case 1014:
            case 1024:
            case 1051:
            case 10004:
            case 10007:
            case 10020:
                return true;
            default:
                return false;
        }
    }

    public void init() {
        HashMap<String, String> map = new HashMap<String, String>();
        // Detector initialisation gets one retry; if both attempts fail and a listener is set,
        // alert 1009 stops detection.
        boolean isAuthSuccess = mDetector.init(mContext, map);
        if (!isAuthSuccess) {
            isAuthSuccess = mDetector.init(mContext, map);
        }
        if (!isAuthSuccess && livenessListener != null) {
            onDetectError(1009);
            LogUtil.e("face detect error: init");
        }
        LogUtil.i("Detector init:" + isAuthSuccess);
    }

    /**
     * Resets the timer, shared state and face history, then starts a new result stamped with the
     * begin time and caller IDs. It runs blink detection for the adjust phase and loads the action
     * list from the strategy (KEY_ACTION_COUNT, default 2).
     */
    public void startFaceDetect() {
        LogUtil.i("startFaceDetect");
        previewSize = null;
        mDetectTimerTask.reset();
        FaceContext.i().reset();
        FaceContext.i().getFaceState().start();
        mDetectTimerTask.start();
        isRecordTimeout = false;
        previewFaceSizeList.clear();
        LivenessResult livenessResult = new LivenessResult();
        livenessResult.setBt(System.currentTimeMillis());
        livenessResult.setAid(getFaceParams().getAppID());
        livenessResult.setDid(getFaceParams().getDeviceID());
        livenessResult.setSid(getFaceParams().getSceneID());
        livenessResult.setUid(getFaceParams().getUserID());
        livenessResult.setQi(new ImageResult());
        FaceContext.i().setLivenessResult(livenessResult);
        changeDetectType(DetectType.BLINK, true);
        FaceContext.i().getFaceState()
                .setActions(mActionStrategy.getDetectTypes(getFaceParams().getParams().getInt("KEY_ACTION_COUNT", 2)));

        // Polls every 100 ms for the camera, for at most 50 checks (about 5 seconds), and records
        // the start statistics once it is ready; if it never becomes ready, nothing is recorded.
        mMainHandler.postDelayed(new Runnable() {
            private int attempts = 0;

            @Override
            public void run() {
                if (FaceContext.i().isCameraOK()) {
                    recordStartLiveness();
                } else if (++attempts < 50) {
                    mMainHandler.postDelayed(this, 100);
                }
            }
        }, 100);
    }

    private void recordStartLiveness(){
        Bundle data = new Bundle();
        data.putInt("cam_w", CameraMgr.getInstance().getPreviewWidth());
        data.putInt("cam_h", CameraMgr.getInstance().getPreviewHeight());
        data.putInt("cam_a", DisplayUtil.getRotationAngle());
        data.putFloat("act_th", faceAuthContext.getFaceParams().getParams().getFloat("KEY_ACTIVE_ACTION_THRESHOLD", Setting.DEFAULT_ACTIVE_ACTION_THRESHOLD));
        data.putFloat("act_wr_th", faceAuthContext.getFaceParams().getParams().getFloat("KEY_NOTACTIVE_ACTION_THRESHOLD", Setting.DEFAULT_NOTACTIVE_ACTION_THRESHOLD));
        // Only the first five configured actions are written to the statistics.
        int length = FaceContext.i().getFaceState().getActionCount();
        data.putInt("act_c", length);
        if(length > 0){
            data.putInt("act_1", FaceContext.i().getFaceState().getActions().get(0).getValue());
        }
        if(length > 1){
            data.putInt("act_2", FaceContext.i().getFaceState().getActions().get(1).getValue());
        }
        if(length > 2){
            data.putInt("act_3", FaceContext.i().getFaceState().getActions().get(2).getValue());
        }
        if(length > 3){
            data.putInt("act_4", FaceContext.i().getFaceState().getActions().get(3).getValue());
        }
        if(length > 4){
            data.putInt("act_5", FaceContext.i().getFaceState().getActions().get(4).getValue());
        }
        data.putInt("retry_m", faceAuthContext.getFaceParams().getParams().getInt("K_RT_THRESHOLD", Setting.DEFAULT_RETRY_TIMES_THRESHOLD));
        data.putInt("fail_m", faceAuthContext.getFaceParams().getParams().getInt("KEY_MINE_THRESHHOLD", Setting.DEFAULT_MINES_THRESHOLD));
        data.putInt("aju_to", faceAuthContext.getFaceParams().getParams().getInt("K_TIMEOUT", Setting.DEFAULT_TIMEOUT));
        data.putInt("act_to", faceAuthContext.getFaceParams().getParams().getInt("K_TIMEOUT", Setting.DEFAULT_TIMEOUT));
        data.putInt("min_face_th", Setting.DEFAULT_MINFACE);
        data.putFloat("act_th", faceAuthContext.getFaceParams().getParams().getFloat("KEY_ACTIVE_ACTION_THRESHOLD", Setting.DEFAULT_ACTIVE_ACTION_THRESHOLD));
        data.putFloat("act_wr_th", faceAuthContext.getFaceParams().getParams().getFloat("KEY_NOTACTIVE_ACTION_THRESHOLD", Setting.DEFAULT_NOTACTIVE_ACTION_THRESHOLD));
        data.putFloat("no_face_th", faceAuthContext.getFaceParams().getParams().getInt("K_NF_T", Setting.DEFAULT_NOTFACE_THRESHOLD));
        data.putFloat("qua_th", faceAuthContext.getFaceParams().getParams().getInt("KEY_MIN_QUALITY", Setting.DEFAULT_QUALITY_THRESHOLD));
        data.putFloat("gblur_th", faceAuthContext.getFaceParams().getParams().getFloat("K_GUASSIAN_BLUR", Setting.DEFAULT_GUASSIAN_BLUR_THRESHOLD));
        data.putFloat("mblur_th", faceAuthContext.getFaceParams().getParams().getFloat("K_MOTION_BLUR", Setting.DEFAULT_MOTION_BLUR_THRESHOLD));
        // Increments the shared try counter, so retry_tt below is the number of earlier tries, for
        // example 0 on the first session.
        FaceContext.i().setTryTimes(FaceContext.i().getTryTimes() + 1 );
        data.putInt("retry_tt", FaceContext.i().getTryTimes() - 1);
        RecordService.i().record("10003", data);

        Bundle data2 = new Bundle();
        data2.putInt("aju_c", FaceContext.i().getTryTimes());
        RecordService.i().record("10004", data2);
        FaceContext.i().setFrameCount( 0);
    }

    public void restartDetect() {
        // Each restart counts as a retry. Once the shared try count exceeds K_RT_THRESHOLD, alert
        // 1024 ends the flow instead of starting again.
        FaceContext.i().getLivenessResult().increaseRetryTime();
        LogUtil.i("startFaceDetect" + FaceContext.i().getLivenessResult().getRt());
        if (FaceContext.i().getTryTimes() > getFaceParams().getParams().getInt("K_RT_THRESHOLD", Setting.DEFAULT_RETRY_TIMES_THRESHOLD)) {
            onDetectError(1024);
        } else {
            startFaceDetect();
        }
    }

    public void startDetect() {
        // Moves from adjustment into action detection: failure counts, stored frame pairs and
        // earlier action results are cleared before the first action is taken from the queue.
        FaceContext.i().getFaceState().setCurrentPhase(3);
        LogUtil.i("startDetect");
        FaceContext.i().setMineTimes(0);
        clearFrames();
        FaceContext.i().getLivenessResult().getAs().clear();
        startAction(FaceContext.i().getFaceState().offerAction(), true);

        if (Setting.DEBUG) {
            mLogStringBuilder.append(String.format("DetectType [%1$s] start \r\n",
                    FaceContext.i().getFaceState().getCurrentAction().toString()));
        }

        if (faceAuthContext.getFaceParams().getParams().getBoolean("KEY_LOG_IMAGES")) {

        }
    }

    public void pause() {
        // Code 1018 is neither a tip nor an alert code, so this only reaches uploadBehaveDate and
        // does not stop detection.
        onDetectError(1018);
    }

    public void stopDetect() {
        LogUtil.d("stopDetect");
        if (Setting.DEBUG) {
            if (FaceContext.i().getFaceState().isRunning()) {
                mLogStringBuilder.append(String.format("DetectType [%1$s] stop \r\n",
                        FaceContext.i().getFaceState().getCurrentAction().toString()));
            }
        }
        // Stopping the face state makes onPreviewFrame skip frames and stops the delayed
        // next-action runnable in detectProcess from starting another action.
        FaceContext.i().getFaceState().stop();
        mDetectTimerTask.stop();
        stopAutoAudio();
        if (mMediaService != null) {
            mMediaService.stop();
        }

        if (livenessListener != null) {
            // Reports a pause with a null action and step -1, meaning no particular action was
            // interrupted.
            livenessListener.onDetectPaused(null, -1, FaceContext.i().getFaceState().getActionCount());
        }
    }

    public void destroy() {
        clearFrames();

        // Detection is stopped before the detector is released so no frame reaches the engine
        // after release.
        stopDetect();

        // 引擎释放
        mDetector.release();
        FaceContext.i().getFaceState().destroy();

        if (Setting.DEBUG) {
            writeMineLog(mLogStringBuilder.toString());
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //  设置改变状态相关
    ///////////////////////////////////////////////////////////////////////////

    private Runnable mAutoPlayAudio = new Runnable() {

        @Override
        public void run() {
            DetectType type = FaceContext.i().getFaceState().getCurrentAction();
            playAudio(type);
            startAutoAudio();
        }
    };

    private void startAutoAudio() {
        LogUtil.i("AutoPlayAudio:start");
        // Removing any pending copy first keeps at most one repeat scheduled.
        mMainHandler.removeCallbacks(mAutoPlayAudio);
        mMainHandler.postDelayed(mAutoPlayAudio, 5000);
    }

    private void stopAutoAudio() {
        LogUtil.i("AutoPlayAudio:stop");
        mMainHandler.removeCallbacks(mAutoPlayAudio);
    }

    private void startAction(DetectType type, boolean resetDetector) {
        LogUtil.d("==startAction:" + type + "reset=" + resetDetector);
        // AIMLESS is the idle gap between actions, so it gets no prompt and no repeats.
        if (type != DetectType.AIMLESS) {
            playAudio(type);
            startAutoAudio();
        }

        Bundle data = new Bundle();
        data.putInt("act_type", type.getValue());
        data.putInt("act_idx", FaceContext.i().getFaceState().getCurrentActionStep());
        RecordService.i().record("10006", data);

        FaceContext.i().setFrameCount( 0);
        // Each action gets a fresh result with its begin time and type, added to the session
        // result; failures and the end time are then recorded on it.
        FaceContext.i().setCurrentActionResult(new ActionResult());
        FaceContext.i().getCurrentActionResult().setBt(System.currentTimeMillis());
        FaceContext.i().getCurrentActionResult().setAt(type.getValue());
        FaceContext.i().getLivenessResult().addActionResult(FaceContext.i().getCurrentActionResult());
        singleActionRetryTime = 0;
        if (livenessListener != null) {
            livenessListener.onActionStart(type, FaceContext.i().getFaceState().getCurrentActionStep(), FaceContext.i().getFaceState().getActionCount());
        }
        changeDetectType(type, resetDetector);
    }

    private boolean isAudioPlayOver = false;
    public void playCompleted() {
        isAudioPlayOver = true;
    }

    private void playAudio(DetectType dt) {
        // Blink has no spoken prompt here, and with no media service the audio flag keeps its last
        // value.
        if (dt == DetectType.BLINK || dt == DetectType.AIMLESS) {
            return;
        }
        if (mMediaService == null) {
            return;
        }
        isAudioPlayOver = false;
        int id = getDetectAudio(dt);
        if (id != 0 && mMediaService != null) {
            int time = mMediaService.play(id);
            Bundle data = new Bundle();
            data.putInt("snd_c", dt.getValue());
            RecordService.i().record("10008", data);
            // A reported duration of 0 falls back to 2000 ms before the audio is treated as
            // finished.
            if (time == 0) {
                LogUtil.i("media time cost:" + time);
                time = 2000;
            }
            // When muted the prompt counts as finished at once; otherwise playCompleted runs after
            // the duration, which detectProcess waits on.
            if (mMediaService.isMute()) {
                isAudioPlayOver = true;
            } else {
                mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playCompleted();
                    }
                }, time);
            }
        }
    }

    /**
     * Returns 0 for types without a prompt, such as DONE or AIMLESS, and playAudio then plays
     * nothing.
     */
    private int getDetectAudio(DetectType type) {
        switch (type) {
            case BLINK:
                return AudioType.BLINK.getRaw();
            case MOUTH:
                return AudioType.MOUTH.getRaw();
            case POS_PITCH_DOWN:
                return AudioType.POS_PITCH_DOWN.getRaw();
            case POS_PITCH_UP:
                return AudioType.POS_PITCH_UP.getRaw();
            case POS_YAW:
                return AudioType.POS_YAW.getRaw();
            default:
                return 0;
        }
    }

    protected void changeDetectType(DetectType t, boolean isInActionStart) {
        LogUtil.d("changeDetectType:" + t + ",reset=" + isInActionStart );
        // The detector is reset only when a new action starts; handleMine and 3D failures switch
        // type without a reset.
        if (isInActionStart) {
            mDetector.reset();
        }
        mDetector.changeDetectType(t);
    }

    public void onSensorChanged(SensorEvent event) {
        // Sensor readings reach the shake detector only during a running session, so shaking
        // before or after a session raises no 1004 tip.
        if (FaceContext.i().getFaceState().isRunning()){
            mShakeOperator.onSensorChanged(event);
        }
    }
}
