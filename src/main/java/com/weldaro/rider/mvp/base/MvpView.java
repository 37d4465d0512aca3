/*
 * Screen actions that presenters call on their view. Activity, fragment and dialog bases implement
 * them by forwarding to activity helpers.
 */
package com.weldaro.rider.mvp.base;

import android.content.Intent;

/**
 * Mvp之View接口，View层实现，Presenter层使用
 */

public interface MvpView {
    void showProgress();

    void showProgress(String text);

    void hideProgress();

    void toast(String text);

    void toastImage(String text);

    void toast(String text, int length);

    void toastCenter(String text);

    void hideKeyboard();

    void showKeyboard();

    void finishDirectly();

    /**
     * What "finish" means depends on the implementation. The dialog base only dismisses and
     * ignores the result, while the others end the activity.
     */
    void finishWithResult(int resultCode, Intent data);

    String urlEncode(String url);
}
