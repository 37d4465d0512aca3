/*
 * Supplies the app key on each get call by asking the CourierSDK singleton's black boxes for the
 * key at index 0.
 */
package com.milavan.sdk.common.security;

import android.content.Context;

import com.milavan.sdk.CourierSDK;

public class CPAppKeySupplier implements AppKeySupplier {
    private final Context context;

    public CPAppKeySupplier(Context context) {
        this.context = context;
    }

    @Override
    public String get() {
        return CourierSDK.instance().getBlackBoxes().getAppKeyByIndex(0);
    }
}
