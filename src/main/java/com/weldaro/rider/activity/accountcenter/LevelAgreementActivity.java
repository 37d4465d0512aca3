package com.weldaro.rider.activity.accountcenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.manager.UrlShared;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.widget.TimeButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

/**
 * Dialog-style screen that shows the page at config key "level4AgreementUrl" and sends the rider's
 * answer: 1 to agree, 0 to decline.
 */
@EActivity(R.layout.dialog_level_agreement)
public class LevelAgreementActivity extends BaseActivity implements View.OnClickListener {
    @ViewById(resName = "root_view")
    RelativeLayout rootView;
    @ViewById(resName = "dialog_layout")
    RelativeLayout dialogLayout;
    @ViewById(resName = "disagree_view")
    Button disagreeButton;
    @ViewById(resName = "agree_view")
    TimeButton agreeButton;
    @ViewById(resName = "dwd_webview_progressBar")
    ProgressBar progressBar;
    @ViewById(resName = "webview")
    WebView webView;

    private RpcExcutor<SuccessResult> levelAgreementRpc;
    /**
     * True unless the configured agreement page has fully loaded. It decides whether an outside
     * tap closes the screen and whether back, agree and disagree work.
     */
    private boolean hasError = false;
    /**
     * Makes onResume load the page and start the countdown only on the first resume.
     */
    private boolean resumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void setupViews() {
        initRpc();
        rootView.setOnClickListener(this);
        // The dialog handles its own taps, which fall to the default branch, so only taps outside
        // it reach root_view.
        dialogLayout.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webview);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Agree and disagree get their listeners only when progress reaches 100, so they
                // do nothing before a full load. Any lower progress counts as an error.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    disagreeButton.setOnClickListener(LevelAgreementActivity.this);
                    agreeButton.setOnClickListener(LevelAgreementActivity.this);
                    hasError = false;
                } else {
                    hasError = true;
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                hasError = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Any address other than the configured one marks an error, but the link is still
                // loaded in this WebView.
                if (url == null || !TextUtils.equals(url, UrlShared.getString(LevelAgreementActivity.this, "level4AgreementUrl"))) {
                    hasError = true;
                }
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                if (url == null || !TextUtils.equals(url, UrlShared.getString(LevelAgreementActivity.this, "level4AgreementUrl"))) {
                    hasError = true;
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (url == null || !TextUtils.equals(url, UrlShared.getString(LevelAgreementActivity.this, "level4AgreementUrl"))) {
                    hasError = true;
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Refuse pages whose certificate cannot be verified
                sslErrorHandler.cancel();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!resumed) {
            // Starts the agree button's countdown with 10. Disagree stays ignored until
            // countdownFinished is set.
            agreeButton.startTime(10L);
            webView.loadUrl(UrlShared.getString(this, "level4AgreementUrl"));
        }
        // Set after the check, so returning from another screen keeps the page already loaded.
        resumed = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.root_view:
                toast("isError:" + hasError, Toast.LENGTH_LONG);
                // An outside tap closes the screen only after an error; a loaded agreement page
                // must be answered.
                if (hasError) {
                    finish();
                }
                break;
            case R.id.agree_view:
                if (!hasError) {
                    submitAgreement();
                }
                break;
            case R.id.disagree_view:
                // Declining needs the countdown finished and a loaded page. The alert then offers
                // to agree after all, or to decline by sending 0.
                if (!agreeButton.canClick || hasError) {
                    return;
                }
                customAlert(getString(R.string.dwd_disagree_tip), getString(R.string.dwd_goto_up_grade), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                        submitAgreement();
                    }
                }, getString(R.string.dwd_disagree_continue), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                        levelAgreementRpc.start(0);
                    }
                }, true);
                break;
            default:
                break;
        }
    }

    public void submitAgreement() {
        // excute reads object[0] and casts it to int, so start must get an integer as its first
        // argument.
        levelAgreementRpc.start(1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the agreement page is shown, the back key is swallowed so the user has to answer it
        if (!hasError && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initRpc() {
        levelAgreementRpc = new RpcExcutor<SuccessResult>(this, 0) {

            @Override
            public void onRpcFinish(SuccessResult result, Object[] datas) {
                onAgreementDone(result, datas);
            }

            @Override
            public Call<SuccessResult> excute(Object... object) {
                int agreement = (int) object[0];
                return rpcApi.submitLevelAgreement(DwdRiderApplication.getInstance().getRiderId((Context) LevelAgreementActivity.this), DwdRiderApplication.getInstance().getCityId((Context) LevelAgreementActivity.this), agreement);
            }

            public void onAgreementDone(SuccessResult result, Object... datas) {
                // Any successful submission closes the screen, whether the answer sent was 1 or 0.
                finish();
            }

            @Override
            public void onRpcException(int code, String error_text, String resultTxt, Object... datas) {
                // On failure the screen stays open so the rider can answer again.
                toast(error_text, Toast.LENGTH_SHORT);
            }


        };
        // No network error view is shown; a progress dialog appears while an answer is being sent.
        levelAgreementRpc.setShowNetworkErrorView(false);
        levelAgreementRpc.setShowProgressDialog(true);
    }
}
