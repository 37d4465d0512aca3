/*
 * Lets a rider fill in and submit a health certificate made of three photos (front, back and held
 * in hand), a certificate number, an issuing unit, an issue date and a city. initView fetches the
 * earlier submission through request 17, and showAuthResult fills the form from it, then clears
 * any fields the server flagged. A photo moves from the picker activity to onActivityResult, then
 * processPhoto, then uploadPhoto, and only a stored upload URL marks a slot as filled.
 * updateSubmitState runs after every change and enables submit only when all fields, all three
 * URLs and the city are present and buttonMode is 2. submit sends the form and, on success, closes
 * this page and may open a review page.
 */
package com.weldaro.rider.activity.personal;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.base.utils.CNLog;
import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.OssUploadClient;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PictureUtil;
import com.weldaro.phone.android.mobilesdk.common_util.SettingsUtil;
import com.weldaro.phone.android.mobilesdk.common_util.StringUtils;
import com.weldaro.phone.android.mobilesdk.common_weex.notify.NativeNotifyModule;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.SelectPicActivity;
import com.weldaro.rider.activity.common.ShowImageActivity_;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.PersonalEvent;
import com.weldaro.rider.manager.FlashOssManager;
import com.weldaro.rider.manager.UrlShared;
import com.weldaro.rider.model.AuthFailReason;
import com.weldaro.rider.model.AuthHealthCardResult;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.VertifyFailReasonEn;
import com.weldaro.rider.model.request.rider_info.SubmitHealthCertificateParams;
import com.weldaro.rider.mvp.base.BaseDaggerActivity;
import com.weldaro.rider.mvp.data.network.RiderInfoApiManager;
import com.weldaro.rider.ui.widget.pickerview.TimePickerView;
import com.weldaro.rider.weex.FlashWeexManager;
import com.weldaro.rider.weex.extend.module.fetch.WXEncryptUtils;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.weex.bridge.JSCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Dagger injects riderInfoApiManager in onCreate, so it can't be used before that. The view fields
 * below are never assigned in this class, yet initView, bindListeners and updateSubmitState
 * dereference them, so they must be bound before those methods run.
 */
public class HealthCardActivity extends BaseDaggerActivity {

    /**
     * The same channel name is registered in registerCityCallback and passed in the query of
     * openCitySelector, so the city reply and its listener share one key.
     */
    private static final String  CHOOSE_CITY_CHANNEL = "chooseCity";

    /**
     * Set from btnValue in showAuthResult. A btnValue other than 1 or 2 leaves it at its last
     * value, so it only ever holds 1 or 2. While it is 1, updateSubmitState keeps submit disabled
     * even when the form is complete.
     */
    private int buttonMode = 2; //1:禁止提交，2：允许提交
    /**
     * Read from the HEALTH_CARD_FORM_AUTH extra, with 0 as the default. Mode 2 also posts a
     * rider-info refresh event when the back dialog is confirmed, which other non-zero modes
     * don't.
     */
    private int formAuthMode;

    /**
     * Filled by the city callback or from provideCityId. updateSubmitState needs it to be
     * non-empty, and a city-error fail reason clears it.
     */
    private String cityId;
    private String cityName;
    private String fromStatePage;//为"1"时提交成功后不再打开审核页面
    /**
     * Holds the path of the most recent pick for all three slots. processPhoto reads it right
     * after onActivityResult sets it, so each pick must be processed before the next one
     * overwrites it.
     */
    private String photoPath;

    //进来请求结果返回的正面照
    private String frontImageUrl;
    //进来请求结果返回的反面照
    private String backImageUrl;
    //手持健康证图片Url
    private String handImageUrl;
    TitleBar titleBar;
    View frontPlaceholder;
    ImageView frontImage;
    ImageView frontSample;
    LinearLayout frontLayout;
    View backPlaceholder;
    ImageView backImage;
    ImageView backSample;
    LinearLayout backLayout;
    TextView submitButton;
    TextView dateView;
    TextView dateArrow;
    EditText certificateNumberInput;
    EditText certificateUnitInput;
    TextView nameView;
    TextView identityView;
    /**
     * Copies of the form taken at the start of submit and sent in the request.
     * onRestoreInstanceState also writes them, but submit reloads them from the views before they
     * are used.
     */
    private String riderName;
    private String identityCard;
    private String certificateNumber;
    private String certificateUnit;
    private String certificateDate;
    /**
     * A scaled decode used in onActivityResult only to check that the picked file can be read. The
     * image shown in a slot comes from PictureUtil.decodePicture instead.
     */
    private Bitmap pickedBitmap;
    private Bitmap frontBitmap;
    private Bitmap backBitmap;
    /**
     * A new picker is built on each showDatePicker call, so every opening starts at today rather
     * than at the last choice.
     */
    private TimePickerView datePicker;

    ScrollView scrollView;

    //手持健康证图片
    ImageView handSample;
    View handPlaceholder;
    ImageView handImage;
    @Inject
    RiderInfoApiManager riderInfoApiManager;

    /**
     * Executor id passed to riderInfoApiManager in initView to fetch the rider's last health card
     * submission.
     */
    private static final int GET_HEALTH_CARD_INFO = 17;

    View cityLayout;
    TextView cityView;
    TextView cityHintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        //0:不提示，其他：返回时提示
        formAuthMode = StringUtils.getIntExtra(getIntent(), "HEALTH_CARD_FORM_AUTH", 0);
        // Null when the extra is absent. TextUtils.equals treats null as not equal to "1", so the
        // review page still opens after a submit.
        fromStatePage = getIntent().getStringExtra("from_state_page");
    }

    void initView() {
        // At this point the URLs and city are still empty, so updateSubmitState starts the button
        // disabled until data arrives.
        spaceFilter(certificateNumberInput, certificateUnitInput);
        updateSubmitState();

        titleBar.setTitleText(getResources().getString(R.string.dwd_health_card));

        // The sample images are bundled drawables, and tapping one opens the same drawable full
        // screen through the show*Sample methods.
        Phenix.instance().load(SchemeInfo.wrapRes(R.drawable.dwd_health_front_pic)).into(frontSample);
        Phenix.instance().load(SchemeInfo.wrapRes(R.drawable.dwd_health_back_pic)).into(backSample);
        Phenix.instance().load(SchemeInfo.wrapRes(R.drawable.dwd_hold_health_card_example)).into(handSample);

        // The back arrow always goes through exitWithConfirm. The back key does so only when
        // formAuthMode is non-zero.
        titleBar.setLeftGenericButtonListener(v -> onLeftButtonClick(v));

        titleBar.setRightNoBgButtonText(getString(R.string.dwd_how_get_health_card));
        titleBar.setRightNoBgButtonVisiable(true);
        titleBar.setRightNoBgButtonTextColor(Color.parseColor("#666666"));
        titleBar.setRightNoBgButtonListener(v -> onHelpClick(v));

        // Name and ID number come from the application and are not editable here. Both
        // updateSubmitState and submit require them to be non-empty.
        nameView.setText(DwdRiderApplication.getInstance().getRiderName());
        identityView.setText(DwdRiderApplication.getInstance().getIdentifyCard());

        bindListeners();
        // This has to run before openCitySelector is used, or the city reply on
        // CHOOSE_CITY_CHANNEL finds no listener.
        registerCityCallback();
        // The result is cast to AuthHealthCardResult and drawn by showAuthResult, which returns
        // early on null.
        riderInfoApiManager.execute(GET_HEALTH_CARD_INFO, null, new ApiListener() {
            @Override
            public void onRpcFinish(Object o, Object... objects) {
                handleAuthResult((AuthHealthCardResult) o, objects);
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... params) {
                // The "no submission record found" error stays silent, so a first-time rider
                // simply sees an empty form. Any other error message is shown as a toast.
                if (!TextUtils.equals(errorMsg, "未找到健康证提交记录")) {
                    toast(errorMsg);
                }
            }

            public void handleAuthResult(AuthHealthCardResult authHealthCardResult, Object... objects) {

                showAuthResult(authHealthCardResult);
            }
        });

    }

    private void onLeftButtonClick(View v) {
        exitWithConfirm();
    }

    private void onHelpClick(View v) {
        // The help URL is read from UrlShared under healthyCardUrl. The StringBuffer only wraps
        // that single value.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(UrlShared.getString(this, "healthyCardUrl"));
        Intent intent = new Intent(this, WebviewActivity_.class);
        intent.putExtra("WEBVIEW_URL", stringBuffer.toString());
        intent.putExtra("WEBVIEW_TITLENAME_URL", getString(R.string.dwd_how_to_get_healthy));
        intent.putExtra("WEBVIEW_TYPE", 10056);
        startActivity(intent);
    }

    private void registerCityCallback() {
        // The listener is keyed by the channel and this page's weex event id. Results are handled
        // only in invokeAndKeepAlive, and invoke is left empty.
        NativeNotifyModule.getInstance().registerMessage(CHOOSE_CITY_CHANNEL, getWeexEventId(), new JSCallback() {
            @Override
            public void invokeAndKeepAlive(Object result) {
                // The result must be a JSON string with a "data" object. Anything else is ignored
                // and the form is left untouched.
                if (result != null && result instanceof String) {
                    JSONObject jsonObject = JsonUtils.parseObject((String) result);
                    if (jsonObject != null && jsonObject.get("data") != null) {
                        // This cast assumes "data" parses as a JSON object. Any other type makes
                        // it throw.
                        JSONObject cityJson = (JSONObject) jsonObject.get("data");
                        String cityId = cityJson.getString("cityId");
                        String cityName = cityJson.getString("cityName");
                        // If either value is empty, only the display returns to the prompt. The
                        // cityId and cityName fields keep their earlier values, and
                        // updateSubmitState reads cityId.
                        if(TextUtils.isEmpty(cityId) || TextUtils.isEmpty(cityName)){
                            HealthCardActivity.this.cityView.setText("");
                            HealthCardActivity.this.cityHintView.setText(getString(R.string.dwd_please_choose));
                        }else{
                            HealthCardActivity.this.cityId = cityId;
                            HealthCardActivity.this.cityName = cityName;
                            HealthCardActivity.this.cityView.setText(HealthCardActivity.this.cityName);
                            HealthCardActivity.this.cityHintView.setText("");
                        }

                        updateSubmitState();
                    }
                }
            }

            @Override
            public void invoke(Object result) {
            }
        });
    }

    private void bindListeners() {
        //正面图片点击
        frontImage.setOnClickListener(v -> onFrontPhotoClick(v));
        //正面图片布局，点击范围
        frontLayout.setOnClickListener(v -> onFrontLayoutClick(v));//正面
        //反面
        backImage.setOnClickListener(v -> onBackPhotoClick(v));
        handImage.setOnClickListener(v -> onHandPhotoClick(v));
        //反面区域点击范围
        backLayout.setOnClickListener(v -> onBackLayoutClick(v));
        //手持区域点击范围
        handPlaceholder.setOnClickListener(v -> onHandLayoutClick(v));
        //日期Arrow
        dateArrow.setOnClickListener(v -> onDateArrowClick(v));
        //日期
        dateView.setOnClickListener(v -> onDateFieldClick(v));
        //提交按钮
        submitButton.setOnClickListener(v -> onSubmitClick(v));
        //示例 正面图
        frontSample.setOnClickListener(v -> onFrontSampleClick(v));
        //手持健康证图
        handSample.setOnClickListener(v -> onHandSampleClick(v));
        ///反面示例
        backSample.setOnClickListener(v -> onBackSampleClick(v));

        cityLayout.setOnClickListener(v -> onCityClick(v));

        // Each edit re-runs the full check. An empty number disables submit directly without the
        // rest of the check.
        certificateNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(certificateNumberInput.getText().toString())) {
                    updateSubmitState();
                } else {
                    submitButton.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }


        });
        // Same handling as the number field, applied to the issuing unit.
        certificateUnitInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(certificateUnitInput.getText().toString())) {
                    updateSubmitState();
                } else {
                    submitButton.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void onFrontPhotoClick(View v) {
        openFrontPicker();
    }

    private void onFrontLayoutClick(View v) {
        openFrontPicker();
    }

    private void onBackPhotoClick(View v) {
        openBackPicker();
    }

    private void onHandPhotoClick(View v) {
        openHandPicker();
    }

    /**
     * Back, hand and date-arrow taps hide the keyboard before opening their picker. Front taps and
     * taps on the date text itself don't.
     */
    private void onBackLayoutClick(View v) {
        hideKeyboard();
        openBackPicker();
    }

    private void onHandLayoutClick(View v) {
        hideKeyboard();
        openHandPicker();
    }

    private void onDateArrowClick(View v) {
        hideKeyboard();
        openDatePicker();
    }

    private void onDateFieldClick(View v) {
        openDatePicker();
    }

    private void onSubmitClick(View v) {
        submit();
    }

    private void onFrontSampleClick(View v) {
        showFrontSample();
    }

    private void onHandSampleClick(View v) {
        showHandSample();
    }

    private void onBackSampleClick(View v) {
        showBackSample();
    }

    private void onCityClick(View v) {
        openCitySelector();
    }

    private void openCitySelector(){


        // Starts the weex city page and passes the channel plus the app's current city id and name
        // as query parameters.
        FlashWeexManager.getInstance().startActivityFromWeex(this,
                String.format("riderCenter/SelectCityView.js?channel=%s&cityId=%s&cityName=%s", CHOOSE_CITY_CHANNEL, DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getCityName() ));


    }

    //隐藏键盘
    public void hideKeyboard() {
        // Guards against a missing input service. A flags value of 0 means no extra hide options.
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * type is 13, 14 or 15 as mapped in onActivityResult. An empty path returns with the slot
     * unchanged. Otherwise the decoded bitmap and the file path are handed to uploadPhoto.
     */
    private void processPhoto(int type) {
        if (TextUtils.isEmpty(photoPath)) {
            return;
        }
        PictureUtil.decodePicture(photoPath, (originalBitmap, file) -> uploadPhoto(type, originalBitmap, file));
    }

    // type: 13 正面，14 反面，15 手持
    private void uploadPhoto(int type, Bitmap originalBitmap, String filePath) {

        // The listener below changes only the slot named by type, so a type outside 13 to 15
        // changes no slot.
        FlashOssManager.getInstance().uploadFile(this, 1, "", filePath, new OssUploadClient.OssUploadListener() {
            @Override
            public void onUploadSuccess(String url) {
                CNLog.d("filePath:" + url);
                // Types 13, 14 and 15 are front, back and hand-held, mapped from request codes
                // 10051, 10054 and 10012 in onActivityResult. The view shows originalBitmap, the
                // image decoded for this upload. The URL is stored only on
                // success, and that is what makes the slot count as filled.
                if (type == 13) {
                    frontImage.setImageBitmap(originalBitmap);
                    frontImageUrl = url;
                    frontPlaceholder.setVisibility(View.GONE);
                    frontImage.setVisibility(View.VISIBLE);
                    updateSubmitState();
                } else if (type == 14) {
                    backImage.setImageBitmap(originalBitmap);
                    backImageUrl = url;
                    backPlaceholder.setVisibility(View.GONE);
                    backImage.setVisibility(View.VISIBLE);
                    updateSubmitState();
                } else if (type == 15) {
                    handImage.setImageBitmap(originalBitmap);
                    handImageUrl = url;
                    handPlaceholder.setVisibility(View.GONE);
                    handImage.setVisibility(View.VISIBLE);
                    updateSubmitState();
                }
            }

            @Override
            public void onUploadFailed() {
                // On failure the slot returns to its placeholder, and any URL stored earlier for
                // that slot is cleared.
                if (type == 13) {
                    frontPlaceholder.setVisibility(View.VISIBLE);
                    frontImage.setVisibility(View.GONE);
                    frontImageUrl = "";
                } else if (type == 14) {
                    backPlaceholder.setVisibility(View.VISIBLE);
                    backImage.setVisibility(View.GONE);
                    backImageUrl = "";
                } else if (type == 15) {
                    handPlaceholder.setVisibility(View.VISIBLE);
                    handImage.setVisibility(View.GONE);
                    handImageUrl = "";
                }
                // Runs after the URL is cleared, so a failed upload always leaves submit disabled.
                updateSubmitState();
                // Retry re-uploads the same file. Cancel only resets visibility again, because the
                // URL was already cleared above.
                customAlert(getString(R.string.dwd_upload_picture_again), getString(R.string.confirm), v -> retryUpload(type, v), getString(R.string.cancel), v -> cancelUpload(type, v), true);
            }

            private void retryUpload(int type, View view) {
                dismissAlertDialog();
                // A retry uploads the same file again for this slot.
                uploadPhoto(type, originalBitmap, filePath);
            }

            private void cancelUpload(int type, View view) {
                dismissAlertDialog();
                if (type == 13) {
                    frontPlaceholder.setVisibility(View.VISIBLE);
                    frontImage.setVisibility(View.GONE);
                } else if (type == 14) {
                    backPlaceholder.setVisibility(View.VISIBLE);
                    backImage.setVisibility(View.GONE);
                } else if (type == 15) {
                    handPlaceholder.setVisibility(View.VISIBLE);
                    handImage.setVisibility(View.GONE);
                }
            }
        });

    }

    private void openDatePicker() {
        showDatePicker();
    }

    public void showDatePicker() {
        // Not cyclic, so the wheels stop at their ends. The picker opens at the current date.
        datePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();

        // If the current year is Y, the wheels span Y-1 to Y. That is wider than isWithinLastYear
        // accepts, so early dates in Y-1 can be chosen and then rejected.
        datePicker.setRange(calendar.get(Calendar.YEAR) - 1, calendar.get(Calendar.YEAR));
        datePicker.setTime(new Date());
        datePicker.setCyclic(false);
        datePicker.setCancelable(true);

        datePicker.setOnTimeSelectListener((TimePickerView.OnTimeSelectListener) date -> onDateSelected(date));

        datePicker.show();
    }

    private void onDateSelected(Date date) {
        if (date == null) {
            return;
        }

        // An out-of-range date shows a toast and keeps the previous date text. The submit state is
        // refreshed either way.
        if (isWithinLastYear(date)) {
            dateView.setText(formatDate(date));
        } else {
            toast("请选择一年之内的有效时间");
        }


        updateSubmitState();
    }

    /**
     * Accepts times from one year ago plus one day up to, but not including, now. For example, at
     * 10:00 on day D the lower bound is 10:00 on the day after D's date a year earlier, so a pick
     * exactly one year back is rejected, as is any later moment, including the future.
     */
    private boolean isWithinLastYear(Date selectedDate) {
        Date today = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);
        calendar.add(Calendar.YEAR, -1);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        Date lastYear = calendar.getTime();
        long selectTime = selectedDate.getTime();
        long lastTime = lastYear.getTime();
        long currentTime = today.getTime();

        return lastTime <= selectTime && selectTime < currentTime;

    }

    private String formatDate(Date date) {
        // submit reads this yyyy-MM-dd text back from dateView and sends it unchanged as
        // certificateDate.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    //显示审核结果
    private void showAuthResult(AuthHealthCardResult authHealthCardResult) {
        // Null means no earlier record, and the form keeps what initView set.
        if (null == authHealthCardResult) {
            return;
        }

        // setText on the EditTexts fires their text watchers, so updateSubmitState runs several
        // times while the form fills.
        certificateNumberInput.setText(authHealthCardResult.certificateId);

        certificateUnitInput.setText(authHealthCardResult.certificateInstitution);

        dateView.setText(authHealthCardResult.certificateDate);

        // Each stored URL is wrapped into a signed access URL. If signing throws, the raw server
        // URL is kept. An empty raw URL stays empty.
        frontImageUrl = buildAccessUrl(authHealthCardResult.frontImageUrl, DwdRiderApplication.getInstance().getRiderId());
        backImageUrl = buildAccessUrl(authHealthCardResult.backImageUrl, DwdRiderApplication.getInstance().getRiderId());
        handImageUrl = buildAccessUrl(authHealthCardResult.holdImageUrl, DwdRiderApplication.getInstance().getRiderId());

        // The city prompt is cleared even when provideCity is empty.
        cityView.setText(authHealthCardResult.provideCity);
        cityHintView.setText("");
        cityId = authHealthCardResult.provideCityId;
        cityName = authHealthCardResult.provideCity;

        // Only a non-empty URL turns its slot from placeholder to image, loaded through Phenix. An
        // empty one keeps the placeholder, and updateSubmitState counts it as missing.
        if (!TextUtils.isEmpty(frontImageUrl)) {
            frontPlaceholder.setVisibility(View.GONE);
            frontImage.setVisibility(View.VISIBLE);
            Phenix.instance().load(frontImageUrl).into(frontImage);
        }
        if (!TextUtils.isEmpty(backImageUrl)) {
            backPlaceholder.setVisibility(View.GONE);
            backImage.setVisibility(View.VISIBLE);
            Phenix.instance().load(backImageUrl).into(backImage);
        }

        if (!TextUtils.isEmpty(handImageUrl)) {
            handPlaceholder.setVisibility(View.GONE);
            handImage.setVisibility(View.VISIBLE);
            Phenix.instance().load(handImageUrl).into(handImage);
        }

        if (authHealthCardResult.btnValue == 1) {
            buttonMode = 1;
        } else if (authHealthCardResult.btnValue == 2) {
            buttonMode = 2;
        }
        // Mode 1 locks the photos, inputs, date and city. In mode 2 they are also locked when
        // btnText is the expiring-soon text, so editing only comes back through the dialog in
        // submit and resetForm. Otherwise everything is unlocked.
        if (buttonMode == 1) {
            frontImage.setClickable(false);
            backImage.setClickable(false);
            handImage.setClickable(false);

            certificateNumberInput.setEnabled(false);
            certificateUnitInput.setEnabled(false);
            dateView.setClickable(false);
            dateArrow.setClickable(false);
            cityLayout.setClickable(false);

        } else if (buttonMode == 2) {
            if (TextUtils.equals(authHealthCardResult.btnText, "即将到期，快重新上传")) {
                frontImage.setClickable(false);
                backImage.setClickable(false);
                handImage.setClickable(false);

                certificateNumberInput.setEnabled(false);
                certificateUnitInput.setEnabled(false);
                dateView.setClickable(false);
                dateArrow.setClickable(false);
                cityLayout.setClickable(false);

            } else {
                frontImage.setClickable(true);
                backImage.setClickable(true);
                handImage.setClickable(true);

                certificateNumberInput.setEnabled(true);
                certificateUnitInput.setEnabled(true);
                dateView.setClickable(true);
                dateArrow.setClickable(true);
                cityLayout.setClickable(true);
            }
        }

        // The server's btnText labels the button, and submit compares that label later, so the
        // server text decides whether submit sends or asks to re-upload.
        submitButton.setText(authHealthCardResult.btnText);

        //审核失败原因
        if (authHealthCardResult.authenticationStatus == 2) {
            showAuthFailReasons(authHealthCardResult.reasonDetails);
        }

        updateSubmitState();

    }

    /**
     * Each reason clears only the field or photo it names, so the rider redoes that part. Null
     * entries are skipped, and types not listed below change nothing.
     */
    private void showAuthFailReasons(ArrayList<AuthFailReason> reason) {
        if (null != reason && reason.size() > 0) {
            for (AuthFailReason authFailReason : reason) {
                if (null == authFailReason) {
                    continue;
                }

                if (authFailReason.type == VertifyFailReasonEn.HEALTH_NUMBER_PIC_NOT_MATCH.getValue()) {
                    certificateNumberInput.getText().clear();
                } else if (authFailReason.type == VertifyFailReasonEn.HEALTH_UNIT_PIC_NOT_MATCH.getValue()) {
                    certificateUnitInput.getText().clear();
                } else if (authFailReason.type == VertifyFailReasonEn.HEALTH_DATE_PIC_NOT_MATCH.getValue()) {
                    dateView.setText("");
                } else if (authFailReason.type == VertifyFailReasonEn.HEALTH_FRONT_PIC_NOT_CLEAR.getValue()) {
                    // Clearing the URL matters more than hiding the image, because
                    // updateSubmitState and submit check the URL.
                    frontImage.setVisibility(View.GONE);
                    frontPlaceholder.setVisibility(View.VISIBLE);
                    frontImageUrl = "";
                } else if (authFailReason.type == VertifyFailReasonEn.HEALTH_BACK_PIC_NOT_CLEAR.getValue()) {
                    backImage.setVisibility(View.GONE);
                    backPlaceholder.setVisibility(View.VISIBLE);
                    backImageUrl = "";
                } else if (authFailReason.type == VertifyFailReasonEn.HEALTH_TIME_OUT.getValue()) {
                    // 过期不清空任何内容
                } else if (authFailReason.type == VertifyFailReasonEn.HEALTH_HAND_WRONG_PIC.getValue() || authFailReason.type == VertifyFailReasonEn.HEALTH_HAND_PIC_NOT_CLEAR.getValue()
                        ) {
                    handImage.setVisibility(View.GONE);
                    handPlaceholder.setVisibility(View.VISIBLE);
                    handImageUrl = "";
                } else if (authFailReason.type == VertifyFailReasonEn.HEALTH_HAND_GET_CITY_ERROR.getValue()
                        ) {
                    // Clears both the display and the stored id and name, unlike the empty-value
                    // branch in registerCityCallback.
                    cityView.setText("");
                    cityHintView.setText(getString(R.string.dwd_please_choose));
                    cityId = "";
                    cityName = "";
                }
            }
        }
    }

    public void openFrontPicker() {
        //选择图片
        Intent intent = new Intent(this, SelectPicActivity.class);
        intent.putExtra("select_pic_mode", 1);
        // Request codes 10051, 10054 and 10012 must match the cases in onActivityResult, or the
        // pick is silently ignored.
        startActivityForResult(intent, 10051);
    }

    //反面
    public void openBackPicker() {
        //选择图片
        Intent intent = new Intent(this, SelectPicActivity.class);
        intent.putExtra("select_pic_mode", 1);
        startActivityForResult(intent, 10054);
    }

    private void openHandPicker() {
        //选择图片
        Intent intent = new Intent(this, SelectPicActivity.class);
        intent.putExtra("select_pic_mode", 1);
        startActivityForResult(intent, 10012);
    }

    //选图片或者拍照返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data does nothing, so the slot keeps its earlier photo and
        // URL.
        if (RESULT_OK == resultCode && data != null) {
            data.getStringExtra("district");
            photoPath = data.getStringExtra("PHOTO_PATH");
            // A null bitmap means the file could not be read. An error dialog is shown and nothing
            // is uploaded.
            pickedBitmap = PictureUtil.getSmallBitmap(photoPath);
            //图片读取失败
            if (null == pickedBitmap) {
                CustomDialog.showCustom(this, getString(R.string.dwd_tip), getString(R.string.dwd_picture_error),
                        "", getString(R.string.i_know), null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dismiss the dialog
                                CustomDialog.close();
                            }
                        });
                return;
            }

            // For example, a pick started from the back slot returns 10054 and becomes
            // processPhoto(14). Unknown codes are ignored.
            switch (requestCode) {
                case 10051:
                    processPhoto(13);
                    break;
                case 10054:
                    processPhoto(14);
                    break;
                case 10012:
                    processPhoto(15);
                    break;
                default:
                    break;
            }
        }
    }

    //点击提交开始验证
    public void submit() {
        // Values come from the views, not the cached fields, so the request carries what is on
        // screen.
        riderName = nameView.getText().toString();
        identityCard = identityView.getText().toString();
        certificateNumber = certificateNumberInput.getText().toString();
        certificateUnit = certificateUnitInput.getText().toString();
        certificateDate = dateView.getText().toString();
        // An empty name, ID, photo URL, number, unit or date stops here with a toast, before any
        // request is made.
        if (TextUtils.isEmpty(riderName) || TextUtils.isEmpty(identityCard) || TextUtils.isEmpty(frontImageUrl) || TextUtils.isEmpty(backImageUrl) || TextUtils.isEmpty(handImageUrl)
                || TextUtils.isEmpty(certificateNumber) || TextUtils.isEmpty(certificateUnit) || TextUtils.isEmpty(certificateDate)) {
            toast("提交验证失败，请重试！", Toast.LENGTH_LONG);
            return;
        }
        // 即将到期，快重新上传的处理提醒
        if (TextUtils.equals(submitButton.getText().toString(), "即将到期，快重新上传")) {
            customAlert("重新上传健康证需要经过审核，审核期间将不能接饿了么订单，确定继续？", "继续上传", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetForm();
                }
            }, "不了", v -> onReuploadCancel(v), false);
            return;
        }
        SubmitHealthCertificateParams submitParams = new SubmitHealthCertificateParams();
        submitParams.riderName = riderName;
        submitParams.identityCard = identityCard;//身份证号
        submitParams.certificateId = certificateNumber;
        submitParams.certificateInstitution = certificateUnit;
        submitParams.certificateDate = certificateDate;
        submitParams.frontImageUrl = frontImageUrl;
        submitParams.backImageUrl = backImageUrl;
        submitParams.holdImageUrl = handImageUrl;
        submitParams.certificateCityId = cityId;
        submitParams.certificateCityName = cityName;
        riderInfoApiManager.execute(RiderInfoApiManager.EXECUTOR_SUBMIT_HEALTH_CERTIFICATE, submitParams, new ApiListener<SuccessResult>() {


            @Override
            public void onRpcFinish(SuccessResult successResult, Object... objects) {
                handleSubmitResult(successResult, objects);
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... params) {
                // Error 9508 shows a one-button dialog about the certificate number. Any other
                // error toasts the server message and keeps the page open.
                if (errorCode == 9508) {
                    alert(getString(R.string.health_card_number_already_has), getString(R.string.health_card_input_tip), getString(R.string.i_know), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismissAlertDialog();
                        }
                    }, "", null);
                } else {
                    toast(errorMsg);
                }
            }

            public void handleSubmitResult(SuccessResult successResult, Object... objects) {

                //提交验证后，关闭健康证页面并进入审核页面
                toast(successResult.successText);
                // This page finishes before the review page starts, so back from that page does
                // not return here. A from_state_page of "1" skips the review page altogether.
                finish();
                if (TextUtils.equals(fromStatePage, "1")) {
                    return;
                }
                FlashWeexManager.getInstance().startActivityFromWeex(HealthCardActivity.this, "riderCenter/HealthReviewFailView.js");



            }

        });
    }

    private void onReuploadCancel(View view) {
        dismissAlertDialog();
    }

    /**
     * Empties every field and URL, unlocks the controls that showAuthResult may have locked, and
     * relabels the button. The city is kept, and buttonMode is left as is, so in mode 1 submit
     * stays disabled.
     */
    private void resetForm() {
        //1.证件号、发证单位、有效日期置空
        this.certificateNumberInput.setText("");
        this.certificateUnitInput.setText("");
        this.dateView.setText("");
        this.submitButton.setText("重新上传");
        //2.清空图片，重新引导用户上传
        this.frontImage.setVisibility(View.GONE);
        this.frontPlaceholder.setVisibility(View.VISIBLE);
        this.frontImageUrl = "";
        this.backImage.setVisibility(View.GONE);
        this.backPlaceholder.setVisibility(View.VISIBLE);
        this.backImageUrl = "";
        this.handImage.setVisibility(View.GONE);
        this.handPlaceholder.setVisibility(View.VISIBLE);
        this.handImageUrl = "";
        this.frontImage.setClickable(true);
        this.backImage.setClickable(true);
        this.handImage.setClickable(true);
        this.certificateNumberInput.setEnabled(true);
        this.certificateUnitInput.setEnabled(true);
        this.dateView.setClickable(true);
        this.dateArrow.setClickable(true);
        this.cityLayout.setClickable(true);

        //滚动回顶部
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        //光标回到第一个输入框
        this.certificateNumberInput.requestFocus();
        this.certificateNumberInput.setFocusable(true);
        this.certificateNumberInput.setFocusableInTouchMode(true);

        // The URLs and inputs were just cleared, so this always disables submit until the rider
        // re-uploads.
        this.updateSubmitState();
    }

    public void showFrontSample() {
        Intent intent = new Intent(this, ShowImageActivity_.class);
        intent.putExtra("PHOTO_TYPE", R.drawable.dwd_health_front_pic);
        startActivity(intent);
    }

    public void showBackSample() {
        Intent intent = new Intent(this, ShowImageActivity_.class);
        intent.putExtra("PHOTO_TYPE", R.drawable.dwd_health_back_pic);
        startActivity(intent);
    }

    private void showHandSample() {
        Intent intent = new Intent(this, ShowImageActivity_.class);
        intent.putExtra("PHOTO_TYPE", R.drawable.dwd_hold_health_card_example);
        startActivity(intent);
    }

    //被kill 重启的时候，用于保存状态 保存图片
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Upload URLs exist only in fields, so they are saved with the text values to survive the
        // process being killed.
        super.onSaveInstanceState(outState);
        outState.putString("HEALTH_IMAGE_URL", frontImageUrl);
        outState.putString("HEALTH_BACK_IMAGE_URL", backImageUrl);
        outState.putString("health_hand_image_url_key", handImageUrl);
        outState.putString("HEALTH_CARD_NAME", nameView.getText().toString());
        outState.putString("HEALTH_CARD_IDENTIFY", identityView.getText().toString());
        outState.putString("HEALTH_CARD_NUMBER", certificateNumberInput.getText().toString());
        outState.putString("HEALTH_CARD_UNIT", certificateUnitInput.getText().toString());
        outState.putString("HEALTH_CARD_DATE", dateView.getText().toString());

    }

    //被kill 重启的时候，系统恢复状态 恢复图片
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The URLs go back into the fields that updateSubmitState and submit read. The text values
        // go into the cached fields, which submit reloads from the views.
        frontImageUrl = savedInstanceState.getString("HEALTH_IMAGE_URL");
        backImageUrl = savedInstanceState.getString("HEALTH_BACK_IMAGE_URL");
        handImageUrl = savedInstanceState.getString("health_hand_image_url_key");
        riderName = savedInstanceState.getString("HEALTH_CARD_NAME");
        identityCard = savedInstanceState.getString("HEALTH_CARD_IDENTIFY");
        certificateNumber = savedInstanceState.getString("HEALTH_CARD_NUMBER");
        certificateUnit = savedInstanceState.getString("HEALTH_CARD_UNIT");
        certificateDate = savedInstanceState.getString("HEALTH_CARD_DATE");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The platform default finishes the activity only when no confirmation is needed.
        if (formAuthMode == 0) {
            super.onBackPressed();
        } else {
            exitWithConfirm();
        }
    }


    /**
     * For example, with everything filled but handImageUrl empty after a failed upload, the first
     * check disables the button. Only when all nine values are present does buttonMode decide: 2
     * enables and 1 disables.
     */
    public void updateSubmitState() {

        if (TextUtils.isEmpty(dateView.getText().toString()) || TextUtils.isEmpty(certificateNumberInput.getText().toString()) || TextUtils.isEmpty(identityView.getText().toString())
                || TextUtils.isEmpty(nameView.getText().toString()) || TextUtils.isEmpty(certificateUnitInput.getText().toString())
                || TextUtils.isEmpty(frontImageUrl) || TextUtils.isEmpty(backImageUrl) || TextUtils.isEmpty(handImageUrl)
                || TextUtils.isEmpty(cityId)) {
            submitButton.setEnabled(false);
            return;
        }

        if (buttonMode == 1) {
            submitButton.setEnabled(false);
        } else if (buttonMode == 2) {
            submitButton.setEnabled(true);
        }

    }

    private void exitWithConfirm() {
        // Mode 0 finishes at once. Any other mode must be confirmed in a one-button dialog.
        if (formAuthMode == 0) {
            finish();
        } else {
            customAlert(getString(R.string.dwd_health_back_tip), getString(R.string.i_got_it), v -> onBackDialogConfirm(v), null, null, true);
        }
    }

    private void onBackDialogConfirm(View view) {
        dismissAlertDialog();
        // The refresh event is posted after finishing, so subscribers reload rider info once this
        // page is gone. finishPage only calls finish.
        if (formAuthMode == 2) {
            finishPage();
            EventBus.getDefault().post(new PersonalEvent(null, EventEnum.REFRESH_RIDER_INFO));
        } else {
            finish();
        }
    }

    private void finishPage() {
        finish();
    }

    // 生成图片的签名访问地址，失败时返回原地址
    private String buildAccessUrl(String url, String userId) {
        // Null or empty input is returned unchanged, so callers still see it as missing.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            String env = SettingsUtil.queryConfig(DwdApplication.getInstance().getContentResolver(), "rider_server_url", "url");
            // The host is chosen by the environment name read from settings. Any other value,
            // including null, falls through to the last host.
            String baseUrl = "dev".equals(env) ?
                    "http://oss-dev.example" : "qa".equals(env) ?
                    "http://oss-qa.example" : "qa1".equals(env) ?
                    "http://oss-qa1.example" : "qa2".equals(env) ?
                    "http://oss-qa2.example" : "qa3".equals(env) ?
                    "http://oss-qa3.example" : "http://sts.example";

            Map<String, Object> methodParams = new HashMap<>();//方法参数，用于验签
            methodParams.put("servicesName", "/app/oss/getAccessUrl");
            Map<String, Object> bodyParams = new HashMap<>();//方法参数，用于验签
            bodyParams.put("url", url);
            bodyParams.put("userId", userId);
            bodyParams.put("userType", 1);
            // WXEncryptUtils builds the signed body from the service path and the url, userId and
            // userType values. The returned address is host, path and that body as the query.
            Map<String, Object> params = WXEncryptUtils.getEncryptData(methodParams, bodyParams, false);

            return baseUrl + "/app/oss/getAccessUrl?" + params.get("body");
        } catch (Exception e) {

        }
        return url;
    }
}
