/*
 * Presenter for the video player contract. It holds the activity passed to bindView and drops that
 * reference in unSubscribe.
 */
package com.weldaro.rider.presenter;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.contract.VideoPlayerContract;

public class VideoPlayerPresenter implements VideoPlayerContract.Presenter {
    private VideoPlayerContract.View mView;
    private BaseActivity activity;

    public VideoPlayerPresenter(final VideoPlayerContract.View view) {
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {

        // Releases the activity reference so the presenter does not keep the activity alive.
        if (activity != null) {
            activity = null;
        }
    }

    @Override
    public void bindView(BaseActivity activity) {
        this.activity = activity;
    }
}
