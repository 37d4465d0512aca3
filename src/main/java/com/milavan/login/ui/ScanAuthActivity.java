/*
 * Runs the screen that follows a QR scan: the scanned URL arrives as an intent extra, its "token"
 * query parameter is extracted, and a check request is sent as soon as the screen opens. The auth
 * button sends a confirm request for the same token. The isNeedCancel flag links the steps: it
 * becomes true once the check's end callback runs, and any later finish() that happens before a
 * successful confirm sends a cancel request. Errors that are TopException show a non-cancelable
 * dialog whose only button finishes the screen.
 */
package com.milavan.login.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.milavan.login.R;
import com.milavan.login.api.request.CancelAuthRequest;
import com.milavan.login.api.request.ComfirmAuthRequest;
import com.milavan.login.api.request.ScanQRCheckRequest;
import com.milavan.login.support.CNLog;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.ui.BaseActivity;
import com.milavan.sdk.common.widget.CustomDialog;

import workflow.a.g;
import workflow.d;
import workflow.j;

public class ScanAuthActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "ScanAuthActivity";

    /**
     * The extra is set only for a non-empty URL, so onCreate reads null when action was given an
     * empty one.
     */
    private static final String KEY_SCAN_URL = "KEY_SCAN_URL";
    private String url = null;
    String token = null;

    public static void action(Context context, String url) {
        CNLog.i("action");
        Intent action = new Intent(context, ScanAuthActivity.class);
        if (!TextUtils.isEmpty(url)) {
            action.putExtra(KEY_SCAN_URL, url);
        }
        context.startActivity(action);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_auth);
        url = getIntent().getStringExtra(KEY_SCAN_URL);
        // Returning here skips wiring both buttons and skips checkUrl, so token stays null and
        // isNeedCancel stays false.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, "扫描结果为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        findViewById(R.id.btAuth).setOnClickListener(this);
        findViewById(R.id.btCancel).setOnClickListener(this);
        checkUrl();
    }

    private void checkUrl() {
        try {
            Uri u = Uri.parse(url);
            token = u.getQueryParameter("token");
        } catch (Exception e) {
            CNLog.e(Log.getStackTraceString(e));
        }
        if (TextUtils.isEmpty(token)) {
            return;
        }
        showProgressDialog("加载中...");
        j.a()
                .d(new ScanQRCheckRequest(token).startAction())
                .d(new g<TopDataWrap<Boolean>>() {
                    @Override
                    public void end(TopDataWrap<Boolean> m) {
                        // From now on, leaving without confirming makes finish() send a cancel
                        // request for this token.
                        isNeedCancel = true;
                        dismissProgressDialog();
                    }
                }).a(new d() {
            @Override
            public void onError(Throwable error) {
                // A failed check leaves nothing to cancel, so finish() (for example from the error
                // dialog) sends no cancel request.
                isNeedCancel = false;
                dismissProgressDialog();
                handleLoginException(error);
            }
        }).h();
    }

    private void confirmAction() {
        if (TextUtils.isEmpty(url)) {
            showErrorDialog("扫码结果为空");
        } else if (TextUtils.isEmpty(token)) {
            Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
            showErrorDialog("参数错误,Token为空");
        } else {
            j.a()
                    .d(new ComfirmAuthRequest(token).startAction())
                    .e(new g<TopDataWrap<Boolean>>() {
                        @Override
                        public void end(TopDataWrap<Boolean> m) {
                            // The flag is cleared before finish() so the override does not cancel
                            // an authorization that was just confirmed.
                            isNeedCancel = false;
                            finish();
                        }
                    }).a(new d() {
                @Override
                public void onError(Throwable error) {
                    // isNeedCancel is not touched on failure, so finishing afterwards still
                    // cancels a checked token.
                    CNLog.e(Log.getStackTraceString(error));
                    handleLoginException(error);
                }
            }).h();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btAuth) {
            confirmAction();
        } else if (v.getId() == R.id.btCancel) {
            // Cancel needs no request of its own here, because the finish() override sends it when
            // isNeedCancel is set.
            finish();
        }
    }

    /**
     * Written by the request callbacks and read by finish() and doCancel().
     */
    private boolean isNeedCancel = false;

    @Override
    public void finish() {
        if (isNeedCancel)
            doCancel();
        super.finish();
    }

    /**
     * Both the flag and the token are checked again, and the flag is cleared before the request is
     * built, so a second call returns early instead of sending another cancel.
     */
    private synchronized void doCancel() {
        if (!isNeedCancel) {
            return;
        }
        if (TextUtils.isEmpty(token)) {
            return;
        }
        isNeedCancel = false;
        j.a()
                .d(new CancelAuthRequest(token).startAction())
                .e(new g<TopDataWrap<Boolean>>() {
                    @Override
                    public void end(TopDataWrap<Boolean> m) {
                        CNLog.i("cancel auth success");
                    }
                }).a(new d() {
            @Override
            public void onError(Throwable error) {
                CNLog.i("cancel auth error");
            }
        }).h();
    }

    /**
     * Only TopException produces a dialog, showing its sub_msg; any other error is ignored here,
     * and the progress dialog has already been dismissed by the caller.
     */
    protected void handleLoginException(Throwable error) {

        if (error instanceof TopException) {
            showErrorDialog(((TopException) error).topError.sub_msg);
        }
    }

    private void showErrorDialog(String msg) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(msg);
        // Because back and outside taps cannot dismiss it, the positive button is the only way
        // out, and it goes through the finish() override.
        builder.setCancelable(false);
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ScanAuthActivity.this.finish();
                    }
                });
        builder.create().show();
    }
}
