/*
 * Drives the Alipay bind, unbind, change-phone and auth-only flows between the view and a
 * BindAlipayModel. Each entry method stores its flow, shows the progress dialog and asks the model
 * for a sign. A loaded sign triggers the model's auth request against the view's activity. The
 * auth result then leads to a bind or unbind request, or for the other two flows just hides the
 * dialog. Each failure callback hides the dialog and gives the view an error type with the
 * message. The flow is a single field, so starting a new flow before the previous one finishes
 * changes how the earlier auth result is handled.
 */
package com.milavan.login.alipay;

import android.app.Activity;

import com.milavan.login.api.AlipayAuthResult;
import com.milavan.login.api.HighLightError;
import com.milavan.login.api.UserInfoDO;

/**
 * The login module's Alipay flows for the account of the given session: each entry method records
 * the flow, shows the progress dialog and loads a sign; the flow decides what follows a
 * successful auth. Errors reach the view with a type; a cancelled auth is ERROR_AUTH_CANCEL.
 */
public class BindAlipayPresenter implements BindAlipayContract.Presenter {

    /**
     * The error types the view receives through onRequestError, one for each step that can fail.
     */
    public static final int ERROR_SIGN = 1;
    public static final int ERROR_UNBIND = 2;
    public static final int ERROR_AUTH = 4;
    public static final int ERROR_AUTH_CANCEL = 5;
    public static final int ERROR_BIND = 6;

    /**
     * Private flow ids; only FLOW_BIND and FLOW_UNBIND lead to a server request after auth.
     */
    private static final int FLOW_BIND = 1;
    private static final int FLOW_UNBIND = 2;
    private static final int FLOW_CHANGE_PHONE = 3;
    private static final int FLOW_AUTH_ONLY = 4;

    private final BindAlipayContract.View view;
    private final BindAlipayContract.Model model;
    private final String session;
    /**
     * Read by onAuthSuccess to choose the next step; it defaults to bind.
     */
    private int flow = FLOW_BIND;

    public BindAlipayPresenter(BindAlipayContract.View view, String session) {
        this.view = view;
        this.session = session;
        this.model = new BindAlipayModel();
        // Both the view and the model get the presenter, so the view's actions and the model's
        // results come back here.
        view.setPresenter(this);
        model.setPresenter(this);
    }

    private void start(int flow) {
        this.flow = flow;
        view.setProgressDialogVisibility(true);
        // The dialog is shown before loading starts, and every path that ends the flow hides it
        // again.
        model.loadSign();
    }

    @Override
    public void changeMobile() {
        start(FLOW_CHANGE_PHONE);
    }

    @Override
    public void bindAlipay() {
        start(FLOW_BIND);
    }

    @Override
    public void unbindAlipay() {
        start(FLOW_UNBIND);
    }

    @Override
    public void authOnly() {
        start(FLOW_AUTH_ONLY);
    }

    @Override
    public String getSession() {
        return session;
    }

    @Override
    public void onSignSuccess(String data) {
        // The sign string goes unchanged into the auth request, which needs the view's current
        // activity.
        model.requestAuth(view.provideActivity(), data);
    }

    @Override
    public void onSignFailed(String msg) {
        view.setProgressDialogVisibility(false);
        view.onRequestError(ERROR_SIGN, msg);
    }

    @Override
    public void onAuthSuccess(AlipayAuthResult result) {
        if (flow == FLOW_BIND) {
            model.requestBind(result);
        } else if (flow == FLOW_UNBIND) {
            model.requestUnbind(result);
        } else {
            view.setProgressDialogVisibility(false);
        }
        // The view hears of the auth success in every flow, even while a bind or unbind request is
        // still running.
        view.onAuthSuccess(result);
    }

    @Override
    public void onAuthFailed(String msg) {
        view.setProgressDialogVisibility(false);
        view.onRequestError(ERROR_AUTH, msg);
    }

    @Override
    public void onAuthCancel(String msg) {
        view.setProgressDialogVisibility(false);
        view.onRequestError(ERROR_AUTH_CANCEL, msg);
    }

    @Override
    public void onBoundSuccess(UserInfoDO data) {
        view.setProgressDialogVisibility(false);
        view.onBoundSuccess(data);
    }

    @Override
    public void onBoundFailed(HighLightError data) {
        view.setProgressDialogVisibility(false);
        // The view may handle the error itself. Only when it returns false does the generic
        // ERROR_BIND path run, with the highlighted message converted to a plain string, or null
        // when there is no error object.
        if (!view.onBoundFailed(data)) {
            view.onRequestError(ERROR_BIND, data == null ? null : String.valueOf(data.getHighLightHTMLText()));
        }
    }

    @Override
    public void onUnboundSuccess() {
        view.setProgressDialogVisibility(false);
        view.onAlipayNoBound();
    }

    @Override
    public void onUnboundFailed(String msg) {
        view.setProgressDialogVisibility(false);
        view.onRequestError(ERROR_UNBIND, msg);
    }

    /**
     * Opens Alipay's real-name certification, or tells the user to install Alipay.
     */
    public static void alipayCertified(Activity activity) {
        // Delegates to the presenter of the same name in the profile statement package.
        com.milavan.sdk.user.profile.statement.BindAlipayPresenter.alipayCertified(activity);
    }
}
