package com.milavan.sdk.user;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.top.ExceptionHandler;

import workflow.c_2;
import workflow.d;

/**
 * The usual hooks of the SDK's API flows: the error handler (toast or not), the main-thread error
 * listener that toasts, and the cancel hook that drops results once the screen is gone.
 */
public class ApiHandler {

    /** The handler that toasts the error. */
    public static ExceptionHandler createExceptionHandler() {
        return createExceptionHandler(true);
    }

    public static ExceptionHandler createExceptionHandler(boolean toast) {
        return new ExceptionHandler(CourierSDK.instance().getApplicationContext(), toast);
    }

    public static String handleException(Throwable throwable) {
        return createExceptionHandler(true).handleException(throwable).getErrorMsg();
    }

    public static String handleExceptionNoToast(Throwable throwable) {
        return createExceptionHandler(false).handleException(throwable).getErrorMsg();
    }

    public static d defaultErrorListener() {
        return new d() {
            @Override
            public void onError(Throwable throwable) {
                handleException(throwable);
            }
        };
    }

    /** Cancels the flow's main-thread results once the activity behind context is finishing. */
    public static c_2 defaultCancelable(final Context context) {
        return new c_2() {
            @Override
            public boolean cancel() {
                return context instanceof Activity && ((Activity) context).isFinishing();
            }
        };
    }

    /** Cancels the flow's main-thread results once the fragment has left its screen. */
    public static c_2 defaultCancelable(final Fragment fragment) {
        return new c_2() {
            @Override
            public boolean cancel() {
                return !fragment.isAdded() || fragment.isDetached();
            }
        };
    }
}
