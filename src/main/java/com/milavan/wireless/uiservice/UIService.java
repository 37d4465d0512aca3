/*
 * Implements IUIService by forwarding each call unchanged to the UIManager singleton, so all
 * callers share its dialog map and adapter.
 */
package com.milavan.wireless.uiservice;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.milavan.wireless.hybridx.ecology.api.uicomponent.IUIService;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.listener.HxAlertListener;

public class UIService implements IUIService {
    /**
     * Uses the adapter to load the image; with no adapter or an empty URL, a plain text toast is
     * shown.
     */
    @Override
    public void toast(String msg,int duration,String imageUrl) {
        UIManager.getInstance().toast(msg,duration,imageUrl);
    }

    @Override
    public void toast(String msg,int duration,int imgResId) {
        UIManager.getInstance().toast(msg,duration,imgResId);
    }

    @Override
    public void toast(String msg,int duration) {
        UIManager.getInstance().toast(msg,duration);
    }

    @Override
    public void toast(String msg) {
        UIManager.getInstance().toast(msg);
    }

    /**
     * Calling this again for the same activity while its dialog is up only updates the message.
     */
    @Override
    public void showLoading(Activity activity, String message, boolean isMask) {
        UIManager.getInstance().showLoading(activity,message,isMask);
    }

    @Override
    public void hideLoading(Activity activity) {
        UIManager.getInstance().hideLoading(activity);
    }

    /**
     * canceledOnTouchOutside controls only outside touches; the listener receives "confirm" or
     * "cancel".
     */
    @Override
    public void alert(Activity activity, String title, String message, String positiveText,
                      String negativeTextString, boolean canceledOnTouchOutside, HxAlertListener listener) {
        UIManager.getInstance().alert(activity,title,message,positiveText,negativeTextString,canceledOnTouchOutside,listener);
    }

    /**
     * Called once when the provider is first looked up: starts UIManager with the application.
     */
    @Override
    public void init(Context context) {
        // The cast assumes the application context is an Application instance. The adapter
        // argument is UIManager's own static field, so init leaves its value as it was.
        UIManager.getInstance().init((Application) context.getApplicationContext(), UIManager.uiServiceAdapter);
    }
}
