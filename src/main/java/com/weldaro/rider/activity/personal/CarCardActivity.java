/*
 * Collects a rider's vehicle registration details (plate number, owner, model, category,
 * registration date) plus three photos (front page, vice page, vehicle head) and submits them.
 * initView starts authRpc, and fillCarInfo uses its result to prefill fields and images, set
 * buttonState, and clear whatever the returned fail reasons reject. A photo goes from pickPhoto
 * through SelectPicActivity to onActivityResult, which maps the request code back to a slot;
 * compressAndUpload compresses it and uploadPhoto stores the uploaded URL. Text watchers, pickers,
 * uploads and the prefill all call updateSubmitButton, which enables submit only when eight values
 * are non-empty and buttonState is 2. submit repeats that check before sending
 * SubmitDrivingLicenseParams through riderInfoApiManager.
 */
package com.weldaro.rider.activity.personal;

import android.app.Activity;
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

import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.OssUploadClient;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.RoundImageView;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.common_util.PictureUtil;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.SelectPicActivity;
import com.weldaro.rider.activity.common.ShowImageActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.manager.FlashOssManager;
import com.weldaro.rider.model.AuthFailReason;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.VertifyFailReasonEn;
import com.weldaro.rider.model.request.rider_info.SubmitDrivingLicenseParams;
import com.weldaro.rider.mvp.base.BaseDaggerActivity;
import com.weldaro.rider.mvp.data.network.RiderInfoApiManager;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.ui.widget.model.AuthCarCardResult;
import com.weldaro.rider.ui.widget.pickerview.OptionsPickerView;
import com.weldaro.rider.ui.widget.pickerview.TimePickerView;
import com.weldaro.rider.weex.FlashWeexManager;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.inject.Inject;

import retrofit2.Call;

public class CarCardActivity extends BaseDaggerActivity {

    /**
     * Category codes sent as carCategory. categoryCodeMap maps each display label below to one of
     * them, for example "面包车" to "3".
     */
    private final static String CODE_SEDAN = "1";
    private final static String CODE_SUV = "2";
    private final static String CODE_VAN = "3";
    private final static String CODE_PICKUP = "4";

    /**
     * Display labels that serve as categoryCodeMap keys and as picker entries. A category returned
     * by the server resolves to a code only if it equals one of these exactly.
     */
    private String sedanLabel = "轿车";
    private String suvLabel = "SUV";
    private String vanLabel = "面包车";
    private String pickupLabel = "皮卡";

    TitleBar titleBar;

    /**
     * Each photo slot has a placeholder view and an image view, and the code toggles each pair
     * together: the image shows once a URL exists, the placeholder when it is cleared.
     */
    View frontPlaceholder;

    ImageView frontImage;

    View viceCardPlaceholder;

    ImageView viceCardImage;

    View headPlaceholder;

    ImageView headImage;

    RoundImageView roundPhotoView;

    LinearLayout containerLayout;
    LinearLayout linearLayout;
    TextView submitButton;

    EditText plateNumberInput;
    EditText ownerNameInput;
    EditText carTypeInput;
    TextView carCategoryText;
    TextView registerDateText;
    TextView carTypeChooser;
    TextView registerDateChooser;

    /**
     * Sample bitmap decoded in initView for roundPhotoView. onDestroy recycles it.
     */
    Bitmap carPhoto;

    @Inject
    RiderInfoApiManager riderInfoApiManager;

    /**
     * Fetches the rider's previous registration submission so the form can be prefilled.
     */
    private RpcExcutor<AuthCarCardResult> authRpc;
    private String photoPath; // 原始图路径
    /**
     * Uploaded or prefilled photo URLs, one per slot. An empty or null value means the slot is
     * missing, which keeps submit disabled.
     */
    private String frontImageUrl;
    private String viceCardImageUrl;
    private String carHeadImageUrl;
    /**
     * Copies of the view values, taken in submit and set again in onRestoreInstanceState.
     */
    private String plateRegistDate;
    private String carOwnerName;
    private String carTypeName;
    private String carPlateNumber;
    /**
     * Code looked up from categoryCodeMap. It is null when the label has no entry.
     */
    private String carCategoryCode;
    /**
     * Intent extra. The value "1" skips opening the review page after a successful submit.
     */
    private String fromStatePage;
    private Bitmap selectedPhoto;
    /**
     * Set true when the front photo is uploaded or prefilled. It is saved with the instance state.
     */
    private boolean frontUploaded = false;
    private OptionsPickerView categoryPicker;
    private ArrayList<String> categoryOptions;
    private TimePickerView datePicker;
    private HashMap<String, String> categoryCodeMap;
    private String carCategoryName;
    private boolean categoryChosen = false;
    private ArrayList<String> categoryList;
    /**
     * Index into categoryOptions of the last pick. It becomes the initial selection the next time
     * the picker opens.
     */
    private int selectedCategoryIndex = 0;

    private int buttonState = 2; // 当前按钮状态，1 置灰，2 正常

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before any use of riderInfoApiManager.
        getActivityComponent().inject(this);
        fromStatePage = getIntent().getStringExtra("from_state_page");
    }

    /**
     * Order matters: initRpc must create authRpc before start, and initCategoryMap must fill
     * categoryCodeMap before fillCarInfo looks up the returned category.
     */
    void initView() {
        spaceFilter(plateNumberInput, ownerNameInput, carTypeInput);
        // With every photo URL still null here, this leaves the button disabled.
        updateSubmitButton();
        titleBar.setTitleText(getResources().getString(R.string.dwd_car_card));
        carPhoto = PictureUtil.decodeResource(this, R.drawable.dwd_car_pic);
        if (carPhoto != null) {
            roundPhotoView.setImageBitmap(carPhoto);
        }

        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initRpc();
        initCategoryMap();
        bindTextWatchers();
        authRpc.start();
    }

    private void initCategoryMap() {
        categoryCodeMap = new HashMap<>();
        categoryCodeMap.put(sedanLabel, CODE_SEDAN);
        categoryCodeMap.put(suvLabel, CODE_SUV);
        categoryCodeMap.put(vanLabel, CODE_VAN);
        categoryCodeMap.put(pickupLabel, CODE_PICKUP);
    }

    private void bindTextWatchers() {
        // All three watchers follow one rule. Empty text disables submit directly. Non-empty text
        // runs the full check, because other values may still be missing.
        ownerNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = ownerNameInput.getText().toString();
                if (!TextUtils.isEmpty(name)) {
                    updateSubmitButton();
                } else {
                    submitButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        plateNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String plateNumber = plateNumberInput.getText().toString();
                if (!TextUtils.isEmpty(plateNumber)) {
                    updateSubmitButton();
                } else {
                    submitButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        carTypeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String carType = carTypeInput.getText().toString();
                if (!TextUtils.isEmpty(carType)) {
                    updateSubmitButton();
                } else {
                    submitButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Builds categoryList in the order SUV, sedan, van, pickup, which differs from the order of
     * categoryOptions.
     */
    public void initCategoryList() {
        categoryList = new ArrayList<>();
        categoryList.add("SUV");
        categoryList.add("轿车");
        categoryList.add("面包车");
        categoryList.add("皮卡");
    }

    /**
     * Slot numbers are shared with pickPhoto, uploadPhoto and showPhotoPreview: 1 is the front
     * page, 2 the vice page, 3 the vehicle head. Preview ids show a sample image. Image and
     * placeholder ids pick a photo. Chooser ids open a picker.
     */
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.dwd_car_card_view:
                showPhotoPreview(1);
                break;
            case R.id.dwd_vice_car_card_view:
                showPhotoPreview(2);
                break;
            case R.id.dwd_car_head_view:
                showPhotoPreview(3);
                break;
            case R.id.dwd_car_card1_img_view:
                pickPhoto(1);
                break;
            case R.id.dwd_vice_car_card1_img_view:
                pickPhoto(2);
                break;
            case R.id.dwd_car_card1_default_img_view:
                pickPhoto(1);
                break;
            case R.id.dwd_car_head_img_view:
                pickPhoto(3);
                break;
            case R.id.dwd_vice_car_card1_default_img_view:
                pickPhoto(2);
                break;
            case R.id.dwd_car_head_img_layout:
                pickPhoto(3);
                break;
            case R.id.dwd_auth_submit:
                submit();
                break;
            case R.id.dwd_car_type_choose:
                // Closes the soft keyboard before the picker is shown.
                hideKeyboard();
                showCategoryPicker();
                break;
            case R.id.dwd_car_type:
                hideKeyboard();
                showCategoryPicker();
                break;
            case R.id.dwd_register_date:
                hideKeyboard();
                showDatePicker();
                break;
            case R.id.dwd_register_date_choose:
                hideKeyboard();
                showDatePicker();
                break;
        }
    }

    public void hideKeyboard() {
        // The decor view's window token hides the keyboard whichever field has focus. A null
        // manager skips hiding.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Builds a new picker on every call. Its entries are SUV, van, sedan, pickup, so index 2 is
     * sedan, which maps to code "1".
     */
    private void showCategoryPicker() {
        initCategoryList();

        categoryPicker = new OptionsPickerView<>(this);
        categoryOptions = new ArrayList<>();
        categoryOptions.add(suvLabel);
        categoryOptions.add(vanLabel);
        categoryOptions.add(sedanLabel);
        categoryOptions.add(pickupLabel);

        categoryPicker.setPicker(categoryOptions);
        categoryPicker.setCyclic(false);
        // When categoryChosen is false, the picker starts on the last picked index. That is 0
        // (SUV) at first; after picking pickup it reopens at 3.
        categoryPicker.setSelectOptions(categoryChosen ? 1 : selectedCategoryIndex);

        categoryPicker.setOnOptionsSelectListener((option1, option2, option3) -> onCategoryPicked(option1, option2, option3));
        categoryPicker.show();
    }

    /**
     * The index option1 points into categoryOptions (SUV, van, sedan, pickup), not categoryList,
     * so changing either list's order changes which code is sent.
     */
    private void onCategoryPicked(int option1, int option2, int option3) {
        selectedCategoryIndex = option1;
        // Worked example: option1 = 2 gives "轿车", which gives code "1", and the category text
        // shows "轿车".
        String category = categoryOptions.get(option1);
        carCategoryCode = categoryCodeMap.get(category);
        carCategoryText.setText(category);
        updateSubmitButton();
    }

    /**
     * Uploads the file at path through FlashOssManager. On success, the URL goes into the slot's
     * field and the bitmap is shown, so a photo picked here appears only after its upload
     * succeeds.
     */
    private void uploadPhoto(int index, Bitmap bitmap, String path) {
        FlashOssManager.getInstance().uploadFile(this, 1, "", path, new OssUploadClient.OssUploadListener() {
            @Override
            public void onUploadSuccess(String url) {
                if (index == 1) {
                    // Only the front slot also records frontUploaded.
                    frontUploaded = true;
                    frontImageUrl = url;
                    frontImage.setImageBitmap(bitmap);
                    frontPlaceholder.setVisibility(View.GONE);
                    frontImage.setVisibility(View.VISIBLE);
                } else if (index == 2) {
                    viceCardImageUrl = url;
                    viceCardImage.setImageBitmap(bitmap);
                    viceCardPlaceholder.setVisibility(View.GONE);
                    viceCardImage.setVisibility(View.VISIBLE);
                } else if (index == 3) {
                    carHeadImageUrl = url;
                    headImage.setImageBitmap(bitmap);
                    headPlaceholder.setVisibility(View.GONE);
                    headImage.setVisibility(View.VISIBLE);
                }
                // Recomputes the button after storing the URL, which may have been the last
                // missing value.
                updateSubmitButton();
            }

            @Override
            public void onUploadFailed() {
                // Confirm uploads the same file again for the same index.
                customAlert(
                        getString(R.string.dwd_upload_picture_again),
                        getString(R.string.confirm), view -> {
                            dismissAlertDialog();
                            uploadPhoto(index, bitmap, path);
                        },
                        getString(R.string.cancel), view -> {
                            dismissAlertDialog();
                            // On cancel only the front slot returns to its placeholder. The stored
                            // URL fields are left as they were.
                            if (index == 1) {
                                frontPlaceholder.setVisibility(View.VISIBLE);
                                frontImage.setVisibility(View.GONE);
                            }
                        },
                        true);
                // Runs as soon as the alert is shown, before the user chooses. The URL fields are
                // unchanged on failure, so the result reflects the last successful upload.
                updateSubmitButton();
            }
        });
    }

    private void showDatePicker() {
        // The year range runs from twenty years before the current year up to the current year.
        // The picker opens on today.
        datePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        datePicker.setRange(calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.YEAR));
        datePicker.setTime(new Date());
        datePicker.setCyclic(false);
        datePicker.setCancelable(true);
        datePicker.setOnTimeSelectListener(date -> onDateSelected(date));
        datePicker.show();
    }

    private void onDateSelected(Date date) {
        // submit later reads this text as plateRegistDate, so the format chosen here is what gets
        // sent.
        registerDateText.setText(formatDate(date));
        updateSubmitButton();
    }

    /**
     * Formats as a four-digit year, two-digit month and two-digit day joined by hyphens, using the
     * default locale and time zone.
     */
    private String formatDate(Date date) {
        String format = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    private void initRpc() {
        authRpc = new RpcExcutor<AuthCarCardResult>(this, 0) {

            @Override
            public void onRpcFinish(AuthCarCardResult result, Object... extra) {
                handleResult(result, extra);
            }

            @Override
            public Call excute(Object... extra) {
                // The request is keyed by the city and rider ids held in the application
                // singleton.
                return rpcApi.authFailCarCard1(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId());
            }

            public void handleResult(AuthCarCardResult result, Object... extra) {
                // fillCarInfo runs after the base handling of the result.
                super.onRpcFinish(result, extra);
                fillCarInfo(result);
            }

            @Override
            public void onRpcException(int code, String message, String data, Object... extra) {
                super.onRpcException(code, message, data, extra);
                // The server message meaning that no driving-license submission was found is
                // expected for a first-time rider. It is not shown, and the form stays empty.
                if (!TextUtils.equals(message, "未找到行驶证提交记录")) {
                    CarCardActivity.this.toast(message);
                }
            }
        };
    }

    /**
     * A null result leaves the form untouched. The URL fields are set before updateSubmitButton
     * runs at the end, so prefilled photos count as uploaded.
     */
    private void fillCarInfo(AuthCarCardResult result) {
        if (result == null) {
            return;
        }
        String plateNo = result.carPlateNo;
        String ownerName = result.carOwnerName;
        String carType = result.carType;
        String carCategory = result.carCategory;
        String registDate = result.plateRegistDate;
        frontImageUrl = result.frontImageUrl;
        viceCardImageUrl = result.backImageUrl;
        carHeadImageUrl = result.carHeadImageUrl;

        plateNumberInput.setText(plateNo);
        ownerNameInput.setText(ownerName);
        carTypeInput.setText(carType);
        carCategoryText.setText(carCategory);
        // Looks up by display label, for example "SUV" gives "2". A label not in the map leaves
        // carCategoryCode null.
        carCategoryCode = categoryCodeMap.get(carCategory);
        registerDateText.setText(registDate);
        if (!TextUtils.isEmpty(frontImageUrl)) {
            frontUploaded = true;
            frontImage.setVisibility(View.VISIBLE);
            frontPlaceholder.setVisibility(View.GONE);
            // Only the front image gets a failure listener, which shows a load-error toast.
            Phenix.instance().load(frontImageUrl).failListener(fail -> onImageLoadFailed(fail)).into(frontImage);
        }

        if (!TextUtils.isEmpty(viceCardImageUrl)) {
            viceCardPlaceholder.setVisibility(View.GONE);
            viceCardImage.setVisibility(View.VISIBLE);
            Phenix.instance().load(viceCardImageUrl).into(viceCardImage);
        }

        if (!TextUtils.isEmpty(carHeadImageUrl)) {
            headPlaceholder.setVisibility(View.GONE);
            headImage.setVisibility(View.VISIBLE);
            Phenix.instance().load(carHeadImageUrl).into(headImage);
        }
        // Only btnValue 1 or 2 changes buttonState. Any other value keeps the previous state,
        // which starts at 2.
        if (result.btnValue == 1) {
            buttonState = 1;
        } else if (result.btnValue == 2) {
            buttonState = 2;
        }
        // State 1 disables the three inputs and makes the front image, category and date views
        // unclickable. State 2 re-enables the same set.
        if (buttonState == 1) {
            frontImage.setClickable(false);
            plateNumberInput.setEnabled(false);
            ownerNameInput.setEnabled(false);
            carTypeInput.setEnabled(false);
            carCategoryText.setClickable(false);
            carTypeChooser.setClickable(false);
            registerDateChooser.setClickable(false);
            registerDateText.setClickable(false);
        } else if (buttonState == 2) {
            frontImage.setClickable(true);
            plateNumberInput.setEnabled(true);
            ownerNameInput.setEnabled(true);
            carTypeInput.setEnabled(true);
            carCategoryText.setClickable(true);
            carTypeChooser.setClickable(true);
            registerDateChooser.setClickable(true);
            registerDateText.setClickable(true);
        }
        // The button label comes from the server result.
        submitButton.setText(result.btnText);
        // For status 2 the fail reasons clear fields before the final updateSubmitButton, so the
        // button ends up disabled until the rider fills them again.
        if (result.authenticationStatus == 2) {
            showFailReasons(result.reasonDetails);
        }
        updateSubmitButton();
    }

    private boolean onImageLoadFailed(FailPhenixEvent fail) {
        toast("图片加载失败");
        return true;
    }

    /**
     * Null lists, empty lists and null entries are skipped, and reason types not listed here are
     * ignored. Text reasons clear one field. Photo reasons blank the URL and show the placeholder,
     * which forces a new upload before submit.
     */
    private void showFailReasons(ArrayList<AuthFailReason> failReasons) {
        if (failReasons != null && failReasons.size() > 0) {
            for (AuthFailReason failReason : failReasons) {
                if (failReason == null) {
                    continue;
                }
                if (failReason.type == VertifyFailReasonEn.TRAVEL_NUMBER_PIC_NOT_MATCH.getValue()) {
                    // Clearing an EditText fires its watcher, which disables submit.
                    plateNumberInput.getText().clear();
                } else if (failReason.type == VertifyFailReasonEn.TRAVEL_OWNER_PIC_NOT_MATCH.getValue()) {
                    ownerNameInput.getText().clear();
                } else if (failReason.type == VertifyFailReasonEn.TRAVEL_INFO_PIC_NOT_MATCH.getValue()) {
                    carTypeInput.getText().clear();
                } else if (failReason.type == VertifyFailReasonEn.TRAVEL_DATE_PIC_NOT_MATCH.getValue()) {
                    registerDateText.setText("");
                } else if (failReason.type == VertifyFailReasonEn.TRAVEL_FRONT_PIC_NOT_CLEAR.getValue()) {
                    frontImageUrl = "";
                    frontImage.setVisibility(View.GONE);
                    frontPlaceholder.setVisibility(View.VISIBLE);
                } else if (failReason.type == VertifyFailReasonEn.TRAVEL_VICE_PIC_NOT_CLEAR.getValue()) {
                    viceCardImageUrl = "";
                    viceCardImage.setVisibility(View.GONE);
                    viceCardPlaceholder.setVisibility(View.VISIBLE);
                } else if (failReason.type == VertifyFailReasonEn.TRAVEL_CAR_HEAD_PIC_NOT_CLEAR.getValue()) {
                    carHeadImageUrl = "";
                    headImage.setVisibility(View.GONE);
                    headPlaceholder.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Request codes per slot: 10052 for the front page (and for any index other than 2 or 3),
     * 10010 for the vice page, 10011 for the head. onActivityResult maps them back to slots.
     */
    public void pickPhoto(int index) {
        int requestCode = 10052;
        if (index == 2) {
            requestCode = 10010;
        } else if (index == 3) {
            requestCode = 10011;
        }
        startActivityForResult(new Intent(this, SelectPicActivity.class), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled pick or missing data does nothing. The photo is handled only when the
        // "district" extra is absent or empty.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String locale = data.getStringExtra("district");
            // Stored in the field because compressAndUpload reads photoPath rather than taking a
            // parameter.
            photoPath = data.getStringExtra("PHOTO_PATH");
            if (TextUtils.isEmpty(locale)) {
                selectedPhoto = PictureUtil.decodeFile(photoPath);
                // A file that fails to decode shows an error dialog, and nothing is uploaded.
                if (selectedPhoto == null) {
                    CustomDialog.showCustom(CarCardActivity.this, getString(R.string.dwd_tip), getString(R.string.dwd_picture_error), "", getString(R.string.i_know), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDialog.close();
                        }
                    });
                } else {
                    // Unknown request codes fall through with no upload.
                    switch (requestCode) {
                        case 10052:
                            compressAndUpload(1);
                            break;
                        case 10010:
                            compressAndUpload(2);
                            break;
                        case 10011:
                            compressAndUpload(3);
                            break;
                    }
                }
            }
        }
    }

    /**
     * This reads the photoPath field, which holds the most recently picked photo. An empty path
     * does nothing.
     */
    private void compressAndUpload(int index) {
        if (TextUtils.isEmpty(photoPath)) {
            return;
        }
        // The callback supplies a bitmap and a path. uploadPhoto receives the callback's path s,
        // not photoPath.
        PictureUtil.compressImage(photoPath, ((bitmap, s) -> uploadPhoto(index, bitmap, s)));
    }

    /**
     * Reads the current view text instead of relying on updateSubmitButton, so a stale enabled
     * button cannot send incomplete data.
     */
    public void submit() {
        carPlateNumber = plateNumberInput.getText().toString();
        carOwnerName = ownerNameInput.getText().toString();
        carTypeName = carTypeInput.getText().toString();
        carCategoryName = carCategoryText.getText().toString();
        plateRegistDate = registerDateText.getText().toString();
        if (TextUtils.isEmpty(carPlateNumber)
                || TextUtils.isEmpty(carOwnerName)
                || TextUtils.isEmpty(carTypeName)
                || TextUtils.isEmpty(carCategoryName)
                || TextUtils.isEmpty(plateRegistDate)
                || TextUtils.isEmpty(frontImageUrl)
                || TextUtils.isEmpty(viceCardImageUrl)
                || TextUtils.isEmpty(carHeadImageUrl)) {
            toast("请确认信息是否填写完整后重试！", Toast.LENGTH_LONG);
        } else {
            SubmitDrivingLicenseParams params = new SubmitDrivingLicenseParams();
            params.carPlateNo = carPlateNumber;
            params.carOwnerName = carOwnerName;
            params.carType = carTypeName;
            // Sends the code, not the label: "皮卡" is sent as "4".
            params.carCategory = carCategoryCode;
            params.plateRegistDate = plateRegistDate;
            params.frontImageUrl = frontImageUrl;
            params.backImageUrl = viceCardImageUrl;
            params.carHeadImageUrl = carHeadImageUrl;

            riderInfoApiManager.execute(RiderInfoApiManager.EXECUTOR_SUBMIT_DRIVING_LICENSE, params, new ApiListener<SuccessResult>() {
                @Override
                public void onRpcFinish(SuccessResult result, Object... extra) {
                    handleSubmitSuccess(result, extra);
                }

                public void handleSubmitSuccess(SuccessResult result, Object... extra) {
                    toast(result.successText);
                    // finish does not end this method, so the review page below still opens
                    // afterwards.
                    finish();
                    if (TextUtils.equals(fromStatePage, "1")) {
                        return;
                    }
                    // Opens the Weex review page unless the activity was started with
                    // from_state_page "1".
                    FlashWeexManager.getInstance().startActivityFromWeex(CarCardActivity.this, "riderCenter/TravelReviewFailView.js");
                }

                @Override
                public void onRpcException(int code, String message, String data, Object... extra) {
                    toast(message);
                }
            });
        }
    }

    /**
     * Passes a drawable resource id as PHOTO_TYPE. Slot 1, and any index other than 2 or 3, shows
     * the front-page sample.
     */
    public void showPhotoPreview(int index) {
        int drawableId = R.drawable.dwd_car_pic;
        if (index == 2) {
            drawableId = R.drawable.dwd_vice_page;
        } else if (index == 3) {
            drawableId = R.drawable.dwd_car_head;
        }
        Intent intent = new Intent(this, ShowImageActivity_.class);
        intent.putExtra("PHOTO_TYPE", drawableId);
        startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the front URL, the upload flag, the five visible values and the category code.
        outState.putString("CAR_IMAGE_URL", frontImageUrl);
        outState.putBoolean("CAR_IMAGE_UPLOAD_SUCCESS", frontUploaded);
        outState.putString("CAR_CARD_NUMBER", plateNumberInput.getText().toString());
        outState.putString("CAR_CARD_OWNER", ownerNameInput.getText().toString());
        outState.putString("CAR_CARD_MODEL", carTypeInput.getText().toString());
        outState.putString("CAR_CARD_TYPE", carCategoryText.getText().toString());
        outState.putString("CAR_CARD_TYPE_INT", carCategoryCode);
        outState.putString("CAR_CARD_REGISTER", registerDateText.getText().toString());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores into fields only. submit reads the views again before sending.
        frontImageUrl = savedInstanceState.getString("CAR_IMAGE_URL");
        frontUploaded = savedInstanceState.getBoolean("CAR_IMAGE_UPLOAD_SUCCESS");
        carPlateNumber = savedInstanceState.getString("CAR_CARD_NUMBER");
        carOwnerName = savedInstanceState.getString("CAR_CARD_OWNER");
        carTypeName = savedInstanceState.getString("CAR_CARD_MODEL");
        carCategoryName = savedInstanceState.getString("CAR_CARD_TYPE");
        carCategoryCode = savedInstanceState.getString("CAR_CARD_TYPE_INT");
        plateRegistDate = savedInstanceState.getString("CAR_CARD_REGISTER");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bitmap from the view before recycling, so the view does not hold a recycled
        // bitmap. The checks prevent recycling twice.
        if (carPhoto != null && !carPhoto.isRecycled()) {
            roundPhotoView.setImageBitmap(null);
            carPhoto.recycle();
            carPhoto = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Eight values must be non-empty, and then buttonState decides. For example, a fully filled
     * form with btnValue 1 stays disabled.
     */
    public void updateSubmitButton() {
        if (TextUtils.isEmpty(plateNumberInput.getText().toString())
                || TextUtils.isEmpty(ownerNameInput.getText().toString())
                || TextUtils.isEmpty(carTypeInput.getText().toString())
                || TextUtils.isEmpty(carCategoryText.getText().toString())
                || TextUtils.isEmpty(registerDateText.getText().toString())
                || TextUtils.isEmpty(frontImageUrl)
                || TextUtils.isEmpty(viceCardImageUrl)
                || TextUtils.isEmpty(carHeadImageUrl)) {
            submitButton.setEnabled(false);
        } else if (buttonState == 1) {
            submitButton.setEnabled(false);
        } else if (buttonState == 2) {
            submitButton.setEnabled(true);
        }
    }

}
