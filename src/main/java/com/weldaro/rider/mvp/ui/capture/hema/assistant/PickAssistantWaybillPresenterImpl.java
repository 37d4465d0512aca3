/*
 * Implements the express waybill presenter so that its intent, item, scan and restore callbacks do
 * nothing. Attach and detach only defer to the superclass, and onSaveInstanceState only writes a
 * debug log line under the tag Presenter.
 */
package com.weldaro.rider.mvp.ui.capture.hema.assistant;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.weldaro.rider.model.WaybillModel;
import com.weldaro.rider.mvp.ui.capture.ExpressWaybillContract;

import javax.inject.Inject;

public class PickAssistantWaybillPresenterImpl extends ExpressWaybillContract.Presenter {

    private static final String TAG = "Presenter";

    @Inject
    public PickAssistantWaybillPresenterImpl() {
    }

    @Override
    public void onIntentReady(Intent intent) {
    }

    @Override
    public void addItem(WaybillModel waybillModel) {
    }

    @Override
    public void onAttach(ExpressWaybillContract.View view) {
        super.onAttach(view);
    }

    @Override
    public void scanSuccess(String qrCode) {
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is put into outState, so a later restore has nothing to read.
        Log.d(TAG, "onSaveInstanceState: ");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
