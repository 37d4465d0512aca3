/*
 * Handles the identity-card OCR step. onCreate injects a RiderInfoApiManager and gives it the RPC
 * API, city id and rider id. Tapping either card image opens SelectPicActivity with a request code
 * for that side. A returned photo is uploaded and shown in place of the sample, and its URL is
 * stored. requestOcr waits until both URLs exist, then fills the disabled name and number fields
 * and enables next. Next sends the trimmed values to IdentityManager's check, and on success opens
 * the liveness screen with them.
 */
package com.weldaro.rider.activity.auth.facepp;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.OssUploadClient;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.BottomDrawerLayout;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.SelectPicActivity;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.manager.FlashOssManager;
import com.weldaro.rider.manager.IdentityManager;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.model.IdentityOcrResult;
import com.weldaro.rider.model.request.rider_info.IdentityOcrParams;
import com.weldaro.rider.mvp.base.BaseDaggerActivity;
import com.weldaro.rider.mvp.data.network.RiderInfoApiManager;
import com.weldaro.rider.rpc.api.RpcApi;
import com.weldaro.rider.weex.FlashWeexManager;

import javax.inject.Inject;

/**
 * OCR confirm step of identity verification (route "identityOcrConfirm"). The rider photographs
 * the front and back of the ID card; both photos are uploaded and the server reads name and number
 * from them. The rider checks (or corrects) the two values and goes on to the liveness check.
 * IdentityAuthActivity_ binds the views and calls setupViews; every click ends in onClick.
 */
public class IdentityAuthActivity extends BaseDaggerActivity {
    /**
     * These request codes also mark the side. capture turns REQUEST_FRONT into capture_type 1 and
     * any other code into 2, and uploadPhoto picks the front or back upload type from them.
     */
    private static final int REQUEST_FRONT = 10005;
    private static final int REQUEST_BACK = 10006;

    RelativeLayout ocrLayout;
    TitleBar titleBar;
    View authLayout;
    BottomDrawerLayout slidingPanel;
    ImageView frontImage;
    View frontImageRefer;
    ImageView backImage;
    View backImageRefer;
    View tips;
    TextView nextButton;
    View inputLayout;
    EditText nameEdit;
    View clearNameButton;
    View modifyNameButton;
    EditText identityNumberEdit;
    View modifyNumberButton;
    View clearIdentityNumberButton;

    @Inject
    RiderInfoApiManager riderInfoApiManager;

    /**
     * Each URL is set only after its upload succeeds, and a retaken photo replaces it. Both must
     * be non-empty before OCR is requested.
     */
    private String frontImageUrl;
    private String backImageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity component has no inject method for this screen; the generated injector
        // fills the field with a manager of its own, which gets the rider API, city and rider here.
        IdentityAuthActivity_MembersInjector.create(RiderInfoApiManager::new).injectMembers(this);
        // The setters return the manager, so the API, city id and rider id are set in one chain
        // right after injection, before any view can start a request.
        riderInfoApiManager.setFlashRpcApi(ApiClient.createApi(RpcApi.class))
                .setCityId(DwdRiderApplication.getInstance().getCityId())
                .setRiderId(DwdRiderApplication.getInstance().getRiderId());
    }

    void setupViews() {
        titleBar.setTitleText(getString(R.string.dwd_identity_auth));
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The sample images stay until a photo for that side is uploaded.
        frontImage.setImageResource(R.drawable.dwd_identity_front_sample_camera);
        backImage.setImageResource(R.drawable.dwd_identity_back_sample_camera);
        frontImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capture(REQUEST_FRONT);
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capture(REQUEST_BACK);
            }
        });
        // Name and number appear (read-only) once the OCR reply is in; modify makes one editable.
        inputLayout.setVisibility(View.GONE);
        // Both fields start disabled, and onClick enables one when its modify button or its own id
        // is clicked. spaceFilter keeps spaces out of any correction.
        nameEdit.setEnabled(false);
        identityNumberEdit.setEnabled(false);
        spaceFilter(nameEdit, identityNumberEdit);
        // Next stays disabled until an OCR reply arrives, so the button cannot reach
        // confirmIdentity with empty fields.
        nextButton.setEnabled(false);
        LogAgent.addAuthStep(this, "IdentityAuthActivity->进入身份证识别");
    }

    void onClick(View view) {
        int id = view.getId();
        // Ids not listed here are ignored.
        if (id == R.id.dwd_next) {
            confirmIdentity();
        } else if (id == R.id.dwd_modify_name || id == R.id.name) {
            nameEdit.setEnabled(true);
            nameEdit.requestFocus();
        } else if (id == R.id.dwd_modify_number || id == R.id.identity_number) {
            identityNumberEdit.setEnabled(true);
            identityNumberEdit.requestFocus();
        } else if (id == R.id.dwd_clear_name) {
            nameEdit.setText("");
        } else if (id == R.id.dwd_clear_identity_number) {
            identityNumberEdit.setText("");
        }
    }

    private void capture(int requestCode) {
        Intent intent = new Intent(this, SelectPicActivity.class);
        intent.putExtra("capture_type", requestCode == REQUEST_FRONT ? 1 : 2);
        intent.putExtra("select_pic_mode", 0);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, missing data and results for other request codes are ignored, so only
        // the two capture results reach the upload.
        if (resultCode != RESULT_OK || data == null
                || (requestCode != REQUEST_FRONT && requestCode != REQUEST_BACK)) {
            return;
        }
        String photoPath = data.getStringExtra("PHOTO_PATH");
        if (TextUtils.isEmpty(photoPath)) {
            return;
        }
        uploadPhoto(requestCode, photoPath);
    }

    private void uploadPhoto(final int requestCode, final String photoPath) {
        final boolean front = requestCode == REQUEST_FRONT;
        FlashOssManager.getInstance().uploadFile(this,
                front ? FlashOssManager.TYPE_IDENTIFY_FRONT : FlashOssManager.TYPE_IDENTIFY_BACK, "", photoPath,
                new OssUploadClient.OssUploadListener() {
                    @Override
                    public void onUploadSuccess(String imgUrl) {
                        // The local file is decoded for display, so the uploaded image is not
                        // downloaded again.
                        ImageView target = front ? frontImage : backImage;
                        target.setImageBitmap(BitmapFactory.decodeFile(photoPath));
                        (front ? frontImageRefer : backImageRefer).setVisibility(View.GONE);
                        if (front) {
                            frontImageUrl = imgUrl;
                        } else {
                            backImageUrl = imgUrl;
                        }
                        // This runs after every successful upload. For example, once the front is
                        // uploaded frontImageUrl is set but backImageUrl is still empty, so
                        // requestOcr returns. After the back is uploaded both are set and the
                        // request goes out.
                        requestOcr();
                    }

                    @Override
                    public void onUploadFailed() {
                        // On failure that side's stored URL is left unchanged, so an earlier
                        // successful upload still counts.
                        toast(getString(R.string.dwd_upload_failed));
                    }
                });
    }

    /** Runs once both sides are uploaded; the reply fills name and number. */
    private void requestOcr() {
        if (TextUtils.isEmpty(frontImageUrl) || TextUtils.isEmpty(backImageUrl)) {
            return;
        }
        IdentityOcrParams params = new IdentityOcrParams();
        params.frontImage = frontImageUrl;
        params.backImage = backImageUrl;
        riderInfoApiManager.requireIdentityOcr(params, new ApiListener<IdentityOcrResult>() {
            @Override
            public void onRpcFinish(IdentityOcrResult result, Object... args) {
                // A null result leaves the fields hidden and next disabled.
                if (result == null) {
                    return;
                }
                nameEdit.setText(result.name);
                identityNumberEdit.setText(result.identityNumber);
                inputLayout.setVisibility(View.VISIBLE);
                tips.setVisibility(View.GONE);
                nextButton.setEnabled(true);
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... args) {
                // toast() shows nothing when errorMsg is null or empty.
                toast(errorMsg);
            }
        });
    }

    /** The confirmed values are checked by the server before the liveness check starts. */
    private void confirmIdentity() {
        // The trimmed values are both checked and passed on to the liveness screen.
        final String name = nameEdit.getText().toString().trim();
        final String number = identityNumberEdit.getText().toString().trim();
        LogAgent.addAuthStep(this, "IdentityAuthActivity->点击下一步");
        IdentityManager.getInstance().bind(this).checkAuthInfo(this, name, number, new IdentityManager.CheckResult() {
            @Override
            public void onCheckSuccess() {
                // The liveness screen gets the confirmed name and number with TYPE_AUTH as
                // check_type and is started through FlashWeexManager.
                Intent intent = new Intent(IdentityAuthActivity.this, LivenessDetectionActivity_.class);
                intent.putExtra("riderName", name);
                intent.putExtra("identityCard", number);
                intent.putExtra("check_type", LivenessDetectionActivity.TYPE_AUTH);
                FlashWeexManager.getInstance().startActivity(IdentityAuthActivity.this, intent);
            }

            @Override
            public void onCheckFailed() {
            }
        });
    }
}
