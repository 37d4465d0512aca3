package com.milavan.sdk.common.util;

/** Messages to the courier. */
public class MessageUtils {

    public static void showToast(String message) {
        Toasts.showShort(message);
    }
}
