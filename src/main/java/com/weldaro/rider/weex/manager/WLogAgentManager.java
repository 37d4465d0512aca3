/*
 * Turns an action code and an order id from a page-supplied option map into one of three LogAgent
 * event calls. Actions 1, 2 and 3 each map to their own event. Missing keys, action 0, an empty id
 * or any other action log nothing.
 */
package com.weldaro.rider.weex.manager;

import android.content.Context;
import android.text.TextUtils;

import com.weldaro.rider.manager.LogAgent;

import java.util.HashMap;

/**
 * 日志事件
 */
public class WLogAgentManager {
    public static void logOrderFlow(Context context, HashMap<String, Object> option) {
        if (null == context || null == option) {
            return;
        }
        try {
            int action = 0;
            String orderId = null;
            if (option.containsKey("action")) {
                // A value that is not an Integer here, or not a String for orderId, throws
                // ClassCastException, which the empty catch swallows, so nothing is logged.
                action = ((Integer) option.get("action"));
            }
            if (option.containsKey("orderId")) {
                orderId = ((String) option.get("orderId"));
            }
            if (0 == action || TextUtils.isEmpty(orderId)) {
                return;
            }

            if (action == 1) {
                LogAgent.UC_FLASH_C06(orderId);
            } else if (action == 2) {
                LogAgent.UC_FLASH_C07("", orderId);
            } else if (action == 3) {
                LogAgent.UC_FLASH_C08("", orderId);
            }
        } catch (Exception ex) {
        }
    }
}
