// Stand-in for the account SDK's BaseActivity (com.ali.user.mobile.base.ui): an AppCompat screen with a toolbar and a progress dialog.
package com.ali.user.mobile.base.ui;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class BaseActivity extends AppCompatActivity {
    protected Toolbar mToolbar;
    private ProgressDialog progressDialog;

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public void showProgress(String message) {
        if (isFinishing()) return;
        if (progressDialog == null) progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }
}
