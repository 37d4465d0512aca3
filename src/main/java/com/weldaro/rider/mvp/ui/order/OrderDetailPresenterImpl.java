/*
 * Fetches the pictures of an order and opens a photo viewer when any come back. showGoodsPicture
 * shows progress and passes the order to OrderDetailApiManager.getPictures. The listener hides
 * progress on both outcomes. On a non-empty list it starts LookPhotoActivity_ with the list under
 * "image_url_list", and on an error it toasts the message. context and apiManager must be injected
 * first, and a view must be attached both when the call starts and when the result arrives,
 * because getView() is used directly in each place.
 */
package com.weldaro.rider.mvp.ui.order;

import android.content.Context;
import android.content.Intent;

import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.rider.activity.common.LookPhotoActivity_;
import com.weldaro.rider.model.GetPicturesResult;
import com.weldaro.rider.model.SimpleOrderModel;
import com.weldaro.rider.mvp.data.network.OrderDetailApiManager;
import com.weldaro.rider.mvp.di.anno.Qualifier.ActivityContext;

import javax.inject.Inject;

public class OrderDetailPresenterImpl extends OrderDetailContract.Presenter{
    @ActivityContext
    @Inject
    Context context;
    @Inject
    OrderDetailApiManager apiManager;
    @Inject
    public OrderDetailPresenterImpl(){

    }

    @Override
    public void showGoodsPicture(SimpleOrderModel mCurOrder) {
        getView().showProgress();
        apiManager.getPictures(mCurOrder, new ApiListener<GetPicturesResult>() {
            @Override
            public void onRpcFinish(GetPicturesResult getPicturesResult, Object... objects) {
                getView().hideProgress();
                // A null result, a null list or an empty list only hides the progress, so the user
                // sees no viewer and no message.
                if(getPicturesResult != null && getPicturesResult.pictures != null && getPicturesResult.pictures.size() > 0) {
                    Intent intent = new Intent(context, LookPhotoActivity_.class);
                    intent.putExtra("image_url_list", getPicturesResult.pictures);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onRpcException(int code, String message, String extMsg, Object... objects) {
                getView().hideProgress();
                getView().toast(message);
            }
        });
    }
}
