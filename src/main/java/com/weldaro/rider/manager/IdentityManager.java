/*
 * Runs the server side of rider identity verification from one shared instance. bind builds three
 * RpcExcutor objects around an activity. One reads the face verification switches and opens the
 * manual identity screen when both are off or no config arrives. One sends a change-city request
 * and records the city locally. One checks a real name and ID number and reports through a
 * CheckResult. getFaceSdkToken and submitAuth go through a RiderInfoApiManager passed in and need
 * no bind. onDetach clears the executors and callbacks, so the bound calls do nothing until bind
 * runs again.
 */
package com.weldaro.rider.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.common_router.route.RoutePath;
import com.weldaro.phone.android.mobilesdk.common_util.StringUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.rider.activity.auth.common.AuthFinishActivity;
import com.weldaro.rider.activity.auth.common.CommonIdentityFirstActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.model.FaceConfigResult;
import com.weldaro.rider.model.GetFaceSdkTokenResult;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.request.rider_info.GetFaceSdkTokenParams;
import com.weldaro.rider.model.request.rider_info.SubmitAuthInfoParams;
import com.weldaro.rider.mvp.data.network.RiderInfoApiManager;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.weex.FlashWeexManager;

import java.net.URLEncoder;
import java.util.concurrent.Executors;

import retrofit2.Call;

public class IdentityManager implements IManager {
    private static IdentityManager instance = null;
    /**
     * Public static flow flags. This class writes only isFromFace and isFromAliyun and reads none
     * of them.
     */
    public static boolean downGradeFromFaceToManual = false;
    public static boolean downGradeFromAliyunToManual = false;
    public static boolean downGradeFromAliyunToFace = false;
    public static boolean isFromFace = false;
    public static boolean isFromAliyun = false;
    /** Cleared when the rider leaves face verification for the manual flow. */
    public static boolean faceAuthEnabled = true;
    /** Set once the hand-held identity photo screen has opened. */
    public static boolean holdPageOpened = false;
    private IdentityManager(){
    }

    /**
     * Lazy creation with a second null check inside the lock, as in the other managers.
     */
    public static IdentityManager getInstance(){
        if(instance == null){
            synchronized (IdentityManager.class){
                if(instance == null){
                    instance = new IdentityManager();
                }
            }
        }
        return instance;
    }

    /**
     * Result callback for checkAuthInfo and checkLivenessLicense.
     */
    public interface CheckResult{
        void onCheckSuccess();
        void onCheckFailed();
    }

    /**
     * Rebuilds all three executors around the given activity. It must run before
     * startNewRiderIdentity or checkAuthInfo, which do nothing while their executor is null.
     */
    public IdentityManager bind(BaseActivity activity){
        initRpc(activity);
        return instance;
    }

    private RpcExcutor<FaceConfigResult> getFaceConfigExcutor ;//Rpc
    private RpcExcutor<SuccessResult> changeCityExcutor ;//Rpc
    private RpcExcutor<SuccessResult> checkAuthInfoExcutor ;//Rpc
    /**
     * Set by checkAuthInfo and read when that request ends. If a second check starts before the
     * first ends, its callback replaces the first one, so the first response goes to the second
     * caller.
     */
    private CheckResult checkResult;
    /**
     * Set by startNewRiderIdentity and called only when the face config path opens the manual
     * identity screen.
     */
    private OnFaceppConfigListener faceppConfigListener;
    public interface OnFaceppConfigListener{
        void onRpcFinish();
    }
    private void initRpc(final BaseActivity activity){
        getFaceConfigExcutor =new RpcExcutor<FaceConfigResult>(activity, 0) {
            @Override
            public Call excute(Object... args) {
                // Reads the switch config for the current city and rider; the args passed to start
                // are ignored.
                return rpcApi.getFaceConfig(DwdRiderApplication.getInstance().getCityId(),
                        DwdRiderApplication.getInstance().getRiderId(),
                        0);
            }

            @Override
            public void onRpcFinish(FaceConfigResult result, Object... args) {
                super.onRpcFinish(result, args);
                if(result != null){
                    // This path resets the flags, opens CommonIdentityFirstActivity_ and notifies
                    // the listener only when neither aliyunEnable nor enable equals 1. With enable
                    // 1, for example, nothing here runs and the listener is not called.
                    if(result.aliyunEnable ==1|| result.enable==1){

                    }else{
                        isFromFace = false;
                        isFromAliyun = false;
                        LogAgent.addAuthStep(activity, "IdentityManager->检测阿里云开关->开关关闭->检测face++开关->开关关闭");
                        Intent intent=new Intent(activity, CommonIdentityFirstActivity_.class);
                        FlashWeexManager.getInstance().startActivity(activity,intent);
                        if (faceppConfigListener != null) {
                            faceppConfigListener.onRpcFinish();
                        }
                    }
                }else{
                    // A null result is handled the same way as both switches being off.
                    isFromFace = false;
                    isFromAliyun = false;
                    LogAgent.addAuthStep(activity, "IdentityManager->检测阿里云开关->开关关闭->检测face++开关->开关关闭");
                    Intent intent=new Intent(activity, CommonIdentityFirstActivity_.class);
                    FlashWeexManager.getInstance().startActivity(activity,intent);
                    if (faceppConfigListener != null) {
                        faceppConfigListener.onRpcFinish();
                    }
                }
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... args) {
                super.onRpcException(errorCode, errorMsg, detail, args);
                // Codes 9501 and 9603 end without a message; any other code is toasted and logged
                // as an auth step.
                if(errorCode==9501  || errorCode==9603){
                }else{
                    activity.toast(errorMsg);
                    LogAgent.addAuthStep(activity, "IdentityManager->检测face++开关->"+errorMsg);

                }
            }
        };

        changeCityExcutor =new RpcExcutor<SuccessResult>(activity, 0) {
            @Override
            public Call excute(Object... args) {
                return rpcApi.changeCity(DwdRiderApplication.getInstance().getCityId(),
                        DwdRiderApplication.getInstance().getRiderId());
            }

            @Override
            public void onRpcFinish(SuccessResult result, Object... args) {
                // On success the alert dialog is dismissed and the current city is saved as
                // origin_city_id.
                activity.dismissAlertDialog();
                ShareStoreHelper.putString(activity, "origin_city_id", DwdRiderApplication.getInstance().getCityId() );
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... args) {
                // Errors are only toasted briefly.
                activity.toast(errorMsg,Toast.LENGTH_SHORT);
            }
        };

        checkAuthInfoExcutor =new RpcExcutor<SuccessResult>(activity, 0) {
            @Override
            public Call<SuccessResult> excute(Object... args) {
                // args are the real name and ID number that checkAuthInfo validated.
                return rpcApi.checkAuthInfo(DwdRiderApplication.getInstance().getCityId(),
                        DwdRiderApplication.getInstance().getRiderId(),
                        (String)args[0],
                        (String)args[1]);
            }

            @Override
            public void onRpcFinish(SuccessResult result, Object... args) {
                super.onRpcFinish(result, args);
                LogAgent.addAuthStep(activity, "IdentityManager->check-auth-info.json->onRpcFinish");
                if(checkResult != null){
                    checkResult.onCheckSuccess();
                }
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... args) {
                super.onRpcException(errorCode, errorMsg, detail, args);
                // Code 9601 shows an age warning. Tapping its button dismisses it and then reports
                // success, so the check still passes.
                if(errorCode == 9601){
                    activity.customAlert(activity.getString(R.string.dwd_age_warning), errorMsg, activity.getString(R.string.i_know),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    activity.dismissAlertDialog();
                                    if(checkResult != null){
                                        checkResult.onCheckSuccess();
                                    }
                                }
                            }, null, null, false);
                }else if(errorCode == 11000){
                    // For 11000, errorMsg carries rider info data. It and the route path are
                    // URL-encoded as UTF-8 so they can sit as query values in
                    // identification/AffirmIdentifyView.js?riderInfoData=...&nativePageUrl=.... If
                    // encoding throws, the exception is printed and any string not yet encoded is
                    // used as it was.
                    String jumpUrl = RoutePath.formatPath("identityOcrConfirm").toString();
                    String riderInfoData = errorMsg;
                    try {
                        riderInfoData = URLEncoder.encode(riderInfoData, "utf-8");
                        jumpUrl = URLEncoder.encode(jumpUrl,"utf-8");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    String jsName = String.format("identification/AffirmIdentifyView.js?riderInfoData=%s&nativePageUrl=%s",riderInfoData,jumpUrl);
                    FlashWeexManager.getInstance().startActivityFromWeex(activity,jsName);

                } else if(errorCode == 9007){
                    // For 9007 the message is split on |. Exactly two parts become the dialog
                    // title and body, e.g. A|B gives title A and body B. Any other count shows
                    // nothing. None of the 9601, 11000 and 9007 branches calls onCheckFailed.
                    String strs[] = errorMsg.split("\\|");
                    if(strs != null && strs.length == 2){
                        String dialogTitle = strs[0];
                        String dialogContent = strs[1];
                        activity.customAlert(dialogTitle, dialogContent, activity.getString(R.string.i_know),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {
                                        activity.dismissAlertDialog();
                                    }
                                }, null, null, true);
                    }
                }else{
                    // Only this fallback reports onCheckFailed, then toasts the server message.
                    LogAgent.addAuthStep(activity, "IdentityManager->check-auth-info.json->onRpcException:"+errorMsg);
                    if(checkResult != null){
                        checkResult.onCheckFailed();
                    }
                    activity.toast(errorMsg);
                }
            }
        };
    }

    public interface GetFaceSdkTokenListener{
        void getTokenSuccess(String token, String serialNumber, String authorization);
        void getTokenError(int errorCode, String msg);
    }
    /**
     * Asks the server for a face SDK token of the given GetFaceSdkTokenParams type; the listener
     * hears the token or the server's error.
     */
    public void getFaceSdkToken(BaseActivity activity, int type, RiderInfoApiManager apiManager,
                                final GetFaceSdkTokenListener listener) {
        GetFaceSdkTokenParams params = new GetFaceSdkTokenParams();
        params.type = type;
        apiManager.execute(RiderInfoApiManager.EXECUTOR_GET_FACE_SDK_TOKEN, params, new ApiListener<GetFaceSdkTokenResult>() {
            @Override
            public void onRpcFinish(GetFaceSdkTokenResult result, Object... args) {
                // With no listener the result is dropped.
                if (listener == null) return;
                // A missing result or an empty token is turned into an error with code 0 and a
                // generic failure text.
                if (result == null || TextUtils.isEmpty(result.token)) {
                    listener.getTokenError(0, activity.getString(R.string.dwd_auth_fail_dialog_tip));
                } else {
                    // Fields map by position: startTime is passed as serialNumber and ticketId as
                    // authorization.
                    listener.getTokenSuccess(result.token, result.startTime, result.ticketId);
                }
            }

            @Override
            public void onRpcException(int code, String msg, String errMsg, Object... extObjects) {
                if (listener != null) {
                    listener.getTokenError(code, msg);
                }
            }
        });
    }

    /**
     * Sends the identity data and photos of the manual flow; success opens the finish screen,
     * failure shows the server's message.
     */
    public void submitAuth(final BaseActivity activity, String realName, String identityCard, int checkType,
                           String needParams, String frontImage, String backImage, String holdImage,
                           String goBackView, RiderInfoApiManager apiManager) {
        // Uses the RiderInfoApiManager passed in rather than a bound executor, so it works without
        // bind.
        SubmitAuthInfoParams params = new SubmitAuthInfoParams();
        params.realName = realName;
        params.identityCard = identityCard;
        params.type = checkType;
        params.params = needParams;
        params.frontImageUrl = frontImage;
        params.backImageUrl = backImage;
        params.holdImageUrl = holdImage;
        apiManager.execute(RiderInfoApiManager.EXECUTOR_SUBMIT_AUTH_INFO, params, new ApiListener<SuccessResult>() {
            @Override
            public void onRpcFinish(SuccessResult result, Object... args) {
                LogAgent.addAuthStep(activity, "IdentityManager->submit-authentication-info.json->onRpcFinish");
                // Success opens the finish screen and closes the current activity.
                AuthFinishActivity.start(activity);
                activity.finish();
            }

            @Override
            public void onRpcException(int code, String msg, String errMsg, Object... extObjects) {
                // Failure leaves the activity open and only logs and toasts the message.
                LogAgent.addAuthStep(activity, "IdentityManager->submit-authentication-info.json->onRpcException:" + msg);
                activity.toast(msg);
            }
        });
    }

    public void checkLivenessLicense(final Context context, CheckResult licenseCheckResult){
        // A null callback returns without starting a thread.
        if(licenseCheckResult == null) return;
        // Each call starts a new single-thread executor whose task always reports failure. The
        // callback therefore runs on that worker thread, not the caller's, so any UI work in it
        // must be moved to the main thread.
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {

                licenseCheckResult.onCheckFailed();

            }
        });
    }

    public void checkAuthInfo(BaseActivity activity, String realName, String idCardNo, CheckResult checkResult){
        // Returns without any callback before bind or after onDetach.
        if(checkAuthInfoExcutor == null) return;

        // Invalid input is rejected before checkResult is replaced, so an earlier callback stays
        // in place.
        if(!checkParams(activity, realName, idCardNo)) return;

        this.checkResult = checkResult;
        checkAuthInfoExcutor.start(realName, idCardNo);
    }

    /**
     * Checks run in this order and stop at the first failure, each with its own toast: empty name,
     * name over 30 characters, null or empty ID, then StringUtils.isIdCard. For example, a
     * 31-character name gets the too-long message and the ID is never looked at.
     */
    private boolean checkParams(BaseActivity activity, String realName, String idCardNo){
        if (TextUtils.isEmpty(realName)){
            activity.toast(activity.getString(R.string.dwd_input_real_name),Toast.LENGTH_SHORT);
            return false;
        }

        if (realName.length() > 30){
            activity.toast(activity.getString(R.string.dwd_name_too_long_tips),Toast.LENGTH_SHORT);
            return false;
        }

        if (idCardNo == null || "".equals(idCardNo)){
            activity.toast(activity.getString(R.string.dwd_input_user_id),Toast.LENGTH_SHORT);
            return false;
        }
        if (!StringUtils.isIdCard(idCardNo)){
            activity.toast(activity.getString(R.string.dwd_user_id_error),Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    public IdentityManager startNewRiderIdentity() {
        // Same as the overload below with no listener, so the manual screen can still open but
        // nobody is notified.
        return startNewRiderIdentity(null);
    }
    /**
     * 第一步 获取阿里云或者face++的开关
     * @return
     */
    public IdentityManager startNewRiderIdentity(OnFaceppConfigListener onFaceppConfigListener){
        // The listener is stored even when the executor is null; in that case no request runs and
        // it is never called.
        faceppConfigListener = onFaceppConfigListener;
        if (getFaceConfigExcutor != null){
            getFaceConfigExcutor.start();
        }
        return instance;
    }

    /**
     * 取消接口回调
     */
    @Override
    public void onDetach(){
        // Nulling these drops the references to the bound activity held by the executors and
        // callbacks; the static flags are left as they are.
        getFaceConfigExcutor = null;
        changeCityExcutor = null;
        checkAuthInfoExcutor = null;
        checkResult = null;
        faceppConfigListener = null;
    }
}
