/*
 * Manual identity-confirmation screen, routed as identityManualConfirm: the rider enters a name
 * and ID number and supplies front and back ID photos. The next button stays disabled until all
 * four are present. On setup it requests auth feedback and, when a reason comes back, prefills the
 * form from the earlier failed submission and flags the failed parts. Each photo goes
 * SelectPicActivity, then ImagePreviewActivity_, then decoding and an OSS upload whose URL lands
 * in frontImageUrl or backImageUrl. Request code 10005 (front) or 10006 (back) rides along every
 * hop to tell the sides apart.
 */
package com.weldaro.rider.activity.auth.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.sdk.base.utils.CNLog;
import com.weldaro.drouter.annotation.DRoute;
import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.OssUploadClient;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.common_util.PictureUtil;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.SelectPicActivity;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.event.BackToPreviousWeexEvent;
import com.weldaro.rider.manager.FlashOssManager;
import com.weldaro.rider.manager.IdentityManager;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.model.AuthFailItem;
import com.weldaro.rider.model.AuthFailResult;
import com.weldaro.rider.mvp.base.BaseDaggerActivity;
import com.weldaro.rider.mvp.data.network.RiderInfoApiManager;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.request.SchemeInfo;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@DRoute(path = "identityManualConfirm")
public class CommonIdentityFirstActivity extends BaseDaggerActivity {

    /**
     * Filled by the inject call in onCreate; startFailExcutor still checks it for null before use.
     */
    @Inject
    RiderInfoApiManager mRiderInfoApiManager;

    TitleBar titleBar;
    TextView nextButton;
    View frontImageLayout;
    ImageView frontImageView;
    TextView frontImageReferView;


    View backImageLayout;
    ImageView backImageView;
    TextView backImageReferView;

    EditText identityNameEditText;
    View clearNameView;
    EditText identityNumberEditText;
    View clearIdentityNumberView;

    /**
     * OSS URLs of the two photos, either from a finished upload or copied from the failure
     * feedback. A non-empty value is what counts as "side done" in observeButton.
     */
    private String frontImageUrl;
    private String backImageUrl;
    private String holdImageUrl;
    /**
     * Non-null after any successful feedback fetch, even one with an empty reason. That switches
     * upload-failure placeholders from sample images to error images.
     */
    private AuthFailResult authFailResult;
    /**
     * Picture mode reported by SelectPicActivity, kept as a field because the preview result
     * arrives in a later onActivityResult call that branches on it.
     */
    private int captureType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initView, which reads mRiderInfoApiManager.
        getActivityComponent().inject(this);
        // Registered so a BackToPreviousWeexEvent can close this screen; the matching unregister
        // is in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Dereferences the view fields, so it must run after they are bound. The feedback request
     * starts first, so its callback can later overwrite the sample images set below.
     */
    void initView() {
        startFailExcutor();
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonIdentityFirstActivity.this.finish();
            }
        });
        // Static flag set on entry; nothing in this class resets it, so it stays set after the
        // screen closes.
        IdentityManager.downGradeFromFaceToManual = true;
        frontImageView.setImageResource(R.drawable.dwd_identity_front_sample_camera);
        backImageView.setImageResource(R.drawable.dwd_identity_back_sample_camera);
        LogAgent.addAuthStep(this,"CommonIdentityFirstActivity->initView");

        identityNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated on every edit so the next button tracks field content.
                observeButton();
                // Any non-empty text shows the clear button, even only spaces; the focus listeners
                // below trim first, so "  " hides it again on refocus.
                if (!TextUtils.isEmpty(s) && s.toString().length() > 0) {
                    clearNameView.setVisibility(View.VISIBLE);
                } else {
                    clearNameView.setVisibility(View.GONE);
                }
            }
        });
        identityNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                observeButton();
                if (!TextUtils.isEmpty(s) && s.toString().length() > 0) {
                    clearIdentityNumberView.setVisibility(View.VISIBLE);
                } else {
                    clearIdentityNumberView.setVisibility(View.GONE);
                }
            }
        });
        // Keeps at most one clear button visible. Gaining focus hides the other field's button and
        // shows this one only for non-blank text; losing focus hides it.
        identityNameEditText.setOnFocusChangeListener((v,hasFocus)->{
            if(hasFocus){
                clearIdentityNumberView.setVisibility(View.GONE);
                if(identityNameEditText.getText().toString().trim().length()>0){
                    clearNameView.setVisibility(View.VISIBLE);
                }else{
                    clearNameView.setVisibility(View.GONE);
                }
            }else{
                clearNameView.setVisibility(View.GONE);
            }
        });
        identityNumberEditText.setOnFocusChangeListener((v,hasFocus)->{
            if(hasFocus){
                clearNameView.setVisibility(View.GONE);
                if(identityNumberEditText.getText().toString().trim().length()>0){
                    clearIdentityNumberView.setVisibility(View.VISIBLE);
                }else{
                    clearIdentityNumberView.setVisibility(View.GONE);
                }

            }else{
                clearIdentityNumberView.setVisibility(View.GONE);
            }
        });
    }

    @Subscribe
    public void onMessageEvent(BackToPreviousWeexEvent event) {
        finish();
    }

    private void startFailExcutor() {
        // Without the injected manager no feedback is fetched, authFailResult stays null and the
        // form starts empty.
        if (mRiderInfoApiManager != null) {
            mRiderInfoApiManager.execute(RiderInfoApiManager.EXECUTOR_AUTH_FEEDBACK, null, new ApiListener<AuthFailResult>() {
                @Override
                public void onRpcFinish(AuthFailResult result, Object... parents) {
                    // Stored before the reason check, so upload-failure handling later sees a
                    // non-null result even when no prefill happened.
                    CommonIdentityFirstActivity.this.authFailResult = result;
                    if (!TextUtils.isEmpty(result.reason)) {
                        LogAgent.addAuthStep(CommonIdentityFirstActivity.this,"CommonIdentityFirstActivity->重新认证");
                        initFailAuth();
                    }
                }

                @Override
                public void onRpcException(int code, String errorCode, String msg, Object... parents) {
                    // The toast text is the error code string, not msg.
                    CommonIdentityFirstActivity.this.toast(errorCode, Toast.LENGTH_SHORT);
                }
            });
        }
    }


    /**
     * Prefills the form from the stored feedback and marks which inputs must be redone.
     */
    private void initFailAuth() {
        // No feedback: restore both sample images and leave fields and URLs untouched.
        if (authFailResult == null) {
            frontImageView.setImageResource(R.drawable.dwd_identity_front_sample_camera);
            backImageView.setImageResource(R.drawable.dwd_identity_back_sample_camera);
            return;
        }

        identityNameEditText.setText(authFailResult.realName);
        identityNumberEditText.setText(authFailResult.identityCard);

        // Copying the previous URLs lets observeButton count both sides as done unless a detail
        // below invalidates them.
        frontImageUrl = authFailResult.frontIdentityImageUrl;
        backImageUrl = authFailResult.backIdentityImageUrl;
        holdImageUrl = authFailResult.identityImageUrl;

        frontImageReferView.setText("点击重拍");
        backImageReferView.setText("点击重拍");
        boolean isFailedFront = false;
        boolean isFailedBack = false;
        if (authFailResult.reasonDetails != null) {
            if (authFailResult.reasonDetails.size() > 0) {
                isFailedFront = false;
                isFailedBack = false;
                // Each detail clears or flags one input: 10 clears the name, 20 and 70 clear the
                // ID number. 40 and 50 mark front or back as failed, with the error image and a
                // nulled URL so that side must be re-uploaded. Null items and other types are
                // skipped. Example: one type-40 item nulls the front URL and shows the front error
                // image. The back then loads from its URL, and next stays disabled until a new
                // front upload succeeds.
                for (AuthFailItem item : authFailResult.reasonDetails) {
                    if (item == null) {
                        continue;
                    }
                    switch (item.type) {
                        case 10:
                            identityNameEditText.getText().clear();
                            break;
                        case 40:
                            frontImageReferView.setTextColor(Color.parseColor("#fc352b"));
                            frontImageView.setImageResource(R.drawable.dwd_identity_front_error);
                            frontImageUrl = null;
                            isFailedFront = true;
                            break;
                        case 50:
                            backImageReferView.setTextColor(Color.parseColor("#fc352b"));
                            backImageView.setImageResource(R.drawable.dwd_identity_back_error);
                            backImageUrl = null;
                            isFailedBack = true;
                            break;
                        case 70:
                        case 20:
                            identityNumberEditText.getText().clear();
                            break;
                    }
                }
            }
        }

        // Only sides that still hold a URL and were not flagged load the remote image; flagged
        // sides keep the error drawable.
        if (!TextUtils.isEmpty(frontImageUrl) && !isFailedFront) {
            Phenix.instance().load(frontImageUrl).into(frontImageView);
        }
        if (!TextUtils.isEmpty(backImageUrl) && !isFailedBack) {
            Phenix.instance().load(backImageUrl).into(backImageView);
        }
        // Needed because the prefilled text and URLs above may already satisfy, or no longer
        // satisfy, the enable rule.
        observeButton();
    }

    void onClick(View view) {
        switch (view.getId()) {
            case R.id.dwd_clear_name:
                identityNameEditText.getText().clear();
                break;
            case R.id.dwd_clear_identity_number:
                identityNumberEditText.getText().clear();
                break;
            // capture_type 1 and 2 pick front and back; the request code is the only thing that
            // later tells the result which side it belongs to.
            case R.id.dwd_front_layout: {
                Intent intent = new Intent(CommonIdentityFirstActivity.this, SelectPicActivity.class);
                intent.putExtra("capture_type", 1);
                intent.putExtra("select_pic_mode", 0);
                startActivityForResult(intent, 10005);
                break;
            }
            case R.id.dwd_back_layout: {
                Intent intent = new Intent(CommonIdentityFirstActivity.this, SelectPicActivity.class);
                intent.putExtra("capture_type", 2);
                intent.putExtra("select_pic_mode", 0);
                startActivityForResult(intent, 10006);
                break;
            }
            case R.id.dwd_next: {
                // Recomputes the enable state right before submission.
                observeButton();
                LogAgent.addAuthStep(CommonIdentityFirstActivity.this,"CommonIdentityFirstActivity->点击下一步");
                // Submits the trimmed name and number through IdentityManager bound to this
                // activity. Both callbacks are empty, so this screen itself does nothing on either
                // outcome. The binding is released by onDetach in onDestroy.
                IdentityManager.getInstance().bind(CommonIdentityFirstActivity.this)
                        .checkAuthInfo(CommonIdentityFirstActivity.this,
                                identityNameEditText.getText().toString().trim(),
                                identityNumberEditText.getText().toString().trim(),
                                new IdentityManager.CheckResult() {
                                    @Override
                                    public void onCheckSuccess() {
                                    }

                                    @Override
                                    public void onCheckFailed() {
                                    }
                                });
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or data-less result leaves every field and URL as it was.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        switch (requestCode) {
            case 10005:
            case 10006: {
                String imgUrl = data.getStringExtra("PHOTO_PATH");
                // Read before the empty-path check, so captureType is updated even when no image
                // follows.
                captureType = data.getIntExtra("picture_select_mode", 1);
                if (TextUtils.isEmpty(imgUrl)) {
                    return;
                }

                // The original 10005/10006 code is handed to the preview so it can return it.
                // preview_type is 0 when captureType is 1 and 1 otherwise.
                Intent intent = new Intent(CommonIdentityFirstActivity.this, ImagePreviewActivity_.class);
                intent.putExtra("request_code", requestCode);
                intent.putExtra("preview_type", captureType == 1 ? 0 : 1);
                intent.putExtra("image_path", imgUrl);
                startActivityForResult(intent, 10087);
                break;
            }
            case 10087: {
                // Missing extras default to 0, which matches neither action branch, so nothing
                // happens.
                int previewAction = data.getIntExtra("preview_action", 0);
                int requestCodeCapture = data.getIntExtra("request_code", 0);
                String imagePath = data.getStringExtra("image_path");
                // Action 1 relaunches the picker for the same side. With captureType 1,
                // capture_type is rebuilt from the request code (10005→1, 10006→2, anything else
                // 0) with mode 1. With captureType 2, capture_type 2 and mode 2 are used. Any
                // other captureType does nothing. The new result re-enters the 10005/10006 branch
                // above, restarting the chain.
                if (previewAction == 1) {
                    if (captureType == 1) {
                        int captureTypeTmp = 0;
                        if (requestCodeCapture == 10005) {
                            captureTypeTmp = 1;
                        } else if (requestCodeCapture == 10006) {
                            captureTypeTmp = 2;
                        }
                        Intent intent = new Intent(CommonIdentityFirstActivity.this, SelectPicActivity.class);
                        intent.putExtra("capture_type", captureTypeTmp);
                        intent.putExtra("select_pic_mode", 1);
                        startActivityForResult(intent, requestCodeCapture);
                    } else if (captureType == 2) {
                        Intent intent = new Intent(CommonIdentityFirstActivity.this, SelectPicActivity.class);
                        intent.putExtra("capture_type", captureType);
                        intent.putExtra("select_pic_mode", 2);
                        startActivityForResult(intent, requestCodeCapture);
                    }
                } else if (previewAction == 2) {
                    CNLog.d("imagePath:" + imagePath);
                    if (TextUtils.isEmpty(imagePath)) {

                        CustomDialog.showCustom(this,
                            getString(R.string.dwd_tip),
                            getString(R.string.dwd_picture_error),
                            "",
                            getString(R.string.i_know),
                            null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CustomDialog.close();
                                }
                            });
                        return;
                    }
                    PictureUtil.decodePicture(imagePath, new PictureUtil.OnPictureListener() {
                        @Override
                        public void onPictureDecode(Bitmap bmp, final String outfile) {
                            uploadImage(requestCodeCapture, outfile);
                        }
                    });
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Enables next only when both photo URLs and both trimmed text fields are non-empty. Example:
     * both photos uploaded, name "Li", number "   " trims to empty, so the button stays disabled.
     */
    private void observeButton() {
        if (!TextUtils.isEmpty(frontImageUrl) &&
                !TextUtils.isEmpty(backImageUrl) &&
                !TextUtils.isEmpty(identityNameEditText.getText().toString().trim()) &&
                !TextUtils.isEmpty(identityNumberEditText.getText().toString().trim())) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the IdentityManager binding made by the next click; the EventBus unregister
        // pairs with the register in onCreate.
        IdentityManager.getInstance().onDetach();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Uploads a decoded photo for the side named by the request code; an empty path or any code
     * other than 10005/10006 does nothing.
     */
    private void uploadImage(int requestCodeCapture, final String outfile) {
        if (TextUtils.isEmpty(outfile)) {
            return;
        }

        if (requestCodeCapture == 10005) {
            FlashOssManager.getInstance().uploadFile(this, 1, "", outfile, new OssUploadClient.OssUploadListener() {
                @Override
                public void onUploadSuccess(String ossUrl) {
                    // The URL is stored before display, so observeButton below sees the new side
                    // as done.
                    frontImageUrl = ossUrl;
                    // Content and file URIs load as given; a bare filesystem path is wrapped into
                    // a file scheme first.
                    if (outfile.startsWith("content://") || outfile.startsWith("file://")) {
                        Phenix.instance().load(outfile).into(frontImageView);
                    } else {
                        Phenix.instance().load(SchemeInfo.wrapFile(outfile)).into(frontImageView);
                    }

                    frontImageReferView.setText("点击重拍");
                    observeButton();
                }

                @Override
                public void onUploadFailed() {
                    // A failure keeps any earlier URL and image. Only with no URL does it reset
                    // the placeholder: sample image when no feedback was fetched, error image
                    // otherwise.
                    if (TextUtils.isEmpty(frontImageUrl)) {
                        if (authFailResult == null) {
                            frontImageView.setImageResource(R.drawable.dwd_identity_front_sample_camera);
                        } else {
                            frontImageView.setImageResource(R.drawable.dwd_identity_front_error);
                        }

                    }
                    // Retry re-runs uploadImage with the same file and side, so each further
                    // failure shows the alert again.
                    customAlert(getString(R.string.dwd_upload_failed), getString(R.string.network_error),
                            "重试", v -> uploadImage(requestCodeCapture, outfile),
                            "", null,
                            Boolean.TRUE);
                }
            });
        } else if (requestCodeCapture == 10006) {
            // Back-side upload, mirroring the front branch but writing backImageUrl and
            // backImageView.
            FlashOssManager.getInstance().uploadFile(this, 1, "", outfile, new OssUploadClient.OssUploadListener() {
                @Override
                public void onUploadSuccess(String ossUrl) {
                    backImageUrl = ossUrl;

                    if (outfile.startsWith("content://") || outfile.startsWith("file://")) {
                        Phenix.instance().load(outfile).into(backImageView);
                    } else {
                        Phenix.instance().load(SchemeInfo.wrapFile(outfile)).into(backImageView);
                    }
                    backImageReferView.setText("点击重拍");
                    observeButton();
                }

                @Override
                public void onUploadFailed() {
                    // Same placeholder rule as the front: only reset when no back URL exists yet.
                    if (TextUtils.isEmpty(backImageUrl)) {
                        if (authFailResult == null) {
                            backImageView.setImageResource(R.drawable.dwd_identity_back_sample_camera);
                        } else {
                            backImageView.setImageResource(R.drawable.dwd_identity_back_error);
                        }

                    }
                    customAlert(getString(R.string.dwd_upload_failed), getString(R.string.network_error),
                            "重试", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    uploadImage(requestCodeCapture, outfile);
                                }
                            }, "", null,
                            Boolean.TRUE);
                }
            });
        }
    }
}
