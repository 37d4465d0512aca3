/*
 * Collects identity-card input: photos of the card's front and back, plus name, ID number, address
 * and validity start and end dates. Tapping a card area opens SelectPicActivity. Its photo goes to
 * ImagePreviewActivity_, which returns either a retake or a confirm. A confirmed photo is decoded,
 * uploaded through FlashOssManager, shown in place, and its returned string is stored as
 * frontImageUrl or backImageUrl. Once both are stored the presenter is asked for OCR, and
 * refreshView can fill the five fields. The next button is enabled only while all five fields are
 * non-empty after trimming, and tapping it hands everything to the presenter's submit.
 */
package com.weldaro.rider.mvp.ui.validation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.sdk.base.utils.CNLog;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.OssUploadClient;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.common_util.DateFormatUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PictureUtil;
import com.weldaro.phone.android.mobilesdk.common_util.StringUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.auth.common.ImagePreviewActivity_;
import com.weldaro.rider.activity.common.SelectPicActivity;
import com.weldaro.rider.dialog.CustomDiaog;
import com.weldaro.rider.manager.FlashOssManager;
import com.weldaro.rider.model.Constant;
import com.weldaro.rider.mvp.base.BaseDaggerActivity;
import com.weldaro.rider.ui.widget.pickerview.TimePickerView;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.request.SchemeInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

/**
 * View fields are assigned only in IdentityValidationActivity_.onViewChanged, and setupViews is
 * called only from there. So this activity must be started as that subclass; started directly,
 * every view field stays null.
 */
public class IdentityValidationActivity extends BaseDaggerActivity implements IdentityValidationContract.View {
    TitleBar titleBar;
    ImageView frontImage;
    TextView frontImageRefer;
    ImageView backImage;
    TextView backImageRefer;
    TextView nextButton;
    EditText nameInput;
    View clearNameButton;
    EditText identityNumberInput;
    View clearIdentityNumberButton;
    EditText addressInput;
    View clearAddressButton;
    View frontLayout;
    View backLayout;
    TextView startDateView;
    TextView endDateView;

    /**
     * Assigned by IdentityValidationActivity_MembersInjector during the inject call in onCreate,
     * before setupViews first uses it.
     */
    @Inject
    IdentityValidationPresenterImpl presenter;

    /**
     * Picker mode reported with the latest picker result, defaulting to 1 when the extra is
     * absent. It is read when the preview returns, to reopen the picker in the same mode on a
     * retake. Front and back share it.
     */
    private int pictureSelectMode;
    /**
     * Strings returned by a successful upload of each side. They stay null until then and keep
     * their value when a later re-upload fails. Both must be non-empty for recognizeIdentity, and
     * submit receives them as they are, even when null.
     */
    private String frontImageUrl;
    private String backImageUrl;


    /**
     * Starts the subclass IdentityValidationActivity_ with the order extras. A requestCode of 0
     * uses startActivity, so the caller gets no onActivityResult; any other value goes through
     * startActivityForResult.
     */
    public static void launch(BaseActivity activity, int jumpFrom, String order_id, String platform_id, String orderType, int requestCode) {
        Intent intent = new Intent(activity, IdentityValidationActivity_.class);
        intent.putExtra("orderId", order_id);
        intent.putExtra("platform_id", platform_id);
        intent.putExtra("orderType", orderType);
        intent.putExtra("jump_from", jumpFrom);
        if (requestCode == 0) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs inside the subclass's super.onCreate call, before that subclass sets the content
        // view. So presenter is set by the time onViewChanged calls setupViews.
        getActivityComponent().inject(this);
    }

    /**
     * Runs each time the subclass binds views, after every view field is assigned. The presenter
     * receives the launch intent before it is attached to this view.
     */
    void setupViews() {
        presenter.setIntentData(getIntent());
        presenter.onAttach(this);

        // Name and address share one filter that delegates to filterInput; identityNumberInput
        // gets no filter here.
        InputFilter commonFilter = (source, start, end, dest, dstart, dend)
                -> filterInput(source, start, end, dest, dstart,dend);

        addressInput.setFilters(new InputFilter[]{commonFilter});
        nameInput.setFilters(new InputFilter[]{commonFilter});

        // These are sample placeholders; onUploadFailed restores the same drawables while no
        // upload of that side has succeeded.
        frontImage.setImageResource(R.drawable.dwd_identity_front_sample_camera);
        backImage.setImageResource(R.drawable.dwd_identity_back_sample_camera);
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backImage.requestFocus();
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each text change rechecks the next button, then shows the clear icon whenever
                // the field holds any text, even without focus. Unlike the focus listeners,
                // whitespace-only text counts as text here.
                updateNextButtonState();
                if (!TextUtils.isEmpty(s) && s.toString().length() > 0) {
                    clearNameButton.setVisibility(View.VISIBLE);
                } else {
                    clearNameButton.setVisibility(View.GONE);
                }
            }
        });
        identityNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextButtonState();
                if (!TextUtils.isEmpty(s) && s.toString().length() > 0) {
                    clearIdentityNumberButton.setVisibility(View.VISIBLE);
                } else {
                    clearIdentityNumberButton.setVisibility(View.GONE);
                }
            }
        });
        addressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextButtonState();
                if (!TextUtils.isEmpty(s) && s.toString().length() > 0) {
                    clearAddressButton.setVisibility(View.VISIBLE);
                } else {
                    clearAddressButton.setVisibility(View.GONE);
                }
            }
        });
        // On focus, the clear icon follows the trimmed text, so a field of spaces hides it; losing
        // focus always hides it. Gaining focus here also hides the ID number's icon.
        nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 更新EditView中删除图标的显示和隐藏
                if (hasFocus) {
                    clearIdentityNumberButton.setVisibility(View.GONE);
                    if (nameInput.getText().toString().trim().length() > 0) {
                        clearNameButton.setVisibility(View.VISIBLE);
                    } else {
                        clearNameButton.setVisibility(View.GONE);
                    }
                } else {
                    clearNameButton.setVisibility(View.GONE);
                }
            }
        });
        // Mirrors the name listener, and hides the name's clear icon when this field gains focus.
        identityNumberInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 更新EditView中删除图标的显示和隐藏
                if (hasFocus) {
                    clearNameButton.setVisibility(View.GONE);
                    if (identityNumberInput.getText().toString().trim().length() > 0) {
                        clearIdentityNumberButton.setVisibility(View.VISIBLE);
                    } else {
                        clearIdentityNumberButton.setVisibility(View.GONE);
                    }
                } else {
                    clearIdentityNumberButton.setVisibility(View.GONE);
                }
            }
        });
        // Same trimmed-text rule for the address: its own icon is hidden first, then shown again
        // if the trimmed text is non-empty.
        addressInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 更新EditView中删除图标的显示和隐藏
                if (hasFocus) {
                    clearAddressButton.setVisibility(View.GONE);
                    if (addressInput.getText().toString().trim().length() > 0) {
                        clearAddressButton.setVisibility(View.VISIBLE);
                    } else {
                        clearAddressButton.setVisibility(View.GONE);
                    }
                } else {
                    clearAddressButton.setVisibility(View.GONE);
                }
            }
        });
    }

    // Rejects special characters and single spaces in name and address input
    private static CharSequence filterInput(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // For an InputFilter, returning null keeps the incoming text unchanged and returning an
        // empty string inserts nothing. So a rejected chunk is dropped whole: pasting three
        // characters, one of them special, inserts none of them.
        if (!StringUtils.containsSpecialChar(source.toString()) && !source.equals(" ")) {
            return null;
        }
        return "";
    }

    /**
     * Dispatches taps by view id. Clear buttons empty their field, which fires that field's text
     * watcher. The front and back areas open the picker with select_pic_mode 1, and the date views
     * open the date picker.
     */
    void onClick(View view) {
        switch (view.getId()) {
            // Wired for every bound view by the subclass. Request code IDENTITY_CARD1_CODE always
            // pairs with capture_type 1 (front) and IDENTITY_CARD2_CODE with capture_type 2 (back);
            // onActivityResult and uploadImage depend on that pairing.
            case R.id.dwd_clear_name:
                nameInput.getText().clear();
                break;
            case R.id.dwd_clear_identity_number:
                identityNumberInput.getText().clear();
                break;
            case R.id.dwd_clear_identity_address:
                addressInput.getText().clear();
                break;
            case R.id.dwd_front_layout:
                Intent intent = new Intent(this, SelectPicActivity.class);
                intent.putExtra("capture_type", 1);
                intent.putExtra("select_pic_mode", 1);
                startActivityForResult(intent, Constant.IDENTITY_CARD1_CODE);
                break;
            case R.id.dwd_back_layout:
                Intent intent2 = new Intent(this, SelectPicActivity.class);
                intent2.putExtra("capture_type", 2);
                intent2.putExtra("select_pic_mode", 1);
                startActivityForResult(intent2, Constant.IDENTITY_CARD2_CODE);
                break;
            case R.id.dwd_start_date:
                selectStartDate();
                break;
            case R.id.dwd_end_date:
                selectEndDate();
                break;
            case R.id.dwd_next:
                // Text values are trimmed before submit. The image URLs are passed as stored, so a
                // side that never uploaded arrives as null.
                updateNextButtonState();
                presenter.submit(frontImageUrl, backImageUrl, nameInput.getText().toString().trim(), identityNumberInput.getText().toString().trim(), addressInput.getText().toString().trim(), startDateView.getText().toString().trim(), endDateView.getText().toString().trim());
                break;
        }
    }


    /**
     * Two stages meet here. A picker result carrying a card code opens the preview and passes that
     * code through as request_code. The preview result, IMAGE_PREVIEW, then retakes or uploads
     * using the code it returns. Results that are not RESULT_OK, or carry no data, are ignored, so
     * cancelling either screen leaves current images and URLs untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == Constant.IDENTITY_CARD1_CODE || requestCode == Constant.IDENTITY_CARD2_CODE) {
                String photoPath = data.getStringExtra("PHOTO_PATH");
                // Stored before the empty-path check, so even a result without a path changes the
                // mode used by a later retake.
                pictureSelectMode = data.getIntExtra("picture_select_mode", 1);
                if (TextUtils.isEmpty(photoPath)) {
                    return;
                }
                Intent intent = new Intent(this, ImagePreviewActivity_.class);
                intent.putExtra("request_code", requestCode);
                // Mode 1 previews as type 0; any other mode, such as 2, previews as type 1.
                intent.putExtra("preview_type", (pictureSelectMode == 1) ? 0 : 1);
                intent.putExtra("image_path", photoPath);
                startActivityForResult(intent, Constant.IMAGE_PREVIEW);
            } else if (requestCode == Constant.IMAGE_PREVIEW) {
                int action = data.getIntExtra("preview_action", 0);
                // If "request_code" is missing it is 0. A retake then starts the picker with code
                // 0, and uploadImage ignores any code other than IDENTITY_CARD1_CODE and
                // IDENTITY_CARD2_CODE.
                int onRequestCode = data.getIntExtra("request_code", 0);
                String imagePath = data.getStringExtra("image_path");
                // Action 1 reopens the picker for the same side in the same mode, and action 2
                // uploads. Any other action, including the default 0, does nothing. A retake also
                // does nothing if pictureSelectMode is neither 1 nor 2.
                if (action == 1) {
                    if (pictureSelectMode == 1) {
                        // Example: IDENTITY_CARD2_CODE gives capture_type 2, and that same code is
                        // reused. The next picker result therefore loops back through the preview
                        // for the back side.
                        int camera_capture_type = 0;
                        if (onRequestCode == Constant.IDENTITY_CARD1_CODE) {
                            camera_capture_type = 1;
                        } else if (onRequestCode == Constant.IDENTITY_CARD2_CODE) {
                            camera_capture_type = 2;
                        }
                        Intent intent = new Intent(this, SelectPicActivity.class);
                        intent.putExtra("capture_type", camera_capture_type);
                        intent.putExtra("select_pic_mode", 1);
                        startActivityForResult(intent, onRequestCode);
                    } else if (pictureSelectMode == 2) {
                        Intent intent = new Intent(this, SelectPicActivity.class);
                        intent.putExtra("capture_type", onRequestCode == Constant.IDENTITY_CARD1_CODE ? 1 : (onRequestCode == Constant.IDENTITY_CARD2_CODE ? 2 : 0));
                        intent.putExtra("select_pic_mode", 2);
                        startActivityForResult(intent, onRequestCode);
                    }
                } else if (action == 2) {

                    // An empty path shows a one-button warning and stops. Nothing is uploaded, and
                    // the earlier image and URL stay.
                    CNLog.d("imagePath:" + imagePath);
                    if (TextUtils.isEmpty(imagePath)) {
                        CustomDiaog.showWarnDialog(IdentityValidationActivity.this, getString(R.string.dwd_tip),
                                getString(R.string.dwd_picture_error), "",
                                getString(R.string.i_know), null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        CustomDiaog.dismissDialog();
                                    }
                                }, null, false);
                        return;
                    }
                    // decodePicture hands back a new path, and that path, not imagePath, is
                    // uploaded and displayed. The card code carried through the preview decides
                    // which side it fills.
                    PictureUtil.decodePicture(imagePath, new PictureUtil.OnPictureListener() {
                        @Override
                        public void onPictureDecode(Bitmap bitmap, String newPath) {
                            uploadImage(onRequestCode, newPath);
                        }
                    });
                }
            }
        }
    }


    /**
     * Called after each successful upload. It returns early until both sides have a URL, so OCR
     * first runs when the second side finishes, and again on every later successful re-upload of
     * either side.
     */
    private void recognizeIdentity() {
        if (TextUtils.isEmpty(frontImageUrl) || TextUtils.isEmpty(backImageUrl)) {
            return;
        }
        presenter.identityOcr(frontImageUrl, backImageUrl);
    }


    /**
     * Enables next only when all five values are non-empty after trimming. Example: a name of
     * three spaces trims to an empty string, which keeps the button disabled. Uploaded images are
     * not checked here.
     */
    private void updateNextButtonState() {
        if (!TextUtils.isEmpty(nameInput.getText().toString().trim()) && !TextUtils.isEmpty(identityNumberInput.getText().toString().trim())
                && !TextUtils.isEmpty(addressInput.getText().toString().trim())
                && !TextUtils.isEmpty(startDateView.getText().toString().trim()) && !TextUtils.isEmpty(endDateView.getText().toString().trim())) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    /**
     * Opens a year-month-day picker that writes into textView. With current year Y, the start date
     * spans Y-20 to Y and the end date spans Y to Y+20. Any view whose id is not dwd_start_date
     * gets the end-date range and the end date's initial value. The picker starts at the field's
     * date parsed as yyyy.MM.dd, or at today when the field is empty or does not parse.
     */
    public void showDatePicker(final TextView textView) {
        TimePickerView pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        if (textView.getId() == R.id.dwd_start_date) {
            pvTime.setRange(calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.YEAR));
            if (!TextUtils.isEmpty(startDateView.getText().toString().trim())) {
                Date date = DateFormatUtils.parseDate(startDateView.getText().toString().trim(), "yyyy.MM.dd");
                if (date == null) {
                    date = new Date();
                }
                pvTime.setTime(date);
            } else {
                pvTime.setTime(new Date());
            }
        } else {
            pvTime.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 20);
            if (!TextUtils.isEmpty(endDateView.getText().toString().trim())) {
                Date date = DateFormatUtils.parseDate(endDateView.getText().toString().trim(), "yyyy.MM.dd");
                if (date == null) {
                    date = new Date();
                }
                pvTime.setTime(date);
            } else {
                pvTime.setTime(new Date());
            }
        }
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Written in the same yyyy.MM.dd pattern that the picker parses, so reopening it
                // starts from the chosen date. The button is rechecked here because the date views
                // have no text watcher.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd"); // 时间格式
                textView.setText(sdf.format(date));
                updateNextButtonState();
            }
        });
        pvTime.show();
    }

    /**
     * Only IDENTITY_CARD1_CODE (front) and IDENTITY_CARD2_CODE (back) are handled; any other code
     * does nothing. Empty paths are ignored.
     */
    private void uploadImage(final int requestCode, final String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        if (requestCode == Constant.IDENTITY_CARD1_CODE) {
            // On success, the returned string becomes frontImageUrl. The image view is loaded from
            // the local path, not from the upload result.
            FlashOssManager.getInstance().uploadFile(this, FlashOssManager.TYPE_COMMON, "", imagePath, new OssUploadClient.OssUploadListener() {
                @Override
                public void onUploadSuccess(String object) {
                    frontImageUrl = object;
                    if (imagePath.startsWith("content://")
                            || imagePath.startsWith("file://")) {
                        Phenix.instance().load(imagePath).into(frontImage);
                    } else {
                        Phenix.instance().load(SchemeInfo.wrapFile(imagePath)).into(frontImage);
                    }
                    frontImageRefer.setText("点击重拍");
                    updateNextButtonState();
                    recognizeIdentity();
                }

                @Override
                public void onUploadFailed() {
                    // Restores the sample only while no front upload has succeeded, so a failed
                    // re-upload keeps the earlier photo and URL. Retry calls uploadImage again
                    // with the same code and path, and each new failure shows the dialog again.
                    if (TextUtils.isEmpty(frontImageUrl)) {
                        frontImage.setImageResource(R.drawable.dwd_identity_front_sample_camera);
                    }
                    customAlert(getString(R.string.dwd_upload_failed), getString(R.string.network_error), getString(R.string.retry),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    uploadImage(requestCode, imagePath);
                                }
                            }, "", null, true);
                }
            });
        } else if (requestCode == Constant.IDENTITY_CARD2_CODE) {
            FlashOssManager.getInstance().uploadFile(this, FlashOssManager.TYPE_COMMON, "", imagePath, new OssUploadClient.OssUploadListener() {
                @Override
                public void onUploadSuccess(String object) {
                    // The back side follows the same steps as the front, writing backImageUrl and
                    // backImage instead.
                    backImageUrl = object;
                    if (imagePath.startsWith("content://")
                            || imagePath.startsWith("file://")) {
                        Phenix.instance().load(imagePath).into(backImage);
                    } else {
                        Phenix.instance().load(SchemeInfo.wrapFile(imagePath)).into(backImage);
                    }
                    backImageRefer.setText("点击重拍");
                    updateNextButtonState();
                    recognizeIdentity();
                }

                @Override
                public void onUploadFailed() {
                    if (TextUtils.isEmpty(backImageUrl)) {
                        backImage.setImageResource(R.drawable.dwd_identity_back_sample_camera);
                    }
                    customAlert(getString(R.string.dwd_upload_failed), getString(R.string.network_error), getString(R.string.retry),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    uploadImage(requestCode, imagePath);
                                }
                            }, "", null, true);
                }
            });
        }
    }

    @Override
    public void selectStartDate() {
        showDatePicker(startDateView);
    }

    @Override
    public void selectEndDate() {
        showDatePicker(endDateView);
    }

    /**
     * Overwrites all five fields, which fires the three input watchers. The button is then
     * rechecked once more, after the date views are set, because those views have no watcher.
     */
    @Override
    public void refreshView(String name, String idNumber, String address, String startDate, String endDate) {
        nameInput.setText(name);
        identityNumberInput.setText(idNumber);
        addressInput.setText(address);
        startDateView.setText(startDate);
        endDateView.setText(endDate);
        updateNextButtonState();
    }

}
