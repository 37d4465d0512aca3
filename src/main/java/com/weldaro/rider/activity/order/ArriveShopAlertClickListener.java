/*
 * Handles the button on the arrive-at-shop photo tip. It saves the
 * "is_fengniao_take_photo_already" flag as true, so ArriveShopListener stops showing the tip, then
 * dismisses the activity's progress dialog.
 */
package com.weldaro.rider.activity.order;

import android.content.DialogInterface;

import com.milavan.sdk.base.utils.ShareStoreHelper;

class ArriveShopAlertClickListener implements DialogInterface.OnClickListener {
    final ArriveShopListener listener;

    ArriveShopAlertClickListener(ArriveShopListener arriveShopListener) {
        listener = arriveShopListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        ShareStoreHelper.putBoolean(listener.activity, "is_fengniao_take_photo_already", true);
        listener.activity.dismissProgressDialog();
    }
}
