/*
 * Opens the phone dialer for one or more numbers given as a comma-separated string, and asks the
 * user to pick when there are several. Dialing opens the dialer with a tel: URI through
 * ACTION_VIEW rather than placing the call. If no dialer can be started, it falls back to a dialog
 * showing the number.
 */
package com.milavan.weex.sdk.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class PhoneUtils {
    private static final String MILAVAN_SP_HAS_INSERT = "phonenum_insert";
    private static final String MILAVAN_SP_PHONENUM_INSERT = "milavan_phonenum_insert";
    private static final String TAG = "PhoneCallUtils";

    public static void requestCall(Context context, String phones) {
        if (context == null || TextUtils.isEmpty(phones)) {
            return;
        }
        // String.split drops trailing empty pieces, so "123," dials one number, and "," yields
        // none and does nothing.
        String[] tels = phones.split(",");
        if (tels.length > 1) {//多个号码以逗号分隔
            requestDial(context, tels);
        } else if (tels.length > 0) {
            requestDial(context, tels[0]);
        }
    }

    public static void requestDial(Context context, String tel) {

        if (!TextUtils.isEmpty(tel)) {
            try {
                context.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + tel)));
            } catch (Exception e) {
                // This runs when startActivity throws; if showing the dialog also fails, the error
                // is only printed.
                try {
                    new AlertDialog.Builder(context)
                            .setMessage("无法自动转到拨号应用，请拨打 " + tel)
                            .create().show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        }
    }

    public static void requestDial(final Context context, final String... tel) {
        if (tel != null && tel.length > 0) {
            if (tel.length > 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("选择号码");
                builder.setItems(tel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String str = tel[which];
                        // This resolves to the single-String overload, which is more specific than
                        // the varargs one, so it dials directly instead of reopening the picker.
                        requestDial(context, str);
                    }
                }).create().show();
            } else {
                requestDial(context, tel[0]);
            }
        }
    }
}
