/*
 * Shows a short toast centered on screen using the launcher agent's base context; as with any
 * Toast, the calling thread needs a Looper.
 */
package com.alipay.mobile.nebula.framework.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class ToastUtil {
    public static void showToast(String s) {
        Toast toast = Toast.makeText(LauncherApplicationAgent.getInstance().getBaseContext(), s, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }
}
