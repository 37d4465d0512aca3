/*
 * Capture-screen presenter for passing back a waybill number. onIntentReady stores an optional
 * platform name, and onAttach then puts a fixed title and that name on the view. Scanned codes are
 * forwarded to the view's waybill presenter.
 */
package com.weldaro.rider.mvp.ui.capture.operation;

import android.content.Intent;
import android.text.TextUtils;

import com.weldaro.rider.mvp.ui.capture.ExpressCaptureContract;

import javax.inject.Inject;

public class PassBackWaybillCapturePresenterImpl extends ExpressCaptureContract.Presenter{
    private String platformName;

    @Inject
    public PassBackWaybillCapturePresenterImpl() {
    }

    @Override
    public void onIntentReady(Intent intent) {
        super.onIntentReady(intent);
        platformName = intent.getStringExtra("platform_name");
    }

    @Override
    public void onAttach(ExpressCaptureContract.View view) {
        super.onAttach(view);
        getView().setTitle("回传面单号");
        // An absent or empty extra leaves the view's platform name untouched.
        if (!TextUtils.isEmpty(platformName)) {
            getView().setPlatformName(platformName);
        }
    }


    @Override
    public void scanSuccess(String code) {
        getView().getWaybillPresenter().scanSuccess(code);
    }
}
