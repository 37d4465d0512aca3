/*
 * Registers station routes on a FounderRouterBuilder named "courier-sdk-v2", with VERSION in all
 * three version slots. Most Weex routes append bizSessionType to the script path. Order and scan
 * screens use type_session_group, while the group manage and add member screens use
 * type_session_person. The dispatch web page is registered as three plain H5 routes, one per host,
 * and then marked through RouterConfig.putSwitcher under its base key.
 */
package com.milavan.sdk.router.routes;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.config.BaseRouterRegister;
import com.milavan.sdk.router.config.RouterConfig;
import com.milavan.sdk.router.routerbuilder.FounderRouterBuilder;

import java.util.Map;

public class YizhanRoutes extends BaseRouterRegister<FounderRouterBuilder> {

    /**
     * Public keys for the routes callers refer to by constant; the rest are literals inside
     * registerRoutes.
     */
    public final static String YZ_NEWORDERDETAIL = "yz_neworderdetail";
    public final static String YZ_HOME = "yz_home";
    public final static String YZ_FWD_GROUP_MANAGE = "yz_fwd_group_manage";


    public final static String VERSION = "5.7.12262020";


    public YizhanRoutes(Map<String, Target> targets) {
        super(targets);
    }

    @Override
    protected FounderRouterBuilder getBuider(Map<String, Target> targets) {
        // Differs from the UserRoutes and WalletRoutes builders only in the name "courier-sdk-v2"
        // and in applying no session type.
        return new FounderRouterBuilder("courier-sdk-v2",targets, VERSION, VERSION, VERSION);
    }

    @Override
    public void registerRoutes() {
        builder.addWeexPageWithSwitcher("yz_comfirming", "order/order-list/order-comfirming-list.js?bizSessionType=type_session_group");
        // YZ_HOME and YZ_NEWORDERDETAIL are the only routes here that pass their own version
        // string as a third argument.
        builder.addWeexPageWithSwitcher(YZ_HOME, "order/order-list/order-tab-list.js?bizSessionType=type_session_group","5.9.01221613");
        builder.addWeexPageWithSwitcher("yz_scan_delivery", "scan/scan-delivery.js?bizSessionType=type_session_group");
        builder.addWeexPageWithSwitcher("yz_scan_receive", "scan/scan-receive.js?bizSessionType=type_session_group");
        builder.addWeexPageWithSwitcher("yz_scan_enter", "scan/scan-enter.js?bizSessionType=type_session_group");
        builder.addWeexPageWithSwitcher("yz_scan_delivery_enter", "scan/scan-delivery-enter.js?bizSessionType=type_session_group");
        builder.addWeexPageWithSwitcher(YZ_FWD_GROUP_MANAGE, "group/group-manage.js?bizSessionType=type_session_person");
        builder.addWeexPageWithSwitcher("yz_fwd_add_member", "group/add-member.js?bizSessionType=type_session_person");
        builder.addWeexPageWithSwitcher("yz_abnormal_report","order/order-detail/abnormal-report.js?bizSessionType=type_session_group");
        builder.addWeexPageWithSwitcher(YZ_NEWORDERDETAIL,"order/order-detail/relay-order-detail.js?bizSessionType=type_session_group","5.7.01051040");

        //驿站场内调度 h5页
        builder.addH5Page("yz_order_dispatch", "https://page.courier.example/courier-sites/resource-transform/index.html?__webview_options__=showTitleBar%3dNO");
        // Instead of one addH5PageWithSwitcher call, each host gets its own key. The base key
        // holds the https main-host URL, and the _daily and _prerelease suffixes hold the other
        // two hosts.
        builder.addH5Page("yz_order_dispatch_daily", "http://page-daily.courier-inc.example/courier-sites/resource-transform/index.html?__webview_options__=showTitleBar%3dNO");
        builder.addH5Page("yz_order_dispatch_prerelease", "http://page-pre.courier-inc.example/courier-sites/resource-transform/index.html?__webview_options__=showTitleBar%3dNO");
        // Called after the three keys are added, and only with the base key, not the suffixed
        // ones.
        RouterConfig.putSwitcher("yz_order_dispatch");
    }
}
