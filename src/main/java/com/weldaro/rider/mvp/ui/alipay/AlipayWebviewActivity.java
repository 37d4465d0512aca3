/*
 * Screen that hosts a WebView and a URL entry box, and forwards almost all behavior to an injected
 * AlipayWebviewPresenterImpl. The presenter reaches back through the View interface for the
 * WebView, title bar, progress bar and input layout. The presenter is injected in onCreate. The
 * AlipayWebviewActivity_ subclass then fills the view fields and calls initViews once its layout
 * is set, so injection must come first.
 */
package com.weldaro.rider.mvp.ui.alipay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.mvp.base.BaseDaggerActivity;

import javax.inject.Inject;

public class AlipayWebviewActivity extends BaseDaggerActivity implements AlipayWebviewContract.View {

    WebView webView;

    ProgressBar progressBar;

    TitleBar titleBar;

    EditText urlInput;

    RelativeLayout inputLayout;

    @Inject
    AlipayWebviewPresenterImpl presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
    }

    /**
     * Needs both the injected presenter and bound views; it attaches this view before passing on
     * the launch intent and setting up the WebView.
     */
    void initViews() {
        presenter.onAttach(this);
        presenter.setIntentData(getIntent());

        presenter.initWebview();
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleBar.setGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onRightButtonClick();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so whether the screen closes is left entirely to the presenter.
        presenter.onBackPressed();
    }

    /**
     * Accepts only trimmed text beginning with http, which also admits https. Empty input or any
     * other text shows a toast and loads nothing.
     */
    public void loadUrl(View view) {
        String url = urlInput.getText().toString().trim();
        if (TextUtils.isEmpty(url)) {
            toast("url不能为空");
            return;
        }
        if (!url.startsWith("http")) {
            toast("请输入正确的URL地址");
            return;
        }
        presenter.loadUrl(url);
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void showLoadingProgress(int progress) {
        // Only a GONE bar is made visible again, which is the state hideLoadingProgress leaves it
        // in.
        if (View.GONE == progressBar.getVisibility()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        progressBar.setProgress(progress);
    }

    @Override
    public void hideLoadingProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void setTitle(String title) {
        titleBar.setTitleText(title);
    }

    @Override
    public TitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    public RelativeLayout getInputLayout() {
        return inputLayout;
    }
}
