package com.weldaro.phone.android.mobilesdk.framework_api.app.ui;

import android.view.View;

/**
 * What a screen offers to code that works on its behalf (RPC excutors, dialogs):
 * toasts, the progress dialog and the alert dialogs.
 */
public interface ActivityResponsable {

    void toast(String msg);

    void toast(String msg, int duration);

    void showProgressDialog(String msg);

    void dismissProgressDialog();

    void customAlert(String msg, String positive, View.OnClickListener positiveListener,
                     String negative, View.OnClickListener negativeListener, boolean cancelable);

    void customAlert(String title, String msg, String positive, View.OnClickListener positiveListener,
                     String negative, View.OnClickListener negativeListener, boolean cancelable);

    void dismissAlertDialog();

    boolean isAlertShowing();
}
