/*
 * Builds one "network" statistics event per MTOP request and hands it to upload. doAfter submits
 * each response to a five-thread pool. netStat then asks getNetInfo to gather the API name,
 * parameters, result body, message, code, trace ID and time, and excluded APIs are skipped.
 * netStat refreshes the trace ID from the response headers, and getMap flattens the NetInfo into a
 * map of fields. NetErrorStatPlugin enters through the three-argument netStat so it can supply its
 * own error message.
 */
package com.milavan.wireless.divine.plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;
import com.milavan.wireless.divine.sdk.tool.MtopStatTool;
import com.milavan.wireless.divine.util.JSONUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IAfterFilter;
import mtopsdk.framework.filter.IBeforeFilter;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class NetStatPlugin extends BasePlugin implements IAfterFilter, IBeforeFilter {

    /**
     * Maximum number of characters kept from a response body in the responseData field.
     */
    private final static int MAX_SINGLE_LOG_LENGTH = 3000;

    private static NetStatPlugin instance = new NetStatPlugin();
    private static ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(5);

    private NetStatPlugin() {
        eventTime = 0L;
    }

    public static NetStatPlugin instance() {
        return instance;
    }

    @Override
    public String getName() {
        return "NetStatPlugin";
    }

    @Override
    String getPluginName() {
        return "NetStatPlugin";
    }

    /**
     * 处理mtop网络请求错误时的流程
     */
    public void netStat(MtopRequest request, MtopResponse response, String msg) {
        NetInfo netInfo = getNetInfo(request, response, msg);
        // A null NetInfo means the API is excluded, so nothing is reported.
        if (null == netInfo) {
            return;
        }
        netStat(request, response, netInfo);
    }

    /**
     * Passes a null message, so getNetInfo falls back to the response's retMsg.
     */
    public void netStat(MtopRequest request, MtopResponse response) {
        NetInfo netInfo = getNetInfo(request, response, null);
        if (null == netInfo) {
            return;
        }
        netStat(request, response, netInfo);
    }

    /**
     * 处理网络statInfo信息
     */
    public void netStat(MtopRequest request, MtopResponse response, NetInfo netInfo) {
        try {
            // Only a present request is reported: with a response but no request, or with neither,
            // this method does nothing.
            if (request != null && response != null) {
                String traceId = netInfo.traceId != null ? netInfo.traceId : "";
                Map<String, List<String>> headerFields = response.getHeaderFields();
                if (null != headerFields) {
                    // Two header spellings are tried. If neither has a value, traceId keeps the
                    // value getNetInfo stored, or "" when there was none.
                    List<String> traceIds = headerFields.get("EagleEye-TraceId");
                    if (null != traceIds && traceIds.size() > 0) {
                        traceId = traceIds.get(0);
                    }
                    if (TextUtils.isEmpty(traceId)) {
                        traceIds = headerFields.get("eagleeye-traceid");
                        if (null != traceIds && traceIds.size() > 0) {
                            traceId = traceIds.get(0);
                        }
                    }
                }
                // Failed responses get timeUse -1. In both branches the header trace ID found here
                // overwrites the one getNetInfo looked up.
                if (response.isApiSuccess()) {
                    netInfo.traceId = traceId;
                    statNetInfo(netInfo, true);
                } else {
                    netInfo.timeUse = -1;
                    netInfo.traceId = traceId;
                    statNetInfo(netInfo, false);
                }

            } else if (response == null && request != null) {
                // A request with no response counts as a failure, because getNetInfo left success
                // false and traceId null.
                netInfo.timeUse = -1;
                statNetInfo(netInfo, false);
            }

        } catch (Throwable e) {
        }
    }

    /**
     * 处理API统计
     */
    public void statNetInfo(final NetInfo info, final boolean isSuccess) {
        // Success or failure in the uploaded map is decided by info.success.
        upload(getMap(info));
    }

    private Map getMap(NetInfo info) {
        // Counts and codes are stored as strings, so resCode -1 becomes "-1". timeUse appears as
        // costTime only on success.
        Map map = new HashMap();
        map.put("eventName", "network");
        map.put("apiName", info.api);
        map.put("eventType", "biz");
        map.put("eventSubType", "mtop");
        // Simple mode from MtopStatTool drops requestData here and responseData on failure.
        if (!MtopStatTool.isEnableSimpleMode()) {
            map.put("requestData", info.params);
        }

        map.put("mtopTraceId", info.traceId);
        if (info.success) {
            map.put("successCnt", "1");
            map.put("costTime", String.valueOf(info.timeUse));
        } else {
            map.put("errorCnt", "1");
            map.put("errCode", String.valueOf(info.resCode));
            map.put("errMsg", info.msg);
            if (!MtopStatTool.isEnableSimpleMode()) {
                map.put("responseData", limitResultData(info.resultData));
            }
        }
        return map;
    }

    public String limitResultData(String resultData) {
        // A null body becomes "", so this method never returns null.
        if (null == resultData) {
            resultData = "";
        }
        // A 4500-character body returns its first 3000 characters, and a body of 3000 or fewer
        // characters is returned whole.
        if (!TextUtils.isEmpty(resultData) && resultData.length() > MAX_SINGLE_LOG_LENGTH) {
            return resultData.substring(0, MAX_SINGLE_LOG_LENGTH);
        }

        return resultData;
    }

    @Override
    public String doAfter(final MtopContext mtopContext) {
        if (!DiagnoseSDK.isOpen()) {
            return "CONTINUE";
        }
        // Unlike NetErrorStatPlugin, every response reaches this task, whether it succeeded or
        // failed.
        scheduledExecutorService.submit(new Runnable() {
            public void run() {
                netStat(mtopContext.b, mtopContext.c);
            }
        });

        return "CONTINUE";
    }

    /**
     * A mutable holder: getNetInfo fills it and netStat adjusts it before getMap reads it.
     */
    private class NetInfo {
        String api;
        String apiType;
        long timeUse;
        String params;
        String msg;
        boolean success;
        String traceId;
        private int resCode;
        String resultData;
    }

    NetInfo getNetInfo(MtopRequest request, MtopResponse response, String msg) {
        NetInfo info = new NetInfo();
        info.apiType = "MTOP";
        try {
            if (request != null) {
                info.api = request.getApiName();
                // This one API is always skipped.
                if ("mtop.milavan.octans.identified.behavior.data.report".equals(request.getApiName())) {
                    return null;
                }
                // The filter list is checked against the lowercased API name, so only lowercase
                // entries can match.
                if (request.getApiName() != null
                        && DiagnoseSDK.getFilterNetApis().contains(request.getApiName().toLowerCase())) {
                    return null;
                }
                info.params = JSONUtil.toString(request.dataParams, "");
            }
            if (response != null) {
                info.success = response.isApiSuccess();
                info.resCode = response.getResponseCode();
                // A message from the caller, such as the one from NetErrorStatPlugin, wins over
                // the response's retMsg.
                if (msg == null) {
                    info.msg = response.getRetMsg();
                } else {
                    info.msg = msg;
                }
                try {
                    // The body is parsed as JSON and written back out. A body that fails to parse
                    // leaves resultData null, which is later reported as "".
                    info.resultData = JSONUtil.toString(JSON.parse(response.getBytedata()), "");
                } catch (Exception e) {

                }
                if (null != response.getHeaderFields()) {
                    Map<String, List<String>> headerFields = response.getHeaderFields();
                    // Three header spellings are tried in order, and the first entry of the first
                    // non-empty list wins. If none has an entry, traceId is null.
                    List<String> traceIds = headerFields.get("EagleEye-TraceId");
                    if (null == traceIds || traceIds.size() <= 0) {
                        traceIds = headerFields.get("eagleeye-traceid");
                    }
                    if (null == traceIds || traceIds.size() <= 0) {
                        traceIds = headerFields.get("Eagleeye-Traceid");
                    }
                    info.traceId = (null != traceIds && traceIds.size() > 0) ? traceIds.get(0) : null;
                }
                // Without a stat object, timeUse stays 0.
                if (response.getMtopStat() != null) {
                    info.timeUse = response.getMtopStat().c;
                }
            }
        } catch (Exception e) {

        }

        // An exception part-way through still returns info with whatever fields were already set,
        // rather than null.
        return info;
    }

    @Override
    public String doBefore(MtopContext context) {
        // Returns "CONTINUE" without reading the context.
        return "CONTINUE";
    }
}
