/*
 * Collects the first step of a rider's identity verification: real name, ID number, and photos of
 * the front and back of the ID card, then opens AuthSecondStepActivity_. Earlier progress is read
 * from preferences as JSON under a per-rider key and refilled into the form in initViews. The
 * photo pickers are launched with request codes that onActivityResult uses to tell which side a
 * returned file belongs to. Each chosen file path is stored as the tag of its ImageView, and
 * submitVerify reads those tags back. Once validation passes, the merged AuthInfo is written back
 * under the same key before the next screen opens.
 */
package com.weldaro.rider.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.common_util.PictureUtil;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.ValidateUtil;
import com.weldaro.phone.android.mobilesdk.common_util.preference.PreferenceUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.SelectPicActivity;
import com.weldaro.rider.activity.common.ShowImageActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDiaog;
import com.weldaro.rider.manager.ImageLoaderUtil;
import com.weldaro.rider.model.AuthInfo;
import com.weldaro.rider.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

/**
 * Fields annotated below are filled in by the AuthFirstStepActivity_ subclass, which is the class
 * that gets launched; initViews runs only after those views are bound.
 */
@EActivity(R.layout.dwd_auth_first_step_layout)
public class AuthFirstStepActivity extends BaseActivity {

    @ViewById(R.id.action_bar)
    TitleBar titleBar;
    @ViewById(R.id.dwd_identity_card1_default_img_view)
    View identityCardFrontDefaultView;
    @ViewById(R.id.dwd_identity_card2_default_img_view)
    View identityCardBackDefaultView;
    /**
     * Shown in place of the default view once a front photo is chosen; its tag carries the local
     * file path of that photo and is the value submitVerify checks and saves.
     */
    @ViewById(R.id.dwd_identity_card1_img_view)
    ImageView identityCardFrontImageView;
    /**
     * Back-side counterpart of the front image view; its tag holds the back photo path in the same
     * way.
     */
    @ViewById(R.id.dwd_identity_card2_img_view)
    ImageView identityCardBackImageView;
    /**
     * Shows the sample front-card image decoded from a drawable in initViews and released in
     * onDestroy.
     */
    @ViewById(R.id.dwd_identity_card_view)
    ImageView identityCardFrontView;
    @ViewById(R.id.dwd_identity_card_back_view)
    ImageView identityCardBackView;
    @ViewById(R.id.dwd_scrollview)
    ScrollView scrollView;
    @ViewById(R.id.dwd_real_name_edit)
    EditText realNameEdit;
    @ViewById(R.id.dwd_user_id_number_edit)
    EditText userIdNumberEdit;
    @ViewById(R.id.dwd_user_id_number_line_view)
    View userIdNumberLineView;
    @ViewById(R.id.dwd_m_authentication_notice)
    TextView authenticationNoticeView;

    @StringRes(R.string.dwd_identity_verify)
    String identityVerifyTitle;

    @ViewById(R.id.dwd_authentication_positive_photo)
    LinearLayout positivePhotoLayout;
    @ViewById(R.id.dwd_authentication_nagivate_photo)
    LinearLayout navigatePhotoLayout;
    @ViewById(R.id.dwd_authentication_upload_textview)
    TextView uploadTextView;
    @ViewById(R.id.dwd_m_submit)
    TextView submitView;

    /**
     * Scroll offset captured just before a picker opens and reapplied in onActivityResult; it is
     * also kept across recreation through the SCROLLY bundle entry.
     */
    private int scrollY;

    private String photoPath;

    /**
     * Decoded sample images owned by this activity and recycled in onDestroy.
     */
    private Bitmap frontBitmap;
    private Bitmap backBitmap;

    private ImageLoader imageLoader;

    /**
     * Progress either loaded from preferences or created on demand. Image origins set in
     * onActivityResult and the text and paths set in submitVerify are persisted together on a
     * successful submit.
     */
    private AuthInfo authInfo;
    /**
     * Preference key made of the rider id plus a fixed suffix, so each rider's saved progress is
     * kept apart.
     */
    private String authInfoKey = DwdRiderApplication.getInstance().getRiderId((Context) this) + "_auth_info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The image loader must exist before initViews, which the subclass reaches from
        // setContentView only after this onCreate returns.
        initImageLoader();
    }

    @AfterViews
    void initViews() {
        spaceFilter(realNameEdit, userIdNumberEdit);
        titleBar.setTitleText(identityVerifyTitle);
        frontBitmap = PictureUtil
                .decodeResource(this, R.drawable.dwd_identity_card_img);
        backBitmap = PictureUtil
                .decodeResource(this, R.drawable.dwd_identity_card_back_img);
        // A failed decode leaves the sample view as the layout defines it.
        if (null != frontBitmap)
            identityCardFrontView.setImageBitmap(frontBitmap);
        if (null != backBitmap)
            identityCardBackView.setImageBitmap(backBitmap);

        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();

            }
        });

        //验证信息
        String authInfoJson = PreferenceUtils.getString(this, authInfoKey);
        // With nothing saved, the form stays empty and authInfo stays null until a photo is picked
        // or the form is submitted.
        if (!TextUtils.isEmpty(authInfoJson)) {
            authInfo = JsonUtils.fromJson(authInfoJson, AuthInfo.class);

            if (null != authInfo) {
                realNameEdit.setText(authInfo.realName);
                userIdNumberEdit.setText(authInfo.identityCardNumber);

                //加载身份证正面照片
                if (!TextUtils.isEmpty(authInfo.identityFrontImgPath) && !authInfo.identityFrontImgPath.startsWith("http://")) {
                    identityCardFrontDefaultView.setVisibility(View.GONE);
                    identityCardFrontImageView.setVisibility(View.VISIBLE);
                    identityCardFrontImageView.setTag(authInfo.identityFrontImgPath);
                    // Loads asynchronously. On failure the placeholder returns and the tag is
                    // cleared, so submitVerify asks for the front photo again.
                    imageLoader.displayImage("file://" + authInfo.identityFrontImgPath, identityCardFrontImageView, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            identityCardFrontDefaultView.setVisibility(View.VISIBLE);
                            identityCardFrontImageView.setVisibility(View.GONE);
                            identityCardFrontImageView.setTag(null);
                            if (null != failReason) {
                                showToast("图片加载失败:" + failReason.getType().name(), 1);
                            }
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                } else {
                    // The tag is not set on this path, so submitting requires a newly picked front
                    // photo.
                    identityCardFrontDefaultView.setVisibility(View.VISIBLE);
                    identityCardFrontImageView.setVisibility(View.GONE);
                }

                //加载身份证反面照片
                if (!TextUtils.isEmpty(authInfo.identityBackImgPath) && !authInfo.identityBackImgPath.startsWith("http://")) {
                    // Same handling as the front side, applied to the saved back photo path.
                    identityCardBackDefaultView.setVisibility(View.GONE);
                    identityCardBackImageView.setVisibility(View.VISIBLE);
                    identityCardBackImageView.setTag(authInfo.identityBackImgPath);
                    imageLoader.displayImage("file://" + authInfo.identityBackImgPath, identityCardBackImageView, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            identityCardBackDefaultView.setVisibility(View.VISIBLE);
                            identityCardBackImageView.setVisibility(View.GONE);
                            identityCardBackImageView.setTag(null);
                            if (null != failReason) {
                                showToast("图片加载失败:" + failReason.getType().name(), 1);
                            }
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                } else {
                    identityCardBackDefaultView.setVisibility(View.VISIBLE);
                    identityCardBackImageView.setVisibility(View.GONE);
                }

            }

        }
    }

    @Override
    public void onBackPressed() {
        exitPage();

    }

    /**
     * Single exit path shared by the title bar back button and the system back key.
     */
    private void exitPage() {
        finish();
    }

    /**
     * Opens the picker for the back side with capture_type 2 and request 10006, which
     * onActivityResult maps to the back image view.
     */
    public void uploadBackPhoto(View view) {
        scrollY = scrollView.getScrollY();
        Intent getAlbum = new Intent(this, SelectPicActivity.class);
        getAlbum.putExtra("capture_type",
                2);
        startActivityForResult(getAlbum, 10006);
    }

    /**
     * Opens the picker for the front side with capture_type 1 and request 10005.
     */
    public void uploadPhoto(View view) {
        scrollY = scrollView.getScrollY();
        Intent getAlbum = new Intent(this, SelectPicActivity.class);
        getAlbum.putExtra("capture_type",
                1);
        startActivityForResult(getAlbum, 10005);
    }

    /**
     * Opens the picker without a capture_type under request 10004. onActivityResult has no case
     * for this code, so a returned photo is only checked for readability and is neither shown nor
     * stored.
     */
    public void uploadGroupPhoto(View view) {
        scrollY = scrollView.getScrollY();
        Intent getAlbum = new Intent(this, SelectPicActivity.class);
        startActivityForResult(getAlbum, 10004);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Scroll is restored before the result is checked, so even a cancelled pick returns to the
        // position saved when the picker opened.
        if (scrollView != null) {
            scrollView.scrollTo(0, scrollY);
        }
        if (resultCode == RESULT_OK && data != null) {
            photoPath = data.getStringExtra("PHOTO_PATH");
            // The selection mode defaults to 1 when the picker omits it, and is recorded per side
            // as that image's origin.
            int origin = data.getIntExtra("picture_select_mode", 1);
            if (!TextUtils.isEmpty(photoPath)) {
                // Decoding here only checks that the file is readable; display goes through the
                // image loader by file URI. An undecodable file shows a dialog and leaves both
                // sides unchanged.
                Bitmap bitmap = PictureUtil
                        .decodeFile(photoPath);
                if (bitmap == null) {
                    CustomDiaog.showTitledMessageDialogCancelable(this, getString(R.string.dwd_tip), getString(R.string.dwd_picture_error), "", getString(R.string.i_know), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDiaog.dismissDialog();
                        }
                    });
                    return;
                }
                switch (requestCode) {
                    case 10005:
                        // The tag, not the displayed bitmap, is what marks the front photo as
                        // provided.
                        identityCardFrontImageView.setTag(photoPath);
                        imageLoader.displayImage("file://" + photoPath, identityCardFrontImageView);
                        identityCardFrontDefaultView.setVisibility(View.GONE);
                        identityCardFrontImageView.setVisibility(View.VISIBLE);
                        if (null == authInfo) {
                            authInfo = new AuthInfo();
                        }
                        authInfo.frontImageOrigin = origin;
                        break;
                    case 10006:
                        identityCardBackImageView.setTag(photoPath);
                        imageLoader.displayImage("file://" + photoPath, identityCardBackImageView);
                        identityCardBackDefaultView.setVisibility(View.GONE);
                        identityCardBackImageView.setVisibility(View.VISIBLE);
                        if (null == authInfo) {
                            authInfo = new AuthInfo();
                        }
                        authInfo.backImageOrigin = origin;
                        break;
                    default:
                        break;
                }
            }

        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a single toast: empty name,
     * name over 30 characters, invalid name, empty ID number, invalid ID number, missing front
     * path, missing back path, then age. All whitespace is stripped first, so "Li  Ming" is
     * validated as "LiMing".
     */
    public void submitVerify(View view) {
        String realName = realNameEdit.getText().toString().replaceAll("\\s*", "");
        String idNumber = userIdNumberEdit.getText().toString().replaceAll("\\s*", "");
        if (TextUtils.isEmpty(realName)) {
            showToast(getString(R.string.dwd_input_real_name), 0);
        } else if (realName.length() > 30) {
            showToast(getString(R.string.dwd_name_too_long_tips), 0);
        } else if (!ValidateUtil.isValidName(realName)) {
            showToast(getString(R.string.dwd_real_name_error), 0);
        } else if (TextUtils.isEmpty(idNumber)) {
            showToast(getString(R.string.dwd_input_user_id), 0);
        } else if (!ValidateUtil.isValidIdCard(idNumber)) {
            showToast(getString(R.string.dwd_user_id_error), 0);
        } else if (identityCardFrontImageView.getTag() == null
                || TextUtils
                .isEmpty((String) identityCardFrontImageView.getTag())) {
            showToast(getString(R.string.dwd_upload_id_front_pic),
                    0);
        } else if (identityCardBackImageView.getTag() == null
                || TextUtils
                .isEmpty((String) identityCardBackImageView.getTag())) {
            showToast(getString(R.string.dwd_upload_id_back_pic),
                    0);
        } else {
            // The age rule applies only when a positive server time has been stored; otherwise it
            // is skipped. The eight characters starting at index 6 of the ID number are read as a
            // yyyyMMdd birth date and compared with the server date in the same format.
            long serverTime = PreferenceUtils.getLong(this, "server_time");
            if (serverTime > 0 && !isAgeMatch(idNumber.substring(6, 14), new SimpleDateFormat("yyyyMMdd").format(new Date(serverTime)))) {
                showToast(getString(R.string.dwd_not_matched_for_age), 0);
            } else {
                //友盟埋点行为
                MobclickAgent.onEvent(this, "auth_next_step");
                // authInfo can still be null here if nothing was saved and no photo was picked in
                // this session.
                if (null == authInfo) {
                    authInfo = new AuthInfo();
                }
                authInfo.realName = realName;
                authInfo.identityCardNumber = idNumber;
                authInfo.identityFrontImgPath = (String) identityCardFrontImageView.getTag();
                authInfo.identityBackImgPath = (String) identityCardBackImageView.getTag();
                // Saving before the next screen opens keeps this progress under the rider's key
                // after leaving this screen.
                PreferenceUtils.putString(this, authInfoKey, JsonUtils.toJson(authInfo));
                LogUtils.log("authInfo-->" + JsonUtils.toJson(authInfo));
                Intent intent = new Intent(this, AuthSecondStepActivity_.class);
                startActivity(intent);
            }
        }
    }

    /**
     * 判断年龄是否符合要求
     *
     * @param idBirthDate 身份证出生日期
     * @param currentDate 服务器时间
     */
    private boolean isAgeMatch(String idBirthDate, String currentDate) {
        try {
            if (TextUtils.isEmpty(idBirthDate) || TextUtils.isEmpty(currentDate)) {
                return false;
            }
            int idBirthYear = Integer.parseInt(idBirthDate.substring(0, 4));
            int idBirthMonth = Integer.parseInt(idBirthDate.substring(4, 6));
            int idBirthDay = Integer.parseInt(idBirthDate.substring(6, 8));
            int currentYear = Integer.parseInt(currentDate.substring(0, 4));
            int currentMonth = Integer.parseInt(currentDate.substring(4, 6));
            int currentDay = Integer.parseInt(currentDate.substring(6, 8));

            // 大于18小于60岁
            if ((currentYear - idBirthYear > 18) && (currentYear - idBirthYear < 60)) {
                return true;
            } else if (currentYear - idBirthYear == 18) {
                if (currentMonth - idBirthMonth > 0) {
                    return true;
                } else if (currentMonth - idBirthMonth == 0) {
                    if (currentDay - idBirthDay >= 0) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else if (currentYear - idBirthYear == 60) {
                if (idBirthMonth - currentMonth > 0) {
                    return true;
                } else if (idBirthMonth - currentMonth == 0) {
                    if (idBirthDay - currentDay >= 0) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the sample bitmaps decoded in initViews are recycled here. Their views are cleared
        // so they do not keep drawing a recycled bitmap.
        if (frontBitmap != null && !frontBitmap.isRecycled()) {
            frontBitmap.recycle();
            frontBitmap = null;
            identityCardFrontView.setImageBitmap(null);
        }
        if (backBitmap != null && !backBitmap.isRecycled()) {
            backBitmap.recycle();
            backBitmap = null;
            identityCardBackView.setImageBitmap(null);
        }
    }

    /**
     * Opens the image viewer with a drawable id as PHOTO_TYPE; the three show methods differ only
     * in which sample image they pass.
     */
    public void showGroupIdentityCard(View v) {
        Intent intent = new Intent(this, ShowImageActivity_.class);
        intent.putExtra("PHOTO_TYPE",
                R.drawable.dwd_identity_card_group_img);
        startActivity(intent);
    }

    public void showIdentityCard(View v) {
        Intent intent = new Intent(this, ShowImageActivity_.class);
        intent.putExtra("PHOTO_TYPE", R.drawable.dwd_identity_card_img);
        startActivity(intent);
    }

    public void showIdentityCardBack(View v) {
        Intent intent = new Intent(this, ShowImageActivity_.class);
        intent.putExtra("PHOTO_TYPE",
                R.drawable.dwd_identity_card_back_img);
        startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("SCROLLY", scrollY);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A nonzero offset already present is kept rather than overwritten by the saved value.
        if (scrollY == 0) {
            scrollY = savedInstanceState.getInt("SCROLLY");
        }
    }

    private void initImageLoader() {
        imageLoader = ImageLoaderUtil
                .getInstance(this)
                .getImageLoader(this);
    }

}
