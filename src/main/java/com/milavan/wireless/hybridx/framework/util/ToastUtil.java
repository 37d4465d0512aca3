package com.milavan.wireless.hybridx.framework.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts on the application context that Initer sets; nothing shows before it is set.
 * Call on the main thread.
 */
public class ToastUtil {

    public static void toast(String text) {
        Context context = ContextUtil.getContext();
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
