/*
 * Declares the single scan entry point a presenter must accept and the view hook that hides manual
 * input.
 */
package com.weldaro.rider.mvp.ui.capture.common;

import com.weldaro.rider.mvp.base.MvpView;

public class CommonCaptureContract {

    public interface Presenter {
        void scannerIdentify(String res);
    }

    public interface View extends MvpView {
        void hideManualInput();
    }
}
