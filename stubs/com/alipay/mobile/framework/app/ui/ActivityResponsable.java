// Stand-in for the mPaaS framework's ActivityResponsable (com.alipay.mobile.framework.app.ui): an activity that shows and dismisses
// a progress dialog for the framework.
package com.alipay.mobile.framework.app.ui;

import android.content.DialogInterface;

public interface ActivityResponsable {
    void showProgressDialog(String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener);

    void dismissProgressDialog();
}
