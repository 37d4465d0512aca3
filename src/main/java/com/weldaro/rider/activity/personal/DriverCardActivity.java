/*
 * Collects a driver card number, a registration date, an expiry date and an uploaded photo of the
 * card, then submits them with the rider's name for verification. Once the views are bound,
 * initView wires the listeners and starts a fetch of any earlier submission. setValue then fills
 * the form, locks or unlocks it and clears fields the server rejected. A picked photo flows from
 * onActivityResult through uploadPic to the OSS upload, which stores the image URL. Every change
 * funnels into upDateButton, which enables submit only when all fields are filled, uploadSuccess
 * is true and btnEnabled is 2.
 */
package com.weldaro.rider.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.OssUploadClient;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.RoundImageView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.common_util.PictureUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.SelectPicActivity;
import com.weldaro.rider.activity.common.ShowImageActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.manager.FlashOssManager;
import com.weldaro.rider.model.AuthFailReason;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.VertifyFailReasonEn;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.ui.widget.model.AuthDriverCardResult;
import com.weldaro.rider.ui.widget.pickerview.TimePickerView;
import com.weldaro.rider.weex.FlashWeexManager;
import com.taobao.phenix.intf.Phenix;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;

/**
 * The view fields below are not assigned in this class; DriverCardActivity_.onViewChanged fills
 * them before it calls initView.
 */
public class DriverCardActivity extends BaseActivity {

    TitleBar titleBar;
    View defaultImgView;
    ImageView cardImgView;
    RoundImageView driverCardView;
    TextView tCommitAuth;
    TextView tRegisterDate;
    TextView tEndDate;
    TextView tRegisterDateChoose;
    TextView tEndDateChoose;
    EditText eDriverNumber;
    TextView tRealName;
    LinearLayout lDriverLayout;

    /**
     * Set either by a finished OSS upload or by the server's earlier record; submitVerify refuses
     * to send while it is empty.
     */
    private String driverImageUrl;
    private String picPath;
    private String fromStatePage;
    /**
     * True after a photo upload succeeds or the server returns a non-empty image URL;
     * clearFailReason resets it when the photo was rejected.
     */
    private boolean uploadSuccess = false;
    /**
     * Scaled bitmap decoded from the picked photo; it is drawn into cardImgView only when the
     * upload succeeds.
     */
    private Bitmap bmp;
    Bitmap driverCard;
    /**
     * 1 locks the form and keeps submit disabled, 2 allows editing and submitting. Only setValue
     * changes it, and only to 1 or 2, so any other server value keeps the current mode.
     */
    private int btnEnabled = 2;

    private TimePickerView pvTime;
    private RpcExcutor<AuthDriverCardResult> getDriverCarInfoRpc;
    private RpcExcutor<SuccessResult> driverCardResultRpc;
    private String registerDate;
    private String endDate;
    private String realName;
    private String driverNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The value "1" stops onRpcFinish of the submit call from opening the follow-up page after
        // a successful submission.
        this.fromStatePage = getIntent().getStringExtra("from_state_page");
    }

    /**
     * Needs every view field bound. initRpc must run before getDriverCarInfoRpc.start(), because
     * the executor is null until initRpc creates it.
     */
    void initView() {
        spaceFilter(eDriverNumber, tRealName);
        upDateButton();
        titleBar.setTitleText(getResources().getString(R.string.dwd_driver_card));
        // Downscaled sample image for the preview; onDestroy recycles it.
        driverCard = PictureUtil.getSmallBitmap(this, R.drawable.dwd_driver_pic);
        if (driverCard != null) {
            driverCardView.setImageBitmap(driverCard);
        }

        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tRealName.setText(DwdRiderApplication.getInstance().getRiderName());
        initRpc();
        initListener();
        getDriverCarInfoRpc.start();
    }

    private void initListener() {
        // lDriverLayout is the same object as defaultImgView, so both the placeholder and the
        // uploaded image open the picker.
        cardImgView.setOnClickListener((unusedView) -> uploadPhoto());
        lDriverLayout.setOnClickListener((unusedView) -> uploadPhoto());
        tRegisterDateChoose.setOnClickListener((unusedView) -> {
            // Each date field and its chooser label close the keyboard before opening the same
            // picker, so either one can be tapped.
            hideSoftInput();
            getRegisterDate(tRegisterDate);
        });
        tRegisterDate.setOnClickListener((unusedView) -> {
            hideSoftInput();
            getRegisterDate(tRegisterDate);
        });
        tEndDateChoose.setOnClickListener((unusedView) -> {
            hideSoftInput();
            getEndDate(tEndDate);
        });
        tEndDate.setOnClickListener((unusedView) -> {
            hideSoftInput();
            getEndDate(tEndDate);
        });
        tCommitAuth.setOnClickListener((unusedView) -> submitVerify());
        driverCardView.setOnClickListener((unusedView) -> showDriverCard());
        eDriverNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty number disables submit at once; any other text re-runs the full check,
                // which may still keep the button disabled.
                if (!TextUtils.isEmpty(eDriverNumber.getText().toString())) {
                    upDateButton();
                } else {
                    tCommitAuth.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Disables submit if any text field is empty or no photo is uploaded. Otherwise btnEnabled
     * decides: with all four fields filled and uploadSuccess true, a value of 1 still gives a
     * disabled button and 2 gives an enabled one.
     */
    private void upDateButton() {
        if (TextUtils.isEmpty(eDriverNumber.getText().toString())
                || TextUtils.isEmpty(tRealName.getText().toString())
                || TextUtils.isEmpty(tRegisterDate.getText().toString())
                || TextUtils.isEmpty(tEndDate.getText().toString())
                || !uploadSuccess) {
            tCommitAuth.setEnabled(false);
        } else if (btnEnabled == 1) {
            tCommitAuth.setEnabled(false);
        } else if (btnEnabled == 2) {
            tCommitAuth.setEnabled(true);
        }
    }

    /**
     * Does nothing without a picked path. It decodes the picture, uploads the decoded file's path
     * rather than picPath, and on success records the URL and flips uploadSuccess.
     */
    private void uploadPic() {
        if (TextUtils.isEmpty(picPath)) {
            return;
        }
        PictureUtil.decodePicture(picPath, new PictureUtil.OnPictureListener() {
            @Override
            public void onPictureDecode(Bitmap bitmap, String imagePath) {
                FlashOssManager.getInstance().uploadFile(DriverCardActivity.this, 1, "", imagePath, new OssUploadClient.OssUploadListener() {
                    @Override
                    public void onUploadSuccess(String url) {
                        // uploadSuccess is set before upDateButton so the recheck sees the new
                        // photo.
                        uploadSuccess = true;
                        cardImgView.setImageBitmap(bmp);
                        upDateButton();
                        driverImageUrl = url;
                        defaultImgView.setVisibility(View.GONE);
                        cardImgView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onUploadFailed() {
                        customAlert(getString(R.string.dwd_upload_picture_again),
                                getString(R.string.confirm), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dismissAlertDialog();
                                        // Retry runs the whole decode and upload again with the
                                        // same picPath.
                                        uploadPic();
                                    }
                                }, getString(R.string.cancel), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dismissAlertDialog();
                                        // Only visibility changes here; uploadSuccess and
                                        // driverImageUrl keep their earlier values.
                                        defaultImgView.setVisibility(View.VISIBLE);
                                        cardImgView.setVisibility(View.GONE);
                                    }
                                }, true);
                    }
                });
            }
        });
    }

    private void getRegisterDate(final TextView view) {
        this.chooseDate(view);
    }

    private void getEndDate(final TextView view) {
        this.chooseDate(view);
    }

    /**
     * Both date fields come here. The view id picks the year range: for current year Y the
     * registration field spans Y-20 to Y, and any other field spans Y to Y+20. A new picker is
     * built on each call, with today preselected.
     */
    public void chooseDate(final TextView view) {
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        if (view.getId() == R.id.dwd_register_date) {
            pvTime.setRange(calendar.get(Calendar.YEAR) - 20,
                    calendar.get(Calendar.YEAR));
        } else {
            pvTime.setRange(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.YEAR) + 20);
        }

        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The picked date is written into the tapped field, then submit is re-evaluated.
                view.setText(getTime(date));
                upDateButton();
            }
        });
        pvTime.show();
    }

    private String getTime(Date date) {
        // Zero-padded pattern, so month 3 and day 5 become "03" and "05"; the result is what the
        // server receives.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private void initRpc() {
        // Submits the form. The args order is name, number, registration date, expiry date, image
        // URL, as passed by submitVerify, and each is turned into a string.
        driverCardResultRpc = new RpcExcutor<SuccessResult>(this, 0) {
            @Override
            public Call<SuccessResult> excute(Object... args) {
                return rpcApi.authDriverCard(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(), args[0].toString(),
                        args[1].toString(), args[2].toString(), args[3].toString(),
                        args[4].toString());
            }

            @Override
            public void onRpcFinish(SuccessResult model, Object... args) {
                super.onRpcFinish(model, args);
                // On success it toasts the server text and closes. It also opens the review page
                // unless the screen was opened with "1".
                toast(model.successText);
                finish();
                if (TextUtils.equals(fromStatePage, "1")) {
                    return;
                }
                FlashWeexManager.getInstance().startActivityFromWeex(DriverCardActivity.this, "riderCenter/DrivingReviewFailView.js");
            }

            @Override
            public void onRpcException(int code, String msg, String rawResult, Object... args) {
                super.onRpcException(code, msg, rawResult, args);
                toast(msg);
            }
        };

        // Loads the rider's earlier submission for this city and rider; the result goes to
        // setValue.
        getDriverCarInfoRpc = new RpcExcutor<AuthDriverCardResult>(this, 0) {
            @Override
            public Call excute(Object... args) {
                return rpcApi.authFailDriverCard(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId());
            }

            @Override
            public void onRpcFinish(AuthDriverCardResult model, Object... args) {
                super.onRpcFinish(model, args);
                setValue(model);
            }

            @Override
            public void onRpcException(int code, String msg, String rawResult, Object... args) {
                super.onRpcException(code, msg, rawResult, args);
                // One specific server message is not toasted, so that case stays silent while
                // every other error is shown.
                if (!TextUtils.equals(msg, "未找到驾驶证提交记录")) {
                    toast(msg);
                }
            }
        };
    }

    /**
     * A null model leaves the form untouched. It fills the fields and image, applies the lock mode
     * and button text, clears rejected fields when authenticationStatus is 2, and only then calls
     * upDateButton, so the cleared fields count in the check.
     */
    private void setValue(AuthDriverCardResult model) {
        if (model == null) {
            return;
        }

        String driverNumber = model.licenseNo;
        String registerDate = model.registDate;
        String endDate = model.invalidDate;
        driverImageUrl = model.frontImageUrl;

        eDriverNumber.setText(driverNumber);
        tRegisterDate.setText(registerDate);
        tEndDate.setText(endDate);

        // A stored image URL counts as an upload, so the rider can resubmit without picking a new
        // photo.
        if (!TextUtils.isEmpty(driverImageUrl)) {
            uploadSuccess = true;
            defaultImgView.setVisibility(View.GONE);
            cardImgView.setVisibility(View.VISIBLE);

            Phenix.instance()
                    .load(driverImageUrl)
                    .failListener(failEvent -> {
                        toast("图片加载失败");
                        return true;
                    })
                    .into(cardImgView);
        }

        // btnValue values other than 1 and 2 leave btnEnabled as it was.
        if (model.btnValue == 1) {
            this.btnEnabled = 1;
        } else if (model.btnValue == 2) {
            this.btnEnabled = 2;
        }

        // Mode 1 makes the number field read-only and the image and date fields unclickable; mode
        // 2 restores them.
        if (this.btnEnabled == 1) {
            cardImgView.setClickable(false);
            eDriverNumber.setEnabled(false);
            tRegisterDate.setClickable(false);
            tRegisterDateChoose.setClickable(false);
            tEndDate.setClickable(false);
            tEndDateChoose.setClickable(false);
        } else if (this.btnEnabled == 2) {
            cardImgView.setClickable(true);
            eDriverNumber.setEnabled(true);
            tRegisterDate.setClickable(true);
            tRegisterDateChoose.setClickable(true);
            tEndDate.setClickable(true);
            tEndDateChoose.setClickable(true);
        }

        this.tCommitAuth.setText(model.btnText);
        if (model.authenticationStatus == 2) {
            clearFailReason(model.reasonDetails);
        }
        upDateButton();
    }

    /**
     * For each server rejection reason it clears the matching input so the rider must re-enter it.
     * Null entries and unknown types are skipped. An unclear-photo reason also empties the URL and
     * resets uploadSuccess, which forces a new upload.
     */
    private void clearFailReason(ArrayList<AuthFailReason> reasonDetails) {
        if (reasonDetails == null || reasonDetails.size() <= 0) {
            return;
        }

        for (AuthFailReason model : reasonDetails) {
            if (model == null) {
                continue;
            }

            if (model.type == VertifyFailReasonEn.DRIVER_NUMBER_PIC_NOT_MATCH.getValue()) {
                eDriverNumber.getText().clear();
            } else if (model.type == VertifyFailReasonEn.DRIVER_DATE_PIC_NOT_MATCH.getValue()) {
                tRegisterDate.setText("");
            } else if (model.type == VertifyFailReasonEn.DRIVER_VALID_DATE_PIC_NOT_MATCH.getValue()) {
                tEndDate.setText("");
            } else if (model.type == VertifyFailReasonEn.DRIVER_FRONT_PIC_NOT_CLEAR.getValue()) {
                defaultImgView.setVisibility(View.VISIBLE);
                cardImgView.setVisibility(View.GONE);
                driverImageUrl = "";
                uploadSuccess = false;
            }
        }
    }

    /**
     * Opens the photo picker with request code 10053, which onActivityResult checks. The two
     * extras carry the album and camera permission texts.
     */
    public void uploadPhoto() {
        Intent intent1 = new Intent(this,
                SelectPicActivity.class);
        intent1.putExtra("PARAM_PHOTO_PERMISS_DES", "\"菜鸟小哥\"需要访问您的相册，方便获取或存储您的健康证、驾驶证等证件信息用于验证身份");
        intent1.putExtra("PARAM_CAMERA_PERMISS_DES", "\"菜鸟小哥\"需要访问您的相机，方便您拍照健康证、驾驶证等证件信息用于验证身份");
        startActivityForResult(intent1, 10053);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result with data is used. picPath is stored in every such case, but a
        // non-empty "district" extra skips decoding and upload.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                String result = data.getStringExtra("district");
                picPath = data.getStringExtra("PHOTO_PATH");
                if (TextUtils.isEmpty(result)) {
                    bmp = PictureUtil.getSmallBitmap(picPath);
                    // An undecodable photo shows an error dialog and stops here, so no upload
                    // starts.
                    if (bmp == null) {
                        CustomDialog.showCustom(
                                this,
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
                                }
                        );
                        return;
                    }

                    if (requestCode == 10053) {
                        uploadPic();
                    }
                }
            }
        }
    }

    /**
     * Reads the current view texts into the fields and checks them again, also requiring a
     * non-empty image URL, before it starts the submit call with the five values in the order
     * excute reads them.
     */
    public void submitVerify() {
        realName = tRealName.getText().toString();
        driverNumber = eDriverNumber.getText().toString();
        registerDate = tRegisterDate.getText().toString();
        endDate = tEndDate.getText().toString();

        if (!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(driverNumber) && !TextUtils.isEmpty(registerDate)
                && !TextUtils.isEmpty(endDate) && !TextUtils.isEmpty(driverImageUrl) && uploadSuccess) {
            driverCardResultRpc.start(realName, driverNumber, registerDate, endDate, driverImageUrl);
        } else {
            toast("提交验证失败，请重试！", Toast.LENGTH_LONG);
        }

        TextUtils.equals(tCommitAuth.getText(), "重新上传");
    }

    /**
     * Passes the drawable id of the sample card so the viewer shows that bundled image.
     */
    public void showDriverCard() {
        Intent intent = new Intent(this, ShowImageActivity_.class);
        intent.putExtra("PHOTO_TYPE", R.drawable.dwd_driver_pic);
        startActivity(intent);
    }

    /**
     * Saves the image URL, the upload flag and the four form texts under fixed keys.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("DRIVER_IMAGE_URL", driverImageUrl);
        outState.putBoolean("DRIVER_IMAGE_UPLOAD_SUCCESS", uploadSuccess);
        outState.putString("DRIVER_CARD_NAME", tRealName.getText().toString());
        outState.putString("DRIVER_CARD_NUMBER", eDriverNumber.getText().toString());
        outState.putString("DRIVER_CARD_REGISTER", tRegisterDate.getText().toString());
        outState.putString("DRIVER_CARD_END", tEndDate.getText().toString());
    }

    /**
     * Restoring the URL and upload flag lets an uploaded photo still count toward submission after
     * the activity is recreated.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        driverImageUrl = savedInstanceState.getString("DRIVER_IMAGE_URL");
        uploadSuccess = savedInstanceState.getBoolean("DRIVER_IMAGE_UPLOAD_SUCCESS");
        realName = savedInstanceState.getString("DRIVER_CARD_NAME");
        driverNumber = savedInstanceState.getString("DRIVER_CARD_NUMBER");
        registerDate = savedInstanceState.getString("DRIVER_CARD_REGISTER");
        endDate = savedInstanceState.getString("DRIVER_CARD_END");
    }

    /**
     * The bitmap is recycled and the view cleared so it never draws a recycled bitmap.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (driverCard != null && !driverCard.isRecycled()) {
            driverCard.recycle();
            driverCard = null;
            driverCardView.setImageBitmap(null);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
