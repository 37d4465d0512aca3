/*
 * Declares the pass-back view and presenter roles. It extends the waybill contract with company
 * selection, stopping the scanner, and a submit step that takes the waybill number, company name
 * and company id.
 */
package com.weldaro.rider.mvp.ui.capture.operation;

import com.weldaro.rider.mvp.ui.capture.ExpressWaybillContract;

public interface PassBackWaybillContract {

    interface View extends ExpressWaybillContract.View {
        void setExpressCompany(String company, String companyId);

        void stopScanner();

        @Override
        void setWaybillNo(String code);
    }

    abstract class Presenter extends ExpressWaybillContract.Presenter {
        void submit(String waybillNumber, String company, String companyId) {
        }
    }
}
