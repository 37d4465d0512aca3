/*
 * Singleton facade over the host's UI provider. Each method checks the provider through the base
 * class's checkService and forwards its arguments unchanged. The extension provider, when present,
 * takes priority, and the choice is made again on every call. HxUiComponentApi uses the
 * two-argument toast, showLoading, hideLoading and alert; the image toasts and the one-argument
 * toast have no caller there.
 */
package com.milavan.wireless.hybridx.ecology.api.uicomponent;

import android.app.Activity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.Constants;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.listener.HxAlertListener;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

/**
 * Forwards UI component calls (toast, loading, alert) to the IUIService provider.
 */
public class HxUiComponentSdk extends HxApiSdk {

    /**
     * Base provider, used only while iUIServiceExtend is null.
     */
    @Autowired(name = Constants.AROUTER_PATH_UI_SERVICE)
    IUIService iUIService;

    /**
     * Extension provider at the prefixed path; it overrides the base provider whenever it is set.
     */
    @Autowired(name = Constants.AROUTER_EXTEND_PREFIX + Constants.AROUTER_PATH_UI_SERVICE)
    IUIService iUIServiceExtend;

    /**
     * The single instance is built when getInstance first loads this holder.
     */
    private static class InstanceHolder {
        static HxUiComponentSdk INSTANCE = new HxUiComponentSdk();
    }

    public static HxUiComponentSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private HxUiComponentSdk() {
    }

    public IUIService getUIService() {
        // With neither field set, this returns null. Every forwarding method here consults
        // checkService before using the result.
        return iUIServiceExtend == null ? iUIService : iUIServiceExtend;
    }

    @Override
    public IProvider getService() {
        return getUIService();
    }

    @Override
    public String getServiceName() {
        return IUIService.class.getSimpleName();
    }

    public void toast(String msg, int duration, String imageUrl) throws HeApiException {
        // All four toast overloads pass the same checkService label, so the check sees the same
        // label for each of them.
        if (checkService("toast")) {
            getUIService().toast(msg, duration, imageUrl);
        }
    }

    public void toast(String msg, int duration, int imgResId) throws HeApiException {
        if (checkService("toast")) {
            getUIService().toast(msg, duration, imgResId);
        }
    }

    public void toast(String msg, int duration) throws HeApiException {
        if (checkService("toast")) {
            getUIService().toast(msg, duration);
        }
    }

    public void toast(String msg) throws HeApiException {
        if (checkService("toast")) {
            getUIService().toast(msg);
        }
    }

    public void showLoading(Activity activity, String message, boolean isMask) throws HeApiException {
        if (checkService("showLoading")) {
            getUIService().showLoading(activity, message, isMask);
        }
    }

    public void hideLoading(Activity activity) throws HeApiException {
        if (checkService("hideLoading")) {
            getUIService().hideLoading(activity);
        }
    }

    public void alert(Activity activity, String title, String message, String positiveText,
                      String negativeTextString, boolean canceledOnTouchOutside, HxAlertListener listener) throws HeApiException {
        // The listener is forwarded as it is. Its onAction is the only path by which the page's
        // alert reply is sent.
        if (checkService("alert")) {
            getUIService().alert(activity, title, message, positiveText, negativeTextString, canceledOnTouchOutside, listener);
        }
    }
}
