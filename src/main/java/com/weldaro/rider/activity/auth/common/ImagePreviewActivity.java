/*
 * Shows a picked or captured image and lets the user retake it or accept it. initView reads the
 * path, request code and preview type from the launching intent, loads the image and sets the
 * retake button's text. onClick then either returns the choice to the caller as a result or, when
 * the intent carries a wxPic extra, opens the photo page again or decodes and uploads the image.
 * The upload outcome is posted as JSON on the ossUrlChannel message channel.
 */
package com.weldaro.rider.activity.auth.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.OssUploadClient;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PictureUtil;
import com.weldaro.phone.android.mobilesdk.common_weex.notify.WeexH5NotifyModule;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.manager.FlashOssManager;
import com.weldaro.rider.weex.activity.WXTakePhotoActivity_;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.request.SchemeInfo;

import java.util.HashMap;
import java.util.Map;

public class ImagePreviewActivity extends BaseActivity {

    /**
     * Bound by the generated subclass before initView runs.
     */
    ImageView imageView;
    TextView refreshImageView;

    private String imagePath;
    /**
     * Defaults to 0 when the intent lacks request_code, and is echoed back in the result so the
     * caller can match it.
     */
    private int requestCode;

    void initView() {
        Intent paramIntent = getIntent();
        if (paramIntent != null) {
            imagePath = paramIntent.getStringExtra("image_path");
            requestCode = paramIntent.getIntExtra("request_code", 0);
            int previewType = paramIntent.getIntExtra("preview_type", 0);
            if (!TextUtils.isEmpty(imagePath)) {
                if (!imagePath.startsWith("content://") && !imagePath.startsWith("file://")) {
                    imagePath = SchemeInfo.wrapFile(imagePath);
                }

                Phenix.instance().load(imagePath).into(imageView);
            }
            // Type 0, also the default, uses the dwd_afresh_ticket text and type 1 uses
            // dwd_reselect_ticket; any other value keeps the layout's own text.
            if (previewType == 0) {
                refreshImageView.setText(getString(R.string.dwd_afresh_ticket));
            } else if (previewType == 1) {
                refreshImageView.setText(getString(R.string.dwd_reselect_ticket));
            }
        }
    }

    void onClick(View paramView) {
        Intent intent = new Intent();
        switch (paramView.getId()) {
            case R.id.dwd_refresh_image:
                // Without a wxPic extra the caller gets preview_action 1 together with the request
                // code and the possibly wrapped path, then the page closes.
                if (TextUtils.isEmpty(getIntent().getStringExtra("wxPic"))) {
                    intent.putExtra("preview_action", 1);
                    intent.putExtra("request_code", requestCode);
                    intent.putExtra("image_path", imagePath);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // 重新拍摄，直接打开拍照页
                    Intent takePhoto = new Intent(ImagePreviewActivity.this, WXTakePhotoActivity_.class);
                    startActivity(takePhoto);
                    finish();
                }
                break;
            case R.id.dwd_use_image:
                if (TextUtils.isEmpty(getIntent().getStringExtra("wxPic"))) {
                    // Same result shape as the retake branch but with preview_action 2, so the
                    // caller can tell accept from retake by this value.
                    intent.putExtra("preview_action", 2);
                    intent.putExtra("request_code", requestCode);
                    intent.putExtra("image_path", imagePath);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // An empty path shows a dialog and keeps the page open instead of decoding.
                    if (TextUtils.isEmpty(imagePath)) {
                        CustomDialog.showCustom(this, getString(R.string.dwd_tip), getString(R.string.dwd_picture_error), "", getString(R.string.i_know), null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CustomDialog.close();
                            }
                        });
                    } else {
                        // wx上传照片地址
                        PictureUtil.decodePicture(imagePath, new PictureUtil.OnPictureListener() {
                            @Override
                            public void onPictureDecode(Bitmap bitmap, String imageFilePath) {
                                uploadImage(imageFilePath);
                            }
                        });
                        // The page finishes right after starting the decode, without waiting for
                        // its callback; that callback then passes the decoded file path to
                        // uploadImage.
                        finish();
                    }

                }
                break;
        }
    }


    private void uploadImage(String path) {
        // An empty path returns silently, so no success or failure message is posted.
        if (TextUtils.isEmpty(path)){
            return;
        }
        FlashOssManager.getInstance().uploadFile(this, 1, "", path, new OssUploadClient.OssUploadListener() {
            @Override
            public void onUploadSuccess(String url) {
                // On success a JSON object is posted whose result is success, whose channel is
                // ossUrlChannel and whose data holds the uploaded address under url.
                Map<String, Object> data = new HashMap<>();
                data.put("url",url);

                Map<String, Object> params = new HashMap<>(3);
                params.put("result", "success");
                params.put("channel", "ossUrlChannel");
                params.put("data",data);
                WeexH5NotifyModule.getInstance().postMessage("ossUrlChannel",JsonUtils.toJSONString(params));
            }

            @Override
            public void onUploadFailed() {
                // Failure posts the same shape with result fail and an empty data object, so both
                // outcomes carry a data field.
                Map<String, Object> params = new HashMap<>(3);
                params.put("result", "fail");
                params.put("channel", "ossUrlChannel");
                params.put("data", new HashMap<String, Object>());
                WeexH5NotifyModule.getInstance().postMessage("ossUrlChannel", JsonUtils.toJSONString(params));
            }
        });
    }
}
