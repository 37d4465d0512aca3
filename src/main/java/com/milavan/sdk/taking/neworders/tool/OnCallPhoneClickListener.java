/*
 * Click handler that dials the number last passed to setPhone. On first use, tracked by a stored
 * preference flag, it shows a non-cancelable notice and dials only after the user acknowledges it.
 * Later clicks dial straight away.
 */
package com.milavan.sdk.taking.neworders.tool;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.taking.R;

/**
 * 拨打电话的onClick事件封装
 */
public class OnCallPhoneClickListener implements View.OnClickListener {

    private static final String TAG = OnCallPhoneClickListener.class.getSimpleName();

    private final Context context;
    private String phone;

    public OnCallPhoneClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // A click before setPhone, or with an empty number, is only logged and ignored.
        if (phone == null || phone.isEmpty()) {
            Log.e(TAG, "[3804] Phone number is null.");
            return;
        }
        // The flag defaults to true, so an unset preference counts as first use, and only the
        // dialog's button clears it.
        if (PreferencesUtils.getBoolean("is_ali_phone_first_use_for_orders", true)) {
            new CustomDialog.Builder(context)
                    .setTitle("沟通须知")
                    .setMessage(context.getString(R.string.cn_aliphone_tips))
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setTitleIcon(R.drawable.cn_icon_error)
                    .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            PreferencesUtils.putBoolean("is_ali_phone_first_use_for_orders", false);
                            // This reads the field at tap time, so a setPhone call made while the
                            // dialog is open changes which number is dialed.
                            callPhone(phone);
                        }
                    })
                    .create()
                    .show();
        } else {
            callPhone(phone);
        }
    }

    private void callPhone(String phone) {
        // ACTION_VIEW with a tel: URI hands the number to a dialer app rather than placing the
        // call directly.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
