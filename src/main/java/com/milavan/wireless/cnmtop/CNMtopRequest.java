package com.milavan.wireless.cnmtop;

import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

/**
 * A gateway request with its data in dataParams plus headers, method and the security-token
 * flag, sent through CNMtopNetwork.
 */
public class CNMtopRequest extends MtopRequest {

    private Map<String, String> headers;
    private MethodEnum method;
    private boolean useWua;

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public MethodEnum getMethod() {
        return method;
    }

    public void setMethod(MethodEnum method) {
        this.method = method;
    }

    public boolean isUseWua() {
        return useWua;
    }

    public void setUseWua(boolean useWua) {
        this.useWua = useWua;
    }
}
