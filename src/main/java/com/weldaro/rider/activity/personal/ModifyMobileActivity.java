/*
 * Lets a rider replace their login mobile number after proving identity with name, ID number, old
 * number and an SMS code sent to the new number. Four RpcExcutor instances are built once in
 * initExecutors and share the activity's fields. The captcha executor requests the SMS code and
 * can escalate to a picture-captcha dialog, and the refresh executor reloads that dialog's image.
 * The modify executor submits the change and on success logs the rider out. The change-city
 * executor is only reachable from the modify executor's error alert. The fields hold the executors
 * and the open picture dialog, and the listeners read them later, so initViews must have run
 * before any button is used.
 */
package com.weldaro.rider.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.phone.android.mobilesdk.common_util.StringUtils;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.LoginActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.PicVerifyCodeDialog;
import com.weldaro.rider.model.ImageCaptchaResult;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.rpc.api.RpcApi;
import com.weldaro.rider.service.LocationService;
import com.weldaro.rider.ui.widget.VerifyCodeTimer;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import retrofit2.Call;

/**
 * 修改手机号
 *
 */
@EActivity(R.layout.dwd_modify_mobile)
public class ModifyMobileActivity extends BaseActivity {

    @ViewById(R.id.action_bar)
    TitleBar titleBar;
    @ViewById(R.id.dwd_modify_name_view)
    EditText nameView;
    @ViewById(R.id.dwd_modify_id_num_view)
    EditText idNumView;
    @ViewById(R.id.dwd_modify_old_mobile_view)
    EditText oldMobileView;
    @ViewById(R.id.dwd_modify_new_mobile_view)
    EditText newMobileView;
    @ViewById(R.id.dwd_modify_verification_view)
    EditText verificationView;
    @ViewById(R.id.get_verification_code_view)
    TextView verificationCodeView;
    @StringRes(R.string.dwd_modify_mobile_title)
    String title;

    private RpcExcutor<String> captchaExecutor;
    private RpcExcutor<SuccessResult> modifyExecutor;
    private RpcExcutor<SuccessResult> changeCityExecutor;
    // 图形验证码
    private PicVerifyCodeDialog picVerifyDialog;
    /**
     * Reloads the picture-captcha image in picVerifyDialog without resending the SMS request.
     */
    private RpcExcutor<ImageCaptchaResult> refreshCaptchaExecutor;
    // 最近一次刷新验证码时间
    private long lastRefreshTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @AfterViews
    void initViews() {
        titleBar.setTitleText(title);
        titleBar.setLeftGenericButtonVisiable(true);
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        verificationCodeView.setClickable(true);
        verificationCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerificationCode(v);
            }
        });
        initExecutors();
        // The space filter is applied to all five text inputs; the two phone fields then get their
        // filters replaced with an 11-character cap.
        spaceFilter(nameView,idNumView, oldMobileView, newMobileView, verificationView);
        oldMobileView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        newMobileView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
    }

    void initExecutors() {
        captchaExecutor = new RpcExcutor<String>(this, titleBar) {
            @Override
            public void onRpcFinish(String rpcResult, Object[] context) {
                onRpcFinishM(rpcResult, context);
            }

            @Override
            public Call excute(Object... params) {
                // params[0] is the new phone number and params[1] the picture-captcha text, which
                // is empty on the first request from getVerificationCode.
                return ApiClient.createApi(RpcApi.class).getCaptcha((String) params[0], "changeMobile"
                        , "0","flash",PhoneUtils.getDeviceId(ModifyMobileActivity.this), PhoneUtils.getDeviceInfo((Context) ModifyMobileActivity.this) , (String) params[1]);
            }

            public void onRpcFinishM(String rpcResult, Object... context) {
                // On success any open picture dialog is closed and VerifyCodeTimer takes over the
                // send-code TextView, as the countdown for a repeat request.
                dismissPicVerifyDialog();
                VerifyCodeTimer.timerPost(ModifyMobileActivity.this, verificationCodeView, null);
                toast(getResources().getString(R.string.dwd_message_code_has_send));
            }

            @Override
            public void onRpcException(int ret, final String msg, final String imgCaptchaUrl, Object... context) {
                if (ret == 9120) {//需要图形验证码
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A new dialog is built on each 9120 reply and replaces the previous
                            // reference, which dismissPicVerifyDialog and the 9121 branch use.
                            picVerifyDialog = new PicVerifyCodeDialog(ModifyMobileActivity.this, imgCaptchaUrl);
                            picVerifyDialog.setCanceledOnTouchOutside(false);

                            picVerifyDialog.setOnPicVerifyCodeListener(new PicVerifyCodeDialog.OnPicVerifyCodeListener() {

                                @Override
                                public void onSureButtonClick() {
                                    if (captchaExecutor != null) {
                                        // Resends the code request with context[0] in the phone
                                        // slot that excute reads as params[0], plus the text typed
                                        // into the dialog as the captcha.
                                        captchaExecutor.startSync(context[0], picVerifyDialog.getPicVerifyCodeString());
                                    }
                                }

                                @Override
                                public void onImageClick() {
                                    long currentTimeMillis = System.currentTimeMillis();

                                    // Whole seconds are compared after integer division. Taps 3.9
                                    // s apart give 3900/1000 = 3, which is not above 3, so only
                                    // the toast appears; taps 4.0 s apart give 4 and trigger a
                                    // refresh.
                                    if ((currentTimeMillis - lastRefreshTime) / 1000 <= 3) {
                                        toast(getString(R.string.dwd_refresh_frequently), Toast.LENGTH_SHORT);
                                    } else {
                                        lastRefreshTime = System.currentTimeMillis();

                                        // The refresh uses whatever is in the new-mobile field
                                        // now, not the number the SMS request was first sent for.
                                        String phone = newMobileView.getText().toString();
                                        refreshCaptchaExecutor.startSync(phone);
                                    }
                                }
                            });
                            picVerifyDialog.show();
                            picVerifyDialog.setOwnerActivity(ModifyMobileActivity.this);
                        }
                    });

                } else if (ret == 9121) {//校验失败
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (picVerifyDialog != null) {
                                // After a failed check the dialog gets the new image URL from the
                                // reply and an empty input, so the user retypes against a fresh
                                // picture.
                                picVerifyDialog.refreshImageCaptcha(imgCaptchaUrl);
                                picVerifyDialog.clearEditText();
                            }
                            toast(msg);
                        }
                    });

                } else {
                    toast(msg, Toast.LENGTH_SHORT);
                }
            }
        };
        // The captcha executor shows no progress dialog or network error view, so failures reach
        // the user only through the toasts and dialogs in onRpcException.
        captchaExecutor.setShowProgressDialog(false);
        captchaExecutor.setShowNetworkErrorView(false);
        modifyExecutor = new RpcExcutor<SuccessResult>(this, 0) {
            @Override
            public void onRpcFinish(SuccessResult rpcResult, Object[] context) {
                onRpcFinishM(rpcResult, context);
            }

            @Override
            public Call excute(Object... params) {
                // The five params are, in order, the name, ID number, old mobile, new mobile and
                // code that submitModify passes; city, rider id and IMEI come from the
                // application.
                return rpcApi.modifyMobile(DwdRiderApplication.getInstance().getCityId(),
                        DwdRiderApplication.getInstance().getRiderId((Context) ModifyMobileActivity.this),
                        (String) params[0], (String) params[1],(String) params[2], (String) params[3], (String) params[4], DwdRiderApplication.getInstance().getImei());
            }

            public void onRpcFinishM(SuccessResult rpcResult, Object... context) {
                // Success is handled as a full logout: the login flag is cleared, location
                // reporting is stopped by a broadcast and by stopping LocationService, and the
                // login screen is opened. Cached login and rider info are then cleared and this
                // screen closes.
                ShareStoreHelper.putBoolean(ModifyMobileActivity.this,"ALREADY_LOGIN", false);
                //退出时停止上报位置
                Intent intent = new Intent();
                intent.setAction("com.weldaro.rider.stop.laucher.action");
                sendBroadcast(intent);
                stopService(new Intent(ModifyMobileActivity.this, LocationService.class));
                toast(getString(R.string.dwd_modify_phone_success));
                Intent intentL = new Intent(ModifyMobileActivity.this,LoginActivity_.class);
                startActivity(intentL);
                DwdRiderApplication.getInstance().clearLoginInfo();
                DwdRiderApplication.getInstance().clearRiderInfo();
                finish();
            }

            @Override
            public void onRpcException(int ret, final String msg, String imgCaptchaUrl, Object... context) {
                // For 9009 the alert offers two choices: start changeCityExecutor, or dismiss the
                // alert and leave this screen. Any other error code gets a single confirm button
                // that only closes the alert.
                if (ret == 9009) {
                    customAlert(msg, getString(R.string.dwd_change_city), new View.OnClickListener() {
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
                } else {
                    customAlert(msg, getString(R.string.confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();

                        }
                    }, null, null, false);

                }

            }
        };
        modifyExecutor.setShowProgressDialog(true);
        modifyExecutor.setShowNetworkErrorView(false);

        // Only started from the 9009 alert. On success it closes that alert and records the
        // application's current city id under origin_city_id; the mobile change is not
        // resubmitted.
        changeCityExecutor = new RpcExcutor<SuccessResult>(this, 0) {
            @Override
            public Call excute(Object... params) {
                return rpcApi.changeCity(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId());
            }

            @Override
            public void onRpcFinish(SuccessResult result, Object[] context) {
                onRpcFinishM(result, context);
            }

            public void onRpcFinishM(SuccessResult result, Object... context) {
                dismissAlertDialog();
                ShareStoreHelper.putString(ModifyMobileActivity.this, "origin_city_id",
                        DwdRiderApplication.getInstance().getCurrentCityId());

            }

            @Override
            public void onRpcException(int ret, final String msg, String imgCaptchaUrl, Object... context) {
                toast(msg, Toast.LENGTH_SHORT);
            }

        };

        refreshCaptchaExecutor = new RpcExcutor<ImageCaptchaResult>(this, 0) {
            @Override
            public void onRpcFinish(ImageCaptchaResult rpcResult, Object[] context) {
                onRpcFinishM(rpcResult, context);
            }

            @Override
            public Call excute(Object... params) {
                return ApiClient.createApi(RpcApi.class).refreshImageCaptcha(DwdRiderApplication.getInstance().getCityId((Context) ModifyMobileActivity.this), (String) params[0], "flash");
            }

            public void onRpcFinishM(final ImageCaptchaResult imageCaptchaResult, Object... context) {
                // The dialog is updated on the UI thread, and nothing changes if no picture dialog
                // has been opened yet.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (picVerifyDialog != null) {
                            picVerifyDialog.refreshImageCaptcha(imageCaptchaResult.captchaUrl);
                            picVerifyDialog.clearEditText();
                        }
                    }
                });

            }

            @Override
            public void onRpcException(int ret, final String msg, String imgCaptchaUrl, Object... context) {
                // The base handling runs first, and then a toast with the server message follows.
                super.onRpcException(ret, msg, imgCaptchaUrl, context);
                toast(msg);
            }
        };
        refreshCaptchaExecutor.setShowNetworkErrorView(false);
        refreshCaptchaExecutor.setShowProgressDialog(false);
    }

    /**
     * Each check stops at the first failure, so only one toast is shown. The checks run in order:
     * name present and at most 30 characters, a valid ID number, a present and valid old number, a
     * present and valid new number, and a non-empty code. Only when all pass is the analytics
     * event logged and the modify request sent.
     */
    public void submitModify(View view) {
        String name = nameView.getText().toString().trim();
        String idNum = idNumView.getText().toString().trim();
        String oldMobile = oldMobileView.getText().toString().trim();
        String newMobile = newMobileView.getText().toString().trim();
        String verCode = verificationView.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            toast(getString(R.string.dwd_please_input_name), Toast.LENGTH_SHORT);
        } else if(name.length() > 30){
            toast(getString(R.string.dwd_name_too_long_tips), Toast.LENGTH_SHORT);
        } else if(TextUtils.isEmpty(idNum)){
            toast(getString(R.string.dwd_id_num_input_tips), Toast.LENGTH_SHORT);
        }else if (!StringUtils.isIdCardNumber(idNum)) {
            toast(getString(R.string.dwd_id_num_error_tips), Toast.LENGTH_SHORT);
        }else if (TextUtils.isEmpty(oldMobile)) {
            toast(getString(R.string.dwd_old_mobile_input_tips), Toast.LENGTH_SHORT);
        } else if (!PhoneUtils.isMobileNumber(oldMobile)) {
            toast(getString(R.string.dwd_old_mobile_error_tips), Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(newMobile)) {
            toast(getString(R.string.dwd_new_mobile_input_tips), Toast.LENGTH_SHORT);
        } else if (!PhoneUtils.isMobileNumber(newMobile)) {
            toast(getString(R.string.dwd_new_mobile_error_tips), Toast.LENGTH_SHORT);
        } else if(TextUtils.isEmpty(verCode)){
            toast(getString(R.string.pass_remind), Toast.LENGTH_SHORT);
        }else {
            MobclickAgent.onEvent(ModifyMobileActivity.this, "modify_mobile");
            modifyExecutor.start(name, idNum, oldMobile, newMobile, verCode);
        }
    }

    /**
     * May be called from the captcha executor's callback; the UiThread annotation routes the
     * dismiss to the UI thread.
     */
    @UiThread
    public void dismissPicVerifyDialog() {
        if (picVerifyDialog != null) {
            picVerifyDialog.dismiss();
        }
    }

    public void getVerificationCode(View view){
        String newMobile = newMobileView.getText().toString().trim();
        if (TextUtils.isEmpty(newMobile)) {
            toast(getResources().getString(R.string.dwd_new_user_phone_not_empty_tips), Toast.LENGTH_SHORT);
        } else if (!PhoneUtils.isMobileNumber(newMobile.trim())) {
            toast(getString(R.string.dwd_new_mobile_error_tips), Toast.LENGTH_SHORT);
        } else {
            // The first request sends an empty captcha; a picture captcha is supplied only on a
            // retry from the dialog after a 9120 reply.
            captchaExecutor.startSync(newMobile, "");
        }
    }
}
