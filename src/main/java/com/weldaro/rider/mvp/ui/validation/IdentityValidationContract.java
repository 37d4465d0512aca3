/*
 * Defines the two sides of the identity check screen: the presenter submits identity details or
 * asks for OCR of the card images, and the view picks dates and shows the recognised fields.
 */
package com.weldaro.rider.mvp.ui.validation;

import com.weldaro.rider.mvp.base.MvpView;

public interface IdentityValidationContract {
    interface Presenter {
        void submit(String frontImageUrl, String backImageUrl, String name, String identityNumber, String address, String startDate, String endDate);
        void identityOcr(String frontImageUrl, String backImageUrl);
    }

    interface View extends MvpView {
        void selectStartDate();

        void selectEndDate();

        void refreshView(String name, String identityNumber, String address, String startDate, String endDate);
    }
}
