/*
 * Defines the presenter and view contract for the waybill entry list. Presenters must implement
 * scanSuccess for an entered number and addItem for a waybill. Printer management, platform setup
 * and the two order-entry callbacks default to empty bodies. The view lets the presenter clear or
 * refill the input, update the entered and prepared counters, reach the list and move focus.
 */
package com.weldaro.rider.mvp.ui.capture;

import android.widget.ListView;

import com.weldaro.rider.model.ChooseCompanyCallback;
import com.weldaro.rider.model.WaybillModel;
import com.weldaro.rider.model.request.order_operation.OrderOperationParams;
import com.weldaro.rider.mvp.base.BasePresenter;
import com.weldaro.rider.mvp.base.MvpView;

public interface ExpressWaybillContract {
    abstract class Presenter extends BasePresenter<View> {

        public abstract void scanSuccess(String scanResult);

        public abstract void addItem(WaybillModel waybill);

        public void openHanyinManager() {

        }

        public void setPlatform(String name,String employeeCode) {

        }

        public void enterOrderAfterChooseCompany(ChooseCompanyCallback chooseCompanyCallback) {

        }

        public void enterOrderAfterDistanceCallback(OrderOperationParams orderOperationParams) {

        }
    }

    interface View extends MvpView {

        void freezeInput();

        void clearInput();

        void setEnteredOrderNum(int totalNum);

        void setPreparedOrderNum(int totalNum);

        void setRightText(String rightText);

        ListView getListView();

        void requireFocus();

        void clearFocus();

        Presenter getWaybillPresenter();

        void back();

        /**
         * In ExpressWaybillFragment this both fills the field and submits it through scanSuccess.
         */
        void setWaybillNo(String trim);
    }
}
