/*
 * Screen for capturing and uploading the photo of the rider holding an identity card during
 * identity authentication. initFromIntent reads the rider's details and image URLs from the intent
 * and sets holdMode, using applyAuthFailState when re-authentication failure JSON is present. Taps
 * lead to a reference preview, to the photo picker, or to IdentityManager.submitAuth once a photo
 * is uploaded. A picked photo goes to the picker result (10004), then to a preview (10087), then
 * is decoded and uploaded. The upload callback sets imageUploaded and records the URL. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy, and both subscribers
 * finish the screen.
 */
package com.weldaro.rider.activity.auth.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.OssUploadClient;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PictureUtil;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.SelectPicActivity;
import com.weldaro.rider.activity.common.ShowImageActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.event.BackToPreviousWeexEvent;
import com.weldaro.rider.event.IdentityHoldEvent;
import com.weldaro.rider.manager.FlashOssManager;
import com.weldaro.rider.manager.IdentityManager;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.model.AuthFailItem;
import com.weldaro.rider.model.AuthFailResult;
import com.weldaro.rider.mvp.base.BaseDaggerActivity;
import com.weldaro.rider.mvp.data.network.RiderInfoApiManager;
import com.weldaro.rider.rpc.api.RpcApi;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.request.SchemeInfo;
import com.umeng.analytics.MobclickAgent;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IdentityHoldActivity extends BaseDaggerActivity {

    /**
     * Values of the "check_type" extra. initFromIntent also accepts 3 and maps it to
     * CHECK_TYPE_REVISE.
     */
    public static final int CHECK_TYPE_NEW = 0;
    public static final int CHECK_TYPE_REVISE = 1;
    public static final int CHECK_TYPE_REAUTH = 2;

    TitleBar titleBar;

    TextView submitButton;

    ImageView holdImage;

    TextView imageDescView;

    @Inject
    RiderInfoApiManager riderInfoApiManager;

    private String photoPath;

    private String riderName;
    private String identityCard;

    private AuthFailResult authFailResult;

    private int holdMode; //0:查询模式，1：拍照知识模式，2：重拍模式

    private int checkType;
    private String needParams;
    private String identityFrontImage;
    private String identityBackImage;
    private String identityHoldImage;
    private String goBackView;

    /**
     * Decides what dwd_next does: open the picker while false, submit once true.
     * applyAuthFailState and the upload callbacks set it.
     */
    private boolean imageUploaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. Both @Subscribe handlers below simply finish the
        // activity.
        EventBus.getDefault().register(this);
        // Fills riderInfoApiManager, which is later handed to submitAuth. The activity component has
        // no inject method for this screen, so the manager gets the rider API, city and rider here.
        IdentityHoldActivity_MembersInjector.create(RiderInfoApiManager::new).injectMembers(this);
        riderInfoApiManager.setFlashRpcApi(ApiClient.createApi(RpcApi.class))
                .setCityId(DwdRiderApplication.getInstance().getCityId())
                .setRiderId(DwdRiderApplication.getInstance().getRiderId());
    }

    void initFromIntent() {
        // Static flag on IdentityManager, so it outlives this activity instance.
        IdentityManager.holdPageOpened = true;
        Intent intent = getIntent();
        if (intent != null) {
            riderName = intent.getStringExtra("riderName");
            identityCard = intent.getStringExtra("identityCard");
            // A missing extra defaults to 0, that is CHECK_TYPE_NEW.
            checkType = intent.getIntExtra("check_type", 0);
            needParams = intent.getStringExtra("need_params");
            identityFrontImage = intent.getStringExtra("identity_front_image");
            identityBackImage = intent.getStringExtra("identity_back_image");
            identityHoldImage = intent.getStringExtra("identity_hold_image");
            goBackView = intent.getStringExtra("go_back_view");

            // 重新认证进入
            String failInfoJson = intent.getStringExtra("auth_fail_info_json");
            // Only non-empty failure JSON leads into the re-authentication state. Otherwise the
            // demo image is shown and holdMode is 1 (capture).
            if (!TextUtils.isEmpty(failInfoJson)) {
                authFailResult = JsonUtils.parseObject(failInfoJson, AuthFailResult.class);
                applyAuthFailState();
                LogAgent.addAuthStep(this, "IdentityHoldActivity->重新认证");
            } else {
                holdMode = 1;
                holdImage.setImageResource(R.drawable.dwd_identity_card_demo_img);
            }
        } else {
            holdMode = 1;
            holdImage.setImageResource(R.drawable.dwd_identity_card_demo_img);
        }

        // check type 3 is handled like type 1
        if (checkType == 3) {
            checkType = CHECK_TYPE_REVISE;
        }

        // Check types other than 0, 1 and 2 leave the title unchanged and log no event.
        if (checkType == CHECK_TYPE_NEW) {
            titleBar.setTitleText(getString(R.string.dwd_identity_auth));
        } else if (checkType == CHECK_TYPE_REVISE || checkType == CHECK_TYPE_REAUTH) {
            MobclickAgent.onEvent(this, "revise_cellphone_manual_fail");
            titleBar.setTitleText(getString(R.string.dwd_take_hold_identity_picture));
        }

        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Subscribe
    public void onMessageEvent(BackToPreviousWeexEvent event) {
        finish();
    }

    /**
     * Maps the previous failure to a screen state. When from is 1 or 2, the screen resets to a
     * fresh capture (mode 1, not uploaded). When from is 0, the reason list decides whether the
     * old photo was rejected (mode 2, error image) or can be resubmitted as is (mode 0, uploaded).
     * Any other value of from leaves the views and flags unchanged.
     */
    private void applyAuthFailState() {
        if (authFailResult != null) {
            if (authFailResult.from == 1) {
                holdImage.setImageResource(R.drawable.dwd_identity_card_demo_img);
                imageUploaded = false;
                imageDescView.setText(getString(R.string.dwd_reference_photo));
                submitButton.setText(getString(R.string.dwd_take_hold_identity_picture));
                holdMode = 1;
            } else if (authFailResult.from == 0) {
                if (authFailResult.reasonDetails != null && authFailResult.reasonDetails.size() > 0) {
                    boolean imageError = false;
                    // The loop does not stop early; one matching item is enough. For example,
                    // reason types [10, 60] set imageError because of 60.
                    for (AuthFailItem item : authFailResult.reasonDetails) {
                        if (item != null && (item.type == 51
                            || item.type == 60
                            || item.type == 80
                            || item.type == 90)) {
                            imageError = true;
                        }
                    }
                    if (imageError) {
                        holdImage.setImageResource(R.drawable.dwd_identity_hold_error);
                        imageUploaded = false;
                        imageDescView.setText("点击重拍");
                        imageDescView.setTextColor(Color.parseColor("#fc352b"));
                        submitButton.setText(getString(R.string.dwd_take_hold_identity_picture));
                        holdMode = 2;
                    } else {
                        // The photo was not among the rejected items, so the previous image is
                        // loaded from identityImageUrl and counts as uploaded, which lets dwd_next
                        // submit straight away.
                        imageUploaded = true;
                        Phenix.instance().load(authFailResult.identityImageUrl).into(holdImage);
                        submitButton.setText(getString(R.string.dwd_submit_auth));
                        imageDescView.setText("点击重拍");
                        holdMode = 0;
                    }
                } else {
                    // A null or empty reason list is treated the same as having no image error.
                    imageUploaded = true;
                    Phenix.instance().load(authFailResult.identityImageUrl).into(holdImage);
                    submitButton.setText(getString(R.string.dwd_submit_auth));
                    imageDescView.setText("点击重拍");
                    holdMode = 0;
                }
            } else if (authFailResult.from == 2) {
                holdImage.setImageResource(R.drawable.dwd_identity_card_demo_img);
                imageUploaded = false;
                imageDescView.setText(getString(R.string.dwd_reference_photo));
                submitButton.setText(getString(R.string.dwd_take_hold_identity_picture));
                holdMode = 1;
            }
        } else {
            holdImage.setImageResource(R.drawable.dwd_identity_card_demo_img);
            holdMode = 1;
        }
    }

    void onClick(View v) {
        switch (v.getId()) {
            case R.id.dwd_hold_image:
                // The reference preview opens only in capture mode before any upload. In every
                // other case, tapping the image retakes the photo.
                if (!imageUploaded && holdMode == 1) {
                    openPreview();
                } else {
                    openPhotoPicker();
                }
                break;

            case R.id.dwd_next:
                if (!imageUploaded) {
                    openPhotoPicker();
                } else {
                    LogAgent.addAuthStep(this, "IdentityHoldActivity->点击提交认证");
                    //进入提交模式
                    IdentityManager.getInstance().submitAuth(this, riderName, identityCard, checkType, needParams, identityFrontImage, identityBackImage, identityHoldImage, goBackView, riderInfoApiManager);
                }
                break;
        }
    }

    public void openPreview() {
        Intent intent = new Intent(this, ShowImageActivity_.class);
        // Passes a drawable resource id, not a file path, as PHOTO_TYPE.
        intent.putExtra("PHOTO_TYPE", R.drawable.dwd_identity_card_group_img);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IdentityManager.getInstance().onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored, so the screen keeps its current
        // state.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                // Result of openPhotoPicker. The path is kept in photoPath because the preview
                // result (10087) carries only an action.
                case 10004:
                    photoPath = data.getStringExtra("PHOTO_PATH");
                    Intent intent = new Intent(IdentityHoldActivity.this, ImagePreviewActivity_.class);
                    intent.putExtra("image_path", photoPath);
                    startActivityForResult(intent, 10087);
                    break;
                case 10087:
                    // preview_action 1 means retake. 2 means use the photo: it is decoded and the
                    // decoder's path is uploaded, or the picker reopens if no path was stored. Any
                    // other value, including the default 0, does nothing.
                    int action = data.getIntExtra("preview_action", 0);
                    if (action == 1) {
                        openPhotoPicker();
                    } else if (action == 2) {
                        if (TextUtils.isEmpty(photoPath)) {
                            openPhotoPicker();
                        } else {
                            PictureUtil.decodePicture(photoPath, new PictureUtil.OnPictureListener() {
                                @Override
                                public void onPictureDecode(Bitmap bitmap, String path) {
                                    uploadPhoto(path);
                                }
                            });
                        }
                    }
                    break;

            }
        }
    }

    /**
     * An empty path shows an error dialog instead of uploading. Otherwise the file goes to
     * FlashOssManager with type 1, and the callbacks update imageUploaded and the button text.
     */
    void uploadPhoto(final String path) {
        if (TextUtils.isEmpty(path)) {
            CustomDialog.showCustom(this, getString(R.string.dwd_tip), getString(R.string.dwd_picture_error), "",
                getString(R.string.i_know), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog.close();
                    }
                });
        } else {
            FlashOssManager.getInstance().uploadFile(this, 1, "", path, new OssUploadClient.OssUploadListener() {
                @Override
                public void onUploadSuccess(String url) {
                    imageUploaded = true;
                    if (checkType == CHECK_TYPE_REVISE || checkType == CHECK_TYPE_REAUTH) {
                        MobclickAgent.onEvent(IdentityHoldActivity.this, "revise_cellphone_manual_upload");
                        submitButton.setText(getString(R.string.dwd_submit_verify));
                        // For revise and re-auth, the uploaded URL is merged into needParams as
                        // holdIdentityUrl and the JSON is serialized again. This is skipped if
                        // needParams is empty.
                        if (!TextUtils.isEmpty(needParams)) {
                            JSONObject object = JsonUtils.parseJsonObject(needParams);
                            object.put("holdIdentityUrl", url);
                            needParams = JsonUtils.toJsonString(object);
                        }
                    } else {
                        submitButton.setText(getString(R.string.dwd_submit_auth));
                    }
                    // Only new authentications store the URL in identityHoldImage. Revise and
                    // re-auth pass it through needParams instead.
                    if (checkType == CHECK_TYPE_NEW){
                        identityHoldImage = url;
                    }
                    imageDescView.setText("点击重拍");
                    // URLs with a known scheme load directly. A bare path such as /data/x.jpg is
                    // wrapped as a file scheme first.
                    if (url.startsWith("content://") || url.startsWith("file://")
                        || url.startsWith("http://") || url.startsWith("https://")) {
                        Phenix.instance().load(url).into(holdImage);
                    } else {
                        Phenix.instance().load(SchemeInfo.wrapFile(url)).into(holdImage);
                    }
                }

                @Override
                public void onUploadFailed() {
                    imageUploaded = false;
                    submitButton.setText(getString(R.string.dwd_take_hold_identity_picture));
                    customAlert(getString(R.string.dwd_upload_failed), getString(R.string.dwd_network_error_tip),
                        getString(R.string.retry), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry calls the upload again with the same local path.
                                uploadPhoto(path);
                            }
                        }, "", null, true);
                }
            });
        }
    }

    private void openPhotoPicker() {
        Intent intent = new Intent(IdentityHoldActivity.this, SelectPicActivity.class);
        // The picked photo comes back through onActivityResult with request code 10004.
        intent.putExtra("select_pic_mode", 1);
        startActivityForResult(intent, 10004);
    }


    /**
     * Delivered on the main thread. Only FINISH_ACTIVITY is handled; any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IdentityHoldEvent event) {
        switch (event.type) {
            case FINISH_ACTIVITY:
                finish();
                break;
        }
    }
}
