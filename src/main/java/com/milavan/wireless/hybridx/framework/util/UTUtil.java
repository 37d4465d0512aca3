/*
 * Sends an analytics event for a hybrid API call through the logger that HeManager exposes. The
 * event carries the context's domain, method, elapsed time and container type. Nothing is sent
 * when the manager, the logger or the context is null, or when the domain is monitor or tracker.
 * Any exception is swallowed, so reporting does not throw into the caller.
 */
package com.milavan.wireless.hybridx.framework.util;

import android.text.TextUtils;

import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.he.nebula.HeNebulaContext;
import com.milavan.wireless.hybridx.he.weex.HeWeexContext;
import com.milavan.wireless.hybridx.he.weex2.HeWeex2Context;
import com.milavan.wireless.hybridx.he.wv.HeWindvaneContext;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 负责Hybrid UT上报的工具类
 **/
public class UTUtil {

    // HX success的事件
    public static final String HX_API_SUCCESS = "HX_API_SUCCESS";

    // HX fail的事件
    public static final String HX_API_FAIL = "HX_API_FAIL";

    /**
     * 混合UT上报
     */
    public static void hybridUT(String eventName, String code, String msg, IHybridContext iHybridContext) {
        try {
            if (HeManager.getInstance()!= null && HeManager.getInstance().getiHybridUT() != null && iHybridContext != null) {
                String domain = iHybridContext.getDomain();

                if (!"monitor".equals(domain) && !"tracker".equals(domain)) { // monitor/tracker 域不上报
                    Map<String, String> args = new HashMap<>();
                    args.put("domain", domain);
                    args.put("method", iHybridContext.getMethod());
                    // cost is the milliseconds since the context's start time: a call started at
                    // 1000 and reported at 1350 sends "350".
                    args.put("cost", String.valueOf(new Date().getTime() - iHybridContext.getStartTime()));
                    String hxContainer = "";

                    // A context of any type not listed here leaves hx_container out of the event.
                    if (iHybridContext instanceof HeWeexContext) {
                        hxContainer = "weex1";
                    } else if (iHybridContext instanceof HeWeex2Context) {
                        hxContainer = "weex2";
                    } else if (iHybridContext instanceof HeWindvaneContext) {
                        hxContainer = "windVane";
                    } else if (iHybridContext instanceof HeNebulaContext) {
                        hxContainer = "Nebula";
                    }

                    if (!TextUtils.isEmpty(hxContainer)) {
                        args.put("hx_container", hxContainer);
                    }

                    // A null or empty code or msg is left out rather than sent as an empty value.
                    if (!TextUtils.isEmpty(code)) {
                        args.put("code",code);
                    }

                    if (!TextUtils.isEmpty(msg)) {
                        args.put("msg", msg);
                    }

                    HeManager.getInstance().getiHybridUT().log(eventName, args);
                }
            }
        } catch (Exception e) {

        }
    }
}
