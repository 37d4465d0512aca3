/*
 * Shows the entry screen for rider identity verification and sends the rider down one of several
 * verification paths. The launch flag decides whether the next button starts the CNLoginManager
 * face flow (after a token from IdentityManager) or opens IdentityAuthActivity_. A tappable rules
 * link opens a web page, and a title-bar button for manual verification is shown only when the
 * face config request returns enable == 1. submitFaceAuth sends a face result to the server and
 * maps each reply code to a screen, dialog or toast. Dependencies are injected in onCreate before
 * views are bound, and the EventBus registration lasts from onCreate to onDestroy.
 */
package com.weldaro.rider.activity.auth.facepp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.cnloginsdk.CNLoginManager;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.drouter.annotation.DRoute;
import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.auth.common.AuthFinishActivity_;
import com.weldaro.rider.activity.auth.common.ChangeEquipmentActivity;
import com.weldaro.rider.activity.auth.common.CommonIdentityFirstActivity_;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.config.UrlConfig;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.event.BackToPreviousWeexEvent;
import com.weldaro.rider.manager.IdentityManager;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.manager.UrlShared;
import com.weldaro.rider.model.ChangeEquipmentInfo;
import com.weldaro.rider.model.FaceConfigResult;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.UserOldInfoBean;
import com.weldaro.rider.model.request.rider_info.SubmitFaceAuthParams;
import com.weldaro.rider.mvp.base.BaseDaggerActivity;
import com.weldaro.rider.mvp.data.network.RiderConfigApiManager;
import com.weldaro.rider.mvp.data.network.RiderInfoApiManager;
import com.weldaro.rider.weex.FlashWeexManager;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Routable under the path identityAuthMain. The subclass IdentityStartActivity_ carries the same
 * path and is what start() launches, since it is the class that binds the views and calls
 * initViews.
 */
@DRoute(path = "identityAuthMain")
public class IdentityStartActivity extends BaseDaggerActivity {

    /**
     * Intent extra key that start() writes and initViews reads into aliyunEnabled; a launch
     * without it leaves the flag false.
     */
    public static final String EXTRA_ALIYUN_ENABLE = "ALIYUN_ENABLE";

    //认证类型
    public static final int AUTH_TYPE_FACE = 4;

    /**
     * Package-visible so the subclass can assign it in onViewChanged; it is null until
     * setContentView has run, so initViews must not be called earlier.
     */
    TitleBar titleBar;
    TextView ruleTipText;

    /**
     * Filled by IdentityStartActivity_MembersInjector during onCreate; package visibility lets the
     * injector assign it directly.
     */
    @Inject
    RiderConfigApiManager configApiManager;
    @Inject
    RiderInfoApiManager riderInfoApiManager;

    /** 是否支持阿里云认证，默认为false */
    private boolean aliyunEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the subclass's setContentView, because that triggers
        // initViews and then loadFaceConfig, which reads configApiManager.
        getActivityComponent().inject(this);
        // Registered here and unregistered in onDestroy, so onMessageEvent receives
        // BackToPreviousWeexEvent only while the activity is alive.
        EventBus.getDefault().register(this);
    }

    /**
     * Launches the view-binding subclass rather than this class. isSupportFaceVerify becomes the
     * flag that picks the face path over IdentityAuthActivity_ when the next button is tapped.
     */
    public static void start(Context mContext, boolean isSupportFaceVerify) {
        Intent intent = new Intent(mContext, IdentityStartActivity_.class);
        intent.putExtra(EXTRA_ALIYUN_ENABLE, isSupportFaceVerify);
        mContext.startActivity(intent);
    }

    /**
     * Runs from the subclass's onViewChanged once views are bound. It reads the launch flag,
     * builds the rules link, requests the face config and wires both title-bar buttons.
     */
    void initViews() {
        Intent intent = getIntent();
        // With no intent, aliyunEnabled keeps its default of false.
        if (intent != null) {
            aliyunEnabled = intent.getBooleanExtra(EXTRA_ALIYUN_ENABLE, false);
        }

        SpannableString spannableString = new SpannableString("请确保为本人操作，并已确认规则");
        // Offsets 13 to 15 cover the last two characters of this 15-character text (indices 13 and
        // 14, end exclusive). If the text changes, all three spans need new offsets, and an end
        // past the length makes setSpan throw.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1E90FF")), 13, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Tapping those last two characters opens the rules page in WebviewActivity_.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(IdentityStartActivity.this, WebviewActivity_.class);
                // A non-empty configured URL wins. A null or empty result falls back to
                // UrlConfig.RIDER_IDENTIFICATION_RULE.
                String ruleUrl = UrlShared.getString(IdentityStartActivity.this, "riderIdentificationRule");
                intent.putExtra("WEBVIEW_URL", TextUtils.isEmpty(ruleUrl) ? UrlConfig.RIDER_IDENTIFICATION_RULE : ruleUrl);
                IdentityStartActivity.this.startActivity(intent);
            }
        }, 13, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Adds an underline and forces the same color as the foreground span on the paint, so the
        // link keeps that color.
        spannableString.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#1E90FF"));
            }
        }, 13, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ruleTipText.setText(spannableString);
        // LinkMovementMethod is what routes touches to the ClickableSpan; without it the rules
        // text would not respond to taps.
        ruleTipText.setMovementMethod(LinkMovementMethod.getInstance());

        // The request is asynchronous: the manual button's visibility is set later by its
        // callback, not here.
        loadFaceConfig();

        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Text and color are set here, but whether this manual-verification button is visible is
        // left to loadFaceConfig's callback.
        titleBar.setRightNoBgButtonText(getString(R.string.dwd_auth_by_manual));
        titleBar.setRightNoBgButtonTextColor(Color.parseColor("#666666"));
        titleBar.setRightNoBgButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the step and an analytics event, opens CommonIdentityFirstActivity_ through
                // FlashWeexManager, then clears the face-auth flag.
                LogAgent.addAuthStep(IdentityStartActivity.this, "IdentityStartActivity->点击人工认证->进入CommonIdentityFirstActivity");
                MobclickAgent.onEvent(IdentityStartActivity.this,"auth_by_manual_in_start_page");
                Intent intent = new Intent(IdentityStartActivity.this, CommonIdentityFirstActivity_.class);
                FlashWeexManager manager = FlashWeexManager.getInstance();
                manager.startActivity(IdentityStartActivity.this, intent);
                // This is static state on IdentityManager, so the change is seen by any code that
                // reads it after this tap.
                IdentityManager.faceAuthEnabled = false;
            }
        });

    }

    /**
     * Requests the face config and toggles the manual button from the result. If configApiManager
     * is null, nothing is requested and the button keeps its current visibility.
     */
    private void loadFaceConfig() {
        if (null != configApiManager) {
            configApiManager.execute(RiderConfigApiManager.EXECUTOR_GET_FACEPP_CONFIG, 6, new ApiListener<FaceConfigResult>() {
                @Override
                public void onRpcFinish(FaceConfigResult response, Object... extObjects) {
                    handleFaceConfig(response, extObjects);
                }

                public void handleFaceConfig(FaceConfigResult response, Object... extObjects) {
                    Log.i("startConfigExecutor", "startConfigExecutor: " + "enable : " + (response != null ? response.enable : null));
                    // Only a non-null response with enable equal to 1 shows the button. A null
                    // response, enable 0 or any other value such as 2 hides it.
                    if(response != null && response.enable == 1) {
                        titleBar.setRightNoBgButtonVisiable(true);
                    } else {
                        titleBar.setRightNoBgButtonVisiable(false);
                    }
                }

                @Override
                public void onRpcException(int code, String msg, String errMsg, Object... extObjects) {
                    // Any request failure hides the button, so manual verification is offered only
                    // on a confirmed enable flag.
                    titleBar.setRightNoBgButtonVisiable(false);
                }
            }, false);

        }
    }

    /**
     * Called for taps on the next button; other view ids are ignored. aliyunEnabled, set in
     * initViews, picks the path.
     */
    void onClick(View v) {
        if (v.getId() == R.id.dwd_next) {
            if (aliyunEnabled) {
                //阿里云认证
                LogAgent.addAuthStep(this, "IdentityStartActivity->进入阿里云认证");
                startAliyunAuth();
            } else {
                //传统认证
                LogAgent.addAuthStep(this, "IdentityStartActivity->进入IdentityAuthActivity");
                startActivity(new Intent(this, IdentityAuthActivity_.class));
            }
        }
    }

    /**
     * Fetches a face SDK token through IdentityManager using the injected riderInfoApiManager; on
     * success, control moves to navigateToFaceVerify.
     */
    private void startAliyunAuth() {
        IdentityManager.getInstance().getFaceSdkToken(this, 2, riderInfoApiManager, new IdentityManager.GetFaceSdkTokenListener() {
            @Override
            public void getTokenSuccess(String token, String startTime, String ticketId) {
                navigateToFaceVerify(token, startTime, ticketId);
            }

            @Override
            public void getTokenError(int code, String msg) {
                Log.e("IdentityStartActivity", "getTokenError: " + "errorCode : " + code + " errorMsg : " + msg);
                // Codes 9603 and 9604 open FaceAuthErrorActivity_ with the code and message; any
                // other error code only shows the message as a short toast.
                if (code == 9603 || code == 9604) {
                    FaceAuthErrorActivity_.start(IdentityStartActivity.this, 2, code, 0, msg, "");
                } else {
                    toast(msg, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Hands control to CNLoginManager's face-verify screen, with this activity as the context.
     */
    private void navigateToFaceVerify(String token, String startTime, String ticketId) {

        CNLoginManager.navFaceVerify(this);
    }

    /**
     * Submits a face verification result and reacts to the reply. The five arguments are captured
     * as finals so the retry button can resend exactly the same submission.
     */
    private void submitFaceAuth(final String faceToken, final String startTime, final String ticketId, final String authCode, final String faceStatus) {
        final SubmitFaceAuthParams params = new SubmitFaceAuthParams();
        params.faceToken = faceToken;
        params.startTime = startTime;
        params.ticketId = ticketId;
        params.code = authCode;
        params.type = AUTH_TYPE_FACE;
        params.faceStatus = faceStatus;

        riderInfoApiManager.execute(RiderInfoApiManager.EXECUTOR_SUBMIT_FACEPP_AUTH, params, new ApiListener<SuccessResult>() {

            @Override
            public void onRpcFinish(SuccessResult response, Object... extObjects) {
                handleSubmitResult(response, extObjects);
            }

            public void handleSubmitResult(SuccessResult response, Object... extObjects) {
                // A non-null response opens AuthFinishActivity_; a null one is only logged and
                // nothing else happens.
                if (response != null) {
                    // Any exception thrown while opening the finish screen is logged and
                    // swallowed, so it does not leave the listener.
                    try{
                        AuthFinishActivity_.start(IdentityStartActivity.this);
                        Log.w("onAuditResult","onRpcFinish: " + "successText : " + response.successText);
                    }catch (Exception e) {
                        e.printStackTrace();
                        Log.w("onAuditResult","onRpcFinish: " + "exception : " + e.getMessage());
                    }
                } else {
                   Log.w("onAuditResult","onRpcFinish: " + "successText is null ");
                }
            }

            @Override
            public void onRpcException(int code, String msg, String errMsg, Object... extObjects) {
                Log.w("onAuditResult",  "onRpcFinish: " + "code : " + code + " msg : " + msg);
                // As in getTokenError, 9603 and 9604 go to FaceAuthErrorActivity_.
                if (code == 9603 || code == 9604) {
                    FaceAuthErrorActivity_.start(IdentityStartActivity.this, 2, code, 0, msg, "");
                } else if (code == 9602) {
                    // For 9602, shows a two-button dialog. The first button closes the dialog and
                    // finishes this activity through finishDirectly; the second resubmits with the
                    // same captured arguments.
                    CustomDialog.showCustom(IdentityStartActivity.this, "", getString(R.string.dwd_auth_ing_msg),
                            getString(R.string.dwd_auth_cancel), getString(R.string.dwd_auth_try_again),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CustomDialog.close();
                                    IdentityStartActivity.this.finishDirectly();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Resubmits before closing the dialog; a second 9602 reply
                                    // opens a new dialog through this same branch.
                                    submitFaceAuth(faceToken, startTime, ticketId, authCode, faceStatus);
                                    CustomDialog.close();
                                }
                            }
                    );
                } else if (code == 9605) { //阿里云认证失败，降级到人工认证
                    LogAgent.addAuthStep(IdentityStartActivity.this, "IdentityStartActivity->阿里云认证失败->降级到人工认证->进入CommonIdentityFirstActivity");
                    MobclickAgent.onEvent(IdentityStartActivity.this,"auth_by_manual_while_aliyun_auth_failed");
                    Intent intent = new Intent(IdentityStartActivity.this, CommonIdentityFirstActivity_.class);
                    FlashWeexManager manager = FlashWeexManager.getInstance();
                    manager.startActivity(IdentityStartActivity.this, intent);
                    IdentityManager.faceAuthEnabled = false;
                } else if (code == 11000) {
                    // For 11000, msg is read as JSON into the rider's earlier record. The captured
                    // submission is then copied into a ChangeEquipmentInfo for
                    // ChangeEquipmentActivity.
                    Gson gson = new Gson();
                    UserOldInfoBean oldInfoBean = gson.fromJson(msg, UserOldInfoBean.class);
                    ChangeEquipmentInfo changeEquipmentInfo = new ChangeEquipmentInfo();
                    changeEquipmentInfo.setFaceToken(params.faceToken);
                    changeEquipmentInfo.setTicketId(params.ticketId);
                    changeEquipmentInfo.setStartTime(params.startTime);
                    changeEquipmentInfo.setCode(params.code);
                    changeEquipmentInfo.setFaceStatus(params.faceStatus);
                    String deviceId  = PhoneUtils.getDeviceId(DwdRiderApplication.getInstance());
                    // Builds a one-key JSON object holding this device's id under newPhone; for
                    // example, an id of abc gives {"newPhone":"abc"}.
                    String newParams = "{\"newPhone\":\""+deviceId+ "\"}";
                    changeEquipmentInfo.setParams(newParams);
                    changeEquipmentInfo.setType(1);
                    // If parsing yields null, the name and ID card stay unset and the null bean is
                    // still passed to ChangeEquipmentActivity.
                    if(oldInfoBean != null) {
                        changeEquipmentInfo.setRiderName(oldInfoBean.getRiderName());
                        changeEquipmentInfo.setIdCard(oldInfoBean.getIdCard());
                    }
                    ChangeEquipmentActivity.start(IdentityStartActivity.this, changeEquipmentInfo, oldInfoBean);
                } else if (code == 9007) {
                    // split takes a regex, so the pipe is escaped. msg must be exactly
                    // title|content: "A|B" gives title A and content B. "A", "A|B|C" and "A|"
                    // (whose trailing empty part split drops) show nothing.
                    String[] msgs = msg.split("\\|");
                    if(msgs != null && msgs.length == 2) {
                        String title = msgs[0];
                        String content = msgs[1];
                        customAlert(title, content, getString(R.string.i_know), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissAlertDialog();
                            }
                        }, null, null, true);
                    }
                } else {
                    // Any other code only shows msg as a short toast.
                    toast(msg, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /** 收到返回上一页事件时关闭当前页面 */
    @Subscribe
    public void onMessageEvent(BackToPreviousWeexEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, matching the registration in onCreate so the bus
        // keeps no reference to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
