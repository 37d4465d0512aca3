/*
 * Collects statistics for each Mtop call after it completes and passes them to uploadSls,
 * uploadEventTracking or both. As an after-filter, doAfter hands the MtopContext to a five-thread
 * pool when DiagnoseSDK reports diagnosis as open. The worker calls netStat, which builds a
 * NetInfo through getNetInfo, settles the trace id and cost time, and then lets statNetInfo choose
 * the upload targets from the configured data type. The single instance and the pool are created
 * together in the private constructor, and the pool is stored in the static field declared by
 * NetPlugin. Both filter methods always return "CONTINUE", so the request chain is never stopped
 * here.
 */
package com.milavan.wireless.divine.plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.divine.plugin.data.NetInfo;
import com.milavan.wireless.divine.sdk.DataTypeEnum;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;
import com.milavan.wireless.divine.sdk.tool.MtopStatTool;
import com.milavan.wireless.divine.util.JSONUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IAfterFilter;
import mtopsdk.framework.filter.IBeforeFilter;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 网络拦截插件，通过Mtop拦截器拿到请求信息
 */
public class MtopStatPlugin extends NetPlugin implements IAfterFilter, IBeforeFilter {


    /**
     * Eagerly created singleton; building it also creates the executor, so the pool exists as soon
     * as the class is loaded.
     */
    private static MtopStatPlugin instance = new MtopStatPlugin();

    /**
     * Compared case-sensitively with the API name in netStatMonitor; a matching call is left out
     * of the diagnosis upload but still goes to event tracking.
     */
    private static final String USELESS_API = "mtop.milavan.octans.identified.behavior.data.report";

    private MtopStatPlugin() {
        eventTime = 0;

        // Assigns the static pool declared in NetPlugin; doAfter submits every statistics job to
        // it.
        scheduledExecutorService = Executors.newScheduledThreadPool(5);
    }

    public static MtopStatPlugin instance() {
        return instance;
    }

    /**
     * Works like netStat(MtopContext), except that a non-null msg replaces the response's retMsg
     * in the collected NetInfo.
     */
    public void netStat(MtopContext mtopContext, String msg) {

        NetInfo netInfo = getNetInfo(mtopContext, msg);

        if (netInfo == null) {
            return;
        }

        netStat(mtopContext.mtopRequest, mtopContext.mtopResponse, netInfo);
    }

    /**
     * 网络数据统计
     */
    public void netStat(MtopContext mtopContext) {

        NetInfo netInfo = getNetInfo(mtopContext, null);

        if (netInfo == null) {
            return;
        }

        netStat(mtopContext.mtopRequest, mtopContext.mtopResponse, netInfo);
    }

    /**
     * Uploads only when a request exists. With a response, the trace id set by getNetInfo is
     * kept when neither header spelling is present, or becomes an empty string when there was none.
     * With no response, cost time is "-1". When the request is null, nothing is uploaded.
     */
    public void netStat(MtopRequest mtopRequest, MtopResponse mtopResponse, NetInfo netInfo) {

        try {
            if (mtopRequest != null && mtopResponse != null) {
                // Starts from the trace id that getNetInfo read from the headers, where it also
                // tried a third spelling; null becomes an empty string so the isEmpty check below
                // covers both cases.
                String traceId = netInfo.getTraceId() != null ? netInfo.getTraceId() : "";
                Map<String, List<String>> headers = mtopResponse.getHeaderFields();
                if (headers != null) {
                    List<String> traceIds = headers.get("EagleEye-TraceId");
                    if (traceIds != null && traceIds.size() > 0) {
                        traceId = traceIds.get(0);
                    }

                    // The lower-case spelling is read only when the earlier steps left no value or
                    // an empty one; e.g. headers holding only eagleeye-traceid=abc, with no
                    // earlier id, yield abc.
                    if (TextUtils.isEmpty(traceId)) {
                        traceIds = headers.get("eagleeye-traceid");
                        if (traceIds != null && traceIds.size() > 0) {
                            traceId = traceIds.get(0);
                        }
                    }
                }

                // Both branches store the resolved trace id; a failed API call also overwrites any
                // cost time from the stat with "-1", and that value marks errors in the uploads.
                if (mtopResponse.isApiSuccess()) {
                    //请求成功
                    netInfo.setTraceId(traceId);
                } else {
                    //请求失败
                    netInfo.setCostTime("-1");//请求出错，耗时-1标识
                    netInfo.setTraceId(traceId);
                }

                statNetInfo(netInfo);
            } else if (mtopResponse == null && mtopRequest != null) {
                netInfo.setCostTime("-1");
                statNetInfo(netInfo);
            }


        } catch (Throwable e) {

        }
    }

    /**
     * 上传网络统计信息
     *
     * @param netInfo
     */
    public void statNetInfo(NetInfo netInfo) {

        // The data type picks the targets: ALL sends to both, diagnosis first; EVENT_TRACKING or
        // MONITOR sends to one; any other value uploads nothing.
        String dataType = MtopStatTool.getDataType();

        if (TextUtils.equals(dataType, DataTypeEnum.ALL.getDataType())) {
            netStatMonitor(netInfo);
            netStatEventTracking(netInfo);
        } else if (TextUtils.equals(dataType, DataTypeEnum.EVENT_TRACKING.getDataType())) {
            netStatEventTracking(netInfo);
        } else if (TextUtils.equals(dataType, DataTypeEnum.MONITOR.getDataType())) {
            netStatMonitor(netInfo);
        }
    }

    /**
     * 网络数据上传-诊断
     *
     * @param netInfo
     */
    public void netStatMonitor(NetInfo netInfo) {

        //过滤掉不需要诊断上报的api
        if (TextUtils.equals(netInfo.getApi(), USELESS_API)) {
            return;
        }

        //过滤掉黑名单api
        if (DiagnoseSDK.getFilterNetApis().contains(netInfo.getApi().toLowerCase())) {
            return;
        }

        // getMap decides whether the request and response bodies go into this payload.
        uploadSls(getMap(netInfo));
    }

    /**
     * 网络数据上传 用于事件分析系统
     *
     * @param netInfo
     */
    public void netStatEventTracking(NetInfo netInfo) {
        uploadEventTracking(getEventTrackingMap(netInfo));
    }

    @Override
    public String doAfter(final MtopContext mtopContext) {
        // When diagnosis is off, the context is not read and no task is queued.
        if (!DiagnoseSDK.isOpen()) {
            //诊断未初始化或者开关关闭，则不做任何处理
            return "CONTINUE";
        }

        //异步处理数据
        scheduledExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                netStat(mtopContext);
            }
        });

        return "CONTINUE";
    }

    /**
     * Fills a fresh NetInfo from whichever parts of the context are present; an exception stops
     * the filling, but the partly filled object is still returned.
     */
    NetInfo getNetInfo(MtopContext mtopContext, String msg) {
        NetInfo netInfo = new NetInfo();
        netInfo.setApiType("MTOP");
        try {

            if (mtopContext.networkRequest != null) {

                if (mtopContext.networkRequest.method != null) {
                    netInfo.setMethod(mtopContext.networkRequest.method);
                }

                Map<String, String> headers = mtopContext.networkRequest.headers;
                if (headers != null && headers.containsKey("pageName")) {
                    String pageName = headers.get("pageName");
                    netInfo.setPageName(pageName);
                }
            }

            // Request sizes stay 0 when there is no Mtop request, so the total computed below then
            // counts only response bytes.
            long requestHeadersBytes = 0;
            long requestDataBytes = 0;
            if (mtopContext.mtopRequest != null) {
                MtopRequest request = mtopContext.mtopRequest;
                netInfo.setApi(request.getApiName());
                String data = JSONUtil.toString(request.getData(), "");
                netInfo.setParams(data);

                String requestHeaders = JSON.toJSONString(mtopContext.networkRequest != null ? mtopContext.networkRequest.headers : null);
                netInfo.setRequestHeaders(requestHeaders);

                // Sizes are byte counts of the strings in the platform default charset, not
                // character counts, so a multi-byte character adds more than one.
                requestHeadersBytes = requestHeaders.getBytes().length;

                netInfo.setRequestHeadersByte(String.valueOf(requestHeadersBytes));

                requestDataBytes = data.getBytes().length;
                netInfo.setRequestDataByte(String.valueOf(requestDataBytes));

                // requestByte is header bytes plus data bytes; e.g. 120 header bytes and 30 data
                // bytes give "150".
                netInfo.setRequestByte(String.valueOf(requestHeaders.getBytes().length + data.getBytes().length));

                try {
                    // The request data is parsed on its own, so a body that is not JSON only skips
                    // the center key; hunterTraceId wins over taskOrderId when both are present.
                    JSONObject jsonObject = JSON.parseObject(request.getData());
                    if (jsonObject != null) {
                        if (jsonObject.containsKey("hunterTraceId")) {
                            String hunterTraceId = jsonObject.getString("hunterTraceId");
                            netInfo.setCenterKey(hunterTraceId);
                        } else if (jsonObject.containsKey("taskOrderId")) {
                            String taskOrderId = jsonObject.getString("taskOrderId");
                            netInfo.setCenterKey(taskOrderId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            long responseBytes = 0;
            long responseHeadersBytes = 0;
            long responseDataBytes = 0;
            if (mtopContext.mtopResponse != null) {
                MtopResponse response = mtopContext.mtopResponse;
                netInfo.setSuccess(response.isApiSuccess());
                netInfo.setResCode(response.getResponseCode());
                netInfo.setRetCode(response.getRetCode());

                // An explicit msg from the caller takes priority over the server's retMsg.
                if (msg == null) {
                    netInfo.setMsg(response.getRetMsg());
                } else {
                    netInfo.setMsg(msg);
                }

                // The response bytes are parsed as JSON and then serialized again through
                // JSONUtil.
                String resultData = JSONUtil.toString(JSON.parse(response.getBytedata()), "");
                netInfo.setResultData(resultData);

                String responseHeader = JSON.toJSONString(response.getHeaderFields());
                netInfo.setResponseHeaders(responseHeader);

                responseHeadersBytes = responseHeader.getBytes().length;
                netInfo.setResponseHeadersByte(String.valueOf(responseHeadersBytes));
                responseDataBytes = resultData.getBytes().length;
                netInfo.setResponseDataByte(String.valueOf(responseDataBytes));
                netInfo.setResponseByte(String.valueOf(responseHeader.getBytes().length + resultData.getBytes().length));

                // The total covers all four parts; e.g. request headers 120 + request data 30 +
                // response headers 200 + response data 500 give "850".
                responseBytes = requestHeadersBytes + responseDataBytes + responseHeadersBytes + requestDataBytes;
                netInfo.setTotalByte(String.valueOf(responseBytes));

                if (response.getHeaderFields() != null) {
                    Map<String, List<String>> headerFields = response.getHeaderFields();
                    // Three spellings are tried in order, each only when the one before found no
                    // values.
                    List<String> eagleeyetraceids = headerFields.get("EagleEye-TraceId");
                    if (eagleeyetraceids == null || eagleeyetraceids.size() <= 0) {
                        eagleeyetraceids = headerFields.get("eagleeye-traceid");
                    }

                    if (eagleeyetraceids == null || eagleeyetraceids.size() <= 0) {
                        eagleeyetraceids = headerFields.get("Eagleeye-Traceid");
                    }

                    String traceId = null;
                    if (eagleeyetraceids != null && eagleeyetraceids.size() > 0) {
                        traceId = eagleeyetraceids.get(0);
                    }
                    List<String> protocolList = headerFields.get("x-protocol");
                    String protocol = null;
                    if (protocolList != null && protocolList.size() > 0) {
                        protocol = protocolList.get(0);
                    }

                    // rtTime keeps its "0" default unless an s-rt header is present.
                    List<String> rtList = headerFields.get("s-rt");
                    if (rtList != null && rtList.size() > 0) {
                        netInfo.setRtTime(rtList.get(0));
                    }
                    // Trace id and protocol are set even when the headers lack them, so they end
                    // up null rather than keeping older values.
                    netInfo.setTraceId(traceId);
                    netInfo.setProtocol(protocol);
                }

                // Without a stat object, costTime stays null here; netStat may later set it to
                // "-1".
                if (response.getMtopStat() != null) {
                    netInfo.setCostTime(String.valueOf(response.getMtopStat().totalTime));
                }
            }

        } catch (Exception e) {
        }

        return netInfo;
    }

    @Override
    public String doBefore(MtopContext mtopContext) {
        return "CONTINUE";
    }

    @Override
    public String getName() {
        return "NetStatPlugin";
    }

    @Override
    String getPluginName() {
        return "NetStatPlugin";
    }
}
