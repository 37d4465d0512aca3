/*
 * Defines the three roles of the Alipay binding flow: Model performs the sign, auth, bind and
 * unbind requests and reports back to a Presenter; Presenter exposes user actions and receives
 * those results; View shows progress and outcomes. GetAuthCallback is a View for callers that need
 * only the authorization result: it returns the activity given at construction, leaves most
 * callbacks empty and returns false from onBoundFailed so default handling applies.
 */
package com.milavan.login.alipay;

import android.app.Activity;

import com.milavan.login.api.AlipayAuthResult;
import com.milavan.login.api.HighLightError;
import com.milavan.login.api.UserInfoDO;

public interface BindAlipayContract {

    interface Model {
        void setPresenter(BindAlipayPresenter presenter);

        void loadSign();

        void requestUnbind(AlipayAuthResult result);

        void requestBind(AlipayAuthResult result);

        /**
         * 请求支付宝授权
         */
        void requestAuth(Activity activity, String sign);
    }

    interface View {
        Activity provideActivity();

        /**
         * 支付宝未绑定
         */
        void onAlipayNoBound();

        /**
         * 支付宝授权成功
         */
        void onAuthSuccess(AlipayAuthResult result);

        void onRequestError(int status,String error);

        /**
         * 支付宝的情况判断
         *
         * @return true表示已处理，后续不再处理该状态；false需要走默认处理
         */
        boolean onBoundFailed(HighLightError result);

        void onBoundSuccess(UserInfoDO data);

        void setPresenter(BindAlipayPresenter presenter);

        void setProgressDialogVisibility(boolean visibility);
    }

    abstract class GetAuthCallback implements View {

        Activity activity = null;

        public GetAuthCallback(Activity activity) {

            this.activity = activity;
        }

        @Override
        public Activity provideActivity() {

            return activity;
        }

        @Override
        public void onAlipayNoBound() {

        }

        @Override
        public abstract void onAuthSuccess(AlipayAuthResult result);

        @Override
        public abstract void onRequestError(int status,String error);

        @Override
        public boolean onBoundFailed(HighLightError result) {
            return false;
        }

        @Override
        public void onBoundSuccess(UserInfoDO data) {

        }

        @Override
        public void setPresenter(BindAlipayPresenter presenter) {

        }

        @Override
        public void setProgressDialogVisibility(boolean visibility) {

        }
    }

    interface Presenter {
        void onSignSuccess(String data);

        void onSignFailed(String msg);

        /**
         * Called by the model from its handler after the Alipay SDK returns; onAuthCancel and
         * onAuthFailed receive the result's memo text.
         */
        void onAuthSuccess(AlipayAuthResult result);

        void onAuthFailed(String msg);

        void onAuthCancel(String msg);

        void onBoundSuccess(UserInfoDO data);

        void onBoundFailed(HighLightError data);

        /**
         * 变更手机号码
         */
        void changeMobile();

        /**
         * 绑定支付宝
         */
        void bindAlipay();

        void onUnboundSuccess();

        void onUnboundFailed(String msg);

        /**
         * 解绑支付宝
         */
        void unbindAlipay();

        /**
         * 仅授权不绑定
         */
        void authOnly();

        /**
         * Session code that the model attaches to bind and unbind requests and the activity to its
         * certification query.
         */
        String getSession();
    }
}
