package com.weldaro.rider.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.milavan.sdk.base.utils.PrivacyAgreementShareStore;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.model.Constant;

/**
 * Splash screen and launcher entry. Without the privacy agreement it asks for it first, and only an
 * agreement starts the delayed SDK set-up of the application; then it forwards to the main screen
 * when a rider is logged in, else to login.
 */
public class LoadingActivity extends BaseActivity {
    /**
     * Static, so shared by every instance: true from onCreate until onDestroy.
     */
    public static boolean exist = false;

    /**
     * How long the splash stays before forwarding, in milliseconds.
     */
    private static final long SPLASH_DELAY = 1500;

    protected ImageView loadingImageView;
    protected RelativeLayout topLayout;
    protected View slideLineView;
    protected ImageView adIconView;
    protected LinearLayout logoLayout;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable forwardTask = new Runnable() {
        @Override
        public void run() {
            forward();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exist = true;
    }

    /**
     * Called by the generated subclass once the views of dwd_loading are bound.
     */
    protected void initViews() {
        if (adIconView != null) {
            adIconView.setVisibility(View.GONE);
        }
        if (PrivacyAgreementShareStore.isAgreePrivacy(this)) {
            handler.postDelayed(forwardTask, SPLASH_DELAY);
        } else {
            showPrivacyAgreement();
        }
    }

    /**
     * Agreeing stores the agreement and runs the application's delayed set-up, which attach/onCreate
     * skipped; declining leaves the app.
     */
    private void showPrivacyAgreement() {
        CustomDialog.showPrivacyDialog(this, getString(R.string.dwd_privacy_title),
                getString(R.string.dwd_privacy_agreement, Constant.PRIVACY_AGREEMENT_URL), true,
                getString(R.string.dwd_privacy_agree), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPrivacyAgreed();
                    }
                }, getString(R.string.dwd_privacy_disagree), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(LoadingActivity.this, WebviewActivity_.class);
                        intent.putExtra("WEBVIEW_URL", Constant.PRIVACY_AGREEMENT_URL);
                        intent.putExtra("WEBVIEW_TITLENAME_URL", getString(R.string.dwd_privacy_title));
                        startActivity(intent);
                    }
                }, false);
    }

    protected void onPrivacyAgreed() {
        PrivacyAgreementShareStore.agreePrivacy(this);
        DwdRiderApplication.getInstance().delayInit();
        forward();
    }

    private void forward() {
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent();
        if (DwdRiderApplication.getInstance().isLogined()) {
            intent.setClass(this, LauncherActivity_.class);
        } else {
            intent.setClass(this, CNLoginActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(forwardTask);
        super.onDestroy();
        exist = false;
    }
}
