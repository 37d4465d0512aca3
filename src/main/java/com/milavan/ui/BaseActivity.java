/*
 * Gives subclasses one reusable progress dialog: showProgressDialog creates it on first use and
 * sets its message, dismissProgressDialog hides it, and onDestroy dismisses it.
 */
package com.milavan.ui;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the login module's screens: a progress dialog with a message while a request runs.
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog mProgressDialog;

    public void showProgressDialog(String message) {
        // Skipped while the activity is finishing, because its window is going away.
        if (isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            // Not cancelable, so the user cannot back out of it; only dismissProgressDialog closes
            // it.
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed first so the dialog is not left attached to a destroyed window.
        dismissProgressDialog();
        super.onDestroy();
    }
}
