/*
 * Collects a rider's real name, ID number and three ID photos (the hold, front and back slots),
 * uploads each photo as soon as it is picked, and submits everything for identity verification. A
 * picked photo flows through onActivityResult, then the decoder, then onPhotoDecoded for the
 * preview, then uploadPhotoToOss. A successful upload fills that slot's URL field and uploaded
 * flag, and submitVerify checks both before calling submitExecutor. Intent extras choose the mode:
 * modify mode fetches existing data through personalDataExecutor, and failure info pre-fills the
 * form and clears the rejected fields. onCreate must set up the image loader before initViews
 * builds the executors, and the executors must exist before readIntentExtras can start a fetch.
 */
package com.weldaro.rider.activity.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.OssUploadClient;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.common_util.PictureUtil;
import com.weldaro.phone.android.mobilesdk.common_util.ValidateUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.SelectPicActivity;
import com.weldaro.rider.activity.common.ShowImageActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDiaog;
import com.weldaro.rider.manager.FlashOssManager;
import com.weldaro.rider.model.AuthFailItem;
import com.weldaro.rider.model.AuthFailResult;
import com.weldaro.rider.model.PersonalResult;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import retrofit2.Call;

/**
 * 用户身份验证
 */
@EActivity(R.layout.dwd_authentication)
public class AuthenticationActivity extends BaseActivity {

    @ViewById(R.id.action_bar)
    TitleBar titleBar;

    /**
     * Placeholder views, one per photo slot; each is shown exactly when its matching ImageView
     * below is hidden, and the code always toggles the two together.
     */
    @ViewById(R.id.dwd_identity_card_default_img_view)
    View holdDefaultView;
    @ViewById(R.id.dwd_identity_card1_default_img_view)
    View frontDefaultView;
    @ViewById(R.id.dwd_identity_card2_default_img_view)
    View backDefaultView;

    /**
     * Previews of each slot's picked photo or server image; they are visible only after a bitmap
     * has been set or loaded.
     */
    @ViewById(R.id.dwd_identity_card_img_view)
    ImageView holdImageView;
    @ViewById(R.id.dwd_identity_card1_img_view)
    ImageView frontImageView;
    @ViewById(R.id.dwd_identity_card2_img_view)
    ImageView backImageView;

    /**
     * Sample images, filled from app drawables in initViews and shown next to the upload slots.
     */
    @ViewById(R.id.dwd_identity_card_demo_view)
    ImageView holdDemoView;
    @ViewById(R.id.dwd_identity_card_view)
    ImageView identityCardView;
    @ViewById(R.id.dwd_identity_card_back_view)
    ImageView identityCardBackView;

    /**
     * Its offset is saved in scrollY before a picker opens and restored when the picker returns.
     */
    @ViewById(R.id.dwd_scrollview)
    ScrollView scrollView;

    @ViewById(R.id.dwd_real_name_edit)
    EditText realNameEdit;

    @ViewById(R.id.dwd_user_id_number_edit)
    EditText userIdNumberEdit;

    @ViewById(R.id.dwd_user_id_number_line_view)
    View userIdNumberLineView;

    @ViewById(R.id.dwd_m_authentication_notice)
    TextView noticeText;

    @StringRes(R.string.dwd_identity_verify)
    String titleText;

    @ViewById(R.id.dwd_authentication_self_photo)
    LinearLayout selfPhotoLayout;
    @ViewById(R.id.dwd_authentication_positive_photo)
    LinearLayout positivePhotoLayout;
    @ViewById(R.id.dwd_authentication_nagivate_photo)
    LinearLayout navigatePhotoLayout;

    @ViewById(R.id.dwd_authentication_upload_textview)
    TextView uploadTextView;

    @ViewById(R.id.dwd_m_submit)
    TextView submitView;

    /**
     * Scroll offset captured by the three upload methods; it is also written to and read from the
     * saved instance state.
     */
    private int scrollY;

    /**
     * Shared singleton loader, initialized in onCreate; the sample images, server images and
     * upload-cancel reloads all go through it.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    private RpcExcutor<SuccessResult> authExecutor;
    /**
     * Fetches the rider's current data in modify mode; its result reaches the form through
     * showPersonalData.
     */
    private RpcExcutor<PersonalResult> personalDataExecutor;
    /**
     * Sends name, ID number and the three URL fields as they stand at the moment of the call.
     */
    private RpcExcutor<SuccessResult> submitExecutor;
    /**
     * Started only from the button in the submit error dialog for code 9009.
     */
    private RpcExcutor<SuccessResult> changeCityExecutor;

    /**
     * Read from the modifyIdentity extra. When true, submitVerify confirms and submits without any
     * photo checks, and cancelling a failed upload restores the server image.
     */
    boolean isModifyMode = false;
    boolean isFromFragment = false;

    /**
     * Holds either the fetched server data or a copy built from the failure info; cancelling a
     * failed upload in modify mode reloads the URLs kept here.
     */
    PersonalResult personalData;

    /**
     * Path of the most recently decoded photo; uploadPhotoToOss reads this field instead of taking
     * the path as a parameter.
     */
    private String photoPath;

    /**
     * Set when the screen was opened with auth_fail_info; it only decides whether submitVerify
     * records an analytics event.
     */
    private boolean authFailed;

    /**
     * Upload URLs for each slot, filled by a successful upload or copied from the failure info.
     * They are sent with every submit, and outside modify mode each must be non-empty.
     */
    private String holdImageUrl;
    private String frontImageUrl;
    private String backImageUrl;

    /**
     * True once a slot's photo has uploaded, or its server image has loaded. submitVerify checks
     * these only after all three URL checks pass.
     */
    private boolean holdUploaded;
    private boolean frontUploaded;
    private boolean backUploaded;

    /**
     * Set only in modify mode, by any upload result; it lets a modify submit go ahead even when
     * the name and number are unchanged.
     */
    private boolean identityChanged = false;
    /**
     * Read from the CHANGE_CITY extra; when true it hides the back button and makes closeIfAllowed
     * do nothing.
     */
    private boolean isChangeCity = false;

    boolean shouldReturnToMain;

    /**
     * Initializes the shared image loader here, because initViews, loadPersonalImages and
     * loadImage all call it without checking for null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImageLoader();
    }

    /**
     * Sets up the title and samples and wires the back button, then builds the three executors.
     * Only after that does it read the extras, because modify mode starts personalDataExecutor
     * from readIntentExtras.
     */
    @AfterViews
    void initViews() {
        titleBar.setTitleText(titleText);
        imageLoader.displayImage("drawable://2130838221", holdDemoView);
        imageLoader.displayImage("drawable://2130838223", identityCardView);
        imageLoader.displayImage("drawable://2130838220", identityCardBackView);
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeIfAllowed();
            }
        });
        // Fetches data by rider id and city id, and passes the result straight to
        // showPersonalData.
        personalDataExecutor = new RpcExcutor<PersonalResult>(this, 0) {
            @Override
            public Call<PersonalResult> excute(Object... params) {
                return rpcApi.getPersonalData(DwdRiderApplication.getInstance().getRiderId(AuthenticationActivity.this), DwdRiderApplication.getInstance().getCityId(AuthenticationActivity.this));
            }

            @Override
            public void onRpcFinish(PersonalResult personalResult, Object... tag) {
                showPersonalData(personalResult);
            }

            @Override
            public void onRpcException(int code, String message, String rawMsg, Object... tag) {
                // The error dialog has two buttons. Confirm leaves with result 10022, but only in
                // modify mode; otherwise it does nothing. Retry closes the dialog and starts the
                // same fetch again.
                customAlert(getString(R.string.dwd_loading_pic_error), getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isModifyMode) {
                            setResult(10022);
                            finish();
                        }
                    }
                }, getString(R.string.try_again), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissAlertDialog();

                        personalDataExecutor.start();
                    }
                }, true);
            }
        };
        // params[0] is the name and params[1] the ID number; any further arguments are never read,
        // so calls with two or three arguments behave the same.
        submitExecutor = new RpcExcutor<SuccessResult>(this, titleBar) {
            @Override
            public Call excute(Object... params) {
                return rpcApi.submitAuthenticationInfo(DwdRiderApplication.getInstance().getCityId(AuthenticationActivity.this),
                        DwdRiderApplication.getInstance().getRiderId(AuthenticationActivity.this),
                        DwdRiderApplication.lat, DwdRiderApplication.lng, (String) params[0],
                        (String) params[1], 0, "", frontImageUrl, backImageUrl, holdImageUrl);
            }

            // Shows the server's success text and opens the finish screen; this activity is not
            // finished here.
            @Override
            public void onRpcFinish(SuccessResult successResult, Object... tag) {
                toast(successResult.successText, Toast.LENGTH_SHORT);

                Intent intent = new Intent(AuthenticationActivity.this, AuthFinishActivity_.class);
                startActivity(intent);
            }

            @Override
            public void onRpcException(int code, String message, String rawMsg, Object... tag) {
                // Code 9009 gets a dialog whose first button starts changeCityExecutor. Its cancel
                // button closes the dialog, and also leaves the screen in modify mode.
                if (code == 9009) {
                    customAlert(message, getString(R.string.dwd_change_city), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeCityExecutor.start();
                        }
                    }, getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                            if (isModifyMode) {
                                finish();
                            }
                        }
                    }, false);
                } else if (code == 9010 || code == 9001) {
                    //取消按钮不显示
                    customAlert(message, getString(R.string.i_know), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                        }
                    }, null, null, false);
                } else {
                    toast(message, Toast.LENGTH_SHORT);
                }
            }
        };
        // Changes the city for the current rider and city id. On success it closes the 9009
        // dialog, which stays open while the request runs.
        changeCityExecutor = new RpcExcutor<SuccessResult>(this, 0) {
            @Override
            public Call excute(Object... params) {
                return rpcApi.changeCity(DwdRiderApplication.getInstance().getCityId(AuthenticationActivity.this), DwdRiderApplication.getInstance().getRiderId(AuthenticationActivity.this));
            }

            @Override
            public void onRpcFinish(SuccessResult successResult, Object... tag) {
                dismissAlertDialog();
            }

            @Override
            public void onRpcException(int code, String message, String rawMsg, Object... tag) {
                toast(message, Toast.LENGTH_SHORT);
            }
        };
        readIntentExtras();
        spaceFilter(realNameEdit,userIdNumberEdit);
    }

    /**
     * Reads the mode flags. In modify mode it starts the server fetch. showAuthFailData is always
     * called and does nothing when the extra is absent. The back button is hidden in change-city
     * mode.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            isModifyMode = intent.getBooleanExtra("modifyIdentity", false);
            isFromFragment = intent.getBooleanExtra("isFromFragment", false);
            isChangeCity = getIntent().getBooleanExtra("CHANGE_CITY", false);

            if (isModifyMode) {
                personalDataExecutor.start();
            }
            shouldReturnToMain = intent.getBooleanExtra("should_to_main_activity", false);
            AuthFailResult authFailResult = intent.getParcelableExtra("auth_fail_info");
            showAuthFailData(authFailResult);
            if (authFailResult != null) {
                authFailed = true;
            }
        }
        titleBar.setLeftGenericButtonVisiable(!isChangeCity);
    }

    /**
     * Switches the title and submit text to the modify wording even when the result is null. The
     * fields and images are filled only for a non-null result.
     */
    private void showPersonalData(PersonalResult personalResult) {
        this.personalData = personalResult;
        titleBar.setTitleText(getString(R.string.dwd_modify_data));
        submitView.setText(getString(R.string.dwd_modify_data_submit));
        if (personalResult != null) {
            realNameEdit.setText(personalData.realName);
            userIdNumberEdit.setText(personalData.identityCard);
            loadPersonalImages();
        }
    }

    /**
     * Loads each slot whose URL is non-empty. Success hides the placeholder and sets the slot's
     * uploaded flag, so submit accepts it without a new upload. Failure shows the placeholder
     * again and leaves the flag unchanged. The URL fields used for submit are not touched here.
     */
    private void loadPersonalImages() {
        if (personalData != null) {
            if (!TextUtils.isEmpty(personalData.holdUrl)) {
                imageLoader.displayImage(personalData.holdUrl, holdImageView,
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                holdImageView.setImageBitmap(null);
                                holdDefaultView.setVisibility(View.VISIBLE);
                                holdImageView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                holdDefaultView.setVisibility(View.GONE);
                                holdImageView.setVisibility(View.VISIBLE);
                                holdUploaded = true;
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
            }
            if (!TextUtils.isEmpty(personalData.frontUrl)) {
                imageLoader.displayImage(personalData.frontUrl, frontImageView,
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                frontImageView.setImageBitmap(null);
                                frontDefaultView.setVisibility(View.VISIBLE);
                                frontImageView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                frontDefaultView.setVisibility(View.GONE);
                                frontImageView.setVisibility(View.VISIBLE);
                                frontUploaded = true;
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
            }
            if (!TextUtils.isEmpty(personalData.backUrl)) {
                imageLoader.displayImage(personalData.backUrl, backImageView,
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                backImageView.setImageBitmap(null);
                                backDefaultView.setVisibility(View.VISIBLE);
                                backImageView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                backDefaultView.setVisibility(View.GONE);
                                backImageView.setVisibility(View.VISIBLE);
                                backUploaded = true;
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
            }
        }
    }

    /**
     * Copies the failure info, then clears one value per reason item: type 10 clears the name, 20
     * the ID number, 40 the front photo, 50 the back photo, and 51 or 60 the hold photo. Example:
     * reasons [20, 40] empty the ID number and null the front URL with frontUploaded false. The
     * name, back and hold values are kept, and those photos count as uploaded once they load back.
     */
    public void showAuthFailData(AuthFailResult authFailResult) {
        if (authFailResult != null) {
            String realName = authFailResult.realName;
            String identityCard = authFailResult.identityCard;
            String frontIdentityImageUrl = authFailResult.frontIdentityImageUrl;
            String backIdentityImageUrl = authFailResult.backIdentityImageUrl;
            String identityImageUrl = authFailResult.identityImageUrl;
            ArrayList<AuthFailItem> reasonDetails = authFailResult.reasonDetails;
            // A null or empty reason list skips clearing, so every value from the failure info is
            // kept.
            if (reasonDetails != null && reasonDetails.size() > 0) {
                for (AuthFailItem authFailItem : reasonDetails) {
                    Log.e("dwd", "authFailItem.type:" + authFailItem.type);
                    switch (authFailItem.type) {
                        case 10:
                            realName = "";
                            break;
                        case 20:
                            identityCard = "";
                            break;
                        case 40:
                            frontUploaded = false;
                            frontIdentityImageUrl = null;
                            break;
                        case 50:
                            backUploaded = false;
                            backIdentityImageUrl = null;
                            break;
                        case 51:
                            holdUploaded = false;
                            identityImageUrl = null;
                            break;
                        case 60:
                            holdUploaded = false;
                            identityImageUrl = null;
                            break;
                    }
                }
            }
            // Rebuilt from the filtered values, so an upload cancelled in modify mode reloads the
            // kept image, and a rejected slot has a null URL.
            personalData = new PersonalResult();
            personalData.realName = realName;
            personalData.identityCard = identityCard;
            personalData.holdUrl = identityImageUrl;
            personalData.frontUrl = frontIdentityImageUrl;
            personalData.backUrl = backIdentityImageUrl;

            // Kept URLs go straight into the submit fields, so only rejected photos need a new
            // upload.
            holdImageUrl = identityImageUrl;
            frontImageUrl = frontIdentityImageUrl;
            backImageUrl = backIdentityImageUrl;

            realNameEdit.setText(realName);
            userIdNumberEdit.setText(identityCard);
            // Focuses the first field that is empty, checking the name before the ID number.
            if (TextUtils.isEmpty(realName)) {
                realNameEdit.requestFocus();
            } else if (TextUtils.isEmpty(identityCard)) {
                userIdNumberEdit.requestFocus();
            }
            loadPersonalImages();
        }
    }

    /**
     * Remembers the scroll offset and opens the picker with capture_type 2. Request 10006 sends
     * the result to the back slot.
     */
    public void uploadBackPhoto(View view) {
        scrollY = scrollView.getScrollY();
        Intent intent = new Intent(AuthenticationActivity.this, SelectPicActivity.class);
        intent.putExtra("capture_type", 2);
        startActivityForResult(intent, 10006);
    }

    /**
     * capture_type 1 with request 10005 sends the result to the front slot.
     */
    public void uploadPhoto(View view) {
        scrollY = scrollView.getScrollY();
        Intent intent = new Intent(AuthenticationActivity.this, SelectPicActivity.class);
        intent.putExtra("capture_type", 1);
        startActivityForResult(intent, 10005);
    }

    /**
     * Uses select_pic_mode 1 instead of capture_type. Request 10004 sends the result to the hold
     * slot.
     */
    public void uploadGroupPhoto(View view) {
        scrollY = scrollView.getScrollY();
        Intent intent = new Intent(AuthenticationActivity.this, SelectPicActivity.class);
        intent.putExtra("select_pic_mode", 1);
        startActivityForResult(intent, 10004);
    }

    /**
     * Restores the scroll for every result, cancels included. Only RESULT_OK with data and a
     * non-empty PHOTO_PATH is decoded, and requestCode is carried through the decode callback so
     * the right slot is updated.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (scrollView != null) {
            scrollView.scrollTo(0, scrollY);
        }
        if (resultCode == RESULT_OK && data != null) {
            photoPath = data.getStringExtra("PHOTO_PATH");
            if (!TextUtils.isEmpty(photoPath)) {
                PictureUtil.decodePicture(photoPath, new PictureUtil.OnPictureListener() {

                    @Override
                    public void onPictureDecode(Bitmap bitmap, String photoPath) {
                        onPhotoDecoded(requestCode, bitmap, photoPath);
                    }
                });
            }
        }
    }

    /**
     * The UiThread annotation runs this on the main thread whatever thread the decoder calls back
     * on. A null bitmap or empty path shows the picture error dialog and leaves every slot as it
     * was.
     */
    @UiThread
    void onPhotoDecoded(int requestCode, Bitmap bitmap, String photoPath) {
        if (bitmap == null || TextUtils.isEmpty(photoPath)) {
            CustomDiaog.showTitledMessageDialogCancelable(AuthenticationActivity.this, getString(R.string.dwd_tip), getString(R.string.dwd_picture_error),
                    "", getString(R.string.i_know), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDiaog.dismissDialog();
                        }
                    });

        } else {
            // Stores the decoded path in the shared field read by uploadPhotoToOss.
            this.photoPath = photoPath;
            // Maps request codes to slot types: 10004 gives 3 (hold), 10005 gives 1 (front), 10006
            // gives 2 (back). Any other code keeps 0, which matches no case in the upload
            // callbacks, so no slot is updated.
            int photoType = 0;
            switch (requestCode) {
                case 10004:
                    photoType = 3;
                    // The preview is shown before the upload starts, so it appears even if the
                    // upload later fails.
                    holdImageView.setImageBitmap(bitmap);
                    holdDefaultView.setVisibility(View.GONE);
                    holdImageView.setVisibility(View.VISIBLE);
                    break;
                case 10005:
                    photoType = 1;
                    frontImageView.setImageBitmap(bitmap);
                    frontDefaultView.setVisibility(View.GONE);
                    frontImageView.setVisibility(View.VISIBLE);
                    break;
                case 10006:
                    photoType = 2;
                    backImageView.setImageBitmap(bitmap);
                    backDefaultView.setVisibility(View.GONE);
                    backImageView.setVisibility(View.VISIBLE);
                    break;
            }
            uploadPhotoToOss(photoType);
        }
    }

    /**
     * Removes all whitespace from both inputs, so "  Li Ming " becomes "LiMing". The checks run in
     * order, and the first failure shows its toast and stops. The length limit of 30 applies to
     * the stripped name.
     */
    public void submitVerify(View view) {
        final String realName = realNameEdit.getText().toString().replaceAll("\\s*", "");
        final String idNumber = userIdNumberEdit.getText().toString().replaceAll("\\s*", "");

        if (TextUtils.isEmpty(realName)) {
            toast(getString(R.string.dwd_input_real_name), Toast.LENGTH_SHORT);
        } else if (realName.length() > 30) {
            toast(getString(R.string.dwd_name_too_long_tips), Toast.LENGTH_SHORT);
        } else if (!ValidateUtil.isValidName(realName)) {
            toast(getString(R.string.dwd_real_name_error), Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(idNumber)) {
            toast(getString(R.string.dwd_input_user_id), Toast.LENGTH_SHORT);
        } else if (!ValidateUtil.isValidIdCard(idNumber)) {
            toast(getString(R.string.dwd_user_id_error), Toast.LENGTH_SHORT);
        } else if (isModifyMode) {
            // Stops silently when no data has been fetched or built yet, for example after a
            // failed fetch.
            if (personalData == null) {
                return;
            }
            //修改资料
            if (!TextUtils.isEmpty(personalData.realName) && realName.equals(personalData.realName)
                    && idNumber.equals(personalData.identityCard) && !identityChanged) {
                customAlert(getString(R.string.dwd_authentication_modify), getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(10022);
                        finish();
                    }
                }, getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                    }
                }, true);
            } else {
                // Otherwise the dialog asks for confirmation, and confirming submits without
                // checking any photo URL or flag.
                customAlert(getString(R.string.dwd_authentication_message), getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                        submitExecutor.start(realName, idNumber, null);
                    }
                }, getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                    }
                }, true);
            }
        } else if (TextUtils.isEmpty(holdImageUrl)) {
            toast(getString(R.string.dwd_upload_id_pic), Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(frontImageUrl)) {
            toast(getString(R.string.dwd_upload_id_front_pic), Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(backImageUrl)) {
            toast(getString(R.string.dwd_upload_id_back_pic), Toast.LENGTH_SHORT);
        } else if (!frontUploaded) {
            toast(getString(R.string.dwd_upload_id_front_pic_failure), Toast.LENGTH_SHORT);
        } else if (!backUploaded) {
            toast(getString(R.string.dwd_upload_id_back_pic_failure), Toast.LENGTH_SHORT);
        } else if (!holdUploaded) {
            toast(getString(R.string.dwd_upload_id_pic_failure), Toast.LENGTH_SHORT);
        } else {
            // The analytics event is recorded only when the screen was opened with failure info.
            if (authFailed) {
                MobclickAgent.onEvent(this, "auth_fail_submit");
            }
            submitExecutor.start(realName, idNumber);
        }
    }

    private void uploadPhotoToOss(final int photoType) {
        // Reads the shared photoPath field, not a parameter. A retry started from the failure
        // dialog first restores the path this upload used, so it stays with its own slot.
        if (TextUtils.isEmpty(photoPath)) {
            CustomDiaog.showTitledMessageDialogCancelable(AuthenticationActivity.this, getString(R.string.dwd_tip), getString(R.string.dwd_picture_error),
                    "", getString(R.string.i_know), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDiaog.dismissDialog();
                        }
                    });
        } else {
            // Captured so the retry button can restore this upload's path even if another pick has
            // replaced the shared field meanwhile.
            final String uploadPath = photoPath;
            // Slot types 1, 2 and 3 map to upload types 20, 21 and 22. Type 0 stays 0.
            int ossType = 0;
            if (photoType == 1) {
                ossType = 20;
            } else if (photoType == 2) {
                ossType = 21;
            } else if (photoType == 3) {
                ossType = 22;
            }
            // Success stores the returned URL and sets the slot's flag; in modify mode it also
            // sets identityChanged.
            FlashOssManager.getInstance().uploadFile(this, ossType, "", photoPath, new OssUploadClient.OssUploadListener() {
                @Override
                public void onUploadSuccess(String url) {
                    switch (photoType) {
                        case 1:
                            markIdentityChanged();
                            frontUploaded = true;
                            frontImageUrl = url;
                            break;
                        case 2:
                            markIdentityChanged();
                            backUploaded = true;
                            backImageUrl = url;
                            break;
                        case 3:
                            markIdentityChanged();
                            holdUploaded = true;
                            holdImageUrl = url;
                            break;
                    }
                }

                @Override
                public void onUploadFailed() {
                    // Failure clears the slot's flag but keeps any earlier URL. In modify mode
                    // even a failed upload sets identityChanged.
                    switch (photoType) {
                        case 1:
                            markIdentityChanged();
                            frontUploaded = false;
                            break;
                        case 2:
                            markIdentityChanged();
                            backUploaded = false;
                            break;
                        case 3:
                            markIdentityChanged();
                            holdUploaded = false;
                            break;
                    }
                    // Retry restores this upload's path and runs the same upload again. Cancel
                    // reloads the server image in modify mode, or clears the preview back to the
                    // placeholder otherwise. In both cases the URL and flag stay as the failure
                    // left them.
                    customAlert(getString(R.string.dwd_upload_picture_again), getString(R.string.confirm),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissAlertDialog();
                                    photoPath = uploadPath;
                                    uploadPhotoToOss(photoType);
                                }
                            }, getString(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (photoType) {
                                        case 1:
                                            if (isModifyMode) {
                                                loadImage(frontImageView, personalData.frontUrl);
                                            } else {
                                                frontImageView.setImageBitmap(null);
                                                frontDefaultView.setVisibility(View.VISIBLE);
                                                frontImageView.setVisibility(View.GONE);
                                            }
                                            break;
                                        case 2:
                                            if (isModifyMode) {
                                                loadImage(backImageView, personalData.backUrl);
                                            } else {
                                                backImageView.setImageBitmap(null);
                                                backDefaultView.setVisibility(View.VISIBLE);
                                                backImageView.setVisibility(View.GONE);
                                            }
                                            break;
                                        case 3:
                                            if (isModifyMode) {
                                                loadImage(holdImageView, personalData.holdUrl);
                                            } else {
                                                holdImageView.setImageBitmap(null);
                                                holdDefaultView.setVisibility(View.VISIBLE);
                                                holdImageView.setVisibility(View.GONE);
                                            }
                                            break;
                                    }
                                    dismissAlertDialog();
                                }
                            }, true);


                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens a full-screen viewer for one sample drawable, passed as the PHOTO_TYPE extra; the next
     * two methods do the same for the other samples.
     */
    public void showGroupIdentityCard(View view) {
        Intent intent = new Intent(AuthenticationActivity.this, ShowImageActivity_.class);
        intent.putExtra("PHOTO_TYPE", R.drawable.dwd_identity_card_group_img);
        startActivity(intent);
    }

    public void showIdentityCard(View view) {
        Intent intent = new Intent(AuthenticationActivity.this, ShowImageActivity_.class);
        intent.putExtra("PHOTO_TYPE", R.drawable.dwd_identity_card_img);
        startActivity(intent);
    }

    public void showIdentityCardBack(View view) {
        Intent intent = new Intent(AuthenticationActivity.this, ShowImageActivity_.class);
        intent.putExtra("PHOTO_TYPE", R.drawable.dwd_identity_card_back_img);
        startActivity(intent);
    }

    /**
     * Keeps the scroll offset so it survives recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("SCROLLY", scrollY);
    }

    /**
     * Takes the saved offset only while scrollY is still 0, so a value already set in this
     * instance is not overwritten.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (scrollY == 0) {
            scrollY = savedInstanceState.getInt("SCROLLY");
        }
    }

    /**
     * Displays without a listener, so the slot's uploaded flag and placeholder visibility stay
     * unchanged.
     */
    private void loadImage(ImageView imageView, String imageUrl) {
        imageLoader.displayImage(imageUrl, imageView);
    }

    /**
     * Has no effect outside modify mode.
     */
    private void markIdentityChanged() {
        if (isModifyMode) {
            identityChanged = true;
        }
    }

    /**
     * Routes the system back key through the same check as the title bar's back button.
     */
    @Override
    public void onBackPressed() {
        closeIfAllowed();
    }

    // Leaving the screen is blocked while changing city
    private void closeIfAllowed() {
        if (!isChangeCity) {
            // When the caller passed a refresh extra, returns RESULT_OK with the original intent
            // before finishing.
            if (getIntent() != null && getIntent().hasExtra("refresh")) {
                setResult(RESULT_OK, getIntent());
            }

            finish();
        }
    }

    /**
     * Gets the singleton and initializes it with the default configuration for this context. The
     * options built here turn off both memory and disc caching.
     */
    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisc(false).build();
    }
}
