// Stand-in for the mPaaS framework's BaseActivity (com.alipay.mobile.framework.app.ui): an Activity with a loading indicator.
package com.alipay.mobile.framework.app.ui;

import android.app.Activity;
import android.app.ProgressDialog;

public class BaseActivity extends Activity {
    private ProgressDialog loading;

    public void startLoading() {
        if (loading == null) {
            loading = new ProgressDialog(this);
        }
        loading.show();
    }

    public void stopLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }
}
