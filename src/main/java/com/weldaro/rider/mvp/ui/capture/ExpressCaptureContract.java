/*
 * Declares the presenter and view contract for the capture screen. A presenter must handle a
 * scanned or typed result in scanSuccess. showSopDialog and enterOrderAfterChooseCompany have
 * empty bodies, so a subclass that does not override them ignores those calls. The view exposes
 * scanning, cover-layer and header controls, plus access to the waybill presenter.
 */
package com.weldaro.rider.mvp.ui.capture;

import com.weldaro.rider.model.ChooseCompanyCallback;
import com.weldaro.rider.mvp.base.BasePresenter;
import com.weldaro.rider.mvp.base.MvpView;

public interface ExpressCaptureContract {

    abstract class Presenter extends BasePresenter<View> {

        public abstract void scanSuccess(String scanResult);

        public void showSopDialog() {

        }

        public void enterOrderAfterChooseCompany(ChooseCompanyCallback chooseCompanyCallback) {

        }
    }

    interface View extends MvpView {

        void hideCoverLayer();

        void showCoverLayer();

        void startScan();

        void stopScan();

        void setTitle(String title);

        void setEmployeeNumber(String number);

        void setPlatformName(String name);

        void back();

        ExpressWaybillContract.Presenter getWaybillPresenter();
    }
}
