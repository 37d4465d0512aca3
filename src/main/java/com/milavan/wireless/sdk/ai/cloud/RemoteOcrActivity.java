/*
 * Runs the cloud OCR screen, which switches on mState between a live camera preview (0) and a crop
 * view (1). The preview callback keeps the latest YUV frame. The middle button turns that frame
 * into a rotated bitmap, or a gallery pick supplies one instead. In state 1 the right button crops
 * the image, writes it as a JPEG, uploads it through AI's upload provider and passes the upload's
 * data string to AI's remote OCR provider. A good result is tracked, given the cropped bitmap when
 * it is a WaybillInfoResult, and passed to the listener found by the id extra, after which the
 * screen may finish.
 */
package com.milavan.wireless.sdk.ai.cloud;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.sdk.ai.AI;
import com.milavan.wireless.sdk.ai.R;
import com.milavan.wireless.sdk.ai.common.AILog;
import com.milavan.wireless.sdk.ai.common.Action;
import com.milavan.wireless.sdk.ai.common.Const;
import com.milavan.wireless.sdk.ai.common.FileUtils;
import com.milavan.wireless.imgservice.mutil_img.ImageProcessor;
import com.milavan.wireless.sdk.ai.common.PermissionUtils;
import com.milavan.wireless.sdk.ai.common.TrackUtil;
import com.milavan.wireless.imgservice.mutil_img.view.camera.CameraView;
import com.milavan.wireless.sdk.ai.provider.IRemoteOcrProvider;
import com.milavan.wireless.sdk.ai.result.NormalOcrResult;
import com.milavan.wireless.sdk.ai.result.OcrResultListener;
import com.milavan.wireless.sdk.ai.result.UploadResult;
import com.milavan.wireless.sdk.ai.result.WaybillInfoResult;
import com.milavan.wireless.sdk.router.util.ThreadUtil;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class RemoteOcrActivity extends Activity {
    /**
     * Request code for the gallery pick. onActivityResult uses it to tell the pick apart from the
     * crop library's request code.
     */
    private static final int RC_CHOOSE_PHOTO = 529;
    //端侧摄像
    private CameraView mCameraView;
    //展示裁剪的布局
    private CropImageView mCropImageView;
    /**
     * Latest preview frame, replaced on each callback and read when the middle button captures a
     * photo. Access goes through mLock.
     */
    private byte[] mCurrentYUV;
    private int mWidth;
    private int mHeight;
    private ImageView mMiddleImageView;
    private ImageView mLeftImageView;
    private ImageView mRightImageView;
    /**
     * Read from the "closeSelf" extra, defaulting to true. When true, a successful OCR result
     * finishes the screen. AI.ocr puts this extra only when the caller's parameters bundle already
     * holds it.
     */
    private boolean mCloseSelf = true;
    /**
     * 0 means no listener was registered. onDestroy passes this to removeListener, which ignores
     * 0.
     */
    private long mListenerId;
    //OCR结果回调监听器
    private OcrResultListener mOcrResultListerner;
    //展示加载
    private ProgressDialog mProgressDialog;
    //0 初始态，1选择图片状态
    private int mState = 0;
    /**
     * The preview callback takes the write lock while it swaps mCurrentYUV. The capture in
     * onMiddleBtnClick takes the read lock while it converts that frame.
     */
    private ReadWriteLock mLock = new ReentrantReadWriteLock();
    //闪光灯开关
    private boolean mIsFlashOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_activity_cloud_waybill_ocr);
        Intent intent = getIntent();
        if (intent != null) {
            mCloseSelf = intent.getBooleanExtra("closeSelf", true);
            // This id matches the key AI.ocr stored, and the listener is looked up only once,
            // here.
            mListenerId = intent.getLongExtra(AI.LISTENER_ID, 0);
            if (mListenerId != 0) {
                mOcrResultListerner = AI.getInstance().getOcrResultListener(mListenerId);
            }
        }

        mCropImageView = (CropImageView) findViewById(R.id.cropImageView);
        // Sets the starting crop window shown before any image is loaded.
        mCropImageView.setCropRect(new Rect(0, 0, 100, 300));
        mMiddleImageView = (ImageView) findViewById(R.id.middle_btn);
        mLeftImageView = (ImageView) findViewById(R.id.left_btn);
        mRightImageView = (ImageView) findViewById(R.id.right_btn);
        mCameraView = (CameraView) findViewById(R.id.camera_view);
        mCameraView.setPreviewCallback(new CameraView.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, int width,
                                       int height, int orientation, boolean portrait) {
                // Only the frame reference is replaced under the lock. The width and height are
                // assigned after the lock is released.
                mLock.writeLock().lock();
                mCurrentYUV = data;
                mLock.writeLock().unlock();
                mWidth = width;
                mHeight = height;
            }
        });

        // Asks for camera and storage access with request code 10. The Runnable passed here does
        // nothing, and the camera is refreshed from onRequestPermissionsResult when the grant
        // comes back.
        PermissionUtils
                .askPermission(
                        this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        10,
                        new Runnable() {
                            @Override
                            public void run() {

                            }
                        }
                );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10) {
            // Index 0 is CAMERA because it comes first in the array requested in onCreate. The
            // check also needs at least two results before it refreshes the camera.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //拿到了权限
                mCameraView.refreshCamera();
            }
        }
    }

    private void choosePhoto() {
        // Picks from external image content. The chosen image comes back to onActivityResult under
        // RC_CHOOSE_PHOTO.
        Intent photoIntent = new Intent(Intent.ACTION_PICK, null);
        photoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(photoIntent, RC_CHOOSE_PHOTO);
    }

    public void onLeftBtnClick(View view) {
        if (mState == 0) {
            // 打开手机相册
            choosePhoto();
        } else if (mState == 1) {
            //退回去
            mState = 0;
            // Returns to state 0: shows the preview, empties the crop view and restores the
            // gallery, shutter and flash-off icons.
            mCameraView.setVisibility(View.VISIBLE);
            mCropImageView.setVisibility(View.GONE);
            mCropImageView.setImageBitmap(null);
            mMiddleImageView.setImageResource(R.drawable.cn_ocr_take_photo_normal);
            mRightImageView.setImageResource(R.drawable.cn_ocr_light_off);
            mLeftImageView.setImageResource(R.drawable.cn_ocr_gallery);
        }
    }

    public void onMiddleBtnClick(View view) {
        if (mState == 0) {
            //拍摄照片
            mLock.readLock().lock();
            // Converts the frame and size most recently stored by the preview callback.
            Bitmap bitmap = ImageProcessor.save(mCurrentYUV, mWidth, mHeight);
            mLock.readLock().unlock();
            mCameraView.setVisibility(View.GONE);
            mCropImageView.setVisibility(View.VISIBLE);
            // Camera frames are rotated 90 degrees before cropping, while gallery images in
            // onActivityResult are shown as loaded.
            Bitmap rotate = ImageProcessor.bitmapRotation(bitmap, 90);
            mCropImageView.setImageBitmap(rotate);
            mMiddleImageView.setImageResource(R.drawable.cn_ocr_rotate);
            mRightImageView.setImageResource(R.drawable.cn_ocr_confirm);
            mLeftImageView.setImageResource(R.drawable.cn_ocr_cancel);
            //修改状态
            mState = 1;
        } else if (mState == 1) {
            // In state 1 each press turns the crop image another 90 degrees, so four presses bring
            // it back to where it started.
            mCropImageView.rotateImage(90);
        }
    }

    public void onRightBtnClick(View view) {
        if (mState == 0) {
            // mIsFlashOpen tracks the flash here, so each press flips it.
            if (!mIsFlashOpen) {
                //打开闪光灯
                mCameraView.openFlash();
                mIsFlashOpen = true;
            } else {
                //关闭闪光灯
                mCameraView.closeFlash();
                mIsFlashOpen = false;
            }
        } else if (mState == 1) {
            //兼容
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = ProgressDialog.show(RemoteOcrActivity.this,
                    "识别中",
                    "图片识别中,请稍后...", false, true);
            Bitmap srcBitmap = mCropImageView.getCroppedImage();

            //保存在文件中去
            String cacheFileDir = FileUtils.getFileDir(this, "imagecroptmp");
            // The file name is fixed, so each confirm overwrites the previous file in the
            // "imagecroptmp" directory.
            String srcImgSavePath = "crop1";
            File imgFile = new File(cacheFileDir, srcImgSavePath);
            ImageProcessor.bitmap2Jpeg(srcBitmap, imgFile);
            // The file URI is what gets uploaded, and the in-memory bitmap is kept to attach to
            // the result.
            process(Uri.fromFile(imgFile), srcBitmap);
        }
    }

    /**
     * Chains two callbacks: the upload, then OCR on the uploaded data. Every failure path
     * dismisses the progress dialog and shows a toast, and the listener is called only on success.
     */
    private void process(Uri localSrcImgUri, final Bitmap cropBitmap) {
        // Start time used for costTime. Example: start 1000 and callback at 3500 give "2500".
        final long timestampStart = System.currentTimeMillis();
        // Both providers are checked before any upload, so no upload starts when the OCR step
        // could not follow.
        if (AI.getInstance().getUploadProvider() == null || AI.getInstance().getOcrProvider() == null) {
            AILog.e("upload or ocr provider is null, return!");
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(RemoteOcrActivity.this, "上传或者OCR provider为空", Toast.LENGTH_LONG).show();
                }
            });
            return;
        }
        AI.getInstance().getUploadProvider().upload(localSrcImgUri, new Action<UploadResult>() {
            @Override
            public void call(final UploadResult result) {

                if (result == null || !result.success) {
                    //直接弹出toast，上传失败
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    // Toasts are posted through ThreadUtil.runOnUiThread so they show on the UI
                    // thread, whichever thread runs the provider callback.
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(RemoteOcrActivity.this, "上传失败，请检查网络重试~~~", Toast.LENGTH_LONG).show();
                        }
                    });
                    return;
                }
                //继续处理
                final IRemoteOcrProvider ocrProvider = AI.getInstance().getOcrProvider();
                if (ocrProvider == null) {
                    AILog.e("IOcrProvider is empty, return");
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(RemoteOcrActivity.this, "OCR provider为空", Toast.LENGTH_LONG).show();
                        }
                    });
                    return;
                }
                // Catches exceptions thrown while process() runs. That includes the callback below
                // if the provider calls it before returning.
                try {
                    // The upload's data string is the OCR input, and it is also tracked as
                    // srcImgUrl.
                    ocrProvider.process(result.data, new Action<NormalOcrResult>() {
                        @Override
                        public void call(NormalOcrResult ocrResult) {
                            // Failure toasts only. The dialog is dismissed at the end of this
                            // callback for every branch.
                            if (ocrResult == null || !ocrResult.success) {
                                ThreadUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(RemoteOcrActivity.this, "没有获得结果", Toast.LENGTH_LONG).show();
                                    }
                                });
                            } else {
                                AILog.d("获取得到ocr信息: " + String.valueOf(ocrResult.data));
                                if (ocrResult.data == null) {
                                    ThreadUtil.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(RemoteOcrActivity.this, "没有获得结果.", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                } else {
                                    long timestampCurr = System.currentTimeMillis();
                                    // The tracking fields use fixed processType "1", handleType
                                    // "allScene" and errorCode "0". scene is added only for a
                                    // WaybillInfoResult, and the result is serialized with
                                    // fastjson.
                                    HashMap<String, String> kv = new HashMap<>();
                                    kv.put("srcImgUrl", result.data);
                                    kv.put("costTime", String.valueOf(timestampCurr - timestampStart));
                                    kv.put("processType", "1");
                                    kv.put("result", JSON.toJSONString(ocrResult.data));
                                    kv.put("handleType", "allScene");
                                    kv.put("errorCode", "0");
                                    if (ocrResult.data instanceof WaybillInfoResult) {
                                        kv.put("scene", "WAYBILL_INFO");
                                    }
                                    TrackUtil.event(Const.Track.EDGE_ALGORITHM_DETECT
                                            , kv);

                                    if (ocrResult.data instanceof WaybillInfoResult) {
                                        WaybillInfoResult waybillInfoResult = (WaybillInfoResult) ocrResult.data;
                                        // Attaching the cropped bitmap lets the listener receive
                                        // the image along with the recognized fields.
                                        waybillInfoResult.image = cropBitmap;
                                    }
                                    if (mOcrResultListerner != null) {
                                        mOcrResultListerner.onResult(ocrResult);
                                    }
                                    // finish() comes after the listener call, so the listener gets
                                    // the result before the screen closes.
                                    if (mCloseSelf) {
                                        finish();
                                    }
                                }
                            }
                            // Runs for every branch of this callback, including after finish().
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(RemoteOcrActivity.this, "出错啦~~~", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without data neither branch can read a result, so nothing changes.
        if (data == null) {
            return;
        }
        // The crop-library branch only reports success or error through a toast and leaves the
        // screen as it is.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (result == null) {
                return;
            }

            if (resultCode == Activity.RESULT_OK) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(RemoteOcrActivity.this,
                                "Cropping successful, Sample: " + result.getSampleSize(),
                                Toast.LENGTH_LONG)
                                .show();
                    }
                });
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(RemoteOcrActivity.this,
                                "Cropping failed: " + result.getError(),
                                Toast.LENGTH_LONG)
                                .show();
                    }
                });
            }
        } else if (requestCode == RC_CHOOSE_PHOTO) {
            // 选择图片
            Uri uri = data.getData();
            Bitmap localBitmap = null;
            // 如果是选择照片
            if (uri != null) {
                try {
                    // A decoding exception is printed and leaves the bitmap null, which leads to
                    // the parse-error toast below.
                    localBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (localBitmap == null) {
                //直接弹出toast
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(RemoteOcrActivity.this, "图片解析出错", Toast.LENGTH_LONG).show();
                    }
                });
                return;
            }
            // Makes the same switch to state 1 as the camera capture, but without rotating the
            // image.
            mCameraView.setVisibility(View.GONE);
            mCropImageView.setVisibility(View.VISIBLE);
            mCropImageView.setImageBitmap(localBitmap);
            mMiddleImageView.setImageResource(R.drawable.cn_ocr_rotate);
            mRightImageView.setImageResource(R.drawable.cn_ocr_confirm);
            mLeftImageView.setImageResource(R.drawable.cn_ocr_cancel);
            mState = 1;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still showing, then removes this screen's listener from AI's static
        // map so the entry does not outlive the screen. An id of 0 is ignored.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        //销毁时所有资源操作
        AI.getInstance().removeListener(mListenerId);
    }
}
