package com.milavan.sdk.router.routes;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.config.BaseRouterRegister;
import com.milavan.sdk.router.routerbuilder.CabinetRouterBuilder;

import java.util.Map;

public class CabinetRoutes extends BaseRouterRegister<CabinetRouterBuilder> {
    /**
     * Single version string; unlike the IM and Founder builders in the other route files,
     * CabinetRouterBuilder receives one version rather than three.
     */
    public final static String VERSION = "1.1.6";
    // 柜机/快递超市首页
    public final static String CABINET_HOME = "cabinet_home";
    // 寄件记录列表页
    public final static String POST_RECORD = "cabinet/post-records/post-records";
    // 寄件记录表搜索页
    public final static String POST_SEARCH = "cabinet/post-records/post-search";
    // 寄件搜索结果页
    public final static String POST_SEARCH_RESULT = "cabinet/post-records/post-search-result";
    // 存件、取件扫码页
    public final static String CABINET_SEARCH = "cabinet_search";
    // 搜索结果页面
    public final static String CABINET_SEARCH_RESULT = "cabinet_search_result";
    // 柜机-码上登录
    public final static String CABINET_SCAN_LOGIN = "cabinet_scan_login";
    // 柜机-预约
    public final static String CABINET_RESERVE = "cabinet_reserve";
    /**
     * The reserve loading, success and fail keys have no comments of their own; registerRoutes
     * maps them to reserve-loading.js in cabinet-reserve and to reserve-success.js and
     * reserve-fail.js in its pages subfolder.
     */
    public final static String CABINET_RESERVE_LOADING = "cabinet_reserve_loading";
    public final static String CABINET_RESERVE_SUCCESS = "cabinet_reserve_success";
    public final static String CABINET_RESERVE_FAIL = "cabinet_reserve_fail";
    // 柜机-支付成功
    public final static String CABINET_PAY_SUCCESS_RESULT = "cabinet_pay_success";
    // 柜机列表
    public final static String DELIVERY_LOCKER_LIST = "delivery_locker_list";
    //柜机登陆
    public final static String CABINET_LOGIN = "cabinet_login";
    //催缴支付成功页
    public final static String CABINET_DEBT_PAY_SUCCESS = "cabinet_debt_pay_success";
    //催缴支付页
    public final static String CABINET_PENDING_PAYMENT = "pending_payment";
    //代扣签约
    public final static String ALIPAY_WITHHOLD = "alipay_withhold";
    //我的预约列表
    public final static String CABINET_MY_RESERVE_LIST = "my_reserve_list";
    //我的预约历史列表
    public final static String CABINET_RESERVE_HISTORY_LIST = "reserve_history_list";
    //寄件人修改预约单
    public final static String TAKING_ORDER_MODIFY = "taking_order_modify";
    //拉起柜机寄件
    public final static String TAKING_CABINET_SEND = "taking_cabinet_send";

    /**
     * Only passes the targets map to the base class; this class adds no state of its own besides
     * constants.
     */
    public CabinetRoutes(Map<String, Target> targets) {
        super(targets);
    }

    @Override
    public CabinetRouterBuilder getBuider(Map<String, Target> targets) {
        return new CabinetRouterBuilder(VERSION, targets);
    }

    /**
     * Each call adds one route. Near the end, string literals are used as keys for the QR login,
     * phone edit and package search pages, and each of those keys equals its script path without
     * .js. SERVICE_PHONE keeps the .js, so its key and its script argument are the same string.
     * The two web routes pass an https URL on the main host, followed by http URLs on the pre and
     * daily hosts. Their __webview_options__ value is percent-encoded, so
     * canPullDown%3dNO%26showOptionMenu%3dNO reads canPullDown=NO&showOptionMenu=NO.
     */
    @Override
    public void registerRoutes() {
        builder.addPage(DELIVERY_LOCKER_LIST, "cp://deliverycabinet");
        // Route key and script path are independent strings, e.g. CABINET_HOME is "cabinet_home"
        // and opens cabinet/cabinet-home/cabinet-home.js.
        builder.addWeexPageWithSwitcher(CABINET_HOME, "cabinet/cabinet-home/cabinet-home.js");
        // 柜机-寄件记录列表页
        builder.addWeexPageWithSwitcher(POST_RECORD, "cabinet/post-records/post-records.js");
        // 柜机-搜索页面
        builder.addWeexPageWithSwitcher(CABINET_SEARCH, "cabinet/cabinet-search/cabinet-search.js");
        // 柜机-搜索结果页面
        builder.addWeexPageWithSwitcher(CABINET_SEARCH_RESULT, "cabinet/cabinet-search/search-result.js");
        // 柜机-码上登录
        builder.addWeexPageWithSwitcher(CABINET_SCAN_LOGIN, "cabinet/cabinet-login/scan-login.js");
        // 柜机-预约
        builder.addWeexPageWithSwitcher(CABINET_RESERVE, "cabinet/cabinet-reserve/cabinet-reserve.js");
        // 柜机-预约loading
        builder.addWeexPageWithSwitcher(CABINET_RESERVE_LOADING, "cabinet/cabinet-reserve/reserve-loading.js");
        // 柜机-预约成功
        builder.addWeexPageWithSwitcher(CABINET_RESERVE_SUCCESS, "cabinet/cabinet-reserve/pages/reserve-success.js");
        // 柜机-预约失败
        builder.addWeexPageWithSwitcher(CABINET_RESERVE_FAIL, "cabinet/cabinet-reserve/pages/reserve-fail.js");
        // 柜机-支付成功
        builder.addWeexPageWithSwitcher(CABINET_PAY_SUCCESS_RESULT, "cabinet/cabinet-reserve/pay-success.js");
        // 柜机登陆页面
        builder.addWeexPageWithSwitcher(CABINET_LOGIN, "cabinet/cabinet-login/cabinet-login.js");
        // 催缴支付成功页面
        builder.addWeexPageWithSwitcher(CABINET_DEBT_PAY_SUCCESS, "cabinet/alipay/debt-pay-success.js");
        // 催缴支付页面
        builder.addWeexPageWithSwitcher(CABINET_PENDING_PAYMENT, "cabinet/alipay/pending-payment.js");
        //代扣签约
        builder.addWeexPageWithSwitcher(ALIPAY_WITHHOLD,"cabinet/alipay/alipay-withhold.js");
        // 我的预约列表
        builder.addWeexPageWithSwitcher(CABINET_MY_RESERVE_LIST,"cabinet/my-reserve/reserve-list.js");
        // 我的预约历史列表
        builder.addWeexPageWithSwitcher(CABINET_RESERVE_HISTORY_LIST,"cabinet/my-reserve/history-list.js");

        // 柜机-寄件记录表搜索的页面
        builder.addWeexPageWithSwitcher(POST_SEARCH, "cabinet/post-records/post-search.js");
        // 柜机-寄件搜索结果页面
        builder.addWeexPageWithSwitcher(POST_SEARCH_RESULT, "cabinet/post-records/post-search-result.js");
        // 柜机-服务热线页面
        builder.addWeexPageWithSwitcher(SERVICE_PHONE, "cabinet/help-service/service-phone.js");

        //扫码登录
        builder.addWeexPageWithSwitcher("cabinet/cabinet-login/qrcode-login","cabinet/cabinet-login/qrcode-login.js");

        //修改手机号
        builder.addWeexPageWithSwitcher("cabinet/post-records/edit-phone","cabinet/post-records/edit-phone.js");

        //包裹搜索
        builder.addWeexPageWithSwitcher("cabinet/cabinet-package-search/search","cabinet/cabinet-package-search/search.js");

        //包裹搜索结果页 - 未放入
        builder.addWeexPageWithSwitcher("cabinet/cabinet-package-search/search-result-gui","cabinet/cabinet-package-search/search-result-gui.js");

        //包裹搜索结果页 - 取件码
        builder.addWeexPageWithSwitcher("cabinet/cabinet-package-search/search-result-package","cabinet/cabinet-package-search/search-result-package.js");

        //寄件人修改预约单
        builder.addH5PageWithSwitcher(TAKING_ORDER_MODIFY,"https://page.courier.example/courier-sites/courier-cabinet/appointment-update.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO",
                "http://page-pre.courier-inc.example/courier-sites/courier-cabinet/appointment-update.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO",
                "http://page-daily.courier-inc.example/courier-sites/courier-cabinet/appointment-update.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO");

        //拉起柜机寄件
        builder.addH5PageWithSwitcher(TAKING_CABINET_SEND,"https://page.courier.example/courier-sites/courier-cabinet/cabinet-entry.html?__webview_options__=canPullDown%3dNO%26showTitleBar%3dNO",
                "http://page-pre.courier-inc.example/courier-sites/courier-cabinet/cabinet-entry.html?__webview_options__=canPullDown%3dNO%26showTitleBar%3dNO",
                "http://page-daily.courier-inc.example/courier-sites/courier-cabinet/cabinet-entry.html?__webview_options__=canPullDown%3dNO%26showTitleBar%3dNO");
    }

    /**
     * Route key for the service hotline page. It is declared after registerRoutes yet usable
     * there, since it is a compile-time constant.
     */
    public static final String SERVICE_PHONE = "cabinet/help-service/service-phone.js";
}
