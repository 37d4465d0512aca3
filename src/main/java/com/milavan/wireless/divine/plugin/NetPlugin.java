/*
 * Shared base for network statistics plugins; it turns a filled NetInfo into the flat maps passed
 * to the upload calls. getMap builds the diagnosis payload, and whether it carries bodies depends
 * on success, DiagnoseSDK's simple mode and its white list. getEventTrackingMap builds a fuller
 * event payload with sizes, headers and the latest ping result. Both maps send the API name in
 * lower case and cap the response text through limitResultData.
 */
package com.milavan.wireless.divine.plugin;

import android.text.TextUtils;

import com.milavan.wireless.divine.ping.PingManager;
import com.milavan.wireless.divine.ping.PingNetResult;
import com.milavan.wireless.divine.plugin.data.NetInfo;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

public abstract class NetPlugin extends BasePlugin {

    protected static final int MAX_SINGLE_LOG_LENGTH = 3000;
    /**
     * Shared by every subclass; it is not created here, and MtopStatPlugin assigns it in its
     * constructor.
     */
    protected static ScheduledExecutorService scheduledExecutorService;

    /**
     * 限制上传结果的字段的大小，防止超过限制
     */
    public String limitResultData(String rtResponse){
        //截断长度超过3000的结果
        if (rtResponse == null) {
            // Null becomes an empty string, and text over 3000 characters keeps only its first
            // 3000; e.g. a 4500-character body is cut to 3000, while shorter text is returned
            // unchanged.
            return "";
        }
        if (!TextUtils.isEmpty(rtResponse)) {
            if (rtResponse.length() > 3000 ){
                rtResponse = rtResponse.substring(0,3000);
            }
        }

        return rtResponse;
    }

    protected Map getMap(NetInfo netInfo) {

        Map map = new HashMap();

        map.put("eventName", "network");

        // Lower-cased so the value matches the lower-case white list lookups below.
        map.put("apiName", netInfo.getApi().toLowerCase());

        map.put("traceId", netInfo.getTraceId());

        map.put("protocol", netInfo.getProtocol());

        if (!TextUtils.isEmpty(netInfo.getCenterKey())) {
            map.put("centerKey", netInfo.getCenterKey());
        }

        // A success uploads a count and the cost time; a missing cost time is written as the text
        // "null" by String.valueOf.
        if (netInfo.isSuccess()) {
            map.put("successCnt", "1");
            map.put("costTime", String.valueOf(netInfo.getCostTime()));

            // Simple mode uploads bodies only for white-listed APIs; the other mode inverts the
            // list and uploads bodies only for APIs not on it.
            if (DiagnoseSDK.isSimpleMode()) {
                //简单模式，只有在白名单内的api才上传参数和返回数据
                if (DiagnoseSDK.getWhiteNetApis().contains(netInfo.getApi().toLowerCase())) {
                    map.put("requestData", netInfo.getParams());
                    map.put("responseData", limitResultData(netInfo.getResultData()));
                }
            } else {
                //复杂模式，当前不在白名单中的接口，就进行参数上传
                if (!DiagnoseSDK.getWhiteNetApis().contains(netInfo.getApi().toLowerCase())) {
                    map.put("requestData", netInfo.getParams());
                    map.put("responseData", limitResultData(netInfo.getResultData()));
                }
            }
        } else {
            // A failure always includes the bodies and the page name as source, whatever the mode
            // or lists say.
            map.put("errorCnt", "1");
            map.put("errCode", String.valueOf(netInfo.getRetCode()));
            map.put("errMsg", netInfo.getMsg());

            //异常情况下需要上传参数和返回值
            //如果接口出现异常，则直接进行上报,上传最大3000字符
            map.put("requestData", netInfo.getParams());
            map.put("responseData", limitResultData(netInfo.getResultData()));

            map.put("source", netInfo.getPageName());
        }
        return map;
    }

    /**
     * 网络数据上传 用于事件分析系统
     *
     * @param netInfo
     */
    protected Map getEventTrackingMap(NetInfo netInfo) {
        Map map = new HashMap();

        map.put("eventName", "network");

        map.put("apiName", netInfo.getApi().toLowerCase());

        map.put("eventType", "network");
        map.put("eventSubType", netInfo.getApiType());

        map.put("method", netInfo.getMethod());
        map.put("traceId", netInfo.getTraceId());
        map.put("protocol", netInfo.getProtocol());

        // Unlike getMap, bodies are included for every call, whether it succeeded or failed.
        map.put("requestData", netInfo.getParams());
        map.put("responseData", limitResultData(netInfo.getResultData()));

        if (netInfo.isSuccess()) {
            map.put("successCnt", "1");
            map.put("costTime", String.valueOf(netInfo.getCostTime()));
        } else {
            map.put("errorCnt", "1");
            map.put("errCode", String.valueOf(netInfo.getRetCode()));
            map.put("errMsg", netInfo.getMsg());
        }

        map.put("requestHeaders", netInfo.getRequestHeaders());
        map.put("requestHeadersByte", netInfo.getRequestHeadersByte());
        map.put("requestDataByte", netInfo.getRequestDataByte());
        map.put("requestByte", netInfo.getRequestByte());

        map.put("responseHeaders", netInfo.getResponseHeaders());
        map.put("responseHeadersByte", netInfo.getResponseHeadersByte());
        map.put("responseDataByte", netInfo.getResponseDataByte());
        map.put("responseByte", netInfo.getResponseByte());


        // byte carries totalByte, the sum of request and response header and data sizes.
        map.put("byte", netInfo.getTotalByte());

        map.put("source", netInfo.getPageName());

        // Ping time and host come from the last stored ping result and are left out when there is
        // none.
        PingNetResult pingNetResult = PingManager.getPingNetResult();
        if (pingNetResult != null) {
            map.put("ping", pingNetResult._time);
            map.put("host", pingNetResult.hostName);
        }
        map.put("rtTime", netInfo.getRtTime());

        if (!TextUtils.isEmpty(netInfo.getCenterKey())) {
            map.put("centerKey", netInfo.getCenterKey());
        }

        return map;
    }
}
