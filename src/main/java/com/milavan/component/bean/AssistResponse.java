package com.milavan.component.bean;

import com.milavan.component.bean.sub.assist.AssistVO;

/**
 * Reply of the assistant's order search, with the trace id of the search.
 */
public class AssistResponse {
    private AssistVO data;
    private String traceId;

    public AssistVO getData() {
        return data;
    }

    public void setData(AssistVO data) {
        this.data = data;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
