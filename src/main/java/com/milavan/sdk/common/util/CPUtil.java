package com.milavan.sdk.common.util;

import android.content.Context;
import android.view.View;

/** Courier-platform helpers: the login id of a company account, keyboard hiding. */
public class CPUtil {

    /** The login id of a company (cp) account: the company code and the user id, joined by ':'. */
    public static String getLoginId(String cpCode, String userId) {
        return cpCode + ":" + userId;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void hideKeyboard(Context context, View view) {
        Keyboards.hide(view);
    }
}
