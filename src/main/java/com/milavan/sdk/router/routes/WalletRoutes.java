/*
 * Registers wallet routes: station bills, the bill list and detail, the date and month pickers,
 * the wallet home, withdrawal, and a recharge web page. getBuider creates a FounderRouterBuilder
 * named "courier-sdk", with VERSION in all three version slots. Before returning it, getBuider
 * sets the builder's session type to "type_session_person". getBuider is defined after
 * registerRoutes in this class.
 */
package com.milavan.sdk.router.routes;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.config.BaseRouterRegister;
import com.milavan.sdk.router.routerbuilder.FounderRouterBuilder;

import java.util.Map;

public class WalletRoutes extends BaseRouterRegister<FounderRouterBuilder> {

    public static final String VERSION = "5.8.0";

    public WalletRoutes(Map<String, Target> targets) {
        super(targets);
    }

    @Override
    public void registerRoutes() {
        builder.addWeexPageWithSwitcher("wallet_station_bill_month", "profile/wallet2/station/station-bill.js");
        builder.addWeexPageWithSwitcher("wallet_station_bill_day", "profile/wallet2/station/station-day-bill.js");
        builder.addWeexPageWithSwitcher("wallet2-bill", "profile/wallet2/bill/bill.js");
        builder.addWeexPageWithSwitcher("wallet2-bill-detail", "profile/wallet2/bill/bill-detail.js");
        builder.addWeexPageWithSwitcher("wallet2-date-picker", "profile/wallet2/bill/date-picker.js");
        builder.addWeexPageWithSwitcher("wallet2-month-picker", "profile/wallet2/bill/month-picker.js");
        builder.addWeexPageWithSwitcher("my_wallet", "profile/wallet2/my-wallet.js");
        // The only wallet route whose script path carries its own bizSessionType,
        // type_session_default, alongside the builder-wide type_session_person.
        builder.addWeexPageWithSwitcher("draw_money", "profile/wallet2/my-wallet-withdraw.js?bizSessionType=type_session_default");


        // Three URLs are passed for one key. Their percent-encoded options read
        // canPullDown=NO&showTitleBar=YES&showStatusBar=NO&showOptionMenu=NO.
        builder.addH5PageWithSwitcher("wallet_recharge",
                "https://page-pre.courier-inc.example/courier-sites/recharge/index.html?__webview_options__=canPullDown%3dNO%26showTitleBar%3dYES%26showStatusBar%3dNO%26showOptionMenu%3dNO",
                "https://page-pre.courier-inc.example/courier-sites/recharge/index.html?__webview_options__=canPullDown%3dNO%26showTitleBar%3dYES%26showStatusBar%3dNO%26showOptionMenu%3dNO",
                "http://page-daily.courier-inc.example/courier-sites/recharge/index.html?__webview_options__=canPullDown%3dNO%26showTitleBar%3dYES%26showStatusBar%3dNO%26showOptionMenu%3dNO");

    }

    @Override
    protected FounderRouterBuilder getBuider(Map<String, Target> targets) {
        FounderRouterBuilder builder = new FounderRouterBuilder("courier-sdk", targets, VERSION, VERSION, VERSION);
        // The session type is set once on the builder itself rather than appended to each script
        // path.
        builder.setSessionType("type_session_person");
        return builder;
    }
}
