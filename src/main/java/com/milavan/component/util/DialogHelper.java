package com.milavan.component.util;

import android.content.Context;
import android.text.TextUtils;

import com.milavan.component.ui.CNDialog;
import com.weldaro.rider.model.CommunicationBean;

/**
 * Small dialogs of the order rows.
 */
public class DialogHelper {

    /**
     * Explains the contact mark of an order: the server's message when it has one, else whether
     * the rider's calls made a valid contact (server flag or the local call records).
     */
    public static void showPhoneTag(Context context, CommunicationBean dto, CallManager.LocalCallStatusBean status) {
        if (context == null) {
            return;
        }
        String message;
        if (dto != null && !TextUtils.isEmpty(dto.effectiveMsg)) {
            message = dto.effectiveMsg;
        } else if ((dto != null && dto.validCall == 1) || (status != null && status.vaildStatus == 1)) {
            message = "已与收件人有效电联";
        } else {
            message = "暂未与收件人有效电联，请电话联系收件人";
        }
        CNDialog.show(context, "", message, "我知道了", null);
    }
}
