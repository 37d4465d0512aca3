package com.milavan.component.bean;

import com.milavan.component.bean.sub.assist.AssistHomeVo;

/**
 * Reply of the assistant's home page request.
 */
public class AssistHomeResponse {
    private AssistHomeVo data;

    public AssistHomeVo getData() {
        return data;
    }

    public void setData(AssistHomeVo data) {
        this.data = data;
    }
}
