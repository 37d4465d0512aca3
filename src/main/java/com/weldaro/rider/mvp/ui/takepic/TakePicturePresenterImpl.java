/*
 * Uploads order pictures and reports the result to the view. submitPicture sends the params to
 * OrderOperationApiManager.execute under the EXECUTOR_SUBMIT_PICTURES key. The listener calls
 * showUploadSuccessView when the call finishes and showUploadFailureView on any exception, and it
 * ignores the result body, the error code and the messages.
 */
package com.weldaro.rider.mvp.ui.takepic;

import android.content.Context;

import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.request.order_operation.SubmitPicturesParams;
import com.weldaro.rider.mvp.data.network.OrderOperationApiManager;
import com.weldaro.rider.mvp.di.anno.Qualifier.ActivityContext;

import javax.inject.Inject;

public class TakePicturePresenterImpl extends TakePictureContract.Presenter {
    @ActivityContext
    @Inject
    Context context;
    @Inject
    OrderOperationApiManager orderOperationApiManager;

    @Inject
    public TakePicturePresenterImpl() {
    }

    @Override
    public void submitPicture(SubmitPicturesParams mParams) {
        orderOperationApiManager.execute(OrderOperationApiManager.EXECUTOR_SUBMIT_PICTURES, mParams, new ApiListener<SuccessResult>() {
            @Override
            public void onRpcFinish(SuccessResult successResult, Object... objects) {
                // The SuccessResult is not inspected, so a finished call counts as a success even
                // when its result is null.
                getView().showUploadSuccessView();
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... objects) {
                getView().showUploadFailureView();
            }
        });
    }
}
