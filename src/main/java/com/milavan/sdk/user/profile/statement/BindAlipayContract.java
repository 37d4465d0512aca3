package com.milavan.sdk.user.profile.statement;

import android.app.Activity;

import com.milavan.sdk.common.BasePresenter;
import com.milavan.sdk.common.BaseView;
import com.milavan.sdk.user.api.HighLightError;
import com.milavan.sdk.user.api.login.UserInfoModel;
import com.milavan.sdk.user.entity.AlipayAuthResult;

/**
 * The courier SDK's Alipay flows (bind, unbind, auth before a phone change): the model reports to
 * the presenter, and the presenter drives the view.
 */
public interface BindAlipayContract {

    interface Model {
        void setPresenter(Presenter presenter);

        void loadSign();

        void requestAuth(Activity activity, String sign);

        void requestBind(AlipayAuthResult authResult);

        void requestUnbind(AlipayAuthResult authResult);

        void checkChangePhone(AlipayAuthResult authResult);
    }

    interface View extends BaseView<Presenter> {
        Activity provideActivity();

        void onAlipayNoBound();

        void onAuthSuccess(AlipayAuthResult result);

        void onRequestError(String message);

        void onBoundSuccess(String alipayAccount);

        /**
         * @return true when the view handled the error; false for the presenter's default dialogs
         */
        boolean onBoundFailed(HighLightError error);

        void setProgressDialogVisibility(boolean visibility);
    }

    interface Presenter extends BasePresenter {
        void changeMobile();

        void authOnly();

        void bindAlipay();

        void unbindAlipay();

        void onSignSuccess(String sign);

        void onSignFailed(String errorMsg);

        void onAuthSuccess(AlipayAuthResult authResult);

        void onAuthFailed(String memo);

        void onBoundSuccess(UserInfoModel userInfoModel);

        void onBoundFailed(HighLightError error);

        void onUnboundSuccess();

        void onUnboundFailed(String message);

        void onPhoneCheckSuccess(String authResultCode);

        void onPhoneCheckFailed(String message);
    }
}
