/*
 * Drives live ID-card capture. Camera preview frames go through a one-slot queue to a background
 * DecodeThread, which rotates each frame, maps the on-screen card guide into frame pixels and asks
 * IDCardQualityAssessment to grade it. Failed frames update hint text on the UI thread. The first
 * valid frame vibrates, stops decoding, hands cropped bitmaps to the OcrResultListener on the UI
 * thread and starts uploads. A front capture uploads the card and then the portrait, a back
 * capture uploads the card and reports all three URLs, and destroyFragment tears the decoder,
 * assessor and camera down in that order.
 */
package com.weldaro.rider.activity.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Vibrator;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.sdk.base.utils.CNLog;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.OssUploadClient;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.auth.common.CommonIdentityFirstActivity_;
import com.weldaro.rider.manager.FlashOssManager;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.weex.FlashWeexManager;
import com.weldaro.rider.weex.utils.PermissionCheckerUtil;
import com.megvii.idcardlib.util.ICamera;
import com.megvii.idcardlib.util.RotaterUtil;
import com.megvii.idcardlib.util.Util;
import com.megvii.idcardlib.view.IDCardIndicator;
import com.megvii.idcardquality.IDCardQualityAssessment;
import com.megvii.idcardquality.IDCardQualityResult;
import com.megvii.idcardquality.bean.IDCardAttr;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 身份证OCR识别Fragment
 */

public class IdentityOCRFragment extends BaseFragment implements Camera.PreviewCallback,
        TextureView.SurfaceTextureListener {
    private BaseActivity attachActivity;

    public @interface ImageType {
    }

    /**
     * Values for imageType; OCR_FACE_IMAGE is used only inside uploadImage to pick the portrait
     * bitmap and its upload type.
     */
    public static final int OCR_FRONT_IMAGE = 1;
    public static final int OCR_BACK_IMAGE = 2;
    public static final int OCR_FACE_IMAGE = 3;

    /**
     * The two recognition callbacks are posted to the UI thread, while onImageUploadSuccess is
     * called directly from the upload listener.
     */
    public interface OcrResultListener{
        // 正面识别成功回调
        void onFrontImageSuccess(Bitmap idCardImage, Bitmap faceImage);
        // 背面识别成功回调
        void onBackImageSuccess(Bitmap idCardImage);
        // 图片上传成功回调
        void onImageUploadSuccess(String frontImageUrl, String backImageUrl, String faceImageUrl);
        // 识别能力检测失败
        void onOcrFailed();
    }

    /**
     * The bitmaps and URLs persist between the front and back passes, so the back upload can
     * report all three URLs at once.
     */
    private Bitmap frontBitmap;
    private Bitmap backBitmap;
    private Bitmap faceBitmap;
    private String frontImageUrl;
    private String backImageUrl;
    private String faceImageUrl;
    private Vibrator vibrator;
    private OcrResultListener listener;

    private ICamera mICamera;
    private IDCardQualityAssessment idCardQualityAssessment = null;
    private IDCardAttr.IDCardSide mSide;
    /**
     * setImageType and startOcrThread create a new decoder only when none exists or the old one
     * has ended; destroyFragment interrupts and joins it.
     */
    private DecodeThread mDecoder = null;
    private float mInBound;
    private float mIsIDCard;
    private boolean mIsVertical = true;
    private boolean isDebugMode = false;

    TextView verticalTitle;

    TextureView textureView;

    TextView ocrTitleView;

    IDCardIndicator mIdCardIndicator;

    View debugRectangle;
    TextView fps;
    View scanLine;

    TextView errorType;

    RelativeLayout cropView;

    TextView logInfo;

    /**
     * Expects the view fields to be set already. init creates the camera wrapper and surface
     * listener before initData loads the quality model; if the model fails, initData finishes the
     * host, but the scan animation below still starts.
     */
    void initView() {
        init();
        initData();

        // Moves the scan line from its start down by 90% of the parent's height over 3000 ms, then
        // jumps back and repeats forever.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.9f);
        translateAnimation.setDuration(3000);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(translateAnimation);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the first attach adopts the context as host, and that context must be a
        // BaseActivity or the cast throws ClassCastException.
        if (null == getAttachActivity()) {
            setAttachActivity(((BaseActivity) context));
        }
        attachActivity = getAttachActivity();
        // Every attach starts again at the front side.
        imageType = OCR_FRONT_IMAGE;
    }

    // 图片类型
    public @ImageType int imageType = OCR_FRONT_IMAGE;

    // 设置当前进行什么图片类型的识别
    public void setImageType(@ImageType int imageType) {
        // A value other than front or back keeps the previous title and side, but still refreshes
        // the indicator and the decoder below.
        this.imageType = imageType;
        if (this.imageType == OCR_FRONT_IMAGE) {
            ocrTitleView.setText(getAttachActivity().getString(R.string.dwd_ocr_front_image_title));
            mSide = IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT;
        } else if (this.imageType == OCR_BACK_IMAGE) {
            ocrTitleView.setText(getAttachActivity().getString(R.string.dwd_ocr_back_image_title));
            mSide = IDCardAttr.IDCardSide.IDCARD_SIDE_BACK;
        }
        mIdCardIndicator.setCardSideAndOrientation(mIsVertical, mSide);
        // After a valid frame, the decoder ends only on the next frame it takes, so it may still
        // be alive here; reset clears done so that thread keeps decoding, otherwise a new one is
        // started.
        if (null != mDecoder && mDecoder.isAlive() == true) {
            mDecoder.reset();
            CNLog.d("mDecoder.reset");
        } else {
            mDecoder = new DecodeThread();
            mDecoder.start();
        }
    }

    private void init() {
        imageType = OCR_FRONT_IMAGE;
        vibrator = (Vibrator) attachActivity.getSystemService(Context.VIBRATOR_SERVICE);
        mSide = IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT;
        mIsVertical = true;

        mICamera = new ICamera(true);
        textureView.setSurfaceTextureListener(this);
        // Tapping the preview asks the camera to autofocus.
        textureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mICamera.autoFocus();
            }
        });

        // Taps on the indicator both refocus and count toward the six-tap debug trigger.
        View.OnClickListener mClickDebug = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mICamera.autoFocus();
                launchDebugMode();
            }
        };
        mIdCardIndicator.setOnClickListener(mClickDebug);
        verticalTitle.setVisibility(View.VISIBLE);
        mIdCardIndicator.setVisibility(View.VISIBLE);
        mIdCardIndicator.setCardSideAndOrientation(mIsVertical, mSide);
    }

    /**
     * Tap-counter state for launchDebugMode, changed only from click handlers.
     */
    int continuousClickCount = 0;
    long lastClickMillis = 0;

    /**
     * 启动debug模式
     */
    private void launchDebugMode() {
        // A tap counts if it is the first or comes within 200 ms of the previous one; a slower tap
        // leaves the count unchanged but still moves lastClickMillis. Example: taps at 0, 100, 400
        // and 450 ms give counts 1, 2, 2, 3.
        long currMillis = System.currentTimeMillis();
        if (continuousClickCount == 0 || (continuousClickCount > 0 && currMillis - lastClickMillis < 200)) {
            continuousClickCount++;
        }

        lastClickMillis = currMillis;
        // The sixth counted tap turns debug mode on and starts the count over.
        if (continuousClickCount == 6) {
            isDebugMode = true;
            continuousClickCount = 0;
        }
    }

    /**
     * Copies the indicator's margin rectangle onto debugRectangle so the debug outline lines up
     * with the card guide; its layout params must be MarginLayoutParams or the cast fails.
     */
    private void setDebugRectanglePosition() {
        Rect margin = mIdCardIndicator.getMargin();
        ViewGroup.MarginLayoutParams marginLayoutParams =
                (ViewGroup.MarginLayoutParams) debugRectangle.getLayoutParams();
        marginLayoutParams.setMargins(margin.left, margin.top, margin.right, margin.bottom);
        debugRectangle.setLayoutParams(marginLayoutParams);
    }

    private void initData() {
        idCardQualityAssessment = new IDCardQualityAssessment.Builder()
                .setIsIgnoreShadow(true)
                .setIsIgnoreHighlight(true)
                .build();

        // When the model cannot be loaded, the host is finished and the manual identity entry
        // screen is opened; the thresholds are copied only on success.
        boolean faceFlag = idCardQualityAssessment.init(attachActivity, Util.readModel(attachActivity));
        if (!faceFlag) {
            LogAgent.log(attachActivity, "IdentityOCRFragment->initData->检测器初始化失败->进入CommonIdentityFirstActivity");
            MobclickAgent.onEvent(attachActivity, "identity_ocr_sdk_failed");
            attachActivity.finish();
            // 前往人工处理入口
            Intent intent = new Intent(attachActivity, CommonIdentityFirstActivity_.class);
            FlashWeexManager.getInstance().startActivity(attachActivity, intent);
        } else {
            mInBound = idCardQualityAssessment.mInBound;
            mIsIDCard = idCardQualityAssessment.mIsIdcard;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyFragment();
    }

    /**
     * The decoder stops first so no frame is graded after the assessor is released, then the
     * camera closes. interrupt wakes a decoder blocked in take, whose catch ends run, and join
     * waits for that. Any exception, including one from join, skips the remaining steps.
     */
    public void destroyFragment() {
        try {
            if (null != mDecoder) {
                mDecoder.interrupt();
                mDecoder.join();
                mDecoder = null;
            }

            if (null != idCardQualityAssessment) {
                idCardQualityAssessment.release();
                idCardQualityAssessment = null;
            }

            if (null != mICamera) {
                mICamera.closeCamera();
            }
            // Only the URLs and imageType are reset; the bitmap fields keep their last values.
            frontImageUrl = null;
            backImageUrl = null;
            faceImageUrl = null;
            imageType = OCR_FRONT_IMAGE;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * True while the TextureView surface exists; doPreview does nothing without it.
     */
    private boolean mHasSurface = false;

    /**
     * Starts the preview on the texture and aligns the debug outline; it has an effect only after
     * onSurfaceTextureAvailable has set mHasSurface.
     */
    public void doPreview() {
        if (false == mHasSurface) return;
        mICamera.startPreview(textureView.getSurfaceTexture());
        setDebugRectanglePosition();
    }

    /**
     * Capacity one: offer in onPreviewFrame discards frames that arrive while one is already
     * waiting, so the decoder never faces a backlog.
     */
    private BlockingQueue<byte[]> mFrameDataQueue = new LinkedBlockingDeque<>(1);

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.i("idCard", "onSurfaceTextureAvailable..");

        // On success, the view is sized to the camera, the preview starts, actionDetect registers
        // this fragment for frames and the decoder starts. If the camera cannot open and the
        // permission check passes, an alert is shown whose button finishes the host.
        Camera camera = mICamera.openCamera(attachActivity);
        if (camera != null) {
            RelativeLayout.LayoutParams param = mICamera.getLayoutParam(attachActivity);
            textureView.setLayoutParams(param);
            mHasSurface = true;
            doPreview();
            mICamera.actionDetect(this);
            startOcrThread();
        } else {
            if (PermissionCheckerUtil.checkPermissionGranted(attachActivity, Manifest.permission.CAMERA, true)) {
                getAttachActivity().customAlert(getAttachActivity().getString(R.string.dwd_take_photo_error_tips),getAttachActivity().getString(R.string.i_know), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        attachActivity.finish();
                    }
                }, "", null , true);
            }
        }
    }

    /**
     * A Thread can be started only once, so a missing or finished decoder is replaced by a new
     * thread before starting.
     */
    public void startOcrThread(){
        try {
            if (null == mDecoder || mDecoder.isAlive() == false) {
                mDecoder = new DecodeThread();
                mDecoder.start();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Closing the camera stops frame delivery, and clearing mHasSurface makes doPreview a
        // no-op until a new surface arrives.
        mICamera.closeCamera();
        mHasSurface = false;
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    private class DecodeThread extends Thread {
        /**
         * done stops decoding after a valid frame and is cleared by reset; frameCount and
         * totalTimeMillis accumulate for the FPS readout.
         */
        boolean done = false;
        int frameCount = 0;
        int totalTimeMillis = 0;

        public void reset() {
            done = false;
        }

        @Override
        public void run() {
            // 循环获取识别结果
            try {
                while (true) {
                    // Blocks until onPreviewFrame supplies a frame; an interrupt from
                    // destroyFragment ends the loop through the outer catch.
                    final byte[] data = mFrameDataQueue.take();
                    if (null == data) {
                        return;
                    }
                    // Once done is set, the thread ends here on the first frame taken after the
                    // valid one.
                    if (done) return;

                    // 获取画面的旋转角度
                    int angle = mICamera.getCameraAngle(attachActivity);
                    byte[] rotaredData = RotaterUtil.rotate(data, mICamera.cameraWidth,
                            mICamera.cameraHeight, angle);
                    // 这里预览尺寸按照竖屏来计算
                    int cameraHeight = mICamera.cameraHeight;
                    int cameraWidth = mICamera.cameraWidth;
                    long goodJob = System.currentTimeMillis();

                    // The x edges of normalIDCardRect are scaled by cameraHeight and the y edges
                    // by cameraWidth, matching the cameraHeight by cameraWidth size passed to
                    // getQuality. Example: left 0.1 with cameraHeight 720 gives 72.
                    android.graphics.RectF normalIDCardRect = mIdCardIndicator.getPosition();
                    android.graphics.Rect idCardPosition = new android.graphics.Rect();
                    idCardPosition.left = (int)(normalIDCardRect.left * cameraHeight);
                    idCardPosition.top = (int)(normalIDCardRect.top * cameraWidth);
                    idCardPosition.right = (int)(normalIDCardRect.right * cameraHeight);
                    idCardPosition.bottom = (int)(normalIDCardRect.bottom * cameraWidth);

                    // 对identityRect微调，保持偶数
                    if (!isEven01(idCardPosition.left)) {
                        idCardPosition.left++;
                    }
                    if (!isEven01(idCardPosition.top)) {
                        idCardPosition.top++;
                    }
                    if (!isEven01(idCardPosition.right)) {
                        idCardPosition.right--;
                    }
                    if (!isEven01(idCardPosition.bottom)) {
                        idCardPosition.bottom--;
                    }

                    // 获取卡片质量检测结果
                    final IDCardQualityResult qualityResult = idCardQualityAssessment.getQuality(rotaredData,
                            cameraHeight, cameraWidth, mSide, idCardPosition);

                    // Only the rectangle mapping and the getQuality call fall between goodJob and
                    // badJob; the rotation and the queue wait are not timed.
                    long badJob = System.currentTimeMillis();
                    frameCount++;
                    totalTimeMillis += (badJob - goodJob);
                    // A null result skips the frame with no UI update.
                    if (null == qualityResult) {
                        continue;
                    }

                    if (qualityResult.isValid() == false) {
                    } else {
                        // Pattern: start at once, buzz 50 ms, pause 50, buzz 100, pause 50; -1
                        // means no repeat.
                        vibrator.vibrate(new long[]{0, 50, 50, 100, 50}, -1);
                        // done is set before dispatching so the next frame taken ends the thread,
                        // and continue skips the hint update for this frame.
                        done = true;
                        dispatchResult(qualityResult);
                        continue;
                    }
                    // 展示
                    mIdCardIndicator.setBackColor(attachActivity, 0);
                    attachActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            List<IDCardQualityResult.IDCardFailedType> fails;
                            fails = (qualityResult == null) ? null : qualityResult.fails;

                            // Only the first failure type is turned into a readable hint; with no
                            // failures, the hint is cleared.
                            if (null != fails && fails.size() > 0) {
                                StringBuilder sb = new StringBuilder();

                                if (null != verticalTitle) {
                                    verticalTitle.setText(Util.errorType2HumanStr(fails.get(0), mSide));
                                }

                                if (null != errorType) {
                                    errorType.setText(sb.toString());
                                }
                            } else {
                                if (null != verticalTitle) {
                                    verticalTitle.setText("");
                                }
                            }
                            // Integer division on running totals: 30 frames over 1500 ms shows 20
                            // FPS. The zero checks prevent dividing by zero while every grading so
                            // far took under a millisecond.
                            if (frameCount != 0 && totalTimeMillis != 0 && null != fps) {
                                fps.setText(frameCount * 1000 / totalTimeMillis + " FPS");
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 保存照片
         * @param qualityResult
         */
        private void dispatchResult(IDCardQualityResult qualityResult) {
            // With no listener, nothing is dispatched, yet done is already set, so the result is
            // dropped until setImageType calls reset.
            if (qualityResult != null && listener != null) {
                // 前照面
                if (imageType == OCR_FRONT_IMAGE) {
                    // The bitmaps are stored in fields first because both the posted runnable and
                    // uploadImage read them from there.
                    frontBitmap = qualityResult.croppedImageOfIDCard();
                    faceBitmap = qualityResult.croppedImageOfPortrait();
                    attachActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFrontImageSuccess(frontBitmap, faceBitmap);
                        }
                    });
                    uploadImage(OCR_FRONT_IMAGE);
                } else if (imageType == OCR_BACK_IMAGE) {
                    // 反面照
                    backBitmap = qualityResult.croppedImageOfIDCard();
                    attachActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onBackImageSuccess(backBitmap);
                        }
                    });
                    uploadImage(OCR_BACK_IMAGE);
                }
            }
        }
    }
    /**
     * offer never blocks; it returns false and drops the frame when the single slot is taken.
     */
    @Override
    public void onPreviewFrame(byte[] originData, Camera camera) {
        mFrameDataQueue.offer(originData);
    }

    /**
     * 判断是否为偶数
     * @param num
     * @return
     */
    public boolean isEven01(int num) {
        // Tests the lowest bit, which works for negatives too: -3 & 1 is 1, so -3 is odd.
        return (num & 0x01) == 0 ? true : false;
    }

    /**
     * 设置外部回调监听
     * @param listener
     */
    public void setOcrResultListener(OcrResultListener listener) {
        this.listener = listener;
    }

    /**
     * Returns quietly when the chosen bitmap is null. onImageUploadSuccess fires only when the
     * back upload succeeds and passes whatever front and face URLs are stored by then, which may
     * still be null.
     */
    private void uploadImage(final int type) {
        Bitmap imageBitmap = null;
        if (type == OCR_FRONT_IMAGE) {
            imageBitmap = frontBitmap;
        } else if (type == OCR_BACK_IMAGE) {
            imageBitmap = backBitmap;
        } else if (type == OCR_FACE_IMAGE) {
            imageBitmap = faceBitmap;
        }
        if (imageBitmap == null) {
            return;
        }
        // The portrait uploads with type 23, the card images with type 1.
        FlashOssManager.getInstance().uploadBitmap(attachActivity, type == OCR_FACE_IMAGE ? 23: 1/**正常上传类型*/, imageBitmap, "", new OssUploadClient.OssUploadListener() {
            @Override
            public void onUploadSuccess(String url) {
                if (type == OCR_FRONT_IMAGE) {
                    uploadImage(OCR_FACE_IMAGE);
                    frontImageUrl = url;
                } else if (type == OCR_FACE_IMAGE) {
                    faceImageUrl = url;
                } else if (type == OCR_BACK_IMAGE) {
                    backImageUrl = url;
                    if (listener != null) {
                        listener.onImageUploadSuccess(frontImageUrl, backImageUrl, faceImageUrl);
                    }
                }
            }

            @Override
            public void onUploadFailed() {
                // No dialog once the host is finishing; otherwise the retry button reruns the same
                // upload type, rereading the stored bitmap.
                if (attachActivity.isFinishing()) {
                    return;
                }
                attachActivity.customAlert(getAttachActivity().getString(R.string.dwd_upload_failed), getAttachActivity().getString(R.string.dwd_network_error_tip),
                        getAttachActivity().getString(R.string.retry), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                uploadImage(type);
                            }
                        }, "",null, true);
            }
        });

    }
}
