/*
 * Defines the picture-upload contract. The presenter submits a SubmitPicturesParams, and the view
 * learns the outcome through a success callback or a failure callback.
 */
package com.weldaro.rider.mvp.ui.takepic;

import com.weldaro.rider.model.request.order_operation.SubmitPicturesParams;
import com.weldaro.rider.mvp.base.BasePresenter;
import com.weldaro.rider.mvp.base.MvpView;

public interface TakePictureContract {

    abstract class Presenter extends BasePresenter<View> {
        public abstract void submitPicture(SubmitPicturesParams mParams);
    }

    interface View extends MvpView {
        void showUploadSuccessView();
        void showUploadFailureView();
    }
}
