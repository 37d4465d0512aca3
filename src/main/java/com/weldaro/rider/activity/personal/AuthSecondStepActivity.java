/*
 * Collects the handheld ID-card photo for the second verification step, then uploads the front,
 * back and handheld photos one by one and submits the rider's name and ID number. The auth data
 * lives in an AuthInfo that is read from and written back to preferences as JSON under a per-city
 * key, so a draft entered earlier is picked up again. A picked photo comes back through
 * onActivityResult, is decoded and then shown by onPhotoDecoded, and its path is stored as the
 * image view's tag, which submitVerify reads. Submitting runs validateAuthInfo and then
 * uploadPictures(1), whose success callbacks chain to steps 2 and 3 before submitExecutor starts;
 * a change-city request is offered when the submit fails with code 9009.
 */
package com.weldaro.rider.activity.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.OssUploadClient;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PictureUtil;
import com.weldaro.phone.android.mobilesdk.common_util.ValidateUtil;
import com.weldaro.phone.android.mobilesdk.common_util.preference.PreferenceUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.SelectPicActivity;
import com.weldaro.rider.activity.common.ShowImageActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDiaog;
import com.weldaro.rider.manager.FlashOssManager;
import com.weldaro.rider.manager.ImageLoaderUtil;
import com.weldaro.rider.model.AuthInfo;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import retrofit2.Call;

@EActivity(R.layout.dwd_auth_second_step_layout)
public class AuthSecondStepActivity extends BaseActivity {

    /**
     * Shows the chosen handheld photo. Its tag holds that photo's file path, and a null or empty
     * tag is how submitVerify detects that no photo was chosen.
     */
    @ViewById(R.id.dwd_identity_card_img_view)
    ImageView identityCardImgView;

    @ViewById(R.id.action_bar)
    TitleBar titleBar;

    /**
     * Placeholder for the handheld photo. Every place that changes it also sets
     * identityCardImgView to the opposite visibility.
     */
    @ViewById(R.id.dwd_identity_card_default_img_view)
    View identityCardDefaultImgView;

    @ViewById(R.id.dwd_identity_card_demo_view)
    ImageView identityCardDemoView;

    @ViewById(R.id.dwd_scrollview)
    ScrollView scrollView;

    @ViewById(R.id.dwd_m_authentication_notice)
    TextView noticeView;

    @ViewById(R.id.dwd_authentication_self_photo)
    LinearLayout selfPhotoLayout;

    @ViewById(R.id.dwd_authentication_upload_textview)
    TextView uploadTextView;

    @ViewById(R.id.dwd_m_submit)
    TextView submitView;

    @StringRes(R.string.dwd_identity_verify)
    String titleText;

    /**
     * Scroll offset saved before opening the picture picker and applied again in onActivityResult,
     * so the page comes back at the same position. It is also kept in the saved-instance bundle.
     */
    private int scrollY;

    private Bitmap demoBitmap;
    /**
     * Path from the latest picker result. onPhotoDecoded stores this field, not its own parameter,
     * as the image view tag.
     */
    private String photoPath;
    private ImageLoader imageLoader;
    private AuthInfo authInfo;
    /**
     * Preferences key for the JSON draft of AuthInfo. For example, city ID 12 gives
     * "12_auth_info", so each city keeps its own draft.
     */
    private String authInfoKey = DwdRiderApplication.getInstance().getCityId(this) + "_auth_info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run here: the subclass calls setContentView, which triggers initViews and then
        // restoreAuthInfo, only after this method returns, and restoreAuthInfo needs imageLoader.
        initImageLoader();
    }

    /**
     * Runs once the views are bound. The executors are built before any submit can happen, and
     * restoreAuthInfo comes last because it fills identityCardImgView.
     */
    @AfterViews
    void initViews() {
        titleBar.setTitleText(titleText);
        // decodeResource can return null, so the demo image is set only when decoding worked.
        // onDestroy recycles this bitmap.
        demoBitmap = PictureUtil.decodeResource(this, R.drawable.dwd_identity_card_demo_img);
        initRpcExecutors();
        if (demoBitmap != null) {
            identityCardDemoView.setImageBitmap(demoBitmap);
        }
        // The title bar's left button leaves the page the same way the back key does, through
        // exitPage.
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });
        restoreAuthInfo();
    }

    /**
     * Both executors are assigned in initRpcExecutors and stay null until initViews has run.
     */
    private RpcExcutor<SuccessResult> submitExecutor;
    private RpcExcutor<SuccessResult> changeCityExecutor;

    private void initRpcExecutors() {
        // The submit executor sends realName and the ID number as parameters[0] and [1]; the
        // remaining API arguments are a fixed 0 and empty strings.
        submitExecutor = new RpcExcutor<SuccessResult>(this, titleBar) {
            @Override
            public void onRpcFinish(SuccessResult result, Object[] parameters) {
                onSubmitFinish(result, parameters);
            }

            @Override
            public Call<SuccessResult> excute(Object... parameters) {
                // City ID, rider ID and the application's stored lat/lng are read when the request
                // is built. The parameters come from the final upload step, start(realName,
                // identityCardNumber).
                return rpcApi.submitAuthenticationInfo(DwdRiderApplication.getInstance().getCityId(AuthSecondStepActivity.this),
                        DwdRiderApplication.getInstance().getRiderId(AuthSecondStepActivity.this),
                        DwdRiderApplication.lat, DwdRiderApplication.lng,
                        (String) parameters[0], (String) parameters[1], 0, "", "", "", "");
            }

            // On success it shows the server's text and copies the name and ID number into
            // application state. It then opens AuthFinishActivity_ without finishing this
            // activity.
            public void onSubmitFinish(SuccessResult response, Object... parameters) {
                toast(response.successText, Toast.LENGTH_SHORT);
                if (authInfo != null) {
                    DwdRiderApplication.getInstance().setRealName(authInfo.realName);
                    DwdRiderApplication.getInstance().setIdentityCardNumber(authInfo.identityCardNumber);
                }
                Intent intent = new Intent(AuthSecondStepActivity.this, AuthFinishActivity_.class);
                startActivity(intent);
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String errorShowType,
                                       Object... parameters) {
                // Code 9009 offers two choices: change city, which runs changeCityExecutor, or
                // cancel, which closes the dialog and finishes the activity. Every other code only
                // shows the server message with a single dismiss button.
                if (errorCode == 9009) {
                    customAlert(errorMsg, getString(R.string.dwd_change_city), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeCityExecutor.start();
                        }
                    }, getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                            finish();
                        }
                    }, false);
                } else if (errorCode == 9010 || errorCode == 9001) {
                    customAlert(errorMsg, getString(R.string.i_know), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                        }
                    }, null, null, false);
                } else {
                    customAlert(errorMsg, getString(R.string.i_know), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                        }
                    }, null, null, false);
                }
            }
        };

        // The second constructor argument is 0 here instead of a view. The request sends the
        // current city and rider IDs, and success only dismisses the alert, so the user then has
        // to submit again.
        changeCityExecutor = new RpcExcutor<SuccessResult>(this, 0) {
            @Override
            public void onRpcFinish(SuccessResult result, Object[] parameters) {
                onChangeCityFinish(result, parameters);
            }

            @Override
            public Call excute(Object... parameters) {
                return rpcApi.changeCity(DwdRiderApplication.getInstance().getCityId(AuthSecondStepActivity.this),
                        DwdRiderApplication.getInstance().getRiderId(AuthSecondStepActivity.this));
            }

            public void onChangeCityFinish(SuccessResult response, Object... parameters) {
                dismissAlertDialog();
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String errorShowType,
                                       Object... parameters) {
                toast(errorMsg, Toast.LENGTH_SHORT);
            }
        };
    }

    /**
     * Saves the scroll position, then opens the picker in mode 1 with request code 10004. That is
     * the only request code onPhotoDecoded acts on.
     */
    public void uploadGroupPhoto(View view) {
        scrollY = scrollView.getScrollY();
        Intent intent = new Intent(this, SelectPicActivity.class);
        intent.putExtra("select_pic_mode", 1);
        startActivityForResult(intent, 10004);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // The scroll position is restored for every result, including cancelled ones.
        if (scrollView != null) {
            scrollView.scrollTo(0, scrollY);
        }
        // Only an OK result that carries data is used. Decoding is asynchronous, and its callback
        // passes requestCode on to onPhotoDecoded.
        if (resultCode == RESULT_OK && data != null) {
            photoPath = data.getStringExtra("PHOTO_PATH");
            PictureUtil.decodePicture(photoPath, new PictureUtil.OnPictureListener() {
                @Override
                public void onPictureDecode(Bitmap bitmap, String photoPath) {
                    onPhotoDecoded(requestCode, bitmap, photoPath);
                }
            });
        }
    }

    /**
     * The subclass posts this method to the main looper, so its view changes run on the main
     * thread wherever the decode callback fires.
     */
    @UiThread
    void onPhotoDecoded(int requestCode, Bitmap bitmap, String photoPath) {
        // A null bitmap means decoding failed. The method shows an error dialog and leaves any
        // earlier photo and tag as they were.
        if (bitmap == null) {
            CustomDiaog.showTitledMessageDialogCancelable(this, getString(R.string.dwd_tip),
                    getString(R.string.dwd_picture_error),
                    "",
                    getString(R.string.i_know), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDiaog.dismissDialog();
                        }
                    });
        } else {
            switch (requestCode) {
                case 10004:
                    // 手持身份证
                    identityCardImgView.setImageBitmap(bitmap);
                    identityCardImgView.setTag(this.photoPath);
                    identityCardDefaultImgView.setVisibility(View.GONE);
                    identityCardImgView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Refuses to go on unless the image tag holds a non-empty path. It creates an AuthInfo if none
     * was restored, records the handheld path, logs an analytics event, and starts the uploads
     * only if validation passes.
     */
    public void submitVerify(View v) {
        if (identityCardImgView.getTag() == null || TextUtils.isEmpty((String) identityCardImgView.getTag())) {
            toast(getString(R.string.dwd_upload_id_pic), Toast.LENGTH_SHORT);
            return;
        }
        if (authInfo == null) {
            authInfo = new AuthInfo();
        }
        authInfo.identityImgPath = (String) identityCardImgView.getTag();
        // The draft is saved before validateAuthInfo, so the handheld path is kept even when
        // another field fails validation.
        PreferenceUtils.putString(this, authInfoKey, JsonUtils.toJson(authInfo));
        MobclickAgent.onEvent(this, "auth_submit");
        if (validateAuthInfo()) {
            uploadPictures(1);
        }
    }

    private void restoreAuthInfo() {
        String authInfoStr = PreferenceUtils.getString(this, authInfoKey);
        if (!TextUtils.isEmpty(authInfoStr)) {
            authInfo = JsonUtils.fromJson(authInfoStr, AuthInfo.class);
            if (authInfo != null && !TextUtils.isEmpty(authInfo.identityImgPath)) {
                imageLoader.displayImage("file://" + authInfo.identityImgPath, identityCardImgView,
                        new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // If loading fails, the image is hidden and the tag is cleared, so
                        // submitVerify will ask for a new photo. The toast shows the failure
                        // type's name.
                        identityCardDefaultImgView.setVisibility(View.VISIBLE);
                        identityCardImgView.setVisibility(View.GONE);
                        identityCardImgView.setTag(null);
                        if (failReason != null) {
                            toast("图片加载失败:" + failReason.getType().name(), Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        identityCardDefaultImgView.setVisibility(View.GONE);
                        identityCardImgView.setVisibility(View.VISIBLE);
                        // The tag is set only after a successful load, so a handheld path from the
                        // draft whose file cannot be loaded never passes submitVerify's first
                        // check.
                        identityCardImgView.setTag(authInfo.identityImgPath);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        }
    }

    /**
     * Checks the fields in a fixed order and shows a toast for the first failure only; a null
     * authInfo returns false with no toast. Names over 30 characters fail, so a 31-character name
     * stops at the second check. Each photo path must be non-empty and its file must still exist.
     * The name, ID number and front and back paths are never set in this class, so they must come
     * from the restored draft or the saved state.
     */
    private boolean validateAuthInfo() {
        boolean validated = false;
        if (authInfo != null) {
            if (TextUtils.isEmpty(authInfo.realName)) {
                toast(getString(R.string.dwd_input_real_name), Toast.LENGTH_SHORT);
            } else if (authInfo.realName.length() > 30) {
                toast(getString(R.string.dwd_name_too_long_tips), Toast.LENGTH_SHORT);
            } else if (!ValidateUtil.isValidName(authInfo.realName)) {
                toast(getString(R.string.dwd_real_name_error), Toast.LENGTH_SHORT);
            } else if (TextUtils.isEmpty(authInfo.identityCardNumber)) {
                toast(getString(R.string.dwd_input_user_id), Toast.LENGTH_SHORT);
            } else if (!ValidateUtil.isValidIdCard(authInfo.identityCardNumber)) {
                toast(getString(R.string.dwd_user_id_error), Toast.LENGTH_SHORT);
            } else if (TextUtils.isEmpty(authInfo.identityFrontImgPath)) {
                toast(getString(R.string.dwd_upload_id_front_pic), Toast.LENGTH_SHORT);
            } else if (!(new File(authInfo.identityFrontImgPath)).exists()) {
                toast(getString(R.string.dwd_front_pic_removed), Toast.LENGTH_LONG);
            } else if (TextUtils.isEmpty(authInfo.identityBackImgPath)) {
                toast(getString(R.string.dwd_upload_id_back_pic), Toast.LENGTH_SHORT);
            } else if (!(new File(authInfo.identityBackImgPath).exists())) {
                toast(getString(R.string.dwd_back_pic_removed), Toast.LENGTH_LONG);
            } else if (TextUtils.isEmpty(authInfo.identityImgPath)) {
                toast(getString(R.string.dwd_upload_id_pic), Toast.LENGTH_SHORT);
            } else if (!(new File(authInfo.identityImgPath).exists())) {
                toast(getString(R.string.dwd_hold_pic_removed), Toast.LENGTH_SHORT);
            } else {
                validated = true;
            }
        }
        return validated;
    }

    // Uploads the front, back and handheld photos one after another, then submits the auth info
    private void uploadPictures(final int type) {
        // Types 1, 2 and 3 select the front, back and handheld path, each with its own upload ID
        // (20, 21, 22). Any other type leaves the path empty.
        if (authInfo != null) {
            String picPath = "";
            final String uploadTitle;
            int uploadId = 0;
            switch (type) {
                case 1:
                    picPath = authInfo.identityFrontImgPath;
                    uploadTitle = "身份证正面照正在上传...";
                    uploadId = 20;
                    break;
                case 2:
                    picPath = authInfo.identityBackImgPath;
                    uploadTitle = "身份证背面照正在上传...";
                    uploadId = 21;
                    break;
                case 3:
                    picPath = authInfo.identityImgPath;
                    uploadTitle = "手持身份证照正在上传...";
                    uploadId = 22;
                    break;
                default:
                    uploadTitle = "";
                    break;
            }
            // An empty path ends the chain without any message.
            if (!TextUtils.isEmpty(picPath)) {
                final int finalUploadId = uploadId;
                // The file is decoded first, and the upload then uses the path handed to the
                // decode callback.
                PictureUtil.decodePicture(picPath, new PictureUtil.OnPictureListener() {
                    @Override
                    public void onPictureDecode(final Bitmap bitmap, String picPath) {
                        FlashOssManager.getInstance().uploadFile(AuthSecondStepActivity.this, finalUploadId, "", picPath, new OssUploadClient.OssUploadListener() {
                            @Override
                            public void onUploadSuccess(String url) {
                                // Each success moves on to the next step, 1 → 2 → 3. After the
                                // third upload the name and ID number are submitted.
                                switch (type) {
                                    case 1:
                                        uploadPictures(2);
                                        break;
                                    case 2:
                                        uploadPictures(3);
                                        break;
                                    case 3:
                                        // Name and ID number are checked again before submitting;
                                        // if either is empty, a failure toast is shown instead.
                                        if (authInfo != null && !TextUtils.isEmpty(authInfo.realName)
                                                && !TextUtils.isEmpty(authInfo.identityCardNumber)) {
                                            submitExecutor.start(authInfo.realName, authInfo.identityCardNumber);
                                        } else {
                                            toast("提交验证失败，请重试！", Toast.LENGTH_LONG);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }

                            @Override
                            public void onUploadFailed() {
                                // Confirm retries the same type, so the chain resumes at the photo
                                // that failed instead of starting over. Cancel stops the chain.
                                customAlert(getString(R.string.dwd_upload_picture_again), getString(R.string.confirm), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismissAlertDialog();
                                        uploadPictures(type);
                                    }
                                }, getString(R.string.cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismissAlertDialog();
                                    }
                                }, true);
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the demo bitmap and clears it from its view, so the view no longer points at a
        // recycled bitmap.
        if (demoBitmap != null && !demoBitmap.isRecycled()) {
            demoBitmap.recycle();
            demoBitmap = null;
            identityCardDemoView.setImageBitmap(null);
        }
    }

    /**
     * Each show method opens ShowImageActivity_ with a drawable resource ID under PHOTO_TYPE to
     * show a sample image.
     */
    public void showGroupIdentityCard(View view) {
        Intent intent = new Intent(this, ShowImageActivity_.class);
        intent.putExtra("PHOTO_TYPE", R.drawable.dwd_identity_card_group_img);
        startActivity(intent);
    }

    public void showIdentityCard(View view) {
        Intent intent = new Intent(this, ShowImageActivity_.class);
        intent.putExtra("PHOTO_TYPE", R.drawable.dwd_identity_card_img);
        startActivity(intent);
    }

    public void showIdentityCardBack(View view) {
        Intent intent = new Intent(this, ShowImageActivity_.class);
        intent.putExtra("PHOTO_TYPE", R.drawable.dwd_identity_card_back_img);
        startActivity(intent);
    }

    /**
     * Scroll offset, draft, key and picker path are saved so they survive recreation, for example
     * while the picker is on screen. For this to work, AuthInfo must be Parcelable.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("SCROLLY", scrollY);
        outState.putParcelable("AUTH_INFO", authInfo);
        outState.putString("AUTH_INFO_KEY", authInfoKey);
        outState.putString("PIC_PATH", photoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The saved offset is used only while the field is still 0.
        if (scrollY == 0) {
            scrollY = savedInstanceState.getInt("SCROLLY");
        }
        // This runs after onCreate, so the draft from the bundle replaces whatever restoreAuthInfo
        // read from preferences. The image view and its tag are not updated.
        authInfo = savedInstanceState.getParcelable("AUTH_INFO");
        authInfoKey = savedInstanceState.getString("AUTH_INFO_KEY");
        photoPath = savedInstanceState.getString("PIC_PATH");
    }

    /**
     * The persistable-bundle variants only call the superclass.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    private void exitPage() {
        // When the launching intent has a "refresh" extra, the activity returns RESULT_OK along
        // with that same intent; otherwise it finishes without setting a result.
        if (getIntent() != null && getIntent().hasExtra("refresh")) {
            setResult(RESULT_OK, getIntent());
        }
        finish();
    }

    private void initImageLoader() {
        imageLoader = ImageLoaderUtil.getInstance(this).getImageLoader(this);
    }
}
