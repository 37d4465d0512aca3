/*
 * Presenter for the identity validation screen. It reads order context from the launching intent,
 * sends the front and back card images for OCR and pushes the recognised fields into the view,
 * then submits the final details together with that context. onIntentReady must run before submit,
 * or the order fields are sent as null. After a successful submit it closes the activity, first
 * opening the launcher or setting a result depending on where the screen was opened from.
 */
package com.weldaro.rider.mvp.ui.validation;

import android.app.Activity;
import android.content.Intent;

import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.model.IdentityOcrResult;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.request.order_operation.IdentityValidationParams;
import com.weldaro.rider.model.request.rider_info.IdentityOcrParams;
import com.weldaro.rider.mvp.base.BasePresenter;
import com.weldaro.rider.mvp.data.network.OrderOperationApiManager;
import com.weldaro.rider.mvp.data.network.RiderInfoApiManager;

import javax.inject.Inject;

public class IdentityValidationPresenterImpl extends BasePresenter<IdentityValidationContract.View> implements IdentityValidationContract.Presenter {
    @Inject
    OrderOperationApiManager orderOperationApiManager;
    @Inject
    RiderInfoApiManager riderInfoApiManager;


    /**
     * Order context copied from the intent in onIntentReady and sent unchanged with each submit.
     */
    private String orderId;
    private String platformId;
    private String orderType;
    @Inject
    BaseActivity activity;
    /**
     * Where the screen was opened from: 1 reopens the launcher after submit, 2 returns RESULT_OK
     * to the caller, and 0, the default when the extra is missing, just finishes.
     */
    private int jumpFrom;

    @Inject
    public IdentityValidationPresenterImpl() {
    }

    @Override
    public void onIntentReady(Intent intent) {
        super.onIntentReady(intent);
        // A null intent leaves all order fields null and jumpFrom at 0.
        if (intent == null)
            return;
        orderId = intent.getStringExtra("orderId");
        platformId = intent.getStringExtra("platform_id");
        orderType = intent.getStringExtra("orderType");
        jumpFrom = intent.getIntExtra("jump_from",0);
    }


    @Override
    public void submit(String frontImageUrl, String backImageUrl, String name, String identityNumber, String address, String startDate, String endDate) {
        IdentityValidationParams params = new IdentityValidationParams();
        params.orderId = orderId;
        params.platformId = platformId;
        params.orderType = orderType;
        params.frontImageUrl = frontImageUrl;
        params.backImageUrl = backImageUrl;
        params.name = name;
        params.identityNumber = identityNumber;
        params.address = address;
        params.startDate = startDate;
        params.endDate = endDate;
        orderOperationApiManager.execute(OrderOperationApiManager.EXECUTOR_SUBMIT_IDENTITY_VALIDATION, params, new ApiListener<SuccessResult>() {
            @Override
            public void onRpcFinish(SuccessResult result, Object... args) {
                if (result != null) {
                    // A null result skips the toast but still runs the navigation below.
                    getView().toastImage(result.successText);
                }
                if(jumpFrom == 1){
                    //打开启动页
                    Intent intent = new Intent();
                    intent.setClass(activity, LauncherActivity_.class);
                    intent.putExtra("refresh", true);//标记需要刷新
                    activity.startActivity(intent);
                }else if(jumpFrom == 2){
                    activity.setResult(Activity.RESULT_OK);
                }
                // Reached on every successful reply, whatever jumpFrom is, while an error reply
                // below leaves the screen open.
                activity.finish();
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... args) {
                getView().toast(errorMsg);
            }
        });
    }

    public void identityOcr(String frontImageUrl, String backImageUrl) {
        IdentityOcrParams params = new IdentityOcrParams();
        params.frontImage = frontImageUrl;
        params.backImage = backImageUrl;
        riderInfoApiManager.requireIdentityOcr(params, new ApiListener<IdentityOcrResult>() {
            @Override
            public void onRpcFinish(IdentityOcrResult identityOcrResult, Object... objects) {
                // A null OCR result leaves the form untouched.
                if (identityOcrResult != null) {
                    getView().refreshView(identityOcrResult.name,identityOcrResult.identityNumber,identityOcrResult.address,identityOcrResult.startDate,identityOcrResult.endDate) ;
                }
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... objects) {
                // An OCR failure only shows the message, and the fields keep what the user
                // entered.
                getView().toast(errorMsg);
            }
        });

    }
}
