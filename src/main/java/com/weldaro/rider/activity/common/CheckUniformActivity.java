/*
 * Runs a guided uniform photo check. A caller launches it through start with a callback. The rider
 * passes a permission check, takes a photo with the in-page camera, then either retakes it or
 * uploads it. mCurrentStatus decides which bottom bar refreshUI shows: it moves from TakingPhoto
 * to TakePhotoDone on a successful capture, and to CheckingUniform while uploading. A non-empty
 * upload result goes to the static callback and the screen closes, while an empty one shows a
 * toast and returns to TakingPhoto. The callback sits in a static field, so all instances share
 * it, and finish clears it.
 */
package com.weldaro.rider.activity.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.component.insight.base.InsightNodeDef;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.one.hybrid.common.base.IAction;
import com.milavan.permission.PermissionChecker;
import com.milavan.sdk.camera.CameraPreview;
import com.milavan.sdk.common.widget.LoadingProgressDialog;
import com.milavan.sdk.operateMsg.BaseActivity;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.HxUiComponentSdk;
import com.weldaro.rider.R;
import com.weldaro.rider.preworking.PreWorkingTaskManager;

/**
 * 检测工服
 */
@InsightNodeDef(key = "check_uniform", desc = "工服检测")
public class CheckUniformActivity extends BaseActivity implements View.OnClickListener {

    private static final String KEY_TITLE = "title";

    /**
     * Set by start before the screen launches and read by finishWithValue. Because it is static, a
     * second start before the first screen finishes replaces the earlier callback. finish resets
     * it to null, so a screen that has closed reports nothing more.
     */
    private static IAction<String> _callback;

    enum Status {
        TakingPhoto, // 拍照
        TakePhotoDone, // 拍照完成
        CheckingUniform, // 上传
        CheckingFailed,// 检测不通过
    }

    /**
     * This is the single value that decides which bottom bar is visible. Each handler here changes
     * it and then calls refreshUI; set it the same way so the bars stay in step.
     */
    private Status mCurrentStatus = Status.TakingPhoto;

    /**
     * 上传工服照片，上传成功后回调上传结果
     */
    public static void start(Context context, String title, IAction<String> callback) {
        Intent intent = new Intent(context, CheckUniformActivity.class);
        intent.putExtra(KEY_TITLE, title);
        // The callback is stored before startActivity, so it is already in place by the time the
        // new screen can finish. The title travels in the intent under KEY_TITLE.
        _callback = callback;
        context.startActivity(intent);
    }

    private CameraPreview mCameraPreview;
    private String mPicPath;

    private LinearLayout mParentTake;
    private ImageView mTakePicture;
    private LinearLayout mParentUse;
    private TextView mRetryTakePhoto, mUseCurrentPhoto;

    private TextView mTitleTextView;
    private String mTitle;
    private LoadingProgressDialog mLoadingDialog;
    private int mFailedCount = 0;
    private BottomSheetDialog mBottomSheetDialog;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_check_uniform;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            mTitle = intent.getStringExtra(KEY_TITLE);
        }
        mCameraPreview = (CameraPreview) findViewById(R.id.cp_view);
        mParentTake = (LinearLayout) findViewById(R.id.lly_take);
        mTakePicture = (ImageView) mParentTake.findViewById(R.id.iv_take_picture);
        mParentUse = (LinearLayout) findViewById(R.id.lly_use);
        mRetryTakePhoto = (TextView) mParentUse.findViewById(R.id.tv_back);
        mUseCurrentPhoto = (TextView) mParentUse.findViewById(R.id.tv_use);

        mTitleTextView = (TextView) findViewById(R.id.titleTextView);
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleTextView.setText(mTitle);
        }

        mTakePicture.setOnClickListener(this);
        mRetryTakePhoto.setOnClickListener(this);
        mUseCurrentPhoto.setOnClickListener(this);

        // The back button closes through finish, which clears the callback without calling it, so
        // the caller gets no value on this path.
        findViewById(R.id.backButton).setOnClickListener(v -> finish());

        showGuide();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window is not left attached to a
        // destroyed activity. The camera preview is released last.
        dismissCheckFailedDialog();
        super.onDestroy();
        if (mCameraPreview != null) {
            mCameraPreview.destroy();
        }
    }

    private void showTakePhoto() {
        mParentTake.setVisibility(View.VISIBLE);
        mParentUse.setVisibility(View.GONE);
    }

    private void showTakePhotoDone() {
        mParentTake.setVisibility(View.GONE);
        mParentUse.setVisibility(View.VISIBLE);
    }

    private void hideBottomButton() {
        mParentTake.setVisibility(View.GONE);
        mParentUse.setVisibility(View.GONE);
    }

    private void refreshUI() {
        // CheckingUniform and CheckingFailed both hide both bars, so no capture or reuse tap can
        // start while an upload or the failure dialog is pending.
        switch (mCurrentStatus) {
            case CheckingUniform:
                // 检测工服
                hideBottomButton();
                break;
            case CheckingFailed:
                hideBottomButton();
                break;
            case TakePhotoDone:
                // 显示拍照结束的按钮
                showTakePhotoDone();
                break;
            case TakingPhoto:
                // The preview is restarted before the take button comes back, because this case is
                // entered again after a capture, a retry or a failed upload.
                mCameraPreview.rePreview();
                // 显示拍照的按钮
                showTakePhoto();
                break;
            default:
                break;
        }
    }

    private void showToast(String msg) {
        HxUiComponentSdk.getInstance().toast(msg);
    }

    private void dismissCheckFailedDialog() {
        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
            mBottomSheetDialog.dismiss();
        }
    }

    private void showCheckFailedDialog() {
        // The dialog is built once and reused; later calls only show it again if it is hidden.
        if (mBottomSheetDialog == null) {
            mBottomSheetDialog = createCheckFailedDialog();
        }

        if (!mBottomSheetDialog.isShowing()) {
            mBottomSheetDialog.show();
        }
    }

    private BottomSheetDialog createCheckFailedDialog() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        View contentView = getLayoutInflater().inflate(R.layout.dialog_check_uniform_failed, null);
        contentView.findViewById(R.id.retryView).setOnClickListener(view -> {
            // Retry returns to capturing the same way a failed upload does.
            mCurrentStatus = Status.TakingPhoto;
            refreshUI();
            dialog.dismiss();
        });

        contentView.findViewById(R.id.skipView).setOnClickListener(view -> {
            dialog.dismiss();
            // Skip still reports to the caller, passing an empty string instead of an upload
            // result.
            finishWithValue("");
        });

        dialog.setContentView(contentView);
        // Outside taps do not close it, so retry and skip are the intended ways out.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    private void takePic() {
        mCameraPreview.takePicture((status, path) -> {
            // On a failed capture, mPicPath is cleared and the status stays TakingPhoto, so the
            // take button stays visible for another try.
            if (status) {
                mPicPath = path;
                mCurrentStatus = Status.TakePhotoDone;
                refreshUI();
            } else {
                mPicPath = null;
            }
        });
    }

    private void showGuide() {
        ImageView imageView = findViewById(R.id.guide_img);
        FrameLayout imageLayout = findViewById(R.id.guide_img_layout);
        LinearLayout tipsView = findViewById(R.id.tipsView);

        // 获取 SharedPreferences
        SharedPreferences sharedPref = getSharedPreferences("UniformPrefs", Context.MODE_PRIVATE);

        // The guide's visibility is kept in the UniformPrefs file. Its default is true, so the
        // guide shows on every visit until the rider taps the image once.
        if (sharedPref != null) {
            // 默认显示，除非标志位设为不显示
            boolean isImageVisible = sharedPref.getBoolean("isImageVisible", true);
            imageLayout.setVisibility(isImageVisible ? View.VISIBLE : View.GONE);
        }

        // The empty listener makes the overlay consume taps, so touches on the guide do not reach
        // the camera or the buttons beneath it.
        imageLayout.setOnClickListener(view -> {
        });

        imageView.setOnClickListener(view -> {
            // 更改可见性
            imageLayout.setVisibility(View.GONE);

            // 保存状态到 SharedPreferences
            if (sharedPref != null) {
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("isImageVisible", false);
                editor.apply();
            }
        });

        // Reopens the guide for this visit only; the stored flag stays false.
        tipsView.setOnClickListener(view -> {
            imageLayout.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_take_picture) {
            // Capture starts only when the permission check reports success; a refusal leaves the
            // screen unchanged.
            PermissionChecker.actionNormal(this, "uniform", (status, permissionTrigger) -> {
                if (status) {
                    takePic();
                }
            });
        } else if (id == R.id.tv_back) {
            reTakePhoto();
        } else if (id == R.id.tv_use) {
            // Status and UI change before the upload starts, so both bars are hidden while it
            // runs.
            mCurrentStatus = Status.CheckingUniform;
            refreshUI();
            showLoading();
            // 上传工服照片
            PreWorkingTaskManager.getInstance().uploadImage(this, mPicPath, rst -> {
                // A null or empty result counts as failure.
                if (!TextUtils.isEmpty(rst)) {
                    // 上传成功，回传结果
                    hideLoading();
                    finishWithValue(rst);
                } else {
                    showToast("图片上传失败，当前网络状况不佳，请在网络较好的情况下重试!");
                    hideLoading();
                    // A failure drops back to TakingPhoto, which restarts the preview, and records
                    // an upload-fail tracking event.
                    reTakePhoto();

                    HunterTrack.getInstance().hitS("uniform_upload_fail", null, null);
                }
            });
        }
    }

    private void reTakePhoto() {
        mCurrentStatus = Status.TakingPhoto;
        refreshUI();
        mCameraPreview.rePreview();
    }

    private void finishWithValue(String value) {
        // The callback runs before finish because finish sets the static field to null.
        if (_callback != null) {
            _callback.action(value);
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Clearing after super.finish covers every exit, including the back button and upload
        // success, so the static field no longer holds the caller's callback.
        _callback = null;
    }

    private void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingProgressDialog(this);
            // The dialog is cancelable, so the rider can dismiss it while the upload continues;
            // the result still arrives through the upload callback.
            mLoadingDialog.setCancelable(true);
        }

        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    private void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
