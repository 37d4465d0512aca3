/*
 * Splits the web page screen into view and presenter roles. The view shows load progress and
 * titles and hands out its WebView, title bar and input layout. The presenter configures the
 * WebView and forwards back and right-button presses.
 */
package com.weldaro.rider.mvp.ui.alipay;

import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.rider.mvp.base.MvpView;

public interface AlipayWebviewContract {

    interface View extends MvpView {

        /**
         * The value comes straight from WebChromeClient progress, in the range 0 to 99 (at 100 the
         * presenter hides the bar instead).
         */
        void showLoadingProgress(int progress);

        void hideLoadingProgress();

        void setTitle(String title);

        RelativeLayout getInputLayout();

        WebView getWebView();

        TitleBar getTitleBar();

    }
    interface Presenter{
        void initWebview();

        void onBackPressed();

        void onRightButtonClick();
    }
}
