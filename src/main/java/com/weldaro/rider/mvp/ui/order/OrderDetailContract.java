/*
 * Pairs an abstract presenter that loads the goods pictures of one order with a view contract that
 * adds nothing beyond MvpView.
 */
package com.weldaro.rider.mvp.ui.order;

import com.weldaro.rider.model.SimpleOrderModel;
import com.weldaro.rider.mvp.base.BasePresenter;
import com.weldaro.rider.mvp.base.MvpView;

public interface OrderDetailContract {
    abstract class Presenter extends BasePresenter<View> {
        public abstract void showGoodsPicture(SimpleOrderModel mCurOrder);
    }

    interface View extends MvpView {

    }
}
