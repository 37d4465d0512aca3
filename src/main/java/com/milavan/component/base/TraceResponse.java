package com.milavan.component.base;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * A gateway response that keeps the trace id of its request.
 */
public abstract class TraceResponse extends BaseOutDo {

    private String traceId;

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
