/*
 * Declares the video player screen's view and presenter pair; the view adds nothing to BaseView,
 * and the presenter is bound to a BaseActivity.
 */
package com.weldaro.rider.contract;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.base.BasePresenter;
import com.weldaro.rider.base.BaseView;

public interface VideoPlayerContract {
    interface View extends BaseView {

    }

    interface Presenter extends BasePresenter{
        public void bindView(BaseActivity view);
    }
}
