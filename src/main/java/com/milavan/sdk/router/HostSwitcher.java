/*
 * Redirects selected router requests to environment-specific pages. As a Phoenix request
 * interceptor, it turns each request into a key, and when that key is in its set it appends a
 * daily or pre-release suffix to the URL part before the query string. The set starts from a
 * built-in list and can grow through putSwitchKey. The environment is read from the SDK on every
 * request, so an environment change applies without rebuilding the interceptor.
 */
package com.milavan.sdk.router;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.milavan.phoenix.Chain;
import com.milavan.phoenix.Interceptor;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.router.config.RouterConfig;

import java.util.HashSet;

public class HostSwitcher implements Interceptor {

    public static final String SUFFIX_DAILY = "_daily";
    public static final String SUFFIX_PRE_ONLINE = "_prerelease";

    private HashSet<String> hostKey = new HashSet<>();
    /**
     * Seed list copied into hostKey by the constructor; a few names appear twice, and the set
     * keeps them once.
     */
    private String[] shouldSwitches = new String[]{"taking_profile_settings",
            "taking_order_rearrange",
            "taking_order_modify",
            "wallet_statistics",
            "taking_cabinet_send",
            "taking_dispatch_area_setting",
            "wallet_statistics",
            "service_score_detail",
            "draw_money",
            "wallet_bill",
            "my_wallet",
            "change_mobile_verify_new_phone",
            "personal_center",
            "personal_info",
            "taking_sender_detail",
            "taking_profile_guide",
            "taking_home",
            "taking_cancel_order",
            "taking_beginner_guide",
            "taking_send_mailno",
            "taking_bill_detail",
            "taking_bill_edit_insure",
            "taking_bill_edit_weight",
            "taking_order_uncompleted_list",
            "taking_order_completed_list",
            "taking_order_detail",
            "order-sop-list",
            "order-sop-detail",
            "order-sop-rule",
            "voice_input",
            "taking_preview_waybill",
            "taking_select_printer",
            "taking_select_cp",
            "taking_print_mailno",
            "taking_order_detail",

            "cabinet_home",
            "cabinet_search",
            "cabinet_search_result",
            "cabinet_scan_login",
            "cabinet_login",
            "cabinet_reserve",
            "cabinet_reserve_loading",
            "cabinet_reserve_success",
            "cabinet_reserve_fail",
            "pending_payment",
            "cabinet_debt_pay_success",
            "alipay_withhold",
            "my_reserve_list",
            "reserve_history_list",
            "cabinet_pay_success",
            "taking_print_mailno",
            "appoint_deliver_detail",
            "taking_order_mail_inspect",
            "taking_order_inspect_imgs",
    };

    public HostSwitcher() {
        init();
    }

    /**
     * Adds a key at runtime; adding a key that is already present leaves the set unchanged.
     */
    public synchronized void putSwitchKey(String key) {
        hostKey.add(key);
    }

    private void init() {
        for (String key : shouldSwitches) {
            hostKey.add(key);
        }
    }

    /**
     * Returns a fresh Chain in every case; when the key is not in the set, the URL passes through
     * unchanged.
     */
    @NonNull
    @Override
    public Chain intercept(@NonNull Chain chain) {
        String urlString = chain.request().toString();
        String key = RouterConfig.toKey(urlString);
        if(hostKey.contains(key)) {
            urlString = getURLWithEnv(urlString);
        }
        return new Chain(Uri.parse(urlString));
    }

    @NonNull
    private String getURLWithEnv(@NonNull String originURL) {
        String[] elements = splitURL(originURL);
        String ret = originURL;
        if(CourierSDK.instance().getSdkEnv().isDaily()) {
            ret = elements[0] + SUFFIX_DAILY + elements[1];
        } else if (CourierSDK.instance().getSdkEnv().isPreOnline()){
            ret = elements[0] + SUFFIX_PRE_ONLINE + elements[1];
        }
        return ret;
    }

    @NonNull
    @VisibleForTesting
    String[] splitURL(@NonNull String originURL) {
        // Splits at the first '?' and keeps the '?' with the second part, so joining the two parts
        // restores the input. For example, "a?b=1&c=2" gives "a" and "?b=1&c=2", and a URL with no
        // query gives an empty second part.
        String[] sets = new String[2];
        int index = originURL.indexOf("?");
        if (index != -1) {
            //包含参数
            sets[0] = originURL.substring(0, index);
            sets[1] = originURL.substring(index);
        } else {
            //不包含参数
            sets[0] = originURL;
            sets[1] = "";
        }
        return sets;
    }

}
