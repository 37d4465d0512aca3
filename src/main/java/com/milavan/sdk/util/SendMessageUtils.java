package com.milavan.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.milavan.sdk.common.template.SmsTemplateListActivity;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.DeliveryOrder;

/**
 * Sending an SMS to the receiver of one order: the check that the server allows it, and the
 * template screen that sends it.
 */
public class SendMessageUtils {

    /**
     * True when no message may go to the order's receiver; the server's prompt (or the missing
     * phone) is shown as a toast.
     */
    public static boolean checkOrderFailed(Context context, DeliveryOrder order) {
        if (order == null) {
            return true;
        }
        if (!order.hasPhoneNumber()) {
            Toast.makeText(context, R.string.cn_empty_receiver_phone, Toast.LENGTH_SHORT).show();
            return true;
        }
        if (!order.canSendSMS()) {
            if (!TextUtils.isEmpty(order.getPrompt())) {
                Toast.makeText(context, order.getPrompt(), Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return false;
    }

    /** Opens the template screen for the order; false when the order may not get a message. */
    public static boolean sendMessage(Context context, DeliveryOrder order) {
        if (context == null || checkOrderFailed(context, order)) {
            return false;
        }
        Intent intent = new Intent(context, SmsTemplateListActivity.class);
        intent.putExtra(SmsTemplateListActivity.PARAM_ORDERIDS, new String[]{order.getOrderId()});
        intent.putExtra("entranceType", 1);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
