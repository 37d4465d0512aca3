/*
 * Wraps one AssistGrid under data, which stays null until it is set.
 */
package com.milavan.component.bean;

import com.milavan.component.itemview.data.AssistGrid;

/**
 * Reply of the assistant's statistics request.
 */
public class AssistStatisticsResponse {
    private AssistGrid data;

    public AssistGrid getData() {
        return data;
    }

    public void setData(AssistGrid data) {
        this.data = data;
    }
}
