package com.milavan.sdk;

import android.content.Context;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.router.routes.URLMaps;

/**
 * The courier SDK's entry points to its delivery pages, through the route table.
 */
public class CNCourierSDK {

    private static final CNCourierSDK INSTANCE = new CNCourierSDK();

    private CNCourierSDK() {
    }

    public static CNCourierSDK instance() {
        return INSTANCE;
    }

    /** Opens the delivery map (cp://deliverymap); false when nothing handles the route. */
    public boolean navigateToDeliveryMap(Context context) {
        return Phoenix.navigation(context, URLMaps.DELIVERY_MAP).start();
    }
}
