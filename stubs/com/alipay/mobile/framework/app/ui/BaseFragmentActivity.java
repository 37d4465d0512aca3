// Stand-in for the mPaaS framework's BaseFragmentActivity (com.alipay.mobile.framework.app.ui): a FragmentActivity with a loading indicator.
package com.alipay.mobile.framework.app.ui;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {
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
