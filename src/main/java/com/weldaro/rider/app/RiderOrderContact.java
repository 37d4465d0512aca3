package com.weldaro.rider.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.milavan.sdk.CourierSDK;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;

import java.util.Map;

/**
 * The app's contact hook for the courier SDK's delivery map: "callPhone" opens the dialer with the
 * receiver's phone, "sendMessage" opens an SMS to all the receivers' phones.
 */
public class RiderOrderContact implements CourierSDK.OrderContactContract {

    private final Context context;

    public RiderOrderContact(Context context) {
        this.context = context;
    }

    @Override
    public void sendMessgaeOrCallPhone(String action, Map<String, String> orderPhones) {
        if (orderPhones == null || orderPhones.isEmpty()) {
            return;
        }
        if ("callPhone".equals(action)) {
            PhoneUtils.callPhone(context, orderPhones.values().iterator().next());
        } else if ("sendMessage".equals(action)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + TextUtils.join(";", orderPhones.values())));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
