/*
 * Translates a page identifier into a business-node name from the fixed pageMap and pushes it to
 * the scan SDK through updateBizNode. Several identifiers, such as the prefixed and unprefixed
 * forms of the same page, share one node.
 */
package com.milavan.sdk.base.utils;

import android.text.TextUtils;

import com.milavan.wireless.android.sdk.omnipotent.OmnipotentScanSDK;

import java.util.HashMap;
import java.util.Map;

public class ScanPageManager {

    static Map<String, String> pageMap = new HashMap<>();

    static {
        pageMap.put("ns_batch_home_scan_page", "TASK_GOT");
        pageMap.put("HxWeexV2_ns_batch_home_scan_page", "TASK_GOT");
        pageMap.put("scan_handover", "IN_GOT_SITE");
        pageMap.put("stationmaster/cfc/deliver", "COLLECT_LOADING");
        pageMap.put("stationmaster/cfc/scan_once", "COLLECT_LOADING");
        pageMap.put("stationmaster/cfc/cp_bring_up_scan", "COLLECT_LOADING");
        pageMap.put("HxWeexV2_arrival-scan", "ArriveSite");//有一个集货到站的页面
        pageMap.put("arrival-scan", "ArriveSite");//有一个集货到站的页面
        pageMap.put("HxWeexV2_scan-pick", "OrderPick");
        pageMap.put("scan-pick", "OrderPick");
        pageMap.put("HxWeexV2_dwd-scan-pick", "OrderPick");
        pageMap.put("dwd-scan-pick", "OrderPick");
    }

    public static void openPage(String page) {
        try {
            String value = "";
            // An empty page sends an empty string, while an unknown page sends the null that
            // HashMap.get returns. Exceptions from the SDK are only printed.
            if (!TextUtils.isEmpty(page)) {
                value = pageMap.get(page);
            }
            OmnipotentScanSDK.getInstance().updateBizNode(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
