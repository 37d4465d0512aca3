// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.utils.ToastUtil): toast on the UI thread.
package com.milavan.cnloginsdk.utils;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtil {
    public static void Show2UI(final Activity activity, final String text) {
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
