/*
 * Pairs a view and presenter for changing an order's receiver phone; updatePhone reports through
 * the view's success or failure callback.
 */
package com.milavan.sdk.deliverydatasource;

import com.milavan.sdk.common.BasePresenter;
import com.milavan.sdk.common.BaseView;
import com.milavan.sdk.module.DeliveryOrder;

public interface DeliveryOrderContract {
    interface View extends BaseView<Presenter> {
        /**
         * Receives the same order object given to updatePhone, already updated in place.
         */
        void onUpdatePhoneSuccess(DeliveryOrder modifiedOrder);
        void onUpdatePhoneFailed(String msg);
    }
    interface Presenter extends BasePresenter {
        void updatePhone(DeliveryOrder order);
    }
}
