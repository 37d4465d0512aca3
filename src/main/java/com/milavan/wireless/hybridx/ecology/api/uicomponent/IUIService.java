/*
 * Contract for the host's UI provider, which HxUiComponentSdk chooses and calls with the page
 * params after defaults are applied. alert reports the user's choice through HxAlertListener
 * instead of a return value.
 */
package com.milavan.wireless.hybridx.ecology.api.uicomponent;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.listener.HxAlertListener;

/**
 * UI components (toast, loading, alert) provided by the host app.
 */
public interface IUIService extends IProvider {

    void toast(String msg, int duration, String imageUrl);

    void toast(String msg, int duration, int imgResId);

    void toast(String msg, int duration);

    void toast(String msg);

    void showLoading(Activity activity, String message, boolean isMask);

    void hideLoading(Activity activity);

    /**
     * The listener's onAction is what completes the page's alert call.
     */
    void alert(Activity activity, String title, String message, String positiveText,
               String negativeTextString, boolean canceledOnTouchOutside, HxAlertListener listener);
}
