/*
 * Mutable record of one network call, filled by MtopStatPlugin.getNetInfo and netStat and read by
 * NetPlugin's map builders. Sizes, cost and times are kept as decimal strings so they go into the
 * upload maps unchanged, and a cost of "-1" marks a failed or unanswered call. Until they are
 * overwritten, method is "GET", pageName is empty and rtTime is "0"; success starts false, so an
 * object filled without a response is reported as an error. toString lists all fields except
 * centerKey, protocol, pageName and rtTime.
 */
package com.milavan.wireless.divine.plugin.data;

public class NetInfo {

    /**
     * Set from the request data's hunterTraceId, or from taskOrderId when that key is absent;
     * uploaded only when non-empty.
     */
    private String centerKey;

    public String getCenterKey() {
        return centerKey;
    }

    public void setCenterKey(String centerKey) {
        this.centerKey = centerKey;
    }

    /**
     * Stored as given; the map builders and filter lookups lower-case it.
     */
    protected String api;
    /**
     * Set to "MTOP" by MtopStatPlugin and sent as eventSubType.
     */
    protected String apiType;
    /**
     * Kept when the network request carries no method.
     */
    protected String method = "GET";
    /**
     * Request data serialized as JSON text and sent as requestData.
     */
    protected String params;

    /**
     * Stays false until a response is read, which sends the call down the error path in both maps.
     */
    protected boolean success;
    /**
     * Response code copied from the Mtop response; neither upload map includes it.
     */
    protected int resCode;
    /**
     * Either a caller-supplied message or the response's retMsg; uploaded as errMsg on failure.
     */
    protected String msg;

    /**
     * 请求的traceId，可以用来唯一区分一个事务
     */
    protected String traceId;

    /**
     * 网络协议，可能是http1.0、1.1或者spdy、http2.0
     */
    protected String protocol;

    /**
     * Response body after a JSON round trip; uploads cap it at 3000 characters.
     */
    protected String resultData;

    /**
     * mtop接口返回错误的code可能是FAIL_SYS_TOKEN_EXPIRED等
     */
    protected String retCode;

    /**
     * wifi mobile 2g 3g 4g unknown
     */
    protected String networkType;

    /**
     * The Mtop stat totalTime as text, or "-1" when the call failed or got no response; it stays
     * null if neither applies.
     */
    private String costTime;

    /**
     * 请求headers
     */
    private String requestHeaders;

    /**
     * 请求头大小
     */
    private String requestHeadersByte;

    /**
     * 请求参数字节大小
     */
    private String requestDataByte;

    /**
     * 请求总字节大小
     */
    private String requestByte;

    /**
     * 响应头
     */
    private String responseHeaders;

    /**
     * 响应头字节
     */
    private String responseHeadersByte;

    /**
     * 返回值字节大小
     */
    private String responseDataByte;
    /**
     * 返回字节总大小
     */
    private String responseByte;

    /**
     * 总共字节
     */
    private String totalByte;

    /**
     * Empty by default, so the upload maps, which send this value under the key source, get an
     * empty string when the request had no pageName header.
     */
    private String pageName = "";

    private String source;
    /**
     * Holds the first s-rt response header value, otherwise "0".
     */
    private String rtTime="0";

    public String getCostTime() {
        return costTime;
    }

    public void setCostTime(String costTime) {
        this.costTime = costTime;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getApiType() {
        return apiType;
    }

    public void setApiType(String apiType) {
        this.apiType = apiType;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getResCode() {
        return resCode;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getProtocol() {
        return protocol;
    }

    /**
     * Can be written twice per call: getNetInfo stores the header value, and netStat may then
     * replace it.
     */
    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getResultData() {
        return resultData;
    }

    public void setResultData(String resultData) {
        this.resultData = resultData;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getRequestHeaders() {
        return requestHeaders;
    }

    public void setRequestHeaders(String requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    public String getRequestHeadersByte() {
        return requestHeadersByte;
    }

    public void setRequestHeadersByte(String requestHeadersByte) {
        this.requestHeadersByte = requestHeadersByte;
    }

    public String getRequestDataByte() {
        return requestDataByte;
    }

    public void setRequestDataByte(String requestDataByte) {
        this.requestDataByte = requestDataByte;
    }

    public String getRequestByte() {
        return requestByte;
    }

    public void setRequestByte(String requestByte) {
        this.requestByte = requestByte;
    }

    public String getResponseHeaders() {
        return responseHeaders;
    }

    public void setResponseHeaders(String responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    public String getResponseHeadersByte() {
        return responseHeadersByte;
    }

    public void setResponseHeadersByte(String responseHeadersByte) {
        this.responseHeadersByte = responseHeadersByte;
    }

    public String getResponseDataByte() {
        return responseDataByte;
    }

    public void setResponseDataByte(String responseDataByte) {
        this.responseDataByte = responseDataByte;
    }

    public String getResponseByte() {
        return responseByte;
    }

    public void setResponseByte(String responseByte) {
        this.responseByte = responseByte;
    }

    public String getTotalByte() {
        return totalByte;
    }

    public void setTotalByte(String totalByte) {
        this.totalByte = totalByte;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getRtTime() {
        return rtTime;
    }

    public void setRtTime(String rtTime) {
        this.rtTime = rtTime;
    }

    @Override
    public String toString() {
        return "NetInfo{" +
                "requestHeaders='" + requestHeaders + '\'' +
                ", requestHeadersByte='" + requestHeadersByte + '\'' +
                ", requestDataByte='" + requestDataByte + '\'' +
                ", requestByte='" + requestByte + '\'' +
                ", responseHeaders='" + responseHeaders + '\'' +
                ", responseHeadersByte='" + responseHeadersByte + '\'' +
                ", responseDataByte='" + responseDataByte + '\'' +
                ", responseByte='" + responseByte + '\'' +
                ", totalByte='" + totalByte + '\'' +
                ", source='" + source + '\'' +
                ", costTime='" + costTime + '\'' +
                ", api='" + api + '\'' +
                ", apiType='" + apiType + '\'' +
                ", method='" + method + '\'' +
                ", params='" + params + '\'' +
                ", success=" + success +
                ", resCode=" + resCode +
                ", msg='" + msg + '\'' +
                ", traceId='" + traceId + '\'' +
                ", resultData='" + resultData + '\'' +
                ", retCode='" + retCode + '\'' +
                ", networkType='" + networkType + '\'' +
                '}';
    }
}
