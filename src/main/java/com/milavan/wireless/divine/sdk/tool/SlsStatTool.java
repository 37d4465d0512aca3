package com.milavan.wireless.divine.sdk.tool;

import com.milavan.wireless.divine.sdk.DiagnoseSDK;

import java.util.Map;

/**
 * Page statistics (page, event, success, code, message, extras) as one record of the log service
 * (SLS): committed through a stat plugin, which adds the device and network fields and hands it to
 * the diagnose upload service.
 */
public class SlsStatTool {

    public static void report(String page, String event, boolean success, String code, String msg, Map<String, String> extra) {
        DiagnoseSDK.createStat()
                .addStat("pageName", page)
                .addStat("eventName", event)
                .addStat("success", String.valueOf(success))
                .addStat("code", code)
                .addStat("msg", msg)
                .addStatRow(extra)
                .commit();
    }

    /** Same record as report, for callers that name the log-service channel. */
    public static void reportSls(String page, String event, boolean success, String code, String msg, Map<String, String> extra) {
        report(page, event, success, code, msg, extra);
    }
}
