/*
 * Registers account and in-store collection routes on a FounderRouterBuilder named "courier-sdk",
 * with VERSION given for all three version arguments. One account route uses
 * addSingleWeexPageWithSwitcher, and one collection route passes its own version string.
 */
package com.milavan.sdk.router.routes;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.config.BaseRouterRegister;
import com.milavan.sdk.router.routerbuilder.FounderRouterBuilder;

import java.util.Map;

public class UserRoutes extends BaseRouterRegister<FounderRouterBuilder> {

    public static final String VERSION = "5.4.01041716";

    public UserRoutes(Map<String, Target> targets) {
        super(targets);
    }

    @Override
    protected FounderRouterBuilder getBuider(Map<String, Target> targets) {
        // The same VERSION fills all three version slots, so they cannot differ here.
        return new FounderRouterBuilder("courier-sdk",targets, VERSION, VERSION, VERSION);
    }

    @Override
    public void registerRoutes() {
        // choose-cp-account is the only route here registered through
        // addSingleWeexPageWithSwitcher; the rest use addWeexPageWithSwitcher.
        builder.addSingleWeexPageWithSwitcher("choose-cp-account", "account/choose-cp-account.js");
        builder.addWeexPageWithSwitcher("register-cp-account", "account/register-cp-account.js");

        //揽件
        builder.addWeexPageWithSwitcher("taking_store_send", "taking-order/collect-order/store-sender-order.js", "5.9.01241640");
        // taking_store_send just above passes its own version string as a third argument, while
        // the store_order routes pass none.
        builder.addWeexPageWithSwitcher("store_order_check_bill", "taking-order/store-order/check-bill.js");
        builder.addWeexPageWithSwitcher("store_order_manual_input_order", "taking-order/store-order/manual-input-order.js");
        builder.addWeexPageWithSwitcher("store_order_scan", "taking-order/store-order/order-scan.js");
        builder.addWeexPageWithSwitcher("store_order_scan_single", "taking-order/store-order/order-scan-single.js");
    }

}
